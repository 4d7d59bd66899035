package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.RegistrationDataEncoder;

public class RegistrationDataTransfer {

	public static Message getMessage(RegistrationData regD) {
		byte[] realData = RegistrationDataEncoder.encode(regD);
		Message m = new Message();
		// Every request here shares type 2; code 501 picks out registration data.
		m.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		m.code = NetProtocolCtes.CODE_REGISTRATION_DATA;
		m.data = realData;
		return m;
	}

}
