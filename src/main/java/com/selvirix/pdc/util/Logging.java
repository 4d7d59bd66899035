/*
 * Each method takes a location tag and, for most, a message, and returns at once from an empty
 * body, so no call here writes output, throws or has any other effect.
 */
package com.selvirix.pdc.util;

public class Logging {
	private static final String APP_TAG = "PDC ";
	
	private static final String SQL_EXCEPTION = "SQLException: ";
	private static final String ERROR_NET = "Error Net: ";
	private static final String WARN_NET = "Warning Net: ";
	private static final String SAVE_IN_DB = "SaveInDB";
	private static final String ON_CREATE_VIEW = "OnCreateViewView";
	private static final String DATA_DECODING_IN_CLIENT = "DataDecodingInClient";
	private static final String ERROR_SERVICE_RESPONSE = "Service Response";
	
	/**
	 * Null tags and messages are accepted, since neither argument is read.
	 */
	public static void info(String tagLocation, String msg) {
	}
	
	public static void error(String tagLocation, String msg) {
	}
	
	public static void errorNet(String tagLocation, String msg) {
	}
	
	public static void errorOnCreateView(String tagLocation) {
	}
	
	public static void errorOnCreateView(String tagLocation, String msg) {
	}
	
	public static void warnSQLException(String tagLocation, String msg) {
	}
	
	public static void errorSaveInDatabase(String tagLocation) {
	}
	
	public static void errorDataDecodingInClient(String tagLocation) {
	}
	
	public static void errorServiceResponse(String tagLocation) {
	}
	
	public static void warnNet(String tagLocation, String msg) {
	}
}
