package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.SugerenciaDataEncoder;

public class SugerenciasDataTransfer {

	public static Message getMessage(String installationUuid, String userName, String country, String text) {
		byte[] realData = SugerenciaDataEncoder.encode(installationUuid, userName, country, text);
		Message m = new Message();
		// Type 2 as for all requests here; code 611 picks out this request.
		m.type = 2;
		m.code = 611;
		m.data = realData;
		return m;
	}

}
