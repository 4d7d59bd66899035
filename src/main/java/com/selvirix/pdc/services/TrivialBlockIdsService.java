package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.TrivialBlockIdsRequestManager;
import com.selvirix.pdc.net.request.response.TrivialBlockIdsResponse;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;

/**
 * Intent Service in charge of obtain ids of GT correctly answered by current user
 */
public class TrivialBlockIdsService extends IntentService {


    /**
     * Default Constructor
     */
    public TrivialBlockIdsService() {
        super("TrivialBlockIdsService");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        long lastTrivialBlockIdsRequestDate = GameIdsDataManager.getInstance().getLastTrivialBlockIdsRequestDate(context);
        // 86,400,000 ms = 24 × 60 × 60 × 1000, one day. The stored date is 0 when no successful
        // request has been saved yet.
        boolean intervalRequestComplete = (System.currentTimeMillis() - lastTrivialBlockIdsRequestDate) > GameIdsDataManager.TRIVIAL_BLOCK_IDS_REQUEST_FREQUENCY_IN_MILLIS;
        // Request trivial block ids correctly answered by current user if 24 hours have passed since the last request
        if(lastTrivialBlockIdsRequestDate == 0 || intervalRequestComplete) {
            TrivialBlockIdsResponse trivialBlockIdsResponse = TrivialBlockIdsRequestManager.
                    syncRequestTrivialBlockIdsAndManageResponse(context, UserData.getInstance().getCountryGeoScope(), true);
            // Set last trivial block ids request date with current time if response is correctly received and saved in database
            if (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.OK) {
                if (trivialBlockIdsResponse.savedOKInDatabase) {
                    GameIdsDataManager.getInstance().setLastTrivialBlockIdsRequestDate(context, System.currentTimeMillis());
                }
            } else if (trivialBlockIdsResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                    trivialBlockIdsResponse.response.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {

            }
        }
    }

}
