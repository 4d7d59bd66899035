/*
 * Maps numeric status codes to named outcomes; each code is stored as a byte, and parse turns a
 * received code back into its constant.
 */
package com.selvirix.pdc.net;

public enum ServerErrorEnum {

	OK(0),

	ERROR_NO_DATA_FOR_CURRENT_REQUEST(1), ERROR_DATA_DECODING_IN_SERVER(2), ERROR_DUPLICATE_KEY(3), ERROR_UNKNOWN_SAVE_OPERATION(
			4), ERROR_UNKNOWN_UPDATE_OPERATION(5), ERROR_DB_SERVER(6), ERROR_CRC_IN_SERVER(7),

	USERNAME_NO_VALID_FORMAT(20),

	NO_NEW_TRIVIAL_IDS(30),

	INSTALLATION_UUID_NOT_IN_SERVER(40), USER_NAME_NOT_IN_SERVER(41);

	private byte id;

	ServerErrorEnum(int id) {
		this.id = (byte) id;
	}

	public byte getId() {
		return id;
	}

	private static final ServerErrorEnum[] typeValues = ServerErrorEnum.values();

	/**
	 * Scans the cached values in declaration order and returns the first match, or null for a code
	 * with no constant (for example 8 or 21), so callers must handle null.
	 */
	public static ServerErrorEnum parse(int id) {
		ServerErrorEnum result = null;
		for (ServerErrorEnum e : typeValues) {
			if (e.getId() == id) {
				result = e;
				break;
			}
		}
		return result;
	}
}
