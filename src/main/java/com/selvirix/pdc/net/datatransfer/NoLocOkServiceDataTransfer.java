package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.UserNameDataEncoder;

public class NoLocOkServiceDataTransfer {

	public static Message getMessage(String userName) {
		byte[] realData = UserNameDataEncoder.encode(userName);
		Message m = new Message();
		// Type 2 with code 544; only the code differs from the manual variant.
		m.type = 2;
		m.code = 544;
		m.data = realData;
		return m;
	}
}
