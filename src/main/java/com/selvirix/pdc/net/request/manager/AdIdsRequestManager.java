/*
 * Builds an ad-ids request from a location, province, country and username, sends it through the
 * ClientManager singleton and wraps the result in an AdIdsResponse whose responseError starts as
 * the transport's error.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.AdIdsRequest;
import com.selvirix.pdc.net.request.response.AdIdsResponse;
import com.selvirix.pdc.net.request.response.decoder.AdIdsDecoder;
import com.google.android.gms.maps.model.LatLng;

public class AdIdsRequestManager
{
    //request methods
    public static AdIdsResponse syncRequestAdIds(LatLng latLng, String province, String country, String username)
    {
        Message request = AdIdsRequest.getMessage(latLng, province, country, username);
        Response response = ClientManager.getInstance().syncRequest(request);
        AdIdsResponse idsResponse = new AdIdsResponse();
        idsResponse.responseError = response.responseError;
        // The payload is decoded only on OK; any exception from the decoder turns the result into
        // a client-side decoding error and leaves adIds unset, and nothing is logged.
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                idsResponse.adIds = AdIdsDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                idsResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
            }
        }
        return idsResponse;
    }
}
