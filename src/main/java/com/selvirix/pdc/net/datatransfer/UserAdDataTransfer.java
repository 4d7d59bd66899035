/*
 * Encodes one UserAd entity with UserAdDataEncoder and wraps the bytes in a data-transfer Message
 * tagged CODE_USER_AD_DATA, ready for the client to send.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserAdDataEncoder;

public class UserAdDataTransfer {

	public static Message getMessage(UserAd userAd) {
		byte[] realData = UserAdDataEncoder.encode(userAd);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_USER_AD_DATA;
		message.data = realData;
		return message;
	}

}
