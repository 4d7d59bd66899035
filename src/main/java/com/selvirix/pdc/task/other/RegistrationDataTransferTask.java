package com.selvirix.pdc.task.other;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;

/**
 * Sends the registration on a background thread and saves it locally only on success. OK and two
 * recognised server errors go to onRegistrationListener; every other failure is reported to
 * onErrorRequestListener, both from onPostExecute, so that listener must be set before execute().
 */
public class RegistrationDataTransferTask extends AsyncTask<RegistrationData, Void, Response> {

	private OnErrorRequestListener onErrorRequestListener;
	protected OnRegistrationListener onRegistrationListener;
	protected FragmentActivity fragmentActivity;

	public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
		this.onErrorRequestListener = onErrorRequestListener;
	}

	public void setFragmentActivity(FragmentActivity fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
	}

	public void setOnRegistrationListener(
			OnRegistrationListener onRegistrationListener) {
		this.onRegistrationListener = onRegistrationListener;
	}

	@Override
	protected Response doInBackground(RegistrationData... params) {
		// Only the first argument is used.
		RegistrationData registrationData = params[0];
		Response response = DataTransferManager.syncTransferDataRegistration(registrationData);
		if (response.responseError == ResponseErrorEnum.OK) {
			// Saving runs on the background thread and finishes before onRegisteredOK is called.
			saveRegistrationData(registrationData);
		}
		return response;
	}

	@Override
	protected void onPostExecute(Response response) {
		if (response.responseError == ResponseErrorEnum.OK) {
			onRegistrationListener.onRegisteredOK();
		} else {
			if (response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
				ServerErrorEnum errorServer = ServerErrorEnum.parse(response.message.error);
				// These two errors have their own UI messages. Any other server error is reported
				// as unknown.
				if (errorServer == ServerErrorEnum.ERROR_DUPLICATE_KEY) {
					onRegistrationListener.onErrorDuplicateUserName();
				} else if (errorServer == ServerErrorEnum.USERNAME_NO_VALID_FORMAT) {
					onRegistrationListener.onErrorNoValidFormatUserName();
				} else {
					onErrorRequestListener.onErrorUnknownInServer();
				}
			} else if (response.responseError.isACommunicationWithServerError()) {
				onErrorRequestListener.onErrorComm();
			} else {
				onErrorRequestListener.onErrorCrcOrDecodingInClient();
			}
		}
	}

	protected void saveRegistrationData(RegistrationData registrationData) {
		//save data
		RegistrationDataManager.setRegistrationData(registrationData);
		//set userData
		UserData.setData(registrationData);
	}
}
