/*
 * Checks StreamUtil's comparing, moving, exact reading and skipping, reading to end of stream, and
 * closing helpers, including the EOFException when data runs short.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StreamUtilTest {

	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void comparesMovesAndReads() throws Exception {
		assertTrue(StreamUtil.streamEquals(in("abcdef"), in("abcdef"), 4));
		// Streams that differ in the last byte are unequal, and so are a longer and a shorter
		// stream.
		assertFalse(StreamUtil.streamEquals(in("abcdef"), in("abcdeg")));
		assertFalse(StreamUtil.streamEquals(in("abcdef"), in("abc")));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// moveData returns 6 even with 4 given, so 4 does not cap the bytes moved.
		assertEquals(6, StreamUtil.moveData(in("abcdef"), out, 4));
		assertEquals("abcdef", out.toString());
		StringWriter writer = new StringWriter();
		assertEquals(3, StreamUtil.moveData(new StringReader("xyz"), writer));
		assertEquals("xyz", writer.toString());

		assertArrayEquals("abc".getBytes(), StreamUtil.readExactly(in("abcdef"), 3));
		byte[] buffer = new byte[5];
		// Asks for 4 bytes at offset 1 and gets the 3 that exist. An empty stream gives -1.
		assertEquals(3, StreamUtil.tryToReadExactly(in("abc"), buffer, 1, 4));
		assertEquals(-1, StreamUtil.tryToReadExactly(in(""), buffer, 0, 2));
		assertEquals('a', StreamUtil.readByteUsingArrayRead(in("a")));
		assertArrayEquals("abcdef".getBytes(), StreamUtil.readAll(in("abcdef")));
	}

	@Test
	public void skipsToPlacesAndEnds() throws Exception {
		InputStream in = in("abcdef");
		StreamUtil.skipExactly(in, 4);
		assertEquals('e', in.read());
		// After skipping 4 and reading 'e', only 'f' remains, so 1 is skipped.
		assertEquals(1, StreamUtil.skipToEndOfStream(in));
		assertEquals(4, StreamUtil.readToEndOfStream(in("abcd")));
		// For a Reader the count is in characters.
		assertEquals(5, StreamUtil.skipToEndOfReader(new StringReader("hello")));
	}

	@Test
	public void throwsEOFExceptionPastTheEnd() throws Exception {
		try {
			// Asking for 3 bytes from a 2-byte stream throws EOFException rather than returning
			// fewer.
			StreamUtil.readExactly(in("ab"), 3);
			fail();
		} catch (EOFException e) {
		}
		try {
			StreamUtil.skipExactly(in("ab"), 3);
			fail();
		} catch (EOFException e) {
		}
	}

	@Test
	public void closeHelpersIgnoreNull() {
		// The casts pick the InputStream and OutputStream overloads. Each helper must accept null
		// without throwing.
		StreamUtil.closeStream((InputStream)null);
		StreamUtil.closeStream((java.io.OutputStream)null);
		StreamUtil.closeReader(null);
		StreamUtil.closeWriter(null);
		StreamUtil.closeReader(new StringReader("x"));
	}
}
