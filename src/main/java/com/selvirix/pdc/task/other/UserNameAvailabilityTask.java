/*
 * Checks a user name on a worker thread and turns the outcome into a listener callback on the UI
 * thread. doInBackground keeps the whole response in a field, and onPostExecute branches on that
 * field's error code, not on its Boolean argument. Both listeners are called without null checks,
 * so they must be set before execute().
 */
package com.selvirix.pdc.task.other;

import android.os.AsyncTask;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.UserRequestManager;
import com.selvirix.pdc.net.request.response.UserNameAvailabilityResponse;

/**
 * Result is true or false on success, and null when the request failed; failures are reported to
 * onErrorRequestListener from onPostExecute.
 */
public class UserNameAvailabilityTask extends AsyncTask<String, Void, Boolean> {
	
	private OnErrorRequestListener onErrorRequestListener;
	private OnUserNameAvailabilityListener onUserNameAvailabilityListener;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order, the
	 * second on the UI thread.
	 */
	private UserNameAvailabilityResponse userNameAvailabilityResponse;

	public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
		this.onErrorRequestListener = onErrorRequestListener;
	}
	
	public void setOnUserNameAvailabilityListener(
			OnUserNameAvailabilityListener onUserNameAvailabilityListener) {
		this.onUserNameAvailabilityListener = onUserNameAvailabilityListener;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		Boolean available = null;
		String userName = params[0];
		userNameAvailabilityResponse = UserRequestManager.syncRequestUserNameAvailability(userName);
		if (userNameAvailabilityResponse.response.responseError == ResponseErrorEnum.OK) {
			available = userNameAvailabilityResponse.available;
		}
		return available;
	}

	@Override
	protected void onPostExecute(Boolean available) {
		// Only a definite false notifies the listener; true does nothing.
		if (userNameAvailabilityResponse.response.responseError == ResponseErrorEnum.OK) {
			// The null check guards the unboxing in !available.
			if (available != null && !available) {
				onUserNameAvailabilityListener.onNotAvailableUserName();
			}
		} else if (userNameAvailabilityResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
			// Every server error maps to the unknown-server callback; the server's own error code
			// is not inspected here.
			onErrorRequestListener.onErrorUnknownInServer();
		} else if (userNameAvailabilityResponse.response.responseError.isACommunicationWithServerError()) {
			onErrorRequestListener.onErrorComm();
		} else {
			onErrorRequestListener.onErrorCrcOrDecodingInClient();
		}
	}
}
