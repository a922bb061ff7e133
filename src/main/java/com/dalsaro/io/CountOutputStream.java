package com.dalsaro.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This stream counts the number of bytes written through it.
 */
public class CountOutputStream extends FilterOutputStream
{
	public CountOutputStream(OutputStream out)
	{
		super(out);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		// The count is added only after the underlying write returns, so a write that throws adds
		// nothing.
		mCount += len;
	}

	public void write(byte[] b) throws IOException
	{
		out.write(b);
		// The write goes straight to out, so b.length is counted exactly once.
		mCount += b.length;
	}

	/**
	 * Writes the specified byte to this output stream.
	 * <p>
	 * This method simply performs <code>out.write(b)</code> and then
	 * increments the count by one.
	 * 
	 * @param b
	 *            the byte.
	 * @exception IOException
	 *                if an I/O error occurs.
	 * @see FilterOutputStream#out
	 */
	public void write(int b) throws IOException
	{
		out.write(b);
		mCount++;
	}

	/**
	 * Returns the count.
	 */
	public long getCount()
	{
		return mCount;
	}

	/**
	 * A long, so counts past the int range do not overflow.
	 */
	private long mCount = 0;
}
