/*
 * Fetches a player's score and score ranking, both keyed by installation UUID. Unlike managers
 * that copy only the error field, these keep the whole Response, so a decoding failure is written
 * into that Response object itself and the caller sees it through response.responseError.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.GameScoreRankingRequest;
import com.selvirix.pdc.net.request.GameScoreRequest;
import com.selvirix.pdc.net.request.response.GameScoreRankingResponse;
import com.selvirix.pdc.net.request.response.GameScoreResponse;
import com.selvirix.pdc.net.request.response.decoder.GameScoreRankingDecoder;
import com.selvirix.pdc.util.CodecUtils;
import com.selvirix.pdc.util.Logging;

public class GameScoreRequestManager
{
    private static final String TAG = "GameScoreRequestManager"; //for logging


    //request methods
    public static GameScoreResponse syncRequestGameScore(String installationUuid)
    {
        Message request = GameScoreRequest.getMessage(installationUuid);
        Response response = ClientManager.getInstance().syncRequest(request);
        GameScoreResponse gameScoreResponse = new GameScoreResponse();
        gameScoreResponse.response = response;
        if(response.responseError == ResponseErrorEnum.OK)
        {
            // The score payload must be exactly four bytes, which CodecUtils.byteArrayToInt turns
            // into the int; any other length, such as an empty or an eight-byte payload, is
            // treated as a client decoding error instead of being read.
            if(response.message.data.length == 4)
            {
                // There is no try block here: the length check is the only guard before the
                // conversion.
                gameScoreResponse.gameScore = CodecUtils.byteArrayToInt(response.message.data);
            }
            else
            {
                gameScoreResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return gameScoreResponse;
    }

    public static GameScoreRankingResponse syncRequestGameScoreRanking(String installationUuid)
    {
        Message request = GameScoreRankingRequest.getMessage(installationUuid);
        Response response = ClientManager.getInstance().syncRequest(request);
        GameScoreRankingResponse gameScoreRankingResponse = new GameScoreRankingResponse();
        gameScoreRankingResponse.response = response;
        // On OK the ranking decoder runs; any exception becomes a client decoding error logged
        // under TAG, and gameScoreRanking stays unset.
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                gameScoreRankingResponse.gameScoreRanking = GameScoreRankingDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                gameScoreRankingResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return gameScoreRankingResponse;
    }
}
