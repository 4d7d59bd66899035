/*
 * Fetches a pending message for this installation from the server. When one is returned, it stores
 * the text, and whether a reply is allowed, in the static MessageToUserData fields. Error
 * responses and exceptions are ignored, which leaves those fields as they were, and the listener
 * is told the task has finished in every case.
 */
package com.selvirix.pdc.task.other;

import android.os.AsyncTask;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.UserRequestManager;
import com.selvirix.pdc.net.request.response.MessageToUserResponse;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;

public class GetMessageToUserTask extends AsyncTask<Void, Void, Void> {
	
	public final static String TAG = GetMessageToUserTask.class.getSimpleName();
	
	private OnGetMessageToUserListener listener;

	public void setOnGetMessageToUserListener(OnGetMessageToUserListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		MessageToUserResponse messageToUserResponse;
		
		try{
		    messageToUserResponse=UserRequestManager.syncRequestMessageToUser(UserData.getInstance().getInstallationUuid());
			if (messageToUserResponse.response.responseError ==ResponseErrorEnum.OK) {
				if (messageToUserResponse.messageToUser !=null){
					MessageToUserData.message=messageToUserResponse.messageToUser.message;
					MessageToUserData.responsePermitted=messageToUserResponse.messageToUser.responsePermitted;
				}
			} 
		}catch(Exception ex){
			//Do nothing
        }    	
			
		return null;
    }


    protected void onPostExecute(Void v) {
    	listener.onGetMessageToUserDone();
    }

}
