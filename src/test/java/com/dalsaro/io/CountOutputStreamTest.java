/*
 * Checks that every form of write is counted and also passed down.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class CountOutputStreamTest {

	@Test
	public void countsEveryWriteForm() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CountOutputStream out = new CountOutputStream(bytes);
		out.write(1);
		out.write(new byte[4]);
		out.write(new byte[10], 2, 5);
		// 1 + 4 + 5 = 10, and the stream below received the same bytes.
		assertEquals(10, out.getCount());
		assertEquals(10, bytes.size());
	}
}
