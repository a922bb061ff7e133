/*
 * Checks that the limited output stream throws once a write would pass its limit.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class LimitedOutputStreamTest {

	@Test
	public void writesUpToTheLimitThenThrows() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		LimitedOutputStream out = new LimitedOutputStream(bytes, 5);
		out.write(new byte[3], 0, 3);
		try {
			// 3 bytes are written and 4 more would make 7, past the limit of 5.
			out.write(new byte[4], 0, 4);
			fail();
		} catch (LimitedIOException e) {
		}
		// The first 2 of those 4 bytes still went down before the exception, filling exactly 5.
		assertEquals(5, bytes.size());
		assertEquals(5, out.getBytesWritten());
	}
}
