/*
 * Checks the base64 encoder's padding, line breaking and size computation, and that its
 * constructor refuses a bad line length.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class Base64OutputStreamTest {

	/**
	 * Closing the stream is what writes any pending padding, so the text is read from the buffer
	 * only after close.
	 */
	private static String encode(byte[] data, Base64OutputStream out, ByteArrayOutputStream bytes) throws Exception {
		out.write(data);
		out.close();
		return bytes.toString("US-ASCII");
	}

	private static String encode(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		return encode(text.getBytes("US-ASCII"), new Base64OutputStream(bytes), bytes);
	}

	@Test
	public void encodesAndPadsOnClose() throws Exception {
		// Three input bytes make four characters with no padding; two bytes leave one '=' and one
		// byte leaves two.
		assertEquals("TWFu", encode("Man"));
		assertEquals("TWE=", encode("Ma"));
		assertEquals("TQ==", encode("M"));
		// Bytes spread over single-byte writes come out the same.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Base64OutputStream out = new Base64OutputStream(bytes);
		out.write('M');
		out.write("an".getBytes("US-ASCII"), 0, 2);
		out.write('M');
		out.close();
		// The pieces join to "ManM": "Man" gives "TWFu" and the lone trailing "M" gives "TQ==".
		// Splitting the input across writes does not change the result.
		assertEquals("TWFuTQ==", bytes.toString("US-ASCII"));
	}

	@Test
	public void breaksLinesAndComputesTheSize() throws Exception {
		byte[] data = new byte[30];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The separator is '|' and each line holds 8 characters.
		Base64OutputStream out = new Base64OutputStream(bytes, new byte[] { '|' }, 8);
		String text = encode(data, out, bytes);
		// 30 zero bytes give 40 characters, which is five lines of 8 with a separator between
		// lines but none after the last.
		assertEquals("AAAAAAAA|AAAAAAAA|AAAAAAAA|AAAAAAAA|AAAAAAAA", text);
		assertEquals(text.length(), out.computeEncodedSize(data.length));
		assertFalse(text.endsWith("|"));

		ByteArrayOutputStream lines = new ByteArrayOutputStream();
		Base64OutputStream standard = new Base64OutputStream(lines);
		String longText = encode(new byte[100], standard, lines);
		// The default line length is 72 with CRLF. 100 bytes give 136 characters, split as 72 and
		// 64 with one CRLF, so 138 in all, and computeEncodedSize must match that.
		assertEquals(72, longText.indexOf("\r\n"));
		assertEquals(longText.length(), standard.computeEncodedSize(100));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesALineLengthThatIsNotAMultipleOfFour() {
		// 10 is not a multiple of 4, and each 4 characters encode 3 whole bytes.
		new Base64OutputStream(new ByteArrayOutputStream(), new byte[] { '\n' }, 10);
	}
}
