package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.ResponseMessageToUserDataEncoder;

public class ResponseMessageToUserDataTransfer {

	public static Message getMessage(String installationUuid, String response) {
		byte[] realData = ResponseMessageToUserDataEncoder.encode(installationUuid, response);
		Message m = new Message();
		// Type 2 as for all requests here; code 601 picks out this request.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_RESPONSE_MESSAGE_TO_USER;
		m.data = realData;
		return m;
	}

}
