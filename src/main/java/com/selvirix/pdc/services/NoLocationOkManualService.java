package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.session.UserData;

/**
 * Intent Service in charge of notifying the server that the user has no location, set manually.
 */
public class NoLocationOkManualService extends IntentService {


    /**
     * Default Constructor
     */
    public NoLocationOkManualService() {
        super("NoLocationOkManualService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is sent when there is no user name. Any exception is swallowed, so a failed
        // notification is lost without being reported or retried.
        try {
            String userName = UserData.getInstance().getUserName();
            if(userName != null) {
                // Communicate with server to send data
                DataTransferManager.syncTransferDataUserNoLocOkManual(userName);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
