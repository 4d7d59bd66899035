package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;

/**
 * Intent Service in charge of sending the user's response to a message to server.
 */
public class ResponseMessageService extends IntentService {


    /**
     * Default Constructor
     */
    public ResponseMessageService() {
        super("ResponseMessageService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception, including from reading the extras, is swallowed. The response is then
        // lost and is not stored for a later retry.
        try {
            Bundle bundle = intent.getExtras();
            String installationUuid = bundle.getString(TransitionArguments.INSTALLATION_UUID);
            String message = bundle.getString(TransitionArguments.RESPONSE_MSG_TO_USER);
            // Communicate with server
            DataTransferManager.syncTransferDataResponseMessageToUser(installationUuid, message);
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
