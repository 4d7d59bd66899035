/*
 * Gives callers one static entry point per kind of upload. Each method has the matching transfer
 * class wrap its arguments into a Message with the right type, code and encoded payload. It then
 * passes that message to the shared ClientManager instance's syncRequest and returns the Response
 * it gives. The class holds no state of its own, so the methods can be called in any order.
 */
package com.selvirix.pdc.net.datatransfer;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.db.entity.UserAd;
import com.selvirix.pdc.db.entity.UserGameTrivial;
import com.selvirix.pdc.db.entity.UserGameTrivial1110;
import com.selvirix.pdc.net.ClientManager;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.Response;
import com.google.android.gms.maps.model.LatLng;

public class DataTransferManager {

	public static Response syncTransferDataRegistration(RegistrationData registrationData) {
		Message message = RegistrationDataTransfer.getMessage(registrationData);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataLocation(String installationUuid, LatLng latLng) {
		Message message = LocationDataTransfer.getMessage(installationUuid, latLng);
		return ClientManager.getInstance().syncRequest(message);
	}

	/**
	 * Takes the whole array and sends it as one message; the 1110 variant below differs only in
	 * entity type, encoder and message code.
	 */
	public static Response syncTransferDataUserGameTrivial(UserGameTrivial[] userGameTrivials) {
		Message message = UserGameTrivialDataTransfer.getMessage(userGameTrivials);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataUserGameTrivial1110(UserGameTrivial1110[] userGameTrivials) {
		Message message = UserGameTrivial1110DataTransfer.getMessage(userGameTrivials);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataUserAd(UserAd userAd) {
		Message message = UserAdDataTransfer.getMessage(userAd);
		return ClientManager.getInstance().syncRequest(message);
	}

	/**
	 * The three user-name methods here send the same encoded user name and differ only in the
	 * message code their transfer class sets.
	 */
	public static Response syncTransferDataUserNewSession(String userName) {
		Message message = NewSessionDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataUserNoLocOkManual(String userName) {
		Message message = NoLocOkManualDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataUserNoLocOkService(String userName) {
		Message message = NoLocOkServiceDataTransfer.getMessage(userName);
		return ClientManager.getInstance().syncRequest(message);
	}

	public static Response syncTransferDataResponseMessageToUser(String installationUuid, String response) {
		Message message = ResponseMessageToUserDataTransfer.getMessage(installationUuid, response);
		return ClientManager.getInstance().syncRequest(message);
	}

	/**
	 * The arguments reach the encoder in this same order.
	 */
	public static Response syncTransferDataSugerencias(String installationUuid, String userName, String country,
			String text) {
		Message message = SugerenciasDataTransfer.getMessage(installationUuid, userName, country, text);
		return ClientManager.getInstance().syncRequest(message);
	}
}
