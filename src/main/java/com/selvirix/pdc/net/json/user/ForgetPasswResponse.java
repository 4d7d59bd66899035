/*
 * Holds the transport Response for a forgotten-password request and, once ForgetPasswRM decodes
 * it, the ForgetPasswResult.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.net.Response;

public class ForgetPasswResponse {
    public Response response;
    public ForgetPasswResult result;

    public ForgetPasswResponse(Response response) {
        this.response = response;
    }
}
