/*
 * Sends the user's email address to the server on a background thread and reports the outcome on
 * the UI thread. Unlike the JSON request classes, it calls Sender directly and keeps the raw
 * Response, since no reply body is decoded. The address is saved to shared preferences only after
 * the transport reports OK, so a failed send leaves the previously stored email in place.
 */
package com.selvirix.pdc.net.json.user;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.sharedprefs.UserEmailDataManager;

public class UserEmailSendingTask extends AsyncTask<String, Void, Response> {
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;

    public interface Listener {
        void onUserEmailSendingTask();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    @Override
    protected Response doInBackground(String... params) {
        Context context = AppSelviRix.getAppContext();

        // Only the first parameter is read, and it must be present.
        String email = params[0];

        UserEmail userEmail = new UserEmail(email);

        Response response = Sender.send(userEmail, NetProtocolCtes.CODE_USER_EMAIL);

        // Saving here ties the preference write to a confirmed send and keeps it on the background
        // thread.
        if(response.responseError == ResponseErrorEnum.OK) {
            UserEmailDataManager.setUserEmail(context, email);
        }

        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        // Both the listener and onErrorRequestListener are told here, on the UI thread.
        if(response.responseError == ResponseErrorEnum.OK) {
            listener.onUserEmailSendingTask();
        } else if(response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            onErrorRequestListener.onErrorUnknownInServer();
        } else if(response.responseError.isACommunicationWithServerError()) {
            onErrorRequestListener.onErrorComm();
        } else {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }
}
