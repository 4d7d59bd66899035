package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.session.UserData;

/**
 * Intent Service in charge of notifying the server of a new user session.
 */
public class NewSessionService extends IntentService {

    /**
     * Default Constructor
     */
    public NewSessionService() {
        super("NewSessionService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a user name nothing is sent. Exceptions are swallowed, so a failed notification
        // is neither reported nor retried.
        try {
            String userName = UserData.getInstance().getUserName();
            if(userName != null) {
                // Communicate with server to send data
                DataTransferManager.syncTransferDataUserNewSession(userName);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
