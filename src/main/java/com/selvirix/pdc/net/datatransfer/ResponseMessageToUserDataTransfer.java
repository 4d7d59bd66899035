package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.ResponseMessageToUserDataEncoder;

public class ResponseMessageToUserDataTransfer {

	public static Message getMessage(String installationUuid, String response) {
		byte[] realData = ResponseMessageToUserDataEncoder.encode(installationUuid, response);
		Message m = new Message();
		// Type 2 as for all requests here; code 601 picks out this request.
		m.type = 2;
		m.code = 601;
		m.data = realData;
		return m;
	}

}
