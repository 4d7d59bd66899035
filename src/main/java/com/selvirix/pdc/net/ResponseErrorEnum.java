package com.selvirix.pdc.net;

/**
 * Enumeration that represents the possible situations when a response is returned from the
 * networking communication manager as a result of a request
 */
public enum ResponseErrorEnum {
	OK(0),
	ERROR_REQUEST_NOT_TRIED_NOT_CONNECTION(10),
	ERROR_REQUEST_WRITE_ERROR(11),
	ERROR_RESPONSE_NOT_RECEIVED_TIMEOUT(20),
	ERROR_RESPONSE_NOT_RECEIVED_INTERRUPTED(21),
	ERROR_RESPONSE_CRC(40),
	ERROR_RESPONSE_DATA_DECODING_IN_CLIENT(41),
	ERROR_RESPONSE_FROM_SERVER(50);
	
	private int id;
	
	private ResponseErrorEnum(int id) {
		this.id = id;
	}
	
	public short getId() {
		return (short)id;
	}
	
	public boolean isACommunicationWithServerError() {
		boolean result = false;
		// Covers not-connected, write failure, timeout and interruption, but not CRC or server
		// errors.
		if (id >= 10 && id <= 29) {
			result = true;
		}
		
		return result;
	}
	
}
