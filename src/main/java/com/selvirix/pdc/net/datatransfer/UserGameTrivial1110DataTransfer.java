/*
 * Encodes a whole array of UserGameTrivial1110 entities into a single payload via
 * UserGameTrivials1110DataEncoder and wraps it in a data-transfer Message tagged
 * CODE_USER_GAME_TRIVIAL_1110, so all entries go in one request.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivials1110DataEncoder;

public class UserGameTrivial1110DataTransfer {

	public static Message getMessage(UserGameTrivial1110[] userGameTrivials) {
		byte[] realData = UserGameTrivials1110DataEncoder.encode(userGameTrivials);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_USER_GAME_TRIVIAL_1110;
		message.data = realData;
		return message;
	}

}
