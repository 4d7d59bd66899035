/*
 * Couples the login request's transport Response with the UserLoginResult that UserLoginRM decodes
 * from it.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.net.Response;

public class UserLoginResponse {
    public Response response;
    public UserLoginResult result;

    public UserLoginResponse(Response response) {
        this.response = response;
    }
}
