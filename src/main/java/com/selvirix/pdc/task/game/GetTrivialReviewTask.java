/*
 * Requests a review trivial block through TrivialReviewRM after clearing the trivial cache. On
 * success it records the question count and block id in TrivialResultCache, calls onTrivialReady
 * on the background thread and returns null. When the server answers NO_NEW_TRIVIAL_IDS, a warning
 * is also sent to the server before the response reaches onPostExecute, which then tells the
 * listener that no new ids exist instead of reporting an error. Other failures call
 * onErrorGettingTrivial and then the matching OnErrorRequestListener callback.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.json.game.trivial.TrivialReviewRM;
import com.selvirix.pdc.net.json.game.trivial.TrivialReviewResponse;

public class GetTrivialReviewTask extends AsyncTask<Void, Void, TrivialReviewResponse> {

    /**
     * Passed along with the warning in the client error report sent to the server.
     */
    private static final String TAG = "GetTrivialReviewTask";

    protected FragmentActivity activity;
    protected OnGetTrivialListener onGetTrivialListener;
    private OnErrorRequestListener onErrorRequestListener;


    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    public void setOnGetTrivialListener(OnGetTrivialListener onGetTrivialListener) {
        this.onGetTrivialListener = onGetTrivialListener;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected TrivialReviewResponse doInBackground(Void... params)
    {
        // Clearing first means the question count read after an OK response cannot include
        // questions from an earlier block.
        TrivialCache.delete();
        TrivialReviewResponse trivialResponse = TrivialReviewRM.syncRequest(activity);
        // Only responseError is checked here. Unlike the thematic trivial task, no
        // saved-in-database flag is read before treating the response as ready.
        if (trivialResponse.response.responseError == ResponseErrorEnum.OK)
        {
            int trivialQuestionCount = TrivialCache.countTrivialQuestions();
            CachedTrivialResult cachedTrivialResult = new CachedTrivialResult(trivialQuestionCount, trivialResponse.trivial.trivialBlockId);
            TrivialResultCache.setTrivialResultCached(cachedTrivialResult);
            // Runs on the background thread, before onPostExecute. The null assignment below tells
            // onPostExecute that success is already handled.
            onGetTrivialListener.onTrivialReady();
            trivialResponse = null;
        }
        else if (trivialResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            if (trivialResponse.response.serverError == ServerErrorEnum.NO_NEW_TRIVIAL_IDS) {
                // Avisar al servidor
                String msgToSend = "No available trivial bloq ids in server";
                // The send runs synchronously on the background thread and its response is
                // ignored. onPostExecute still notifies the user whether or not the warning
                // reached the server.
                Sender.send(ErrorClient.getErrorClient(ErrorClientTypeEnum.WARN.getId(), TAG, msgToSend), NetProtocolCtes.CODE_ERROR_IN_CLIENT);
            }
        }
        return trivialResponse;
    }

    @Override
    protected void onPostExecute(TrivialReviewResponse trivialResponse) {
        // OK responses are returned as null. The no-new-ids case and the errors are reported here,
        // on the UI thread.
        if (trivialResponse != null) {
            if (trivialResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                // NO_NEW_TRIVIAL_IDS is the only case here that calls neither
                // onErrorGettingTrivial nor the error listener. It goes straight to
                // onNoAvailableNewIdsInServer.
                if (trivialResponse.response.serverError == ServerErrorEnum.NO_NEW_TRIVIAL_IDS) {
                    // Notificar al usuario
                    onGetTrivialListener.onNoAvailableNewIdsInServer();
                }
                else if (trivialResponse.response.serverError == ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER) {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorNoInstallationUuidInServer();
                }
                else if (trivialResponse.response.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_game_trivial_not_in_server);
                }
                else {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorUnknownInServer();
                }
            }
            else if (trivialResponse.response.responseError.isACommunicationWithServerError()) {
                onGetTrivialListener.onErrorGettingTrivial();
                onErrorRequestListener.onErrorComm();
            }
            else {
                onGetTrivialListener.onErrorGettingTrivial();
                onErrorRequestListener.onErrorCrcOrDecodingInClient();
            }
        }
    }
}
