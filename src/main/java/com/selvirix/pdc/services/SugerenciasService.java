package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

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
        try {
            // Any exception, including from reading the extras, is swallowed. The suggestion is
            // then lost without any notice to the user or a retry.
            Bundle bundle = intent.getExtras();
            String installationUuid = bundle.getString("a067");
            String userName = bundle.getString("a025");
            String country = bundle.getString("a026");
            String suggestion = bundle.getString("a110");
            // Communicate with server
            DataTransferManager.syncTransferDataSugerencias(installationUuid, userName, country, suggestion);
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
