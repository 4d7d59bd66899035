/*
 * Receives the classified outcome of GetLastLocationFromProvidersTask, with one method per result
 * type.
 */
package com.selvirix.pdc.task.other;

import com.google.android.gms.maps.model.LatLng;

public interface OnLastLocationFromProvidersListener {  
	void onLocationOk(LatLng lastLocation);
	void onLocationAccessNoPermitted();
	void onNoWifiAndMobileConn();
	void onLocationUnknownError();
}
