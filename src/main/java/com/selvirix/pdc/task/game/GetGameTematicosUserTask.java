package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUser;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUserRM;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUserResponse;
import com.selvirix.pdc.session.UserData;

/**
 * Loads the user's temático game data in the background. The result listener is called only when
 * the request succeeds. Every failure goes to the error listener instead.
 */
public class GetGameTematicosUserTask extends AsyncTask<Void, Void, GameTematicosUser> {

    protected FragmentActivity activity;
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;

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
            // Everything inside this try, including the error listener callbacks, is covered by
            // the catch. An exception thrown by a callback also ends in
            // onErrorCrcOrDecodingInClient.
            GameTematicosUserResponse concreteResponse = GameTematicosUserRM.syncRequest(UserData.getInstance().getInstallationUuid());

            // Only an OK response yields a non-null result. Every other branch leaves it null so
            // onPostExecute stays silent. These error callbacks run on the worker thread.
            if (concreteResponse.response.responseError == ResponseErrorEnum.OK) {
                gameTematicosUserData = concreteResponse.gameTematicosUser;
            }
            else if (concreteResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                onErrorRequestListener.onErrorUnknownInServer();
            }
            else if (concreteResponse.response.responseError.isACommunicationWithServerError()) {
                onErrorRequestListener.onErrorComm();
            }
            else {
                onErrorRequestListener.onErrorCrcOrDecodingInClient();
            }
        }
        catch (Exception e) {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
        return gameTematicosUserData;
    }

    @Override
    protected void onPostExecute(GameTematicosUser gameTematicosUser) {
        // A null result means an error was already reported from doInBackground.
        if (gameTematicosUser != null) {
            listener.onGetGameTematicosByUser(gameTematicosUser);
        }
    }

    public interface Listener {
        public void onGetGameTematicosByUser(GameTematicosUser gameTematicosUser);
    }
}
