/*
 * Downloads one thematic trivial block, whose id is the first execute() argument, and stores it
 * locally through TematicoTrivialRequestManager after clearing the trivial cache. On success
 * doInBackground records the question count and block id in TrivialResultCache, calls
 * onTematicoTrivialReady on the background thread and returns null, so onPostExecute does nothing.
 * Any non-null result makes onPostExecute call onErrorGettingTematicoTrivial first and then the
 * matching OnErrorRequestListener callback.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.TematicoTrivialRequestManager;
import com.selvirix.pdc.net.request.response.TrivialResponse;
import com.selvirix.pdc.session.UserData;

public class GetTematicoTrivialTask extends AsyncTask<Integer, Void, TrivialResponse> {

    protected FragmentActivity activity;
    protected OnGetTematicoTrivialListener onGetTematicoTrivialListener;
    private OnErrorRequestListener onErrorRequestListener;


    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    public void setOnGetTematicoTrivialListener(OnGetTematicoTrivialListener onGetTematicoTrivialListener) {
        this.onGetTematicoTrivialListener = onGetTematicoTrivialListener;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected TrivialResponse doInBackground(Integer... params)
    {
        int trivialBlockId = params[0];
        // Clearing first means the question count read after a successful request cannot include
        // questions from an earlier block.
        TrivialCache.delete();
        TrivialResponse trivialResponse = TematicoTrivialRequestManager.syncRequestTrivialBlockAndManageResponse(trivialBlockId, UserData.getInstance().getCountryGeoScope(), true);
        // Both conditions are needed. An OK network response whose data couldn't be saved is
        // returned to onPostExecute and reported as a local storage error.
        if (trivialResponse.responseError == ResponseErrorEnum.OK && trivialResponse.savedOKInDatabase) {
            int trivialQuestionCount = TrivialCache.countTrivialQuestions();
            // The cached result pairs the counted questions with the block id from the response.
            // For a saved block with 10 questions it holds 10 and that block's id.
            CachedTrivialResult cachedTrivialResult = new CachedTrivialResult(trivialQuestionCount, trivialResponse.trivial.trivialBlockId);
            TrivialResultCache.setTrivialResultCached(cachedTrivialResult);
            // This callback runs on the background thread, not the UI thread, and before
            // onPostExecute.
            onGetTematicoTrivialListener.onTematicoTrivialReady();
            // A null return tells onPostExecute that success was already handled, so it skips
            // every branch.
            trivialResponse = null;
        }
        else if (trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            if (trivialResponse.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {

            }
        }

        return trivialResponse;
    }

    @Override
    protected void onPostExecute(TrivialResponse trivialResponse) {
        // A null result is the success path, and a non-null one always has something to report.
        if (trivialResponse != null) {
            if (trivialResponse.responseError == ResponseErrorEnum.OK) {
                // An OK response only reaches here when saving failed, because saved ones were
                // turned into null in doInBackground.
                if (!trivialResponse.savedOKInDatabase) {
                    onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                    onErrorRequestListener.onErrorStoringDataLocally();
                }
            }
            else if (trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                if (trivialResponse.serverError == ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER) {
                    onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                    onErrorRequestListener.onErrorNoInstallationUuidInServer();
                }
                else if (trivialResponse.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                    onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                    onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_game_tematico_trivial_not_in_server);
                }
                else {
                    onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                    onErrorRequestListener.onErrorUnknownInServer();
                }
            }
            else if (trivialResponse.responseError.isACommunicationWithServerError()) {
                onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                onErrorRequestListener.onErrorComm();
            }
            else {
                onGetTematicoTrivialListener.onErrorGettingTematicoTrivial();
                onErrorRequestListener.onErrorCrcOrDecodingInClient();
            }
        }
    }
}
