package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserNameDataEncoder;

public class NoLocOkManualDataTransfer {

	public static Message getMessage(String userName) {
		byte[] realData = UserNameDataEncoder.encode(userName);
		Message m = new Message();
		// Type 2 with code 545; only the code differs from the service variant.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_NO_LOC_OK_MANUAL;
		m.data = realData;
		return m;
	}
}
