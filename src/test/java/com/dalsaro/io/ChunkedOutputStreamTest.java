/*
 * Checks that the chunked output stream passes data down in whole chunks and writes the remainder
 * only on close.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChunkedOutputStreamTest {

	@Test
	public void writesWholeChunksAndTheRestOnClose() throws Exception {
		final List<Integer> writes = new ArrayList<Integer>();
		// Records the length of each array write that reaches the stream below.
		ByteArrayOutputStream below = new ByteArrayOutputStream() {
			public synchronized void write(byte[] b, int off, int len) {
				writes.add(len);
				super.write(b, off, len);
			}
		};
		ChunkedOutputStream out = new ChunkedOutputStream(below, 4);
		out.write(new byte[6], 0, 6);
		out.write(7);
		out.write(new byte[3], 0, 3);
		// 6 + 1 + 3 = 10 bytes with chunk size 4. Two full chunks of 4 go down before close, and
		// the 2 bytes left wait for close.
		assertEquals(Arrays.asList(4, 4), writes);
		out.close();
		assertEquals(Arrays.asList(4, 4, 2), writes);
		assertEquals(10, below.size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesChunkSizeZero() {
		// A chunk size of zero could never fill, so the constructor refuses it.
		new ChunkedOutputStream(new ByteArrayOutputStream(), 0);
	}
}
