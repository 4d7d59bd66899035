/*
 * Performs a login on a background thread and, if the server accepts it, makes that account the
 * registered user on this device. doInBackground sends the name and password through UserLoginRM.
 * On an OK transport status and a successful result, it saves a RegistrationData both to shared
 * preferences and to the UserData session. onPostExecute hands the result to the listener or sends
 * transport and decoding failures to the error listener.
 */
package com.selvirix.pdc.net.json.user;

import android.os.AsyncTask;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;

public class UserLoginSendingTask extends AsyncTask<String, Void, UserLoginResponse> {
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;

    public interface Listener {
        void onUserLoginResult(UserLoginResult result);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }


    @Override
    protected UserLoginResponse doInBackground(String... params) {
        // Expects the user name at index 0 and the password at index 1.
        String userName = params[0];
        String userPassword = params[1];

        UserLoginData data = new UserLoginData(userName, userPassword);
        UserLoginResponse userLoginResponse = new UserLoginRM().syncRequest(data);

        if(userLoginResponse.response.responseError == ResponseErrorEnum.OK) {
            // A transport OK can still carry a refused login. When isOk is false, nothing is
            // stored and only the listener sees the result.
            if(userLoginResponse.result.isOk()) {
                // The name returned by the server replaces the typed one, so the stored
                // registration uses the server's value.
                userName = userLoginResponse.result.getUserName();
                String userUuid = userLoginResponse.result.getUserUuid();
                String country = userLoginResponse.result.getCountry();

                RegistrationData registrationData = RegistrationData.createFrom(userName, userUuid, country);
                // Written to shared preferences and then set on the UserData session, so both hold
                // the same RegistrationData.
                RegistrationDataManager.setRegistrationData(registrationData);
                UserData.setData(registrationData);
            }
        }

        return userLoginResponse;
    }

    @Override
    protected void onPostExecute(UserLoginResponse userLoginResponse) {
        // Transport and decoding errors are reported through onErrorRequestListener here, on the
        // UI thread.
        if(userLoginResponse.response.responseError == ResponseErrorEnum.OK) {
            listener.onUserLoginResult(userLoginResponse.result);
        } else if (userLoginResponse.response.responseError.isACommunicationWithServerError()) {
            onErrorRequestListener.onErrorComm();
        } else {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }
}
