/*
 * Wraps the user name, encoded by UserNameDataEncoder, in a data-transfer Message tagged
 * CODE_NO_LOC_OK_MANUAL; only that code sets it apart from the new-session message.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserNameDataEncoder;

public class NoLocOkManualDataTransfer {

	public static Message getMessage(String userName) {
		byte[] realData = UserNameDataEncoder.encode(userName);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_NO_LOC_OK_MANUAL;
		message.data = realData;
		return message;
	}
}
