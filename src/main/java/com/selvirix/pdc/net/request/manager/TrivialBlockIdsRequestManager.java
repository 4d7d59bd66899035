/*
 * Syncs the ids of available trivial blocks for a geo scope, one increment at a time. The entry
 * point reads the highest block id saved so far from GameIdsDataManager, requests ids beyond it
 * and, on OK, stores them through AvailableTrivialBlockDao. After a successful store, the new
 * maximum is read back from the database and written to GameIdsDataManager, so the next call
 * starts from there. A failed store is reported to the server and logged.
 */
package com.selvirix.pdc.net.request.manager;

import android.content.Context;

import com.selvirix.pdc.db.dao.game.AvailableTrivialBlockDao;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.request.TrivialBlockIdsRequest;
import com.selvirix.pdc.net.request.response.TrivialBlockIdsResponse;
import com.selvirix.pdc.net.request.response.decoder.TrivialBlockIdsDecoder;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;
import com.selvirix.pdc.util.Logging;

public class TrivialBlockIdsRequestManager
{
    private static final String TAG = "TrivialBlockIdsRequestManager"; //for logging


    //request methods
    public static TrivialBlockIdsResponse syncRequestTrivialBlockIdsAndManageResponse(Context context, int geoScopeId, boolean isFirstAttempt)
    {
        int maxTrivialBlockIdSaved = GameIdsDataManager.getInstance().getMaxTrivialBlockIdSaved(context);
        // The saved maximum is passed as trivialBlockIdGreaterThan; with 120 saved, for example,
        // the request asks for ids greater than 120.
        TrivialBlockIdsResponse trivialBlockIdsResponse = syncRequestTrivialBlockIds(maxTrivialBlockIdSaved, geoScopeId);
        if(trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.OK)
        {
            saveInDatabase(context, trivialBlockIdsResponse, maxTrivialBlockIdSaved);
        }
        else if(trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_CRC ||
                trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT ||
                (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                        trivialBlockIdsResponse.response.serverError == ServerErrorEnum.ERROR_DATA_DECODING_IN_SERVER) ||
                (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                        trivialBlockIdsResponse.response.serverError == ServerErrorEnum.ERROR_CRC_IN_SERVER))
        {
            if(isFirstAttempt)
            {
                // The retry reads the saved maximum again and passes false, so at most two
                // requests are made.
                trivialBlockIdsResponse = syncRequestTrivialBlockIdsAndManageResponse(context, geoScopeId, false);
            }
        }
        return trivialBlockIdsResponse;
    }

    public static TrivialBlockIdsResponse syncRequestTrivialBlockIds(int trivialBlockIdGreaterThan, int geoScopeId)
    {
        Message request = TrivialBlockIdsRequest.getMessage(trivialBlockIdGreaterThan, geoScopeId);
        Response response = ClientManager.getInstance().syncRequest(request);
        TrivialBlockIdsResponse trivialBlockIdsResponse = new TrivialBlockIdsResponse();
        trivialBlockIdsResponse.response = response;
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                trivialBlockIdsResponse.ids = TrivialBlockIdsDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                trivialBlockIdsResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return trivialBlockIdsResponse;
    }

    /**
     * previousMaxTrivialBlockIdSaved is used only in the error report.
     */
    private static void saveInDatabase(Context context, TrivialBlockIdsResponse trivialBlockIdsResponse, int previousMaxTrivialBlockIdSaved)
    {
        AvailableTrivialBlockDao dao = AvailableTrivialBlockDao.getInstance();
        if(dao.saveAvailableTrivials(trivialBlockIdsResponse.ids))
        {
            // The maximum comes from the database after the store rather than from the received
            // ids, so it also covers rows saved earlier; if the table then holds ids 1 to 135, 135
            // is stored.
            int currentMaxTrivialBlockIdSaved = dao.findMaxTrivialBlockId();
            GameIdsDataManager.getInstance().setMaxTrivialBlockIdSaved(context, currentMaxTrivialBlockIdSaved);
            trivialBlockIdsResponse.savedOKInDatabase = true;
        }
        else
        {
            trivialBlockIdsResponse.savedOKInDatabase = false;
            // ids can be null here, so the count is written as "null" instead of being read from
            // the array.
            String msgTrivialBlocksIdsLength = " Trivial block ids received: " + (trivialBlockIdsResponse.ids == null ? "null" : trivialBlockIdsResponse.ids.length);
            String msgMaxTrivialBlockIdSaved = " // Max trivial block id previous saved: " + previousMaxTrivialBlockIdSaved;
            String msgToSend = "Saving trivial block ids." + msgTrivialBlocksIdsLength + msgMaxTrivialBlockIdSaved;
            // The report, such as "Saving trivial block ids. Trivial block ids received: 3 // Max
            // trivial block id previous saved: 120", goes to the server as a client error with the
            // CODE_ERROR_IN_CLIENT code and is then logged locally. The stored maximum is not
            // updated on this path, so the next call asks for the same range again.
            Sender.send(ErrorClient.getErrorClient(ErrorClientTypeEnum.ERROR.getId(), TAG, msgToSend), NetProtocolCtes.CODE_ERROR_IN_CLIENT);
            Logging.errorSaveInDatabase(TAG);
        }
    }
}
