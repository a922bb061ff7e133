package com.dalsaro.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * An implementation of ByteArrayOutputStream which allows you to check how
 * many bytes are stored. It also allows arbitrary reads from the
 * <code>buf</code> data buffer in an efficient manner.
 */
public class DirectAccessByteArrayOutputStream extends ByteArrayOutputStream
{
	/**
	 * Creates a new byte array output stream.
	 */
	public DirectAccessByteArrayOutputStream()
	{
	}

	/**
	 * Creates a new byte array output stream, with a buffer capacity of the
	 * specified size, in bytes.
	 * 
	 * @param size
	 *            the initial size.
	 * @exception IllegalArgumentException
	 *                if size is negative.
	 */
	public DirectAccessByteArrayOutputStream(int size)
	{
		super(size);
	}
	
	/**
	 * Reading starts at mCurrentPosition. This throws when nothing is buffered, so callers check
	 * dataAvailable() first.
	 */
	public int readBufferedData(byte[] b, int offset, int length) throws IOException
	{
		if (dataAvailable() <= 0)
		{
			throw new IOException("there is no data available for read");
		}
		// Capped by the room left in b. For example, b.length 10, offset 8 and length 5 gives 2.
		int wantReadSize = Math.min(b.length-offset, length);
		if (wantReadSize <= 0)
		{
			throw new IllegalArgumentException("request illegal number of bytes to read");
		}
		
		int availableToRead = Math.min(wantReadSize, count - mCurrentPosition);
		System.arraycopy(buf, mCurrentPosition, b, offset, availableToRead);
		
		// Once every buffered byte is consumed, count and position go back to 0, so the backing
		// array is reused instead of growing.
		if (mCurrentPosition+availableToRead >= count)
		{
			reset();
		}
		else
		{
			mCurrentPosition += availableToRead;
		}
		return availableToRead;
	}
	
	/**
	 * This also rewinds the read position, so writes after a reset start again at index 0.
	 */
	public void reset()
	{
		super.reset();
		mCurrentPosition = 0;
	}
	
	
	/**
	 * How many bytes are available for read?
	 */
	public int dataAvailable()
	{
		if (count == 0)
			return 0;
		return count - mCurrentPosition;
	}
	
	
	public void clearAndReset()
	{
		// Zeroes the whole backing array, including bytes beyond count, before resetting.
		Arrays.fill(buf, (byte) 0);
		reset();
	}


	private int mCurrentPosition = 0;
}
