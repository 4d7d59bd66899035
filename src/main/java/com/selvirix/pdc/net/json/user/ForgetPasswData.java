package com.selvirix.pdc.net.json.user;

/**
 * Gson source for the code 505 request. Field names are the JSON keys.
 */
public class ForgetPasswData {
    private String userName;
    private String emailAddress;

    public ForgetPasswData(String userName, String emailAddress) {
        this.userName = userName;
        this.emailAddress = emailAddress;
    }
}
