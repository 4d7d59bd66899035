/*
 * Makes a last location, or failing that a has-locality flag, available in the session before the
 * listener's onGetLastLocationDone runs. It tries the providers first and saves a fresh fix to
 * memory and to shared preferences. If that throws, it falls back to the location stored in shared
 * preferences. Only when neither exists and a user name is known does it ask the server whether
 * the user has a locality. A failed server request triggers an error callback and a null result,
 * which suppresses the done callback.
 */
package com.selvirix.pdc.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.UserRequestManager;
import com.selvirix.pdc.net.request.response.LocalityHasResponse;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.LastLocationDataManager;
import com.selvirix.pdc.util.LocationUtil;
import com.selvirix.pdc.util.NetworkUtil;
import com.google.android.gms.maps.model.LatLng;

public class GetLastLocationTask extends AsyncTask<Void, Void, Boolean> {
	
	public final static String TAG = GetLastLocationTask.class.getSimpleName();
	
	private OnLastLocationListener listener;

	public void setOnLastLocationListener(OnLastLocationListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// This is a three-state result: true when a location or the locality flag is ready, false
		// when nothing is known and there is no user name, and null after a failed server request.
		// onPostExecute treats true and false alike.
		Boolean lastLocationOrHasLocalityReady=true;
		LatLng lastKnownLocation;
		LocalityHasResponse localityHasResponse;
        String userName;
        Context context = AppSelviRix.getAppContext();
		
		try{
            lastKnownLocation= LocationUtil.getLastLocationFromProvidersNoPassive(context);

            LocationData.setLastLocation(lastKnownLocation);
            LastLocationDataManager.setLastLocation(context, lastKnownLocation);
		
        }catch(Exception ex){

            lastKnownLocation= LastLocationDataManager.getLastLocation(context);

            LocationData.setLastLocation(lastKnownLocation);

            //We get the location from the shared preferences
            if (lastKnownLocation !=null){
                lastLocationOrHasLocalityReady=true;
            }else{
                //There is no location on shared prefs, so if there is a user name we ask the server
                //whether the user has a locality

                userName = UserData.getInstance().getUserName();
                if (userName!=null){

                    // The flag is reset to false before the request, so it stays false if the
                    // request fails.
                    LocationData.setHasLocality(false);

                    localityHasResponse=UserRequestManager.syncRequestLocalityHas(userName);
                    if (localityHasResponse.response.responseError==ResponseErrorEnum.OK){
                        LocationData.setHasLocality(localityHasResponse.has);
                        lastLocationOrHasLocalityReady=true;
                    }else{


                        if (localityHasResponse.response.responseError.isACommunicationWithServerError()) {
                            if (!NetworkUtil.hasInternet(context)) {
                                listener.onErrorCommNoClientConn();
                            } else {
                                listener.onErrorCommUnknownInLastLocationTask();
                            }
                        }
                        else if (localityHasResponse.response.responseError==ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
                            listener.onErrorUnknownInServer();
                        } else {

                            listener.onErrorCrcOrDecodingInClient();
                        }

                         // Null is the only value that stops onPostExecute from calling
                         // onGetLastLocationDone; by this point the error callback has already
                         // run.
                         lastLocationOrHasLocalityReady=null;
                    }

                }else{

                    lastLocationOrHasLocalityReady=false;

                }

            }
        }
			
		
		return lastLocationOrHasLocalityReady;
    }


    protected void onPostExecute(Boolean result) {
        if (result!=null){
        	listener.onGetLastLocationDone();	
        }
    }

}
