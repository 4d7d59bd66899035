package com.selvirix.pdc.util;

import java.nio.charset.Charset;

/**
 * Conversions between values and the byte fields of the wire protocol. Every number is
 * big-endian.
 */
public class CodecUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String NNN = "nnn";

	/**
	 * The arrays one after another, in argument order.
	 */
	public static byte[] concatAll(byte[]... arrays) {
		int length = 0;
		for (byte[] array : arrays) {
			length += array.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/**
	 * The low 16 bits of value, e.g. 312 gives {0x01, 0x38}.
	 */
	public static byte[] int2ToByteArray(int value) {
		return new byte[]{(byte) (value >> 8), (byte) value};
	}

	public static byte[] int4ToByteArray(int value) {
		return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	public static byte[] longToByteArray(long value) {
		byte[] result = new byte[8];
		for (int i = 7; i >= 0; i--) {
			result[i] = (byte) value;
			value >>= 8;
		}
		return result;
	}

	public static long byteArrayToLong(byte[] bytes) {
		long result = 0;
		for (byte b : bytes) {
			result = (result << 8) | (b & 0xff);
		}
		return result;
	}

	/**
	 * The 8 bytes of the IEEE-754 form of value.
	 */
	public static byte[] doubleToByteArray(double value) {
		return longToByteArray(Double.doubleToLongBits(value));
	}

	/**
	 * UTF-8 bytes with no length prefix; null gives an empty array.
	 */
	public static byte[] stringToArrayByte(String value) {
		return value == null ? new byte[0] : value.getBytes(UTF_8);
	}

	/**
	 * Folds all the bytes given, each read unsigned: 1 and 2 bytes give a value that is never
	 * negative, 4 bytes a signed int.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		int result = 0;
		for (byte b : bytes) {
			result = (result << 8) | (b & 0xff);
		}
		return result;
	}

	/**
	 * The low 16 bits of byteArrayToInt, so {0xff, 0xff} gives -1.
	 */
	public static short byteArrayToShort(byte[] bytes) {
		return (short) byteArrayToInt(bytes);
	}

	/**
	 * The pieces between "nnn" markers joined by line breaks, e.g. "AnnnB" gives "A\nB".
	 */
	public static String splitNNN(String value) {
		String[] lines = value.split(NNN);
		if (lines.length == 0) {
			return value;
		}
		StringBuilder sb = new StringBuilder(lines[0]);
		for (int i = 1; i < lines.length; i++) {
			sb.append("\n").append(lines[i]);
		}
		return sb.toString();
	}

	/**
	 * Each piece between "nnn" markers followed by a line break, e.g. "AnnnB" gives "A\nB\n".
	 */
	public static String splitNNNWithFinalBlankLine(String value) {
		StringBuilder sb = new StringBuilder();
		for (String line : value.split(NNN)) {
			sb.append(line).append("\n");
		}
		return sb.toString();
	}
}
