package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.UserAdDataEncoder;

public class UserAdDataTransfer {

	public static Message getMessage(UserAd tu) {
		byte[] realData = UserAdDataEncoder.encode(tu);
		Message m = new Message();
		// Type 2 as for all requests here; code 531 picks out this request.
		m.type = 2;
		m.code = 531;
		m.data = realData;
		return m;
	}

}
