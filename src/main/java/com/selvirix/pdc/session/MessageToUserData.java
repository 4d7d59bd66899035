package com.selvirix.pdc.session;

/**
 * ClassName: MessageToUserData
 * ClassDescription: Container of messages async sent from the backend and displayed by the app.
 */
public class MessageToUserData {

    /**
     * Defaults to false, and message to null, until the fields are set.
     */
    public static boolean responsePermitted;
    public static String message;
}
