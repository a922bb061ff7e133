/*
 * Checks Base64Util encoding and decoding, with and without line breaks.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Base64UtilTest {

	@Test
	public void encodesAndDecodesByteArrays() throws Exception {
		byte[] data = "Man is distinguished".getBytes("US-ASCII");
		String text = Base64Util.encode(data);
		// Twenty bytes form six full three-byte groups plus two left over, so the result is 28
		// characters ending in a single "=".
		assertEquals("TWFuIGlzIGRpc3Rpbmd1aXNoZWQ=", text);
		assertTrue(Base64Util.encode(data, true).endsWith("\r\n"));
		assertArrayEquals(data, Base64Util.decode(text));
		// Decoding accepts the line-broken form that ends in CRLF.
		assertArrayEquals(data, Base64Util.decode(Base64Util.encode(data, true)));
	}

	@Test
	public void encodesWithItsOwnLineSplitting() {
		// Seven zero bytes encode to "AAAAAAAAAA==", which is split every 4 characters by the
		// given separator, with no separator after the last piece.
		assertEquals("AAAA\nAAAA\nAA==", Base64Util.encode(new byte[7], new byte[] { '\n' }, 4));
	}
}
