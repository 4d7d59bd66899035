/*
 * Builds a data-transfer Message for a location: LocationDataEncoder turns the installation id and
 * LatLng into payload bytes, and the message is tagged with CODE_LOCATION_DATA.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.LocationDataEncoder;
import com.google.android.gms.maps.model.LatLng;

public class LocationDataTransfer {

	public static Message getMessage(String installationUuid, LatLng latLng) {
		byte[] realData = LocationDataEncoder.encode(installationUuid, latLng);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_LOCATION_DATA;
		message.data = realData;
		return message;
	}

}
