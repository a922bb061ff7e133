/*
 * Checks Hexadecimal conversion between bytes and hex text, the refusal of bad input, and the
 * column-and-line layout.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HexadecimalTest {

	@Test
	public void convertsBytesToHexAndBack() {
		byte[] data = { 0x0a, (byte)0xff, 0x10, (byte)0x80 };
		// Each byte becomes two lower-case digits, so 0x0a keeps its leading zero.
		assertEquals("0aff1080", Hexadecimal.toHexString(data));
		// Upper-case digits are accepted when parsing.
		assertArrayEquals(data, Hexadecimal.toByteArray("0AFF1080"));
		assertArrayEquals(new byte[0], Hexadecimal.toByteArray(""));
	}

	@Test
	public void refusesBadDigitsAndOddLengths() {
		// "0g" holds a non-hex digit, and "abc" has an odd number of digits.
		for (String bad : new String[] { "0g", "abc" }) {
			try {
				Hexadecimal.toByteArray(bad);
				fail(bad);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void formatsInColumnsAndLines() {
		byte[] data = new byte[20];
		String nl = System.getProperty("line.separator");
		// Twenty zero bytes give four tab-separated columns of 4 bytes on the first line and the
		// last 4 bytes on the next, with no trailing separator.
		assertEquals("00000000\t00000000\t00000000\t00000000" + nl + "00000000", Hexadecimal.toHexString(data, true));
	}
}
