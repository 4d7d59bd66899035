/*
 * Reads the device's last known position from the location providers, leaving out the passive one,
 * and classifies the outcome as OK, permission denied, no wifi or mobile connection, or unknown
 * error. A successful read is saved to the session and to shared preferences before the listener
 * hears of it on the UI thread. With params[0] true, the read is retried after a fixed pause until
 * it gives anything other than an unknown error or the tries run out; with false it is read once,
 * immediately. The activity set before execute is the context for both the lookup and the
 * preference write.
 */
package com.selvirix.pdc.task.other;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.sharedprefs.LastLocationDataManager;
import com.selvirix.pdc.util.LocationAccessNotPermittedException;
import com.selvirix.pdc.util.LocationUtil;
import com.selvirix.pdc.util.NoWifiAndMobileConnException;
import com.google.android.gms.maps.model.LatLng;

public class GetLastLocationFromProvidersTask extends AsyncTask<Boolean, Void, GetLastLocationFromProvidersTask.UserLocationResult> {

    public final static String TAG = "GetUserLocationTask";

    private FragmentActivity activity;
    /**
     * With these values the retry loop waits at most 8 × 1500 ms = 12 seconds in total before it
     * gives up.
     */
    private static final int TIMES_TO_TRY = 8;
    private static final int DELAY_IN_MILLIS = 1500;

    private OnLastLocationFromProvidersListener listener;

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnUserLocationListener(OnLastLocationFromProvidersListener listener) {
        this.listener = listener;
    }

    protected UserLocationResult doInBackground(Boolean... params) {
        UserLocationResult result=new UserLocationResult();
        boolean tryMultipleTimes;
        int currentTry;

        tryMultipleTimes=params[0];
        if (tryMultipleTimes){
            currentTry=1;

            // Each try sleeps first, so even the first read happens after 1.5 s. Only
            // UNKNOWN_ERROR leads to another try, and after the eighth try the last result is
            // returned as it is.
            while(currentTry<= TIMES_TO_TRY){
                try {
                    Thread.sleep(DELAY_IN_MILLIS);

                    result=getUserLocationResult();

                    if (result.type==UserLocationResultEnum.UNKNOWN_ERROR){
                        currentTry++;
                        continue;
                    }else{
                        break;
                    }
                } catch (Exception e) {
                    // An interrupted sleep ends the loop with UNKNOWN_ERROR instead of retrying;
                    // getUserLocationResult catches its own exceptions, so only the sleep can
                    // throw here.
                    result.type=UserLocationResultEnum.UNKNOWN_ERROR;
                    break;
                }
            }
        }else{
            result=getUserLocationResult();
        }

        return result;
    }

    private UserLocationResult getUserLocationResult(){
        LatLng lastKnownLocation;
        UserLocationResult result=new UserLocationResult();

        try {
            // Any exception other than the two known ones is reported as UNKNOWN_ERROR, which is
            // the only case the retry loop repeats.
            lastKnownLocation = LocationUtil.getLastLocationFromProvidersNoPassive(activity);

            result.type=UserLocationResultEnum.OK;
            result.location=lastKnownLocation;

            LocationData.setLastLocation(lastKnownLocation);
            LastLocationDataManager.setLastLocation(activity, lastKnownLocation);            
        } catch (LocationAccessNotPermittedException e) {
            result.type=UserLocationResultEnum.ACCESS_NO_PERMITTED;
        } catch (NoWifiAndMobileConnException e) {
            result.type=UserLocationResultEnum.NO_WIFI_MOBILE_CONN;
        } catch (Exception e) {
            result.type=UserLocationResultEnum.UNKNOWN_ERROR;
        }

        return result;
    }

    protected void onPostExecute(UserLocationResult userLocationResult) {

        if (userLocationResult !=null){
            switch (userLocationResult.type){
                case OK:
                    listener.onLocationOk(userLocationResult.location);
                    break;

                case ACCESS_NO_PERMITTED:
                    listener.onLocationAccessNoPermitted();
                    break;

                case NO_WIFI_MOBILE_CONN:
                    listener.onNoWifiAndMobileConn();
                    break;

                case UNKNOWN_ERROR:
                    listener.onLocationUnknownError();
                    break;

                default:
                    //Do nothing
            }
        }
    }

    enum UserLocationResultEnum{
        OK,
        ACCESS_NO_PERMITTED,
        NO_WIFI_MOBILE_CONN,
        UNKNOWN_ERROR
    }

    class UserLocationResult{
        public UserLocationResultEnum type;
        public LatLng location;
    }

}
