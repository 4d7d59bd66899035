/*
 * Holds the outcome of an ad ids request: client status, server error code and the ids.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;

public class AdIdsResponse {
    public ResponseErrorEnum responseError;
    public ServerErrorEnum serverError;
    public int[] adIds;
}
