package com.selvirix.pdc.services;

import android.content.Context;

import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.AdIdsRequestManager;
import com.selvirix.pdc.net.request.response.AdIdsResponse;
import com.selvirix.pdc.session.AdManager;
import com.selvirix.pdc.session.AdsAvailabilityEnum;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.LastProvinceDataManager;
import com.selvirix.pdc.task.other.GetPreferencesTask;
import com.selvirix.pdc.task.other.OnGetPreferencesListener;
import com.selvirix.pdc.util.LocationUtil;
import com.selvirix.pdc.util.Logging;
import com.google.android.gms.maps.model.LatLng;

/**
 * Execute all operations for request ad images
 */
public class AdIdsRequestCommand implements OnGetPreferencesListener {

    /**
     * Used as the tag for every error logged by this command.
     */
    private static final String TAG = "AdIdsRequestCommand";

    /**
     * Context
     */
    private Context context;


    /**
     * Default constructor with context as parameter
     *
     * @param context context
     */
    public AdIdsRequestCommand(Context context) {
        // Keeps the application context so the command does not hold on to the caller's activity
        // or service.
        this.context = context.getApplicationContext();
    }


    /**
     * Execute AdIdsRequestCommand
     */
    public void execute() {
        // Any exception is only logged, so a failed run leaves the ad manager as it was.
        try {
            // If preferences are obtained get the ad image ids of current user and province
            if (PrefsData.preferences != null) {
                // Check if ads availability is enabled to request the ad images
                if (PrefsData.preferences.ads.adsAvailabilityEnum == AdsAvailabilityEnum.ENABLED) {
                    String cellCountry = UserData.getInstance().getCountry();
                    String cellProvince;
                    LatLng location;
                    String userName;
                    // Location (latitude and longitude)
                    location = null;
                    userName = UserData.getInstance().getUserName();
                    // Cell province is obtained from geolocation or from last province set
                    if (location != null) {
                        try {
                            cellProvince = LocationUtil.getProvinceFromGeocoder(context, location);
                            LastProvinceDataManager.setLastProvinceIfNeeded(context, cellProvince);
                        } catch (Exception e) {
                            cellProvince = LastProvinceDataManager.getLastProvince(context);
                        }
                    } else {
                        cellProvince = LastProvinceDataManager.getLastProvince(context);
                    }
                    // Get ad image ids
                    AdIdsResponse adIdsResponse = AdIdsRequestManager.syncRequestAdIds(location, cellProvince, cellCountry, userName);
                    // A successful response with null or empty ids leaves the ad manager untouched
                    // and requests no image.
                    if (adIdsResponse.responseError == ResponseErrorEnum.OK) {
                        // Initialize ad manager if ad ids response is correct, and request the first image ad
                        if (adIdsResponse.adIds != null && adIdsResponse.adIds.length > 0) {
                            // Initialize the ad manager with obtained ids
                            AdManager.getInstance().initialize(adIdsResponse.adIds);
                            // Execute AdRequestCommand to obtain the first ad image
                            new AdRequestCommand().execute();
                        }
                    } else {
                        // On a failed response nothing is initialized and no image is requested.
                        Logging.errorServiceResponse(TAG);
                    }
                }
            } else {
                // Obtain preferences from server
                GetPreferencesTask getPreferencesTask = new GetPreferencesTask(true);
                getPreferencesTask.setContext(context);
                getPreferencesTask.setOnGetPreferencesListener(this);
                getPreferencesTask.execute();
            }
        } catch (Exception e) {
            Logging.errorServiceResponse(TAG);
        }
    }


    @Override
    public void onGetPreferences() {
        // Not necessary implementation
    }

    @Override
    public void onErrorUnknownInServer() {
        // Not necessary implementation
    }

    @Override
    public void onErrorCommNoClientConn() {
        // Not necessary implementation
    }

    @Override
    public void onErrorCommUnknownInGetPreferencesTask() {
        // Not necessary implementation
    }

    @Override
    public void onErrorCrcOrDecodingInClient() {
        // Not necessary implementation
    }

}
