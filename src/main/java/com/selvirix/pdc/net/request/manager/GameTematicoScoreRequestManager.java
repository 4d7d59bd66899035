/*
 * Requests the score ranking of one installation for one tematico block. The whole Response is
 * kept in the result, so on a decoding exception the error code is overwritten inside that
 * Response, logged under TAG, and gameTematicoScoreRanking is left unset; non-OK replies are
 * returned without decoding.
 */
package com.selvirix.pdc.net.request.manager;

import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.GameTematicoScoreRankingRequest;
import com.selvirix.pdc.net.request.response.GameTematicoScoreRankingResponse;
import com.selvirix.pdc.net.request.response.decoder.GameTematicoScoreRankingDecoder;
import com.selvirix.pdc.util.Logging;

public class GameTematicoScoreRequestManager
{
    private static final String TAG = "GameTematicoScoreRequestManager"; //for logging


    /**
     * Makes one attempt only and stores nothing locally; any retry or saving is left to the
     * caller.
     */
    public static GameTematicoScoreRankingResponse syncRequest(String installationUuid, int tematicoBlockId)
    {
        Message request = GameTematicoScoreRankingRequest.getMessage(installationUuid, tematicoBlockId);
        Response response = ClientManager.getInstance().syncRequest(request);
        GameTematicoScoreRankingResponse gameTematicoScoreRankingResponse = new GameTematicoScoreRankingResponse();
        gameTematicoScoreRankingResponse.response = response;
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                gameTematicoScoreRankingResponse.gameTematicoScoreRanking = GameTematicoScoreRankingDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                gameTematicoScoreRankingResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return gameTematicoScoreRankingResponse;
    }
}
