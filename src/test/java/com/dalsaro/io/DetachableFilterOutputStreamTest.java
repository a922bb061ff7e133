/*
 * Checks that closing a detachable stream closes the stream below only when it was built with
 * true.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

import org.junit.Test;

public class DetachableFilterOutputStreamTest {

	static class CloseCountingStream extends FilterOutputStream {
		int mCloses;

		CloseCountingStream(ByteArrayOutputStream bytes) {
			super(bytes);
		}

		/**
		 * Counts closes without closing the byte buffer, so the buffer can still be inspected.
		 */
		public void close() throws IOException {
			mCloses++;
		}
	}

	@Test
	public void closesTheStreamBelowOnlyWhenAsked() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CloseCountingStream below = new CloseCountingStream(bytes);
		DetachableFilterOutputStream detached = new DetachableFilterOutputStream(below, false);
		detached.write(1);
		// Built with false, close must not reach the stream below.
		detached.close();
		assertEquals(0, below.mCloses);
		new DetachableFilterOutputStream(below, true).close();
		assertEquals(1, below.mCloses);
		// The byte written through the detached stream still reached the buffer.
		assertEquals(1, bytes.size());
	}
}
