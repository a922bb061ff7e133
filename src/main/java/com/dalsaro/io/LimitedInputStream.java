package com.dalsaro.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This input stream can be used, in order to check the limit for the data
 * of the attached stream.
 * This stream reads only specified number of bytes and does not allow to read
 * more.<br>
 */
public class LimitedInputStream extends FilterInputStream
{
	/**
	 * Create an instance of the LimitedInputStream for specified stream
	 *
	 * @param in
	 *			the underlying input stream.
	 * @param byteLimit
	 *			number of bytes that can be read.
	 */
	public LimitedInputStream(InputStream in, long byteLimit)
	{
		super(in);
		// A byteLimit of 0 or less means unlimited. This constructor keeps the default of throwing
		// when the limit is reached.
		mByteLimit = byteLimit;
	}

	/**
	 * Create an instance of the LimitedInputStream for specified stream, where
	 * you can specify the behaviour when limit is exceeded.
	 *
	 * @param in
	 *			the underlying input stream.
	 * @param byteLimit
	 *			number of bytes that can be read.
	 * @param throwOnLimitExceeded
	 *			if true, a read request after the limit is reached throws a
	 *			LimitedIOException; otherwise it reports the end of the stream.
	 */
	public LimitedInputStream(InputStream in, long byteLimit, boolean throwOnLimitExceeded)
	{
		super(in);
		mByteLimit = byteLimit;
		mThrowOnLimitExceeded = throwOnLimitExceeded;
	}

	/**
	 * Reads the next byte of data from this input stream. The value byte is
	 * returned as an <code>int</code> in the range <code>0</code> to
	 * <code>255</code>. If no byte is available because the end of the stream
	 * has been reached, the value <code>-1</code> is returned. This method
	 * blocks until input data is available, the end of the stream is detected,
	 * or an exception is thrown.
	 * <p>
	 * Just check if limit is reached and call super method.
	 *
	 * @return the next byte of data, or <code>-1</code> if the end of the
	 *			stream is reached.
	 * @exception IOException				if an I/O error occurs.
	 * @exception LimitedIOException		if the limit is reached and a
	 *										read() operation is performed.
	 */
	public int read() throws IOException, LimitedIOException
	{
		// requestBytes returns -1 when the limit is reached in non-throwing mode; no read happens
		// and -1 reads as end of stream.
		int toRead = (int)requestBytes(1);
		int b = -1;
		if (toRead > 0) 
		{
			b = super.read();
		}
		if (b >= 0)
		{
			// requestBytes allowed at least one byte here, so this check passes and the count
			// stays within the limit.
			checkByteLimits(1);
			mBytesRead += 1;
		}
		return b;
	}


	/**
	 * Reads some number of bytes from this input stream and stores them
	 * into the buffer array <code>b</code>. The number of bytes
	 * actually read is returned as an integer.  This method blocks
	 * until input data is available, end of file is detected, or an
	 * exception is thrown.
	 * <p>
	 * Just check if limit is reached and call super method.
	 *
	 * @param b					the buffer into which the data is read.
	 * @return					the total number of bytes read into the buffer, 
	 *							or <code>-1</code> is there is no more data
	 *							because the end of the stream has been reached.
	 * @exception IOException	if an I/O error occurs.
	 * @exception LimitedIOException	if the limit is reached and a
	 *										read() operation is performed.
	 */
	public int read(byte[] b) throws IOException, LimitedIOException
	{
		return read(b, 0, b.length);
	}

	/**
	 * Reads up to <code>len</code> bytes of data from this input stream
	 * into an array of bytes.  This method blocks until some input
	 * is available, end of file is detected, or an exception is
	 * thrown.
	 * <p>
	 * Just check if limit is reached and call super method.
	 *
	 * @param b					the buffer into which the data is read.
	 * @param off				the start offset of the data.
	 * @param len				the maximum number of bytes read.
	 * @return					the total number of bytes read into the buffer,
	 *							or <code>-1</code> if there is no more data
	 *							because the end of the stream has been reached.
	 * @exception IOException			if an I/O error occurs.
	 * @exception LimitedIOException	if the limit is reached and a
	 *										read() operation is performed.
	 */
	public int read(byte[] b, int off, int len) throws IOException, LimitedIOException
	{
		// The request is cut to the bytes left under the limit. For example, with limit 100, 95
		// read and len 10, only 5 are requested.
		int toRead = (int)requestBytes(len);
		// A request for zero bytes reads 0, not the end of stream.
		int add = (toRead == 0) ? 0 : -1;
		if (toRead > 0) 
			add = super.read(b, off, toRead);
		// Only bytes actually returned by the underlying stream count toward the limit.
		if (add > 0)
		{
			checkByteLimits(add);
			mBytesRead += add;
		}
		return add;
	}

	/**
	 * Skips over and discards <code>n</code> bytes of data from the
	 * input stream. The <code>skip</code> method may, for a variety of
	 * reasons, end up skipping over some smaller number of bytes,
	 * possibly <code>0</code>. This may result from any of a
	 * number of conditions; reaching end of file before <code>n</code> bytes
	 * have been skipped is only one possibility. The actual number of bytes
	 * skipped is returned.
	 * <p>
	 * Just check if limit is reached and call super method.
	 *
	 * We count all bytes skipped to total bytes read.
	 *
	 * @param n			the number of bytes to skipped.
	 * @return			the actual number of bytes skipped.
	 * @exception LimitedIOException		if the limit is reached and a
	 *										read() operation is performed.
	 */
	public long skip(long n) throws IOException, LimitedIOException
	{
		// Skipped bytes count against the limit just like read bytes.
		long skipped = super.skip(requestBytes(n));
		checkByteLimits(skipped);
		mBytesRead += skipped;
		return skipped;
	}

	/**
	 * Tests if this input stream supports the <code>mark</code> and
	 * <code>reset</code> methods.
	 * Stream may implement <code>mark</code> and
	 * <code>reset</code> methods by buffering data, which may lead to OutOfMemoryError.
	 * So we'll not allow to use methods mark and reset for LimitedInputStream.
	 *
	 * @return false since this stream does not support marks.
	 * @see  com.dalsaro.io.LimitedInputStream#reset()
	 */
	public boolean markSupported()
	{
		// reset() always throws to match this answer.
		return false;
	}

	/**
	 * @see  LimitedInputStream#markSupported()
	 */
	public void reset() throws IOException
	{
		throw new IOException("mark() unsupported");
	}

	/**
	 * Get number of bytes that has been successfully read via methods read and skip 
	 * and are actually sucsessfully read by the users of this stream.
	 * 
	 * @return Number of bytes that were read.
	 */
	public long getBytesRead()
	{
		return mBytesRead;
	}

	/**
	 * Method checks whether a number of bytes can be read within current limits
	 * and returns the actual number of bytes that can be read.
	 *
	 * @param bytesRequested					the number of bytes to read
	 * @exception LimitedIOException	if the limit is reached and a
	 *										read() operation is performed.
	 */
	private long requestBytes(long bytesRequested) throws LimitedIOException
	{
		// If the limit was already reached, a positive request either throws or reports end of
		// stream, depending on mThrowOnLimitExceeded.
		if ((mByteLimit > 0) && (mBytesRead >= mByteLimit) && 
								(bytesRequested > 0))
		{
			if (mThrowOnLimitExceeded)
				throw new LimitedIOException("An attempt to read more then " + 
												mByteLimit + " bytes.");
			else 
				return -1;  //same as returned by super after eos is reached !
		}
		else if ( (mByteLimit > 0) && ((mBytesRead + bytesRequested) > mByteLimit)) 
			return (mByteLimit - mBytesRead);
		else
			return bytesRequested;
	}

	/**
	 * Method checks whether a considerable number of bytes has been
	 * read within current limits.
	 *
	 * @param bytesRead									the number of bytes to read
	 * @exception LimitedIOException	if the limit is reached and a
	 *										read() operation is performed.
	 */
	private void checkByteLimits(long bytesRead) throws LimitedIOException
	{
		// Throws only if adding bytesRead would push the total past a positive limit.
		if (((mByteLimit > 0) && (mBytesRead + bytesRead) > mByteLimit)) 
			throw new LimitedIOException("An attempt to read more then " + 
										 mByteLimit + " bytes.");
	}
	

	/**
	 * The maximum number of bytes that this stream is supposed to read.
	 *
	 * A value of 0 or less allows an unlimited number of bytes to be read.
	 */
	protected long mByteLimit = 0;
	
	/**
	 *  Number of bytes that have been successfully read bye methods read and skip
	 */
	protected long mBytesRead = 0;
	
	/**
	 * Specifies the behavior on an attempt to read more bytes as specified by the limit.
	 */
	private boolean mThrowOnLimitExceeded = true;


}
