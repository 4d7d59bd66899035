package com.selvirix.pdc.session;

import com.google.android.gms.maps.model.LatLng;

/**
 * ClassName: LocationData
 * ClassDescription: Clase con datos-estáticos, en memoria, de la localización obtenidos de la sesión.
 */

public class LocationData {

    /**
     * Null until setLastLocation is called.
     */
    private static LatLng lastLocation;
    /**
     * False at class load. Kept apart from lastLocation, so the two can disagree.
     */
    private static boolean hasLocality = false; // User has brought location after the start of the session.

    public static void setLastLocation(LatLng pos) {
        lastLocation = pos;
    }

    public static LatLng getLastLocation() {
        return lastLocation;
    }

    public static void setHasLocality(boolean hasLocality) {
        LocationData.hasLocality = hasLocality;
    }

    public static boolean getHasLocality() {
        return LocationData.hasLocality;
    }

}
