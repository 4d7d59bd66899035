/*
 * Makes two independent collaborator fetches: the data for a collaborator type id, and one
 * collaborator's image at a requested width. Both build a Message, send it through the
 * ClientManager singleton, copy the transport error into a typed response and decode the payload
 * only when the reply is OK.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.ColaboradorImageRequest;
import com.selvirix.pdc.net.request.ColaboradoresDataRequest;
import com.selvirix.pdc.net.request.response.ColaboradorImageResponse;
import com.selvirix.pdc.net.request.response.ColaboradoresDataResponse;
import com.selvirix.pdc.net.request.response.decoder.ColaboradorImageDecoder;
import com.selvirix.pdc.net.request.response.decoder.ColaboradoresDataDecoder;
import com.selvirix.pdc.util.Logging;

public class ColaboradorRequestManager
{
    private static final String TAG = "ColaboradorRequestManager";


    //request methods
    public static ColaboradoresDataResponse syncRequestColaboradoresData(int colaboradorTypeId)
    {
        Message request = ColaboradoresDataRequest.getMessage(colaboradorTypeId);
        Response response = ClientManager.getInstance().syncRequest(request);
        ColaboradoresDataResponse colaboradoresDataResponse = new ColaboradoresDataResponse();
        colaboradoresDataResponse.responseError = response.responseError;
        // Only this method also copies serverError, so its callers can tell which server-side
        // error happened; the image method exposes responseError alone.
        colaboradoresDataResponse.serverError = response.serverError;
        // On any non-OK error, colaboradoresData stays unset and callers must rely on
        // responseError and serverError.
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                // A decoder exception here becomes a client decoding error but, unlike the image
                // path, is not logged.
                colaboradoresDataResponse.colaboradoresData = ColaboradoresDataDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                colaboradoresDataResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
            }
        }
        return colaboradoresDataResponse;
    }

    public static ColaboradorImageResponse syncRequestColaboradorImage(int colaboradorId, int widthRequired)
    {
        // widthRequired goes into the request as is; this method does no resizing of its own.
        Message request = ColaboradorImageRequest.getMessage(colaboradorId, widthRequired);
        Response response = ClientManager.getInstance().syncRequest(request);
        ColaboradorImageResponse colaboradorImageResponse = new ColaboradorImageResponse();
        colaboradorImageResponse.responseError = response.responseError;
        // Non-OK errors pass straight through with colaboradorImage unset; decoding failures are
        // recorded as a client decoding error and logged under TAG.
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                colaboradorImageResponse.colaboradorImage = ColaboradorImageDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                colaboradorImageResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return colaboradorImageResponse;
    }
}
