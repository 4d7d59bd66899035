/*
 * Fetches the game score for this installation in the background and stores it in the shared
 * static GameScoreData fields. It then signals success or classifies the failure on the UI thread.
 * Both listeners must be set before execute, because onPostExecute calls one of them without a
 * null check.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.GameScoreRequestManager;
import com.selvirix.pdc.net.request.response.GameScoreResponse;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.UserData;

public class GetGameScoreTask extends AsyncTask<Void, Void, GameScoreResponse> {
	
	private OnErrorRequestListener onErrorRequestListener;
	
	private OnGetGameScoreListener onGetGameScoreListener;
	
	public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
		this.onErrorRequestListener = onErrorRequestListener;
	}

	public void setOnGetGameScoreListener(OnGetGameScoreListener onGetGameScoreListener) {
		this.onGetGameScoreListener = onGetGameScoreListener;
	}

	@Override
	protected GameScoreResponse doInBackground(Void... params) {
		
		// These are reset first, so a failed request leaves the score at 0 and the synced flag
		// false instead of values from an earlier run.
		GameScoreData.gameScore = 0;
		GameScoreData.gameScoreInitializedSyncServer = false;
		
		GameScoreResponse gameScoreResponse = GameScoreRequestManager.syncRequestGameScore(
																		UserData.getInstance().getInstallationUuid());

		if (gameScoreResponse.response.responseError == ResponseErrorEnum.OK) {
			
			GameScoreData.gameScore = gameScoreResponse.gameScore;
			// Indica que pudo contectarse al server y obtener el dato
			GameScoreData.gameScoreInitializedSyncServer = true;
			
		}
		
		return gameScoreResponse;
		
	}

	@Override
	protected void onPostExecute(GameScoreResponse gameScoreResponse) {

		// The success listener is called only after an OK response. Both listeners run here, on
		// the UI thread.
		if (gameScoreResponse.response.responseError == ResponseErrorEnum.OK) {
			onGetGameScoreListener.onGetGameScoreOk();
		} else if (gameScoreResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
			
			// An unknown installation uuid on the server gets its own callback, and every other
			// server-side error goes to the generic unknown handler.
			if (gameScoreResponse.response.serverError == ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER) {
				onErrorRequestListener.onErrorNoInstallationUuidInServer();
			} else {
				onErrorRequestListener.onErrorUnknownInServer();
			}
			
		} else if (gameScoreResponse.response.responseError.isACommunicationWithServerError() ) {
			
			onErrorRequestListener.onErrorComm();
			
		} else {
			// This is the fallback for errors that are neither server responses nor communication
			// failures.
			onErrorRequestListener.onErrorCrcOrDecodingInClient();
		}
		
	}
	
	
	
	

}
