/*
 * Fetches, on a background thread, the thematic-game data for this installation's UUID and hands
 * it to a Listener on the UI thread, or routes the failure to an OnErrorRequestListener.
 * doInBackground keeps the whole response in a field, because onPostExecute only receives the
 * payload and needs the response to pick an error callback. Both listeners must be set before
 * execute(), since onPostExecute calls whichever one applies without a null check.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUser;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUserRM;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUserResponse;
import com.selvirix.pdc.session.UserData;

public class GetGameTematicosUserTask extends AsyncTask<Void, Void, GameTematicosUser> {

    protected FragmentActivity activity;
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order. A
     * null here means the request or the reading of its result threw.
     */
    private GameTematicosUserResponse gameTematicosUserResponse;

    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    public void setOnGetGameTematicosByUserListener(Listener onGetGameTematicosByUserListener) {
        this.listener = onGetGameTematicosByUserListener;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected GameTematicosUser doInBackground(Void... params)
    {
        GameTematicosUser gameTematicosUserData = null;
        try {
            // An exception inside this try leaves no response, which onPostExecute reports as
            // onErrorCrcOrDecodingInClient.
            gameTematicosUserResponse = GameTematicosUserRM.syncRequest(UserData.getInstance().getInstallationUuid());

            // Only an OK response yields a non-null result. Every other branch leaves it null so
            // onPostExecute reports the error instead.
            if (gameTematicosUserResponse.response.responseError == ResponseErrorEnum.OK) {
                gameTematicosUserData = gameTematicosUserResponse.gameTematicosUser;
            }
        }
        catch (Exception e) {
            // The field may already hold a response when the exception comes from reading it, for
            // example from a null inner response. Clearing it makes onPostExecute report a client
            // decoding error instead of dereferencing that response.
            gameTematicosUserResponse = null;
        }
        return gameTematicosUserData;
    }

    @Override
    protected void onPostExecute(GameTematicosUser gameTematicosUser) {
        // A null result means an error, reported here on the UI thread.
        if (gameTematicosUser != null) {
            listener.onGetGameTematicosByUser(gameTematicosUser);
        }
        else if (gameTematicosUserResponse == null) {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
        else if (gameTematicosUserResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            onErrorRequestListener.onErrorUnknownInServer();
        }
        else if (gameTematicosUserResponse.response.responseError.isACommunicationWithServerError()) {
            onErrorRequestListener.onErrorComm();
        }
        else {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }

    /**
     * Success callback, run on the UI thread from onPostExecute and only with a non-null payload.
     */
    public interface Listener {
        public void onGetGameTematicosByUser(GameTematicosUser gameTematicosUser);
    }
}
