/*
 * Fetches one advertisement image for a given screen size: the id and both screen sides go into
 * the request, the request is sent through the ClientManager singleton, and an OK reply is decoded
 * into an AdImageResponse.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.AdImageRequest;
import com.selvirix.pdc.net.request.response.AdImageResponse;
import com.selvirix.pdc.net.request.response.decoder.AdImageDecoder;
import com.selvirix.pdc.util.Logging;

public class AdRequestManager
{
    private static final String TAG = "AdRequestManager"; //for logging


    //request methods
    public static AdImageResponse syncRequestAdvertisementImage(int advertisementId, int higherScreenSide, int lowerScreenSide)
    {
        // Both screen sides go into the request unchanged; no ordering or scaling happens here.
        Message request = AdImageRequest.getMessage(advertisementId, higherScreenSide, lowerScreenSide);
        Response response = ClientManager.getInstance().syncRequest(request);
        AdImageResponse adImageResponse = new AdImageResponse();
        adImageResponse.responseError = response.responseError;
        // On any non-OK error the transport's error is returned as is and adImage stays unset; a
        // decoder exception becomes a client decoding error and is logged under TAG.
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                adImageResponse.adImage = AdImageDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                adImageResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return adImageResponse;
    }
}
