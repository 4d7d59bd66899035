/*
 * Sends four kinds of user-related requests to the server through the ClientManager singleton and
 * wraps each Response in a typed result. Three of them expect a single byte that is read as a
 * boolean; the fourth hands the payload to MessageToUserDecoder. Each wrapper keeps the very
 * Response object returned by the client, so a decoding failure is written into that object's
 * responseError.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.LocalityCheckRequest;
import com.selvirix.pdc.net.request.LocalityHasRequest;
import com.selvirix.pdc.net.request.MessageToUserRequest;
import com.selvirix.pdc.net.request.UserNameAvailabilityRequest;
import com.selvirix.pdc.net.request.response.LocalityCheckResponse;
import com.selvirix.pdc.net.request.response.LocalityHasResponse;
import com.selvirix.pdc.net.request.response.MessageToUserResponse;
import com.selvirix.pdc.net.request.response.UserNameAvailabilityResponse;
import com.selvirix.pdc.net.request.response.decoder.MessageToUserDecoder;
import com.selvirix.pdc.util.Logging;

public class UserRequestManager {


    //------------------------------------------------------------------------
    // Private constants
    //------------------------------------------------------------------------
    private static final String TAG = "UserRequestManager";


    //------------------------------------------------------------------------
    // Public static functions
    //------------------------------------------------------------------------
    public static UserNameAvailabilityResponse syncRequestUserNameAvailability(String username)
    {
        Message requestMessage = UserNameAvailabilityRequest.getMessage(username);

        Response response = ClientManager.getInstance().syncRequest(requestMessage);

        UserNameAvailabilityResponse userNameAvailabilityResponse = new UserNameAvailabilityResponse();
        userNameAvailabilityResponse.response = response;
        // The payload must be exactly one byte: {1} gives true, while {0} or any other byte value
        // gives false. An empty or longer payload becomes a client decoding error, and available
        // stays false.
        if (response.responseError == ResponseErrorEnum.OK) {
            if (response.message.data.length == 1) {
                userNameAvailabilityResponse.available = response.message.data[0] == 1;
            } else {
                // This changes the shared Response, so callers checking response.responseError see
                // the decoding error instead of OK.
                userNameAvailabilityResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return userNameAvailabilityResponse;
    }


    public static LocalityHasResponse syncRequestLocalityHas(String username)
    {
        Message requestMessage = LocalityHasRequest.getMessage(username);

        Response response = ClientManager.getInstance().syncRequest(requestMessage);

        LocalityHasResponse localityHasResponse = new LocalityHasResponse();
        localityHasResponse.response = response;
        if (response.responseError == ResponseErrorEnum.OK) {
            // The same one-byte rule as username availability applies: has is true only for a byte
            // equal to 1.
            if (response.message.data.length == 1) {
                localityHasResponse.has = response.message.data[0] == 1;
            } else {
                localityHasResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return localityHasResponse;
    }


    public static LocalityCheckResponse syncRequestLocalityCheck(String installationUuid, String locality, int countryGeoScope)
    {
        // LocalityCheckRequest packs the installation id, the locality name and the country scope
        // into one message.
        Message requestMessage = LocalityCheckRequest.getMessage(installationUuid, locality, countryGeoScope);

        Response response = ClientManager.getInstance().syncRequest(requestMessage);

        LocalityCheckResponse localityCheckResponse = new LocalityCheckResponse();
        localityCheckResponse.response = response;
        if (response.responseError == ResponseErrorEnum.OK) {
            // The same one-byte rule applies; matched stays false whenever the request or the
            // decoding fails, so check responseError before trusting it.
            if (response.message.data.length == 1) {
                localityCheckResponse.matched = response.message.data[0] == 1;
            } else {
                localityCheckResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return localityCheckResponse;
    }


    public static MessageToUserResponse syncRequestMessageToUser(String installationUuid)
    {
        Message requestMessage = MessageToUserRequest.getMessage(installationUuid);

        Response response = ClientManager.getInstance().syncRequest(requestMessage);

        MessageToUserResponse messageToUserResponse = new MessageToUserResponse();
        messageToUserResponse.response = response;
        if (response.responseError == ResponseErrorEnum.OK) {
            // Any exception from MessageToUserDecoder becomes a client decoding error and leaves
            // messageToUser null; server and transport errors stay as the client reported them.
            try {
                messageToUserResponse.messageToUser =
                            MessageToUserDecoder.decode(response.message.data);
            } catch(Exception e) {
                messageToUserResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return messageToUserResponse;
    }
}
