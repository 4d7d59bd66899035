/*
 * Holds the outcome of a preferences request: client status, server error code and the received
 * Prefs.
 */
package com.selvirix.pdc.net.request.response;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.session.Prefs;

public class PreferencesResponse {
    public ResponseErrorEnum responseError;
    public ServerErrorEnum serverError;
    public Prefs preferences;
}
