package com.selvirix.pdc.net.json.user;

/**
 * Gson source for the code 503 request. The field name is the JSON key.
 */
public class UserEmail {
    private String email;

    public UserEmail(String email) {
        this.email = email;
    }
}
