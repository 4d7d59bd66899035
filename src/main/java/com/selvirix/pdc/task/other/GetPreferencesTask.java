/*
 * Downloads the user's preferences from the server into PrefsData, then loads the two DF managers
 * with the context. When version checking is enabled and a user name is set, the request also
 * carries the installed version code if it is newer than the last synced one. That code is stored
 * as synced once the request succeeds. On failure, an error callback is called from doInBackground
 * and the null result suppresses onGetPreferences. The context must be set before execute.
 */
package com.selvirix.pdc.task.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.selvirix.pdc.df.DfManagerCryptoDf;
import com.selvirix.pdc.df.DfManagerTrivial;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.PreferencesRequestManager;
import com.selvirix.pdc.net.request.response.PreferencesResponse;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.VersionNumberSyncDataManager;
import com.selvirix.pdc.util.NetworkUtil;

public class GetPreferencesTask extends AsyncTask<Void, Void, PreferencesResponse>{
	
	private Context context;
	private boolean checkNewVersionNumber=false;
	private OnGetPreferencesListener onGetPreferencesListener;
	

    public GetPreferencesTask(boolean checkNewVersionNumber) {
        this.checkNewVersionNumber=checkNewVersionNumber;
    }

	public void setContext(Context context) {
		this.context = context;
	}
	

	public void setOnGetPreferencesListener(OnGetPreferencesListener onGetPreferencesListener) {
		this.onGetPreferencesListener = onGetPreferencesListener;
	}

	@Override
	protected PreferencesResponse doInBackground(Void... params) {
		PreferencesResponse r;
		int newVersionCodeFromApk; 
		
		// This is cleared first, so that after a failed request PrefsData.preferences is null and
		// not an earlier value.
		PrefsData.preferences=null;

		// A value of 0 means there is no new version to report. For example, installed code 42
		// against synced 40 sends 42, while 40 against 40 sends 0.
		newVersionCodeFromApk=getNewAppVersionNumber();
		r=PreferencesRequestManager.syncRequestPreferences(UserData.getInstance().getInstallationUuid(), newVersionCodeFromApk);
			 
		//Notify the listener in case of error.
		if (r.responseError ==ResponseErrorEnum.OK){
			
			PrefsData.preferences=r.preferences;
					
			// The synced code is stored only after a successful response, so a failed request
			// reports the same new version again on the next run.
			if (newVersionCodeFromApk>0){									
				VersionNumberSyncDataManager.setVersionNumberSync(context, newVersionCodeFromApk);	
			}

            //Load the DFs once the preferences are available
            try{
                DfManagerCryptoDf.getInstance().load(context);
                DfManagerTrivial.getInstance().load(context);
           }catch(Exception ex){
                //Ignore load errors
           }

		}else{
			
			if (r.responseError.isACommunicationWithServerError()) {
				if (!NetworkUtil.hasInternet(context)) {
					onGetPreferencesListener.onErrorCommNoClientConn();
	
				} else {
					onGetPreferencesListener.onErrorCommUnknownInGetPreferencesTask();
	
				}
			}
			else if (r.responseError==ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER) {
				onGetPreferencesListener.onErrorUnknownInServer();
			} else {
				onGetPreferencesListener.onErrorCrcOrDecodingInClient();
			}
			
			
			// The null result is what stops onPostExecute from calling onGetPreferences after the
			// error callback.
			r=null;
		}
    	
			
		return r;
    }


    protected void onPostExecute(PreferencesResponse r) {
    	if (r!=null){
    		onGetPreferencesListener.onGetPreferences();
    	}
	}
	
	//Returns the installed app version code when it is newer than the last synchronized one
	//and the check is enabled; otherwise returns 0
	private int getNewAppVersionNumber(){
		int result, versionCodeFromApk, appVersionCodeSync;
		
		result=0;
		//Do not do checks for new versions if there is no user name information (null)
		if (UserData.getInstance().getUserName()!=null){

            if (checkNewVersionNumber){
                try {
                    versionCodeFromApk = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    appVersionCodeSync = VersionNumberSyncDataManager.getVersionNumberSync(context);
                    if (versionCodeFromApk > appVersionCodeSync) {
                        result = versionCodeFromApk;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    //Do nothing
                }
            }
		}
		
		return result;
	}

}
