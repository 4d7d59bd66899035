package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selvirix.pdc.db.dao.AdViewedDao;
import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.db.entity.UserObjectLastDate;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;

/**
 * Intent Service in charge of comunicate viewed ad to sever
 */
public class AdViewedService extends IntentService {

    /**
     * 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms.
     */
    private static final long MIN_TIME_ELAPSED_TO_CONSIDER_DIFERENT_USER = 15L * 24 * 60 * 60 * 1000; // This mills = 15 days


    /**
     * Default Constructor
     */
    public AdViewedService() {
        super("AdViewedService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Get ad parameters
        Bundle bundle = intent.getExtras();
        // A missing ad id falls back to 0.
        int adId = bundle.getInt(TransitionArguments.AD_ID, 0);
        String installationUuid = bundle.getString(TransitionArguments.INSTALLATION_UUID);
        boolean newUser = true;
        long currentTimeInMillis = System.currentTimeMillis();
        // Get ad viewed in database
        UserObjectLastDate userObjectLastDate = AdViewedDao.getInstance().find(adId);
        // Counts as new when the ad was never recorded, or when the last record is at least 15
        // days old.
        if(userObjectLastDate != null) {
            // Set user not new if elapsed time is ower than minimum value
            long currentElapsedTimeInMills = currentTimeInMillis - userObjectLastDate.lastDate;
            if(currentElapsedTimeInMills < MIN_TIME_ELAPSED_TO_CONSIDER_DIFERENT_USER) {
                newUser = false;
            }

        }
        // Generate object to send
        UserAd userAd = new UserAd();
        userAd.installationUuid = installationUuid;
        userAd.adId = adId;
        userAd.newUser = newUser;
        // Communicate with server
        Response response = DataTransferManager.syncTransferDataUserAd(userAd);
        // Update database if user is new and ad with this id exists in database, or save in database
        // if not exists
        if(response.responseError == ResponseErrorEnum.OK && newUser) {
            if(userObjectLastDate == null) {
                AdViewedDao.getInstance().save(adId, currentTimeInMillis);
            } else {
                AdViewedDao.getInstance().update(adId, currentTimeInMillis);
            }
        }
    }

}
