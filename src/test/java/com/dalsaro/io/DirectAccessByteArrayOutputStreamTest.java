/*
 * Checks reading back buffered bytes in pieces, the automatic reset after the last byte,
 * clearAndReset, and the error on reading when empty.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class DirectAccessByteArrayOutputStreamTest {

	@Test
	public void readsBackWhatWasWrittenInPieces() throws Exception {
		DirectAccessByteArrayOutputStream out = new DirectAccessByteArrayOutputStream();
		out.write("abcdef".getBytes("US-ASCII"));
		byte[] piece = new byte[4];
		assertEquals(4, out.readBufferedData(piece, 0, 4));
		assertEquals("abcd", new String(piece, "US-ASCII"));
		assertEquals(2, out.dataAvailable());
		// Asks for 3 bytes at offset 1 but only 2 remain. It returns 2 and writes "ef" over
		// positions 1 and 2, so "a" and "d" stay.
		assertEquals(2, out.readBufferedData(piece, 1, 3));
		assertEquals("aefd", new String(piece, "US-ASCII"));
		// Reading the last byte resets the stream.
		assertEquals(0, out.dataAvailable());
		assertEquals(0, out.size());
		out.write('z');
		// Discards the 'z' just written.
		out.clearAndReset();
		assertEquals(0, out.dataAvailable());
	}

	@Test(expected = IOException.class)
	public void refusesToReadWhenEmpty() throws Exception {
		// Reading from an empty stream throws instead of returning 0 or -1.
		new DirectAccessByteArrayOutputStream().readBufferedData(new byte[1], 0, 1);
	}
}
