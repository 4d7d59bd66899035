package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivials1110DataEncoder;

public class UserGameTrivial1110DataTransfer {

	public static Message getMessage(UserGameTrivial1110[] vtu) {
		byte[] realData = UserGameTrivials1110DataEncoder.encode(vtu);
		Message m = new Message();
		// Type 2 as for all requests here; code 524 keeps it apart from 523.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_USER_GAME_TRIVIAL_1110;
		m.data = realData;
		return m;
	}

}
