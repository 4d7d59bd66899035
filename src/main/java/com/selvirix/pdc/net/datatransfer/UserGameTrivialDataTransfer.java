package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivialsDataEncoder;

public class UserGameTrivialDataTransfer {

	public static Message getMessage(UserGameTrivial[] vtu) {
		byte[] realData = UserGameTrivialsDataEncoder.encode(vtu);
		Message m = new Message();
		// Type 2 as for all requests here; code 523 keeps it apart from 524.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_USER_GAME_TRIVIAL;
		m.data = realData;
		return m;
	}

}
