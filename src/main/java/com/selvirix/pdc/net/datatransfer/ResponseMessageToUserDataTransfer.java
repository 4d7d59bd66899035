/*
 * Packs an installation id and a response text, encoded together by
 * ResponseMessageToUserDataEncoder, into one payload and wraps it in a data-transfer Message
 * tagged CODE_RESPONSE_MESSAGE_TO_USER.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.ResponseMessageToUserDataEncoder;

public class ResponseMessageToUserDataTransfer {

	public static Message getMessage(String installationUuid, String response) {
		byte[] realData = ResponseMessageToUserDataEncoder.encode(installationUuid, response);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_RESPONSE_MESSAGE_TO_USER;
		message.data = realData;
		return message;
	}

}
