/*
 * Runs the curiosity request off the UI thread and hands the outcome back on it. doInBackground
 * reads the current milestone number from GameScoreData, sends it through CuriosityRM, and
 * advances the stored number only after an OK transport status. onPostExecute then routes the
 * response to the result listener or to the error listener, so both must be set before execute.
 */
package com.selvirix.pdc.net.json.other;

import android.os.AsyncTask;

import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.session.GameScoreData;

public class CuriosityTask extends AsyncTask<Integer, Void, CuriosityResponse> {
    private Listener listener;
    private OnErrorRequestListener onErrorRequestListener;

    public interface Listener {
        void onCuriosityTask(CuriosityResult result);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public void setOnErrorRequestListener(OnErrorRequestListener onErrorRequestListener) {
        this.onErrorRequestListener = onErrorRequestListener;
    }


    @Override
    protected CuriosityResponse doInBackground(Integer... params) {
        // The Integer parameters are not read; the milestone position comes from the shared
        // GameScoreData state.
        int curiosityMilestonePosition = GameScoreData.getCuriosityMilestoneNumber();
        CuriosityData data = new CuriosityData(curiosityMilestonePosition);
        CuriosityResponse curiosityResponse = new CuriosityRM().syncRequest(data);

        // Only the transport status is tested here, not the contents of the result. A failed
        // request leaves the milestone unchanged, so the same position is asked for next time.
        if(curiosityResponse.response.responseError == ResponseErrorEnum.OK) {
            GameScoreData.incCuriosityMilestoneNumber();
        }

        return curiosityResponse;
    }

    @Override
    protected void onPostExecute(CuriosityResponse curiosityResponse) {
        // Errors are reported through onErrorRequestListener here, on the UI thread.
        if(curiosityResponse.response.responseError == ResponseErrorEnum.OK) {
            listener.onCuriosityTask(curiosityResponse.result);
        } else if(curiosityResponse.response.responseError.isACommunicationWithServerError()) {
            onErrorRequestListener.onErrorComm();
        } else {
            onErrorRequestListener.onErrorCrcOrDecodingInClient();
        }
    }
}
