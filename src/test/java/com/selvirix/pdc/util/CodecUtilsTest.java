/*
 * Pins down the byte and text conversions of CodecUtils: numbers written big-endian in a fixed
 * width, bytes read back unsigned into ints or shorts, strings as UTF-8, and the nnn line-break
 * marker.
 */
package com.selvirix.pdc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The wire codec's rules, as the net/ encoders and decoders rely on them. */
public class CodecUtilsTest {

	/**
	 * Builds a byte array from ints so values above 0x7f, such as 0xff, can be written as they
	 * read; the cast keeps the low eight bits.
	 */
	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (byte) values[i];
		}
		return result;
	}

	@Test
	public void numbersGoBigEndianInTheirWidth() {
		assertArrayEquals(bytes(0x01, 0x38), CodecUtils.int2ToByteArray(312));
		assertArrayEquals(bytes(0x9c, 0x40), CodecUtils.int2ToByteArray(40000));
		// 0x12345 does not fit two bytes; only the low 0x2345 is written.
		assertArrayEquals(bytes(0x23, 0x45), CodecUtils.int2ToByteArray(0x12345));
		assertArrayEquals(bytes(0xff, 0xff, 0xff, 0xf2), CodecUtils.int4ToByteArray(-14));
		assertArrayEquals(bytes(0, 0, 0, 0, 0x06, 0x94, 0x01, 0x1d), CodecUtils.longToByteArray(0x0694011dL));
		assertEquals(0x8000000000000001L, CodecUtils.byteArrayToLong(CodecUtils.longToByteArray(0x8000000000000001L)));
		// 1.5 is the IEEE 754 double 0x3ff8000000000000.
		assertArrayEquals(bytes(0x3f, 0xf8, 0, 0, 0, 0, 0, 0), CodecUtils.doubleToByteArray(1.5));
		assertArrayEquals(bytes(1, 2, 3), CodecUtils.concatAll(bytes(1), bytes(), bytes(2, 3)));
	}

	@Test
	public void readsFoldEveryByteUnsigned() {
		assertEquals(200, CodecUtils.byteArrayToInt(bytes(0xc8)));
		assertEquals(40000, CodecUtils.byteArrayToInt(bytes(0x9c, 0x40)));
		assertEquals(312, CodecUtils.byteArrayToInt(bytes(0, 0, 0x01, 0x38)));
		assertEquals(-14, CodecUtils.byteArrayToInt(bytes(0xff, 0xff, 0xff, 0xf2)));
		assertEquals(-1, CodecUtils.byteArrayToShort(bytes(0xff, 0xff)));
		// 40000 goes out as 0x9c40 and comes back as a short, 40000 - 65536 = -25536.
		assertEquals(-25536, CodecUtils.byteArrayToShort(CodecUtils.int2ToByteArray(40000)));
		assertEquals(32767, CodecUtils.byteArrayToShort(bytes(0, 0, 0x7f, 0xff)));
	}

	@Test
	public void stringsAreUtf8AndNullIsEmpty() {
		assertArrayEquals(bytes(), CodecUtils.stringToArrayByte(null));
		assertArrayEquals(bytes('a', 0xc3, 0xb1), CodecUtils.stringToArrayByte("añ"));
	}

	@Test
	public void nnnMarksLineBreaks() {
		assertEquals("Uno\nDos\nTres", CodecUtils.splitNNN("UnonnnDosnnnTres"));
		assertEquals("Uno", CodecUtils.splitNNN("Uno"));
		assertEquals("", CodecUtils.splitNNN(""));
		// The second form ends with a line break even when there is no marker.
		assertEquals("Uno\nDos\n", CodecUtils.splitNNNWithFinalBlankLine("UnonnnDos"));
		assertEquals("Uno\n", CodecUtils.splitNNNWithFinalBlankLine("Uno"));
	}
}
