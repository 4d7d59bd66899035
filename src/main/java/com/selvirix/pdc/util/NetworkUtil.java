/*
 * Reports whether the mobile or Wi-Fi network is connected or connecting, mobile first and Wi-Fi
 * only when mobile gives no connection; no other network type is checked.
 */
package com.selvirix.pdc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NOT_CONNECTED = 0;

	public static boolean hasInternet(Context context) {
		boolean hasInternet = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is still connecting already counts as having internet.
		NetworkInfo netInfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null on a device without that radio, which counts as no
		// connection.
		if (netInfoMobile != null) {
			hasInternet = netInfoMobile.isConnectedOrConnecting();
		}
		if (!hasInternet) {
			NetworkInfo netInfoWiFi  = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netInfoWiFi != null) {
				hasInternet = netInfoWiFi.isConnectedOrConnecting();
			}
		}
		return hasInternet;
	}
}
