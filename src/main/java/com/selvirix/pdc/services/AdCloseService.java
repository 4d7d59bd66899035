package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Intent Service run when an ad is closed: it requests the image of the next ad.
 */
public class AdCloseService extends IntentService {

    /**
     * Default Constructor
     */
    public AdCloseService() {
        super("AdCloseService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        new AdRequestCommand().execute();
    }

}
