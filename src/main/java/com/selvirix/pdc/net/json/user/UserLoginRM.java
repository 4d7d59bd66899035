/*
 * Sends UserLoginData under CODE_USER_LOGIN and, when the transport reports OK, decodes the UTF-8
 * JSON reply into a UserLoginResult stored on the returned UserLoginResponse.
 */
package com.selvirix.pdc.net.json.user;

import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.Sender1300;
import com.selvirix.pdc.util.Logging;
import com.google.gson.Gson;

public class UserLoginRM {
    private static final String TAG = "UserLoginRM";

    /**
     * result is null whenever the status is not OK, so callers must test response.responseError
     * before reading it.
     */
    public UserLoginResponse syncRequest(UserLoginData data) {
        Response response = Sender1300.send(data, NetProtocolCtes.CODE_USER_LOGIN);
        UserLoginResponse userLoginResponse = new UserLoginResponse(response);

        if(userLoginResponse.response.responseError == ResponseErrorEnum.OK) {
            try {
                String jsonData = new String(response.message.data, "utf-8");
                Gson gson = new Gson();
                userLoginResponse.result = gson.fromJson(jsonData, UserLoginResult.class);
            } catch(Exception e) {
                // A reply that cannot be converted or parsed changes the shared Response's status
                // from OK to a client decoding error.
                userLoginResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }

        return userLoginResponse;
    }
}
