/*
 * Downloads tematico data, retries once on integrity or decoding failures and stores the result
 * locally. syncRequestTematicoDataAndManageResponse is the entry point: it calls
 * syncRequestTematicoData and, on OK, hands the decoded data to saveInDatabase. That method writes
 * past and current blocks through PastTematicoTrivialBlockDao and passes the current block id to
 * TematicoBlockIdsDataManager as the maximum. The save step relies on tematicoData being set,
 * which happens only on the OK path.
 */
package com.selvirix.pdc.net.request.manager;

import android.content.Context;

import com.selvirix.pdc.db.dao.game.PastTematicoTrivialBlockDao;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.db.entity.game.TematicoDataRequestData;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.TematicoDataRequest;
import com.selvirix.pdc.net.request.response.TematicoDataResponse;
import com.selvirix.pdc.net.request.response.decoder.TematicoDataDecoder;
import com.selvirix.pdc.sharedprefs.TematicoBlockIdsDataManager;
import com.selvirix.pdc.util.Logging;

public class TematicoDataRequestManager
{
    private static final String TAG = "TematicoDataRequestManager"; //for logging


    //request methods
    public static TematicoDataResponse syncRequestTematicoDataAndManageResponse(Context context, TematicoDataRequestData tematicoDataRequestData, boolean isFirstAttempt)
    {
        TematicoDataResponse tematicoDataResponse = syncRequestTematicoData(tematicoDataRequestData);
        if(tematicoDataResponse.response.responseError == ResponseErrorEnum.OK)
        {
            saveInDatabase(context, tematicoDataResponse);
        }
        else if(tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_CRC ||
                tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT ||
                (tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                        tematicoDataResponse.response.serverError == ServerErrorEnum.ERROR_DATA_DECODING_IN_SERVER) ||
                (tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                        tematicoDataResponse.response.serverError == ServerErrorEnum.ERROR_CRC_IN_SERVER))
        {
            // The recursive call passes false, so at most two requests are made; a first CRC error
            // followed by an OK reply returns the second, saved response, while two CRC errors
            // return the second failure.
            if(isFirstAttempt)
            {
                tematicoDataResponse = syncRequestTematicoDataAndManageResponse(context, tematicoDataRequestData, false);
            }
        }
        return tematicoDataResponse;
    }

    private static TematicoDataResponse syncRequestTematicoData(TematicoDataRequestData tematicoDataRequestData)
    {
        Message request = TematicoDataRequest.getMessage(tematicoDataRequestData);
        Response response = ClientManager.getInstance().syncRequest(request);
        TematicoDataResponse tematicoDataResponse = new TematicoDataResponse();
        tematicoDataResponse.response = response;
        if(response.responseError == ResponseErrorEnum.OK)
        {
            try
            {
                tematicoDataResponse.tematicoData = TematicoDataDecoder.decode(response.message.data);
            }
            catch(Exception e)
            {
                tematicoDataResponse.response.responseError = ResponseErrorEnum.ERROR_RESPONSE_DATA_DECODING_IN_CLIENT;
                Logging.errorDataDecodingInClient(TAG);
            }
        }
        return tematicoDataResponse;
    }

    private static void saveInDatabase(Context context, TematicoDataResponse tematicoDataResponse)
    {
        // Starts true so that a reply with no past blocks still counts as saved.
        tematicoDataResponse.savedOKInDatabase = true;
        PastTematicoTrivialBlockDao dao = PastTematicoTrivialBlockDao.getInstance();
        if(tematicoDataResponse.tematicoData.pastTematicos != null && tematicoDataResponse.tematicoData.pastTematicos.length > 0)
        {
            // Only the past-blocks save sets the flag; the current-block save below does not
            // change it.
            tematicoDataResponse.savedOKInDatabase = dao.save(tematicoDataResponse.tematicoData.pastTematicos);
        }
        //save current tematico only if it hasn't been played yet
        if(!tematicoDataResponse.tematicoData.hasPlayedCurrent)
        {
            PastTematicoTrivialBlock currentTematico = new PastTematicoTrivialBlock(tematicoDataResponse.tematicoData.currentBlockId, tematicoDataResponse.tematicoData.currentTematicoName);
            dao.save(new PastTematicoTrivialBlock[]{currentTematico});
        }
        // Runs regardless of the DAO results, so after any OK reply the current block id is passed
        // on as the maximum.
        TematicoBlockIdsDataManager.getInstance().setMaxTematicoTrivialBlockId(context, tematicoDataResponse.tematicoData.currentBlockId);
    }
}
