package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.google.android.gms.maps.model.LatLng;

/**
 * Each method encodes its arguments into a Message and returns the Response that
 * ClientManager.syncRequest gives for it.
 */
public class DataTransferManager {

	public static Response syncTransferDataRegistration(RegistrationData regD) {
		Message m = RegistrationDataTransfer.getMessage(regD);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataLocation(String installationUuid, LatLng latLng) {
		Message m = LocationDataTransfer.getMessage(installationUuid, latLng);
		return ClientManager.getInstance().syncRequest(m);
	}

	/**
	 * The only differences from the 1110 variant are the encoder and the message code (523 vs
	 * 524).
	 */
	public static Response syncTransferDataUserGameTrivial(UserGameTrivial[] uti) {
		Message m = UserGameTrivialDataTransfer.getMessage(uti);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataUserGameTrivial1110(UserGameTrivial1110[] uti) {
		Message m = UserGameTrivial1110DataTransfer.getMessage(uti);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataUserAd(UserAd userAd) {
		Message m = UserAdDataTransfer.getMessage(userAd);
		return ClientManager.getInstance().syncRequest(m);
	}

	/**
	 * This and the two NoLocOk methods send the same user-name payload; only the codes 541, 545
	 * and 544 tell them apart.
	 */
	public static Response syncTransferDataUserNewSession(String userName) {
		Message m = NewSessionDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataUserNoLocOkManual(String userName) {
		Message m = NoLocOkManualDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataUserNoLocOkService(String userName) {
		Message m = NoLocOkServiceDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(m);
	}

	public static Response syncTransferDataResponseMessageToUser(String installationUuid, String response) {
		Message m = ResponseMessageToUserDataTransfer.getMessage(installationUuid, response);
		return ClientManager.getInstance().syncRequest(m);
	}

	/**
	 * Arguments are passed to the encoder in this order: uuid, user name, country, text.
	 */
	public static Response syncTransferDataSugerencias(String installationUuid, String userName, String country,
			String text) {
		Message m = SugerenciasDataTransfer.getMessage(installationUuid, userName, country, text);
		return ClientManager.getInstance().syncRequest(m);
	}
}
