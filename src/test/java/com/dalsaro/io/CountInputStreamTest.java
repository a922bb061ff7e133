/*
 * Checks that reads and skips add to the count and that end of stream adds nothing.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CountInputStreamTest {

	@Test
	public void countsBytesReadAndSkipped() throws Exception {
		CountInputStream in = new CountInputStream(new ByteArrayInputStream(new byte[20]));
		in.read();
		in.read(new byte[4]);
		in.read(new byte[10], 2, 5);
		in.skip(3);
		// 1 + 4 + 5 + 3 = 13.
		assertEquals(13, in.getCount());
		in.read(new byte[100]);
		assertEquals(-1, in.read());
		assertEquals(-1, in.read(new byte[5], 0, 5));
		// The read of 100 gets the 7 remaining bytes, giving 20. The two -1 results add nothing.
		assertEquals(20, in.getCount());
	}
}
