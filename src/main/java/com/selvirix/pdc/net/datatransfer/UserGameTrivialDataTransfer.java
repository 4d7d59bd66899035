package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivialsDataEncoder;

public class UserGameTrivialDataTransfer {

	public static Message getMessage(UserGameTrivial[] vtu) {
		byte[] realData = UserGameTrivialsDataEncoder.encode(vtu);
		Message m = new Message();
		// Type 2 as for all requests here; code 523 keeps it apart from 524.
		m.type = 2;
		m.code = 523;
		m.data = realData;
		return m;
	}

}
