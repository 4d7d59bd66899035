package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivials1110DataEncoder;

public class UserGameTrivial1110DataTransfer {

	public static Message getMessage(UserGameTrivial1110[] vtu) {
		byte[] realData = UserGameTrivials1110DataEncoder.encode(vtu);
		Message m = new Message();
		// Type 2 as for all requests here; code 524 keeps it apart from 523.
		m.type = 2;
		m.code = 524;
		m.data = realData;
		return m;
	}

}
