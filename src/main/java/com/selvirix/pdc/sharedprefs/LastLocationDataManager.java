/*
 * Saves and restores a latitude/longitude pair as two floats in a private preferences file, using
 * the pair 0,0 to mark that there is no location. Storing null writes 0,0, so a later read returns
 * null.
 */
package com.selvirix.pdc.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.selvirix.pdc.R;
import com.google.android.gms.maps.model.LatLng;

public class LastLocationDataManager {

    /**
     * Devuelve ultima localización
     * @return Última localización (null si no están grabados)
     */
    public static LatLng getLastLocation(Context context) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_location), Context.MODE_PRIVATE);
        String lastLocationLatKey = resources.getString(R.string.last_location_lat);
        float lastLatitude = file.getFloat(lastLocationLatKey, 0);
        String lastLocationLngKey = resources.getString(R.string.last_location_lng);
        float lastLongitude = file.getFloat(lastLocationLngKey, 0);

        LatLng result = null;
        // A location is returned if either coordinate is nonzero; a point stored at exactly 0,0
        // reads back as null, the same as an empty file.
        if (Float.compare(lastLatitude, 0) != 0 || Float.compare(lastLongitude, 0) != 0) {
            result = new LatLng(lastLatitude, lastLongitude);
        }
        return result;
    }

    /**
     * Guarda ultima localización
     */
    public static void setLastLocation(Context context, LatLng location) {
        Resources resources = context.getResources();
        SharedPreferences file = context.getSharedPreferences(resources.getString(R.string.preference_file_key_last_location), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();

        // Both coordinates stay 0 when location is null, which getLastLocation treats as absent.
        float lastLatitude = 0;
        float lastLongitude = 0;
        if (location != null) {
            // The cast to float narrows the double coordinates, so the value read back can differ
            // slightly from the one given.
            lastLatitude = (float)location.latitude;
            lastLongitude =  (float)location.longitude;
        }
        String lastLocationLatKey = resources.getString(R.string.last_location_lat);
        editor.putFloat(lastLocationLatKey, lastLatitude);
        String lastLocationLngKey = resources.getString(R.string.last_location_lng);
        editor.putFloat(lastLocationLngKey, lastLongitude);
        // Both coordinates go out in one commit, so they are written together.
        editor.commit();
    }
}
