/*
 * Checks the byte layout written for numbers and strings, and the refusal of non-ASCII text.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TWDataStreamUtilsTest {

	@Test
	public void writesLittleEndianNumbersAndStrings() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TWDataStreamUtils.writeInt(out, 0x01020304);
		TWDataStreamUtils.writeShort(out, (short)0x0506);
		TWDataStreamUtils.writeASCIIStringWithLength(out, "ab");
		TWDataStreamUtils.writeIntAsDecimalString(out, 42);
		// The int is 4 bytes, low byte first; the short is 2 bytes, low first. The string is a
		// 4-byte little-endian length (2) and then its ASCII bytes. 42 is written as the digits
		// '4' '2' with no length.
		assertArrayEquals(new byte[] { 4, 3, 2, 1, 6, 5, 2, 0, 0, 0, 'a', 'b', '4', '2' }, out.toByteArray());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesANonAsciiString() throws Exception {
		// The euro sign is outside ASCII, so writing it throws IllegalArgumentException.
		TWDataStreamUtils.writeASCIIString(new ByteArrayOutputStream(), "5\u20ac");
	}
}
