/*
 * Fetches a new trivial block on a worker thread. Before the request, it clears TrivialCache and
 * reports the locally known block ids to the server. An OK response records the question count and
 * block id, calls onTrivialReady on the worker thread and returns null, so onPostExecute stays
 * silent. Any other response is returned, and onPostExecute maps it on the UI thread to a listener
 * callback. The activity and both listeners must be set before execute, because they are used
 * without null checks.
 */
package com.selvirix.pdc.task.game;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.dao.game.AvailableTrivialBlockDao;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.json.game.trivial.TrivialRM1300;
import com.selvirix.pdc.net.json.game.trivial.TrivialResponse1300;
import com.selvirix.pdc.net.json.user.LocalTrivialBlockIds;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;
import com.selvirix.pdc.sharedprefs.TrivialReviewVisibilityDataManager;

import java.util.ArrayList;
import java.util.List;

public class GetTrivialTask1300 extends AsyncTask<Void, Void, TrivialResponse1300> {
    private static final String TAG = "GetTrivialTask1300";

    //Interfaces de respuesta
    private OnErrorRequestListener onErrorRequestListener;
    protected OnGetTrivialListener onGetTrivialListener;

    /**
     * The Context for the id report, the request and the review-visibility flag.
     */
    protected FragmentActivity activity;

    public GetTrivialTask1300() {
        super();
    }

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
    protected TrivialResponse1300 doInBackground(Void... unused) {
        // Empties the cache first, so the question count taken after an OK response does not
        // include entries from an earlier run.
        TrivialCache.delete();

        // Runs before the request, and the worker thread waits for the server's reply to this
        // report.
        checkLocalTrivialBlockIds(activity);

        // A synchronous call on the worker thread; its responseError decides which branch runs
        // below.
        TrivialResponse1300 trivialResponse = TrivialRM1300.syncRequest(activity);
        if(trivialResponse.response.responseError == ResponseErrorEnum.OK) {
            int trivialQuestionCount = TrivialCache.countTrivialQuestions();
            CachedTrivialResult cachedTrivialResult = new CachedTrivialResult(trivialQuestionCount, trivialResponse.trivial.trivialBlockId);
            TrivialResultCache.setTrivialResultCached(cachedTrivialResult);
            // This call runs on the worker thread, before onPostExecute.
            onGetTrivialListener.onTrivialReady();
            // Nulling the result makes onPostExecute skip every callback, so success is reported
            // only once.
            trivialResponse = null;
        } else if(trivialResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER &&
                  trivialResponse.response.serverError == ServerErrorEnum.NO_NEW_TRIVIAL_IDS) {

            // This branch only logs a warning to the server. The response is returned unchanged,
            // so the listener is told later, on the UI thread.
            String msg = "No available trivial bloq ids in server";
            ErrorClient errorClient = ErrorClient.getErrorClient(ErrorClientTypeEnum.WARN.getId(), TAG, msg);

            Sender.send(errorClient, NetProtocolCtes.CODE_ERROR_IN_CLIENT);

            // Once no new blocks remain, the trivial review is marked visible.
            TrivialReviewVisibilityDataManager.setTrivialReviewVisibility(activity, true);
        }

        return trivialResponse;
    }

    @Override
    protected void onPostExecute(TrivialResponse1300 trivialResponse) {
        // OK responses were nulled in doInBackground. "No new blocks" and the failures are reported
        // here, on the UI thread.
        if(trivialResponse != null) {
            // Only non-OK responses reach this point, because OK results were nulled.
            if(trivialResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                // This is the only server error that has no OnErrorRequestListener callback.
                if(trivialResponse.response.serverError == ServerErrorEnum.NO_NEW_TRIVIAL_IDS) {
                    //Aviso de que no quedan bloques nuevos en el servidor
                    onGetTrivialListener.onNoAvailableNewIdsInServer();
                } else if(trivialResponse.response.serverError == ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER) {
                    // Every error branch calls onErrorGettingTrivial first, then the matching
                    // OnErrorRequestListener method.
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorNoInstallationUuidInServer();
                } else if(trivialResponse.response.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_game_trivial_not_in_server);
                } else {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorUnknownInServer();
                }
            } else if(trivialResponse.response.responseError.isACommunicationWithServerError()) {
                onGetTrivialListener.onErrorGettingTrivial();
                onErrorRequestListener.onErrorComm();
            } else {
                onGetTrivialListener.onErrorGettingTrivial();
                onErrorRequestListener.onErrorCrcOrDecodingInClient();
            }
        }
    }

    /**
     * Does nothing when the saved maximum id is zero or less. The report is sent from the finally
     * block, so it is still sent when reading the DAO fails.
     */
    private void checkLocalTrivialBlockIds(Context context) {
        int maxTrivialBlockId = GameIdsDataManager.getInstance().getMaxTrivialBlockIdSaved(context);
        if(maxTrivialBlockId > 0) {
            List<Integer> trivialBlockIds = null;
            try {
                trivialBlockIds = AvailableTrivialBlockDao.getInstance().findAll();
            } catch(Exception e) {
                // A failed read falls back to an empty id list instead of stopping the report.
                trivialBlockIds = new ArrayList<>();
            } finally {
                LocalTrivialBlockIds localTrivialBlockIds = LocalTrivialBlockIds.create(maxTrivialBlockId, trivialBlockIds);
                Response response = Sender.send(localTrivialBlockIds, NetProtocolCtes.CODE_LOCAL_TRIVIAL_BLOCK_IDS);
                if(response.responseError == ResponseErrorEnum.OK) {
                    // The saved maximum is reset only on an OK reply. After a failed send it stays
                    // above zero, so the next run sends the report again.
                    GameIdsDataManager.getInstance().resetMaxTrivialBlockIdSaved(context);
                }
            }
        }
    }
}
