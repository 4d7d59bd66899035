package com.selvirix.pdc.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.Response;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.datatransfer.DataTransferManager;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.sharedprefs.RegistrationDataManager;
import com.google.android.gms.maps.model.LatLng;

/**
 * Intent Service in charge of sending the user location to server and marking the user as located
 */
public class LocationTransferService extends IntentService {



    /**
     * Default Constructor with name of thread
     */
    public LocationTransferService() {
        super("LocationTransferService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Location parameters
        Bundle bundle = intent.getExtras();
        // Extra keys must match the ones used by the sender of the intent.
        LatLng latLng = bundle.getParcelable(TransitionArguments.USER_LOCATION);
        String installationUuid = bundle.getString(TransitionArguments.INSTALLATION_UUID);
        // Comunicate with server to send data
        Response response = DataTransferManager.syncTransferDataLocation(installationUuid, latLng);
        // On failure nothing is stored, so the located flag keeps its previous value in both
        // places.
        boolean locationDataTransferredOK = (response.responseError == ResponseErrorEnum.OK);
        if(locationDataTransferredOK) {
            // If data has been transferred correctly, update data in shared preferences and user data in memory
            RegistrationDataManager.setLocated(getApplicationContext());
            UserData.getInstance().setLocated(true);
        }
    }

}
