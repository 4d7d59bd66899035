/*
 * Sends the installation UUID together with the new app version number and, on an OK reply,
 * decodes the payload with PrefsDecoder into a PreferencesResponse.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.PreferencesRequest;
import com.selvirix.pdc.net.request.response.PreferencesResponse;
import com.selvirix.pdc.net.request.response.decoder.PrefsDecoder;
import com.selvirix.pdc.util.Logging;

public class PreferencesRequestManager
{
    private static final String TAG = "PreferencesRequestManager"; //for logging


    //request methods
    public static PreferencesResponse syncRequestPreferences(String installationUuid, int newAppVersionNumber)
    {
        Message request = PreferencesRequest.getMessage(installationUuid, newAppVersionNumber);
        Response response = ClientManager.getInstance().syncRequest(request);
        PreferencesResponse preferencesResponse = new PreferencesResponse();
        // Only responseError is copied, so no server error detail from the Response reaches
        // PreferencesResponse.
        preferencesResponse.responseError = response.responseError;
        if(response.responseError == ResponseErrorEnum.OK)
        {
            // A decoder exception becomes a client decoding error, logged under TAG, with
            // preferences left unset, so callers must check responseError before reading
            // preferences.
            try
            {
                preferencesResponse.preferences = PrefsDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                preferencesResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return preferencesResponse;
    }
}
