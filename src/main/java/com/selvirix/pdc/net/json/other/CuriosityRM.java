/*
 * Sends a CuriosityData request under CODE_CURIOSITY and, when the transport reports OK, decodes
 * the reply bytes as UTF-8 JSON into a CuriosityResult. The Response is wrapped in a
 * CuriosityResponse, so callers get both the transport status and the decoded result.
 */
package com.selvirix.pdc.net.json.other;

import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.Sender1300;
import com.selvirix.pdc.util.Logging;
import com.google.gson.Gson;

public class CuriosityRM {
    private static final String TAG = "CuriosityRM";

    /**
     * Returns only after Sender1300.send has produced a Response. result stays null unless the
     * status is OK and decoding succeeds.
     */
    public CuriosityResponse syncRequest(CuriosityData data) {
        Response response = Sender1300.send(data, NetProtocolCtes.CODE_CURIOSITY);
        CuriosityResponse curiosityResponse = new CuriosityResponse(response);

        if(curiosityResponse.response.responseError == ResponseErrorEnum.OK) {
            try {
                String jsonData = new String(response.message.data, "utf-8");
                Gson gson = new Gson();
                curiosityResponse.result = gson.fromJson(jsonData, CuriosityResult.class);
            } catch(Exception e) {
                // The catch covers the charset conversion and the Gson parse. A body that is not
                // valid JSON for CuriosityResult rewrites the status on the same Response object,
                // so callers see a client decoding error instead of OK.
                curiosityResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }

        return curiosityResponse;
    }
}
