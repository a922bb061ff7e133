/*
 * Checks both modes of the limited input stream: throwing past the limit, and reporting end of
 * stream at the limit.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LimitedInputStreamTest {

	@Test
	public void throwsPastTheLimit() throws Exception {
		LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[10]), 5);
		assertEquals(3, in.read(new byte[3]));
		// Only 2 of the 5-byte limit remain, so a read of 10 returns 2.
		assertEquals(2, in.read(new byte[10]));
		assertEquals(5, in.getBytesRead());
		try {
			// The limit is used up, so the next read throws instead of returning -1.
			in.read();
			fail();
		} catch (LimitedIOException e) {
		}
	}

	@Test
	public void reportsEndOfStreamInTheOtherMode() throws Exception {
		// With false, the limit acts as end of stream. A skip counts toward it, so 3 skipped plus
		// 1 read reach 4.
		LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[10]), 4, false);
		assertEquals(3, in.skip(3));
		assertEquals(0, in.read());
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(new byte[2], 0, 2));
		assertEquals(4, in.getBytesRead());
	}
}
