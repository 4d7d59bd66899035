package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserAdDataEncoder;

public class UserAdDataTransfer {

	public static Message getMessage(UserAd tu) {
		byte[] realData = UserAdDataEncoder.encode(tu);
		Message m = new Message();
		// Type 2 as for all requests here; code 531 picks out this request.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_USER_AD_DATA;
		m.data = realData;
		return m;
	}

}
