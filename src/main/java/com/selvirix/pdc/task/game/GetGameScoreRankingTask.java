/*
 * Requests this installation's game score ranking on a background thread and adds the change since
 * the previously stored ranking. It then saves the new position and day count and reports the
 * outcome on the UI thread. The three setters must be called before execute: doInBackground reads
 * the stored values through activity, and onPostExecute calls the ranking listener or the error
 * listener without null checks. The response is kept in a field so onPostExecute can classify the
 * error after doInBackground returns null.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.game.GameScoreRanking;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.GameScoreRequestManager;
import com.selvirix.pdc.net.request.response.GameScoreRankingResponse;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.GameScoreRankingDataManager;

public class GetGameScoreRankingTask extends AsyncTask<Void, Void, GameScoreRanking> {
	
	private OnErrorRequestListener onErrorRequestListener;
	private GameScoreRankingResponse gameScoreRankingResponse;
	
	protected OnGetGameScoreRankingListener onGetGameScoreRankingListener;
	
	protected FragmentActivity activity;
	
	public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
		this.onErrorRequestListener = onErrorRequestListener;
	}
	
	public void setFragmentActivity(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setOnGetGameScoreRanking(OnGetGameScoreRankingListener onGetGameScoreRanking) {
		this.onGetGameScoreRankingListener = onGetGameScoreRanking;
	}

	@Override
	protected GameScoreRanking doInBackground(Void... params) {
		
		GameScoreRanking gameScoreRanking = null;
		
		gameScoreRankingResponse = GameScoreRequestManager.syncRequestGameScoreRanking(
																		UserData.getInstance().getInstallationUuid());
		
		if (gameScoreRankingResponse.response.responseError == ResponseErrorEnum.OK) {
			
			// Obtiene la última posición guardada
			int lastPosition = GameScoreRankingDataManager.getLastPosition(activity);
			
			// A stored position of 0 is treated as having no previous ranking, so no partial gain
			// or duration is computed.
			if(lastPosition == 0) {
				// No tiene dato de últimas posiciones
				gameScoreRankingResponse.gameScoreRanking.considerLastPartial = false;
			} else {
				int lastTimeInDaysSinceInstallation = GameScoreRankingDataManager.getLastTimeInDays(activity);
				// Days now minus days at the last stored ranking; for example, 40 minus 33 gives a
				// 7-day partial.
				gameScoreRankingResponse.gameScoreRanking.lastPartialDurationInDays = 
						gameScoreRankingResponse.gameScoreRanking.timeInDaysSinceInstallation - lastTimeInDaysSinceInstallation;
				
				// Old position minus new, so climbing from 50 to 30 gives a gain of 20, and
				// falling gives a negative value.
				gameScoreRankingResponse.gameScoreRanking.lastPartialPositionGain = 
						lastPosition - gameScoreRankingResponse.gameScoreRanking.position;
					
				gameScoreRankingResponse.gameScoreRanking.considerLastPartial = true;
			}
			
			// These are saved after the comparison, so the next run measures against this ranking,
			// and they are written only on an OK response.
			GameScoreRankingDataManager.setLastPosition(activity, gameScoreRankingResponse.gameScoreRanking.position);
			GameScoreRankingDataManager.setLastTimeInDays(activity, gameScoreRankingResponse.gameScoreRanking.timeInDaysSinceInstallation);
			
			gameScoreRanking = gameScoreRankingResponse.gameScoreRanking;
			
		}
		
		// On every error path the result stays null, so onPostExecute skips the success listener
		// and calls the error listeners instead, on the UI thread.
		return gameScoreRanking;
		
	}

	@Override
	protected void onPostExecute(GameScoreRanking gameScoreRanking) {

		if (gameScoreRanking != null) {
			onGetGameScoreRankingListener.onGetGameScoreRankingOk(gameScoreRanking);
		} else if (gameScoreRankingResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
			
			if (gameScoreRankingResponse.response.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
				// El servidor lo respondió pero no hay dato del ranking para la installation uuid
				onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_game_score_not_in_server);
			} else {
				onErrorRequestListener.onErrorUnknownInServer();
			}
			
		} else if (gameScoreRankingResponse.response.responseError.isACommunicationWithServerError() ) {
			onErrorRequestListener.onErrorComm();
		} else {
			// Errors that are neither server responses nor communication failures fall through to
			// the client CRC or decoding callback.
			onErrorRequestListener.onErrorCrcOrDecodingInClient();
		}
		
	}
	
	

}
