/*
 * Passes one reply message from a notifying thread to a thread blocked in waitFor.
 */
package com.selvirix.pdc.net;

public class WaitingObject {

	private Message responseMessage = null;

	synchronized public Message waitFor(int timeInMillis) throws InterruptedException {
		// A reply already set is returned at once; a timeout with no notify returns null.
		if (responseMessage == null) {
			wait(timeInMillis);
		}
		return responseMessage;
	}

	public synchronized void notifyMessage(Message msg) {
		responseMessage = msg;
		notify();
	}
}
