/*
 * Outcome of a ClientManager request: the reply message, if any, and its error codes.
 */
package com.selvirix.pdc.net;

public class Response {
	public Message message;
	public ResponseErrorEnum responseError;
	public ServerErrorEnum serverError;
}
