/*
 * Location helpers: the last known position from the network provider, or from GPS when the
 * network provider is off, a reverse-geocoded province name, and a map zoom for a search radius.
 * getLastLocationFromProvidersNoPassive never waits for a fresh fix and reports each failure as
 * one of three exception types, using NetworkUtil.hasInternet to choose between them.
 */
package com.selvirix.pdc.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class LocationUtil {

	public static LatLng getLastLocationFromProvidersNoPassive(Context context) throws Exception {
		LatLng latLng;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isNetworkProviderEnabled = locationManager.isProviderEnabled (LocationManager.NETWORK_PROVIDER);
		Location location;
		// An enabled network provider with no last location throws rather than falling back to
		// GPS.
		if (isNetworkProviderEnabled) {
			location = locationManager.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
			} else {
				if (!NetworkUtil.hasInternet(context)) {
					throw new NoWifiAndMobileConnException();
				} else {
					throw new LocationUnknownErrorException();
				}
			}
		} else {
			boolean isGpsProviderEnabled = locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER);
			if (isGpsProviderEnabled) {
				location = locationManager.getLastKnownLocation (LocationManager.GPS_PROVIDER);
				if (location != null) {
					latLng = new LatLng(location.getLatitude(), location.getLongitude());
				} else {
					if (!NetworkUtil.hasInternet(context)) {
						throw new NoWifiAndMobileConnException();
					} else {
						throw new LocationUnknownErrorException();
					}
				}				
			} else {
				// The internet check comes first, so with no provider and no connection the
				// no-connection exception wins.
				if (!NetworkUtil.hasInternet(context)) {
					throw new NoWifiAndMobileConnException();
				} else {
					throw new LocationAccessNotPermittedException();
				}
			}
		}
		return latLng;
	}
	
	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		// An exception from either check counts that provider as disabled.
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {}

		return gps_enabled || network_enabled;

	}
	
	public static String getProvinceFromGeocoder(Context context, LatLng latLng) throws Exception {
		String province = null;
		Geocoder geocoder;
		geocoder = new Geocoder(context);
		List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
		// A null or empty result leaves province null; the sub-admin area is preferred, then the
		// admin area, and both may be null.
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			province = address.getSubAdminArea();
			if (province == null) {
				province = address.getAdminArea();
			}
		}
		return province;
	}
	
	//zoom 13 hasta 3 km; cada vez que se duplica la distancia el zoom baja 1
	public static float getInitialZoom(int maxDistanceInKms) {
		float zoom;
		if (maxDistanceInKms <= 3) {
			zoom = 13;
		} else {
			// For 12 km: m = 4, log2 of 4 is 2, so zoom 11; 3 km gives 13 on either branch.
			double m = 1.0*maxDistanceInKms/3;
			zoom = (float) (13 - Math.log(m)/Math.log(2));
		}
		return zoom;
	}
}
