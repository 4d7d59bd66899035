/*
 * Encodes a whole array of UserGameTrivial entities into a single payload via
 * UserGameTrivialsDataEncoder and wraps it in a data-transfer Message tagged
 * CODE_USER_GAME_TRIVIAL, so all entries go in one request.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.UserGameTrivialsDataEncoder;

public class UserGameTrivialDataTransfer {

	public static Message getMessage(UserGameTrivial[] userGameTrivials) {
		byte[] realData = UserGameTrivialsDataEncoder.encode(userGameTrivials);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_USER_GAME_TRIVIAL;
		message.data = realData;
		return message;
	}

}
