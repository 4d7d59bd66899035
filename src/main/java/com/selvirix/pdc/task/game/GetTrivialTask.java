package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.dao.game.AvailableTrivialBlockDao;
import com.selvirix.pdc.db.dao.game.NoAvailableTrivialBlockIdsInServerException;
import com.selvirix.pdc.db.entity.CachedTrivialResult;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.error.ErrorClient;
import com.selvirix.pdc.net.json.error.ErrorClientTypeEnum;
import com.selvirix.pdc.net.request.manager.TrivialRequestManager;
import com.selvirix.pdc.net.request.response.TrivialResponse;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.GameIdsDataManager;
import com.selvirix.pdc.util.SystemUtil;

/**
 * Fetches a new random trivial block in the background and reports the outcome. Success is
 * reported from the worker thread; "no new blocks" returns null and, like the failures, is
 * reported from onPostExecute, on the UI thread.
 */
public class GetTrivialTask extends AsyncTask<Void, Void, TrivialResponse> {
    private static final String TAG = "GetTrivialTask";

    //Interfaces de respuesta
    private OnErrorRequestListener onErrorRequestListener;
    protected OnGetTrivialListener onGetTrivialListener;

    protected FragmentActivity activity;

    public GetTrivialTask() {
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
    protected TrivialResponse doInBackground(Void... unused) {
        // The cached trivial is cleared before the request, and stays cleared even if the request
        // then fails.
        TrivialCache.delete();

        TrivialResponse trivialResponse = null;
        try {
            // If this throws NoAvailableTrivialBlockIdsInServerException, trivialResponse stays
            // null, and onPostExecute reports that no new blocks are left.
            trivialResponse = TrivialRequestManager.syncRequestNewRandomTrivialBlockAndManageResponse(activity, UserData.getInstance().getCountryGeoScope());
            if(trivialResponse.responseError == ResponseErrorEnum.OK) {
                if(trivialResponse.savedOKInDatabase) {
                    // The question count is paired with the block id to form the cached result.
                    int trivialQuestionCount = TrivialCache.countTrivialQuestions();
                    CachedTrivialResult cachedTrivialResult = new CachedTrivialResult(trivialQuestionCount, trivialResponse.trivial.trivialBlockId);
                    TrivialResultCache.setTrivialResultCached(cachedTrivialResult);
                    // This listener call runs on the worker thread, not the UI thread. The
                    // response is kept, so onPostExecute tells it from "no new blocks" and stays
                    // silent.
                    onGetTrivialListener.onTrivialReady();
                } else {
                    //no error en el servidor, ni encriptación, pero sí en el guardado en base de datos
                    //pongo este error en los logs del servidor
                    String errorMsg = "Error storing data locally.";
                    // If the storage check throws, errorMsg keeps its generic text. The report is
                    // still sent from finally.
                    try {
                        if (SystemUtil.isInternalStorageLow()) {
                            errorMsg = "Error storing data locally. Low storage.";
                        } else {
                            errorMsg = "Error storing data locally. Unknown.";
                        }
                    } catch (Exception e) {
                        //No hay tarea
                    } finally {
                        ErrorClient errorClient = ErrorClient.getErrorClient(ErrorClientTypeEnum.ERROR.getId(), TAG, errorMsg);

                        Sender.send(errorClient, NetProtocolCtes.CODE_ERROR_IN_CLIENT);
                    }
                }
            }

        } catch (NoAvailableTrivialBlockIdsInServerException e) {
            // These two values are only used to enrich the warning text sent to the server.
            int maxTrivialBlockIdSaved = GameIdsDataManager.getInstance().getMaxTrivialBlockIdSaved(activity);
            int availableTriviales = AvailableTrivialBlockDao.getInstance().countAvailableTrivials();

            String msg = "No available trivial bloq ids in server. Max trivial block id saved: " + maxTrivialBlockIdSaved + " // Trivial bloq ids available: " + availableTriviales;
            ErrorClient errorClient = ErrorClient.getErrorClient(ErrorClientTypeEnum.WARN.getId(), TAG, msg);

            // The response stays null, so onPostExecute tells the listener that no new blocks
            // are left.
            Sender.send(errorClient, NetProtocolCtes.CODE_ERROR_IN_CLIENT);
        }
        return trivialResponse;
    }

    @Override
    protected void onPostExecute(TrivialResponse trivialResponse) {
        // Null means no new blocks.
        if(trivialResponse != null) {
            // A saved OK response was already reported in doInBackground.
            if(trivialResponse.responseError == ResponseErrorEnum.OK) {
                //Error guardando en local
                if(!trivialResponse.savedOKInDatabase) {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorStoringDataLocally();
                }
            } else {
                // Every failure branch notifies both listeners: the trivial listener first, then
                // the error listener.
                if(trivialResponse.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                    if(trivialResponse.serverError == ServerErrorEnum.INSTALLATION_UUID_NOT_IN_SERVER) {
                        onGetTrivialListener.onErrorGettingTrivial();
                        onErrorRequestListener.onErrorNoInstallationUuidInServer();
                    } else if(trivialResponse.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                        onGetTrivialListener.onErrorGettingTrivial();
                        onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_game_trivial_not_in_server);
                    } else {
                        onGetTrivialListener.onErrorGettingTrivial();
                        onErrorRequestListener.onErrorUnknownInServer();
                    }
                } else if(trivialResponse.responseError.isACommunicationWithServerError()) {
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorComm();
                } else {
                    // Any non-OK error that is neither a server nor a communication error is
                    // treated as a CRC or decoding failure.
                    onGetTrivialListener.onErrorGettingTrivial();
                    onErrorRequestListener.onErrorCrcOrDecodingInClient();
                }
            }
        } else {
            //Aviso de que no quedan bloques nuevos en el servidor
            onGetTrivialListener.onNoAvailableNewIdsInServer();
        }
    }
}
