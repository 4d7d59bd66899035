/*
 * Runs on the IntentService worker thread, reads the installation id, user name, country and
 * suggestion text from the intent extras, and sends them to the server in one synchronous call.
 */
package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;

/**
 * Intent Service in charge of sending user suggestions to server.
 */
public class SugerenciasService extends IntentService {


    /**
     * Default Constructor
     */
    public SugerenciasService() {
        super("SugerenciasService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception, including a null extras bundle or a failed transfer, is caught and
        // dropped, so the suggestion is neither retried nor stored locally.
        try {
            Bundle bundle = intent.getExtras();
            String installationUuid = bundle.getString(TransitionArguments.INSTALLATION_UUID);
            String userName = bundle.getString(TransitionArguments.USER_NAME);
            String country = bundle.getString(TransitionArguments.USER_COUNTRY);
            String suggestion = bundle.getString(TransitionArguments.SUGERENCIAS_TEXT);
            // Communicate with server
            DataTransferManager.syncTransferDataSugerencias(installationUuid, userName, country, suggestion);
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
