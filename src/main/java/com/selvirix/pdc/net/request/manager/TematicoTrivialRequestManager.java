/*
 * Fetches the questions of one tematico trivial block for a geo scope and caches them. The entry
 * point calls syncRequestTrivialBlock, saves the decoded questions through TrivialCache on OK, and
 * retries once on failure; syncRequestTrivialBlock is also public for a single attempt that saves
 * nothing.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.TematicoTrivialRequest;
import com.selvirix.pdc.net.request.response.TrivialResponse;
import com.selvirix.pdc.net.request.response.decoder.TrivialQuestionsDecoder;
import com.selvirix.pdc.util.Logging;

public class TematicoTrivialRequestManager
{
    private static final String TAG = "TematicoTrivialRequestManager"; //for logging


    //request and save trivial methods
    public static TrivialResponse syncRequestTrivialBlockAndManageResponse(int trivialBlockId, int geoScopeId, boolean isFirstAttempt)
    {
        TrivialResponse trivialResponse = syncRequestTrivialBlock(trivialBlockId, geoScopeId);
        if(trivialResponse.responseError == ResponseErrorEnum.OK)
        {
            saveInDatabase(trivialResponse);
        }
        else if(trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_CRC ||
                trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT ||
                trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER)
        {
            // The second attempt runs with false, so there are at most two requests; when a retry
            // happens, the second response is the one returned.
            if (isFirstAttempt)
            {
                trivialResponse = syncRequestTrivialBlockAndManageResponse(trivialBlockId, geoScopeId, false);
            }
        }
        return trivialResponse;
    }

    public static TrivialResponse syncRequestTrivialBlock(int trivialBlockId, int geoScopeId)
    {
        Message request = TematicoTrivialRequest.getMessage(trivialBlockId, geoScopeId);
        Response response = ClientManager.getInstance().syncRequest(request);
        TrivialResponse trivialResponse = new TrivialResponse();
        trivialResponse.responseError = response.responseError;
        // serverError is parsed from message.error only for server-side errors; for any other
        // result it is not set.
        if(trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER)
        {
            trivialResponse.serverError = ServerErrorEnum.parse(response.message.error);
        }
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                trivialResponse.trivial = TrivialQuestionsDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                trivialResponse.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return trivialResponse;
    }

    private static void saveInDatabase(TrivialResponse trivialResponse)
    {
        TrivialCache.save(trivialResponse.trivial);
        trivialResponse.savedOKInDatabase = true;
    }
}
