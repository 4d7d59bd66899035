/*
 * Holds the Response of a locality check and the matched flag from its byte.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.net.Response;

public class LocalityCheckResponse {
    public Response response;

    public boolean matched;
}
