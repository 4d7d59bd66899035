/*
 * Byte values for the type field and short values for the code field of protocol messages. The
 * type constants fill Message.type, and MessageClientHandler passes on only TYPE_RESPONSE
 * messages, to ClientManager.notifyResponse. The code constants fill the two-byte code field
 * written by the checksum encoder.
 */
package com.selvirix.pdc.net;

/**
 * Constants for networking
 * 
 */
public class NetProtocolCtes {
	/**
	 * Each type fits the single type byte of a message; only TYPE_RESPONSE is acted on by the
	 * client handler.
	 */
	public static final byte TYPE_REQUEST = 1;
	public static final byte TYPE_DATA_TRANSFER = 2;
	public static final byte TYPE_NOTIFICATION = 3;
	public static final byte TYPE_RESPONSE = 4;
	
	/**
	 * Codes are written as the two-byte code field of a message. No two codes in this class share
	 * a value.
	 */
	public static final short CODE_TRIVIAL_BLOCK_IDS = 7;
	public static final short CODE_GAME_SCORE = 11;
	public static final short CODE_GAME_SCORE_RANKING = 12;
	public static final short CODE_GAME_TEMATICO_SCORE_RANKING = 13;
	public static final short CODE_GAME_TEMATICOS_BY_USER = 14;

	public static final short CODE_PREFERENCES = 200;
	public static final short CODE_CURIOSITY = 201;
	public static final short CODE_AD_IMAGE = 130;
	public static final short CODE_AD_IDS = 131;
	public static final short CODE_AD_IDS_112 = 132;
	public static final short CODE_AD_IMAGE_114 = 133;
	public static final short CODE_MESSAGE_TO_USER = 230;
	public static final short CODE_RESPONSE_MESSAGE_TO_USER = 601;
	public static final short CODE_LOCATION_DATA = 502;

	public static final short CODE_USERNAME_AVAILABILITY = 110;
	public static final short CODE_LOCALITY_HAS = 111;
	public static final short CODE_LOCALITY_CHECK = 112;

	public static final short CODE_REGISTRATION_DATA = 501;
	public static final short CODE_USER_EMAIL = 503;
	public static final short CODE_USER_FORGET_PASSW = 505;
    public static final short CODE_USER_LOGIN = 504;

    public static final short CODE_COLABORADORES_DATA = 300;
	public static final short CODE_COLABORADOR_IMAGE = 301;
	public static final short CODE_TEMATICO_DATA = 310;
	public static final short CODE_TEMATICO_TRIVIAL = 311;

	public static final short CODE_TRIVIAL = 90;

	public static final short CODE_NO_LOC_GO_ON = 542;
	public static final short CODE_NEW_SESSION = 541;
	public static final short CODE_NO_LOC_OK_MANUAL = 545;
	public static final short CODE_NO_LOC_OK_SERVICE = 544;
	public static final short CODE_NO_LOC_EXIT = 543;


	public static final short CODE_ERROR_IN_CLIENT = 621;
	public static final short CODE_SUGERENCIAS = 611;

	public static final short CODE_USER_GAME_TRIVIAL = 523;
	public static final short CODE_LOCAL_TRIVIAL_BLOCK_IDS = 525;
	public static final short CODE_LOCAL_TEMATICO_BLOCK_IDS = 526;

    public static final short CODE_TRIVIAL_REVIEW = 93;
	public static final short CODE_TRIVIAL_1206 = 91;
    public static final short CODE_TEMATICO_TRIVIAL_1206 = 312;
    public static final short CODE_USER_GAME_TRIVIAL_1110 = 524;
    public static final short CODE_TRIVIAL_1300 = 92;
    public static final short CODE_TEMATICO_DATA_1300 = 314;
    public static final short CODE_USER_AD_DATA=531;

}
