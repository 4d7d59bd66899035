package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.UserNameDataEncoder;

public class NoLocOkManualDataTransfer {

	public static Message getMessage(String userName) {
		byte[] realData = UserNameDataEncoder.encode(userName);
		Message m = new Message();
		// Type 2 with code 545; only the code differs from the service variant.
		m.type = 2;
		m.code = 545;
		m.data = realData;
		return m;
	}
}
