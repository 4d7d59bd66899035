/*
 * Stand-in for the app's game server (not available here): builds reply data the way the app's
 * decoders read it, big-endian.
 */
package com.selvirix.pdc.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class Out extends ByteArrayOutputStream {

	Out i8(int v) {
		write(v);
		return this;
	}

	Out i16(int v) {
		write(v >> 8);
		write(v);
		return this;
	}

	Out i32(int v) {
		i16(v >> 16);
		return i16(v);
	}

	Out i64(long v) {
		i32((int) (v >> 32));
		return i32((int) v);
	}

	Out bytes(byte[] b) {
		write(b, 0, b.length);
		return this;
	}

	/** [i8 n][UTF-8]: the app reads these lengths signed, so strings stay under 128 bytes. */
	Out s1(String s) {
		return s == null ? i8(0) : b1(utf8(s));
	}

	/** [i16 n][UTF-8], n = 0 for null. */
	Out s2(String s) {
		return s == null ? i16(0) : b2(utf8(s));
	}

	Out b1(byte[] b) {
		return i8(b.length).bytes(b);
	}

	Out b2(byte[] b) {
		return i16(b.length).bytes(b);
	}

	/** [i32 n][bytes], n = 0 for null. */
	Out b4(byte[] b) {
		return b == null ? i32(0) : i32(b.length).bytes(b);
	}

	/** The bytes so far behind a 1-, 2- or 4-byte count of them. */
	byte[] l1() {
		return new Out().b1(toByteArray()).toByteArray();
	}

	byte[] l2() {
		return new Out().b2(toByteArray()).toByteArray();
	}

	byte[] l4() {
		return new Out().b4(toByteArray()).toByteArray();
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
