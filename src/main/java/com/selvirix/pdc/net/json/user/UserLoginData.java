package com.selvirix.pdc.net.json.user;

/**
 * Gson source for the code 504 request. Field names are the JSON keys.
 */
public class UserLoginData {
    private String userName;
    private String userPassword;

    public UserLoginData(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }
}
