/*
 * Holds the outcome of a trivial block request, filled by TrivialRequestManager: client status,
 * server error, decoded block and storage flag.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.db.entity.Trivial;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;

public class TrivialResponse {
    public ResponseErrorEnum responseError;
    public ServerErrorEnum serverError;
    public Trivial trivial;

    public boolean savedOKInDatabase;
}
