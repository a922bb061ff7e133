/*
 * Drives a chunked input stream through a subclass that supplies each chunk's stream and declared
 * size, checking that reads cross chunk boundaries and that only the declared bytes are read.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ChunkedInputStreamTest {

	/** A caller's chunk source: each chunk is announced with a size and read from its own stream. */
	static class ListChunkedInputStream extends ChunkedInputStream {
		private final String[] mChunks;
		private final long[] mSizes;
		/**
		 * Starts at 1 because chunk 0 is handed to the super constructor.
		 */
		private int mNext = 1;

		ListChunkedInputStream(String[] chunks, long[] sizes) {
			super(new ByteArrayInputStream(chunks[0].getBytes()), sizes[0]);
			mChunks = chunks;
			mSizes = sizes;
		}

		/**
		 * Returns false once every chunk is used, which ends the stream. Otherwise it sets the
		 * protected stream and size fields that the base class reads next.
		 */
		protected boolean loadNewChunk() {
			if (mNext == mChunks.length)
				return false;
			mCurrentChunkStream = new ByteArrayInputStream(mChunks[mNext].getBytes());
			mCurrentChunkSize = mSizes[mNext++];
			return true;
		}
	}

	@Test
	public void readsChunksInOrder() throws Exception {
		// The first chunk declares 3 bytes, so its trailing "X" is never read, and the whole
		// stream yields "abcdefgh".
		ListChunkedInputStream in = new ListChunkedInputStream(new String[] { "abcX", "de", "fgh" }, new long[] { 3, 2, 3 });
		assertEquals('a', in.read());
		assertEquals("bcdefgh", new String(StreamUtil.readAll(in)));
		assertEquals(-1, in.read());
	}

	@Test
	public void aChunkThatEndsEarlyEndsTheStream() throws Exception {
		// The first chunk declares 5 bytes but holds only 2. The stream ends after "ab", "cd" is
		// never loaded, and available reports 0.
		ListChunkedInputStream in = new ListChunkedInputStream(new String[] { "ab", "cd" }, new long[] { 5, 2 });
		assertEquals("ab", new String(StreamUtil.readAll(in)));
		assertEquals(-1, in.read());
		assertEquals(0, in.available());
	}
}
