/*
 * Stand-in for the Facebook Android SDK, which is not rebuilt here: just the members the app calls.
 * There is no Facebook on this machine: dialogs can always be shown and every one ends as cancelled.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
