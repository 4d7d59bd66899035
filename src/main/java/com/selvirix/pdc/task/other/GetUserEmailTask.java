/*
 * Reads the stored user email from shared preferences off the UI thread, using the application
 * context, then hands it to the listener's onGetUserEmail on the UI thread.
 */
package com.selvirix.pdc.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.sharedprefs.UserEmailDataManager;

public class GetUserEmailTask extends AsyncTask<Void, Void, String> {

    private Listener listener;

    public void setListener(Listener listener){
        this.listener=listener;
    }

    protected String doInBackground(Void... params) {
        Context context;

        context= AppSelviRix.getAppContext();

        return UserEmailDataManager.getUserEmail(context);
    }

    protected void onPostExecute(String email) {
        listener.onGetUserEmail(email);
    }

    /**
     * The callback receives whatever value UserEmailDataManager returned.
     */
    public interface Listener{
        void onGetUserEmail(String email);
    }
}
