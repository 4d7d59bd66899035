/*
 * Asks the server, on a background thread, whether the locality in params[0] matches, sending the
 * installation id and country geo scope along with it. The boolean answer goes to the listener on
 * the UI thread. A successful response also marks the session as having a locality and clears the
 * stored last location in memory and in shared preferences. A failed response triggers one of four
 * error callbacks, chosen by the kind of error, and the result is then false.
 */
package com.selvirix.pdc.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.UserRequestManager;
import com.selvirix.pdc.net.request.response.LocalityCheckResponse;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.LastLocationDataManager;
import com.selvirix.pdc.util.NetworkUtil;

public class CheckLocalityTask extends AsyncTask<String, Void, Boolean> {
	
	public final static String TAG = CheckLocalityTask.class.getSimpleName();
	
	private OnCheckLocalityTaskListener listener;

	public void setOnCheckLocalityTaskListener(
			OnCheckLocalityTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * The result is true only when the request succeeds and the server reports a match; any thrown
	 * exception, such as a missing params[0], gives false.
	 */
	protected Boolean doInBackground(String... params) {
		boolean ok = false, matchLocality=false;
	    LocalityCheckResponse localityCheckResponse;
	    Context context;
	    String locality, installationUuid;
	    int countryGeoScope;

		try{   	
	    	locality = params[0]; 
	        context = AppSelviRix.getAppContext();
	        installationUuid = UserData.getInstance().getInstallationUuid();
	        countryGeoScope = UserData.getInstance().getCountryGeoScope();
	        
	        localityCheckResponse = UserRequestManager.syncRequestLocalityCheck(installationUuid, locality, countryGeoScope);
	             
	        //Notify the listener in case of error.
	        if (localityCheckResponse.response.responseError==ResponseErrorEnum.OK){
	        	ok = true;
	        	LocationData.setHasLocality(true);
	        	// The persisted and the in-memory last location are both cleared, so later reads
	        	// of either one find null.
	        	LastLocationDataManager.setLastLocation(context, null);
	        	LocationData.setLastLocation(null);
	        	
	    		matchLocality = localityCheckResponse.matched;
	        	
	        } else {
	        	ok = false;
	        	
	            // Communication errors are split by whether the device has any internet
	            // connection; other errors go to the server or client-decoding callbacks.
	            if (localityCheckResponse.response.responseError.isACommunicationWithServerError()) {
	                if (!NetworkUtil.hasInternet(context)) {
	                	listener.onErrorCommNoClientConn();
	                } else {
	                	listener.onErrorCommUnknown();
	                }
	            }
	            else if (localityCheckResponse.response.responseError==ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
	            	listener.onErrorUnknownInServer();
	            } else {
	            	listener.onErrorCrcOrDecodingInClient();
	            }
	        }
	
	    
        }catch(Exception ex){
        	ok = false;
        }    	
			
		return ok && matchLocality;
    }


    /**
     * This runs for every outcome, so after an error callback the listener also receives
     * onMatchLocality(false).
     */
    protected void onPostExecute(Boolean localityMatch) {
        listener.onMatchLocality(localityMatch);
    }

}
