package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Intent Service started when the user quits the app. Nothing in the app says what it has to do
 * then, so it does nothing.
 */
public class QuitAppService extends IntentService {

    /**
     * Default Constructor
     */
    public QuitAppService() {
        super("QuitAppService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
