package com.selvirix.pdc.net;

/**
 * This is an object representation of a message in the protocol
 */
public class Message {

	public byte type;
	public short code;
	public short id;
	public byte error;
	public byte[] data;
	/**
	 * Set only by the decoder, on received frames.
	 */
	public boolean crcReceivedFailed;
}
