package com.selvirix.pdc.task.other;

import android.os.AsyncTask;

import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.Colaborador;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.ServerErrorEnum;
import com.selvirix.pdc.net.request.manager.ColaboradorRequestManager;
import com.selvirix.pdc.net.request.response.ColaboradoresDataResponse;
import com.selvirix.pdc.session.ColaboradorManager;

/**
 * Returns the colaboradores of type params[0], taken from memory when present and otherwise
 * requested from the server. A null result means the request failed, reported in onPostExecute.
 */
public class GetColaboradoresDataTask extends AsyncTask<Integer, Void, Colaborador[]> {
    
    private OnGetColaboradoresDataListener onGetColaboradoresDataListener;
    private OnErrorRequestListener onErrorRequestListener;
    private ColaboradoresDataResponse colaboradoresDataResponse;


    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }

    public void setOnGetColaboradoresDataListener(OnGetColaboradoresDataListener onGetColaboradoresDataListener) {
        this.onGetColaboradoresDataListener = onGetColaboradoresDataListener;
    }


    protected Colaborador[] doInBackground(Integer... params) {
        int typeId=params[0];    

        Colaborador[] result = ColaboradorManager.getInstance().getColaboradores(typeId);
        
        //Request the colaboradores from the server only if they are not already in memory
        if (result==null) {
            
            colaboradoresDataResponse = ColaboradorRequestManager.syncRequestColaboradoresData(typeId);
     
            if (colaboradoresDataResponse.responseError ==ResponseErrorEnum.OK) {
            	// The array is stored before it is shuffled, and that same array is returned.
            	ColaboradorManager.getInstance().setColaboradores(typeId, colaboradoresDataResponse.colaboradoresData);
            	ColaboradorManager.getInstance().shuffle(colaboradoresDataResponse.colaboradoresData);
            	result = colaboradoresDataResponse.colaboradoresData;
            }
        }

        return result;
    }

    protected void onPostExecute(Colaborador[] colaboradores) {
        // Null means the request failed: the error listener is notified instead, on the UI
        // thread. Set both listeners before execute whenever a server request can happen.
        if (colaboradores != null) {
            onGetColaboradoresDataListener.onColaboradoresReady(colaboradores);
        } else if (colaboradoresDataResponse.responseError ==ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
            // A server answer with no data gets its own message array, separate from other
            // server errors.
            if (colaboradoresDataResponse.serverError ==ServerErrorEnum.ERROR_NO_DATA_FOR_CURRENT_REQUEST) {
            	onErrorRequestListener.onErrorNoDataInServer(R.array.dialog_error_colaboradores_not_in_server);
            } else { 
            	onErrorRequestListener.onErrorUnknownInServer();
            }
        } else if (colaboradoresDataResponse.responseError.isACommunicationWithServerError()) {
        	onErrorRequestListener.onErrorComm();
        } else {
        	onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }

}
