package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;

import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.session.UserData;

/**
 * Intent Service in charge of notifying the server that the user has no location, set by the service.
 */
public class NoLocationOkAutoService extends IntentService {


    /**
     * Default Constructor
     */
    public NoLocationOkAutoService() {
        super("NoLocationOkAutoService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is sent when there is no user name. Any exception is swallowed, so a failed
        // notification is lost without being reported or retried.
        try {
            String userName = UserData.getInstance().getUserName();
            if(userName != null) {
                // Communicate with server to send data
                DataTransferManager.syncTransferDataUserNoLocOkService(userName);
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }

}
