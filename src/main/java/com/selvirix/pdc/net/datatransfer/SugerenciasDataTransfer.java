/*
 * Encodes installation id, user name, country and text, in that order, into one payload via
 * SugerenciaDataEncoder and wraps it in a data-transfer Message tagged CODE_SUGERENCIAS.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.net.datatransfer.encoder.SugerenciaDataEncoder;

public class SugerenciasDataTransfer {

	public static Message getMessage(String installationUuid, String userName, String country, String text) {
		byte[] realData = SugerenciaDataEncoder.encode(installationUuid, userName, country, text);
		Message message = new Message();
		message.type = NetProtocolCtes.TYPE_DATA_TRANSFER;
		message.code = NetProtocolCtes.CODE_SUGERENCIAS;
		message.data = realData;
		return message;
	}

}
