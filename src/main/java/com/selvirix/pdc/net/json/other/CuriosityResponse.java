/*
 * Pairs the transport Response with the CuriosityResult decoded from it; result is null until
 * CuriosityRM fills it.
 */
package com.selvirix.pdc.net.json.other;

import com.selvirix.pdc.net.Response;

public class CuriosityResponse {
    public CuriosityResult result;
    public Response response;

    public CuriosityResponse(Response response) {
        this.response = response;
    }
}
