/*
 * Checks that converted bytes equal a direct encoding of the same text, both for a byte stream
 * moved from one charset to another and for a Reader encoded into a charset.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.junit.Test;

public class CharacterSetConversionInputStreamTest {

	/**
	 * 1500 repeats of a five-character word with a space give 9000 characters. The two accented
	 * letters take two bytes each in UTF-8, so the check also covers multi-byte sequences across
	 * many reads.
	 */
	private static String text() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1500; i++)
			text.append("d\u00e9j\u00e0 ");
		return text.toString();
	}

	@Test
	public void convertsAnInputStreamToAnotherCharset() throws Exception {
		String text = text();
		CharacterSetConversionInputStream in = new CharacterSetConversionInputStream(
			new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8", "ISO-8859-1");
		assertArrayEquals(text.getBytes("ISO-8859-1"), StreamUtil.readAll(in));
	}

	@Test
	public void convertsAReader() throws Exception {
		String text = text();
		// A Reader already yields characters, so only the target charset is given.
		CharacterSetConversionInputStream in = new CharacterSetConversionInputStream(new StringReader(text), "UTF-16BE");
		assertArrayEquals(text.getBytes("UTF-16BE"), StreamUtil.readAll(in));
	}
}
