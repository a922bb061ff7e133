package com.dalsaro.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This stream counts the number of bytes read or skipped through it.
 */
public class CountInputStream extends FilterInputStream
{
	public CountInputStream(InputStream in)
	{
		super(in);
	}

	public int read() throws IOException
	{
		int b = in.read();
		if (b != -1)
			mCount++;
		return b;
	}

	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		// End of stream (-1) adds nothing.
		if (n > 0)
			mCount += n;
		return n;
	}

	public long skip(long n) throws IOException
	{
		long skipped = in.skip(n);
		if (skipped > 0)
			mCount += skipped;
		return skipped;
	}

	/**
	 * Returns the count.
	 */
	public long getCount()
	{
		return mCount;
	}

	private long mCount = 0;
}
