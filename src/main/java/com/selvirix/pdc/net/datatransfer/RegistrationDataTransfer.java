/*
 * Turns a RegistrationData entity into a data-transfer Message: RegistrationDataEncoder produces
 * the payload bytes, and the message is tagged with CODE_REGISTRATION_DATA so it is handled as a
 * registration.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.RegistrationDataEncoder;

public class RegistrationDataTransfer {

	public static Message getMessage(RegistrationData registrationData) {
		byte[] realData = RegistrationDataEncoder.encode(registrationData);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_REGISTRATION_DATA;
		message.data = realData;
		return message;
	}

}
