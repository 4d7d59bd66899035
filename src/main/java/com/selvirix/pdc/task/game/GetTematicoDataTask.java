/*
 * Builds a thematic-data request from the installation UUID, the highest stored past thematic
 * block id and the user's country geo scope. It sends the request synchronously off the UI thread
 * and reports the outcome on the UI thread. The full response is kept in a field so onPostExecute
 * can choose between OnGetTematicoDataListener and the OnErrorRequestListener callbacks.
 * setFragmentActivity and both listeners must be set before execute(), since the activity is
 * passed to the block-id lookup and to the request manager.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.game.TematicoData;
import com.selvirix.pdc.db.entity.game.TematicoDataRequestData;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.TematicoDataRequestManager;
import com.selvirix.pdc.net.request.response.TematicoDataResponse;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.TematicoBlockIdsDataManager;

public class GetTematicoDataTask extends AsyncTask<Void, Void, TematicoData> {

    protected FragmentActivity activity;
    protected OnGetTematicoDataListener onGetTematicoDataListener;
    private OnErrorRequestListener onErrorRequestListener;
    /**
     * Set in doInBackground and read in onPostExecute. No exception is caught around the request,
     * so onPostExecute reads this field without a null check.
     */
    private TematicoDataResponse tematicoDataResponse;


    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }


    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnGetTematicoDataListener(OnGetTematicoDataListener onGetTematicoDataListener) {
        this.onGetTematicoDataListener = onGetTematicoDataListener;
    }

    @Override
    protected TematicoData doInBackground(Void... params)
    {
        TematicoData tematicoData = null;

        TematicoDataRequestData tematicoDataRequestData = new TematicoDataRequestData();
        tematicoDataRequestData.installationUuid = UserData.getInstance().getInstallationUuid();
        tematicoDataRequestData.maxPastTematicoBlockId = TematicoBlockIdsDataManager.getInstance().getMaxTematicoTrivialBlockId(activity);
        tematicoDataRequestData.geoScope = UserData.getInstance().getCountryGeoScope();
        tematicoDataRequestData.tagTematico = 1;
        tematicoDataResponse = TematicoDataRequestManager.syncRequestTematicoDataAndManageResponse(activity, tematicoDataRequestData, true);
        // Only an OK response yields a payload. Any other code returns null and leaves the stored
        // response for onPostExecute to classify.
        if (tematicoDataResponse.response.responseError == ResponseErrorEnum.OK) {
            tematicoData = tematicoDataResponse.tematicoData;
        }
        return tematicoData;
    }

    @Override
    protected void onPostExecute(TematicoData tematicoData) {
        // A null result means an error, reported here on the UI thread.
        if (tematicoData != null) {
            onGetTematicoDataListener.onGetTematicoDataOk(tematicoData);
        }
        else if (tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            // A server error with ERROR_NO_DATA_FOR_CURRENT_REQUEST passes a thematic-specific
            // string-array resource to onErrorNoDataInServer. Every other server error falls back
            // to the generic unknown-server callback.
            if (tematicoDataResponse.response.serverError == ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
                onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_tematico_not_in_server);
            }
            else {
                onErrorRequestListener.onErrorUnknownInServer();
            }
        }
        else if (tematicoDataResponse.response.responseError.isACommunicationWithServerError()) {
            onErrorRequestListener.onErrorComm();
        }
        else {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }
}
