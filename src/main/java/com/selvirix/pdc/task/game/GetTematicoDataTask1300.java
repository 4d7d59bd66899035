/*
 * Reports to the server which thematic blocks this device has played, then requests the current
 * thematic data through TematicoDataRM1300 and dispatches the result on the UI thread. Both steps
 * run one after the other in doInBackground. A report that gets a non-OK answer doesn't stop the
 * data request. The response is kept in a field so onPostExecute can choose between the success
 * listener and the OnErrorRequestListener callbacks, using the same branching as
 * GetTematicoDataTask. setFragmentActivity and both listeners must be set before execute().
 */
package com.selvirix.pdc.task.game;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.db.dao.game.PastTematicoTrivialBlockDao;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.json.Sender;
import com.selvirix.pdc.net.json.game.tematicos.TematicoData1300;
import com.selvirix.pdc.net.json.game.tematicos.TematicoDataRM1300;
import com.selvirix.pdc.net.json.game.tematicos.TematicoDataResponse1300;
import com.selvirix.pdc.net.json.game.tematicos.TematicoIdName;
import com.selvirix.pdc.net.json.user.LocalTematicoBlockIds;
import com.selvirix.pdc.sharedprefs.TematicoBlockIdsDataManager;

import java.util.ArrayList;
import java.util.List;

public class GetTematicoDataTask1300 extends AsyncTask<Void, Void, TematicoData1300> {

    protected FragmentActivity activity;
    protected OnGetTematicoDataListener1300 onGetTematicoDataListener;
    private OnErrorRequestListener onErrorRequestListener;
    private TematicoDataResponse1300 tematicoDataResponse;


    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }


    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnGetTematicoDataListener(OnGetTematicoDataListener1300 onGetTematicoDataListener) {
        this.onGetTematicoDataListener = onGetTematicoDataListener;
    }

    @Override
    protected TematicoData1300 doInBackground(Void... params) {
        TematicoData1300 tematicoData = null;
        // The activity serves as the Context for reading and resetting the stored maximum block
        // id.
        checkLocalPastTematicosBlockIds(activity);

        tematicoDataResponse = TematicoDataRM1300.syncRequestTematicoData();
        if (tematicoDataResponse.response.responseError == ResponseErrorEnum.OK) {
            tematicoData = tematicoDataResponse.tematicoData;
        }
        return tematicoData;
    }

    @Override
    protected void onPostExecute(TematicoData1300 tematicoData) {
        // A null result means an error, reported here on the UI thread.
        if (tematicoData != null) {
            onGetTematicoDataListener.onGetTematicoDataOk(tematicoData);
        }
        else if (tematicoDataResponse.response.responseError == ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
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

    /**
     * The report goes out only when the stored maximum block id is above zero. The payload pairs
     * that id with one TematicoIdName for each past block found in the local database.
     */
    private void checkLocalPastTematicosBlockIds(Context context) {
        // Enviar al servidor los bloques de temáticos jugados
        int maxTematicoTrivialBlockId = TematicoBlockIdsDataManager.getInstance().getMaxTematicoTrivialBlockId(context);
        if (maxTematicoTrivialBlockId > 0) {
            List<TematicoIdName> tematicos = new ArrayList<>();
            // If reading the database throws, the exception is dropped and the finally block still
            // sends whatever entries were added before the failure. If findAll throws, an empty
            // list is sent with the max id. If building the third entry throws, the first two are
            // sent.
            try {
                List<PastTematicoTrivialBlock> pastTematicos = PastTematicoTrivialBlockDao.getInstance().findAll();
                for (PastTematicoTrivialBlock pastTematico : pastTematicos) {
                    tematicos.add( new TematicoIdName(pastTematico) );
                }
            }
            catch (Exception e){
            }
            finally {
                LocalTematicoBlockIds tematicosBlockIdsInDevice = LocalTematicoBlockIds.create(maxTematicoTrivialBlockId, tematicos);
                Response responseSend = Sender.send(tematicosBlockIdsInDevice, NetProtocolCtes.CODE_LOCAL_TEMATICO_BLOCK_IDS);
                // The stored id is reset only after an OK answer. A non-OK send leaves it
                // unchanged, so the next execution reports again with the same id.
                if (responseSend.responseError == ResponseErrorEnum.OK) {
                    TematicoBlockIdsDataManager.getInstance().resetMaxTematicoTrivialBlockId(context);
                }
            }
        }
    }
}
