/*
 * Wraps a user name, encoded by UserNameDataEncoder, in a data-transfer Message tagged
 * CODE_NEW_SESSION; the other user-name transfers build the same payload with a different code.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserNameDataEncoder;

public class NewSessionDataTransfer {

	public static Message getMessage(String userName) {
		byte[] realData = UserNameDataEncoder.encode(userName);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_NEW_SESSION;
		message.data = realData;
		return message;
	}
}
