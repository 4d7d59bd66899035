package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Intent Service in charge of requesting the ids of the ads for the current user, and the image
 * of the first one.
 */
public class AdIdsRequestService extends IntentService {

    /**
     * Default Constructor
     */
    public AdIdsRequestService() {
        super("AdIdsRequestService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        new AdIdsRequestCommand(this).execute();
    }

}
