/*
 * Sends the forgotten-password request under CODE_USER_FORGET_PASSW and, on an OK transport
 * status, decodes the UTF-8 JSON reply into a ForgetPasswResult held by the returned
 * ForgetPasswResponse.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.Sender1300;
import com.selvirix.pdc.util.Logging;
import com.google.gson.Gson;

public class ForgetPasswRM {
    private static final String TAG = "ForgetPasswRM";

    /**
     * Returns only after Sender1300.send has produced a Response, so callers such as
     * ForgetPasswSendingTask run it inside doInBackground.
     */
    public ForgetPasswResponse syncRequest(ForgetPasswData data) {
        Response response = Sender1300.send(data, NetProtocolCtes.CODE_USER_FORGET_PASSW);
        ForgetPasswResponse forgetPasswResponse = new ForgetPasswResponse(response);

        if(forgetPasswResponse.response.responseError == ResponseErrorEnum.OK) {
            try {
                String jsonData = new String(response.message.data, "utf-8");
                Gson gson = new Gson();
                forgetPasswResponse.result = gson.fromJson(jsonData, ForgetPasswResult.class);
            } catch(Exception e) {
                // A failure in either the charset conversion or the Gson parse turns the OK status
                // into a client decoding error and leaves result null.
                forgetPasswResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }

        return forgetPasswResponse;
    }
}
