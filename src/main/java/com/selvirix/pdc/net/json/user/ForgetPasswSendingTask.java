/*
 * Runs the forgotten-password request on a background thread and reports back on the UI thread.
 * doInBackground builds ForgetPasswData from two string parameters and calls ForgetPasswRM
 * synchronously. onPostExecute passes the decoded result to the listener or sends the failure to
 * the error listener.
 */
package com.selvirix.pdc.net.json.user;

import android.os.AsyncTask;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;

public class ForgetPasswSendingTask extends AsyncTask<String, Void, ForgetPasswResponse> {
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;

    public interface Listener {
        void onSentForgetPassw(ForgetPasswResult result);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    @Override
    protected ForgetPasswResponse doInBackground(String... params) {
        // Callers must pass at least two strings, with the user name first and the email address
        // second; passing fewer makes params[1] throw.
        String userName = params[0];
        String emailAddress = params[1];

        ForgetPasswData data = new ForgetPasswData(userName, emailAddress);

        return new ForgetPasswRM().syncRequest(data);
    }

    @Override
    protected void onPostExecute(ForgetPasswResponse forgetPasswResponse) {
        // Any non-OK response is reported through onErrorRequestListener, and the listener is not
        // called.
        if(forgetPasswResponse.response.responseError != ResponseErrorEnum.OK) {
            if (forgetPasswResponse.response.responseError.isACommunicationWithServerError()) {
                onErrorRequestListener.onErrorComm();
            } else {
                onErrorRequestListener.onErrorCrcOrDecodingInClient();
            }
        } else {
            // The listener receives the result even when its errorCode reports a refusal, so it
            // must check that code or use getMessageToShow.
            listener.onSentForgetPassw(forgetPasswResponse.result);
        }
    }
}
