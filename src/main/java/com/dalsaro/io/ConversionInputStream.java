package com.dalsaro.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An input stream that converts the input by using a OutputStream to convert
 * the input bytes before they are read by actual program which is using this
 * class to read.
 */
abstract public class ConversionInputStream extends FilterInputStream
{
	/**
	 * Creates a convertion input stream using the specified input stream.
	 * 
	 * @param in
	 *            the input stream.
	 */
	public ConversionInputStream(InputStream in)
	{
		super(in);
		// Converted bytes land in this buffer, and reads are served from it before any new input
		// is pulled.
		mBufferStream = new DirectAccessByteArrayOutputStream();
	}

	/**
	 * Reads the next byte of data from this input stream. The value byte is
	 * returned as an int in the range 0 to 255. If no byte is available because
	 * the end of the stream has been reached, the value -1 is returned. This
	 * method blocks until input data is available, the end of the stream is
	 * detected, or an exception is thrown.
	 * <p>
	 * The byte is read through <code>read(byte[], int, int)</code>, so it is
	 * converted as well.
	 * 
	 * @return the next byte of data, or <code>-1</code> if the end of the
	 *         stream is reached.
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public int read() throws IOException
	{
		return StreamUtil.readByteUsingArrayRead(this);
	}

	/**
	 * Reads up to <code>length</code> bytes of converted data from this input
	 * stream into an array of bytes. If <code>length</code> is not zero, the
	 * method blocks until some input is available; otherwise, no bytes are
	 * read and <code>0</code> is returned.
	 * 
	 * @param b
	 *            the buffer into which the data is read.
	 * @param offset
	 *            the start offset of the data.
	 * @param length
	 *            the maximum number of bytes to read.
	 * @return the total number of bytes read into the buffer, or
	 *         <code>-1</code> if there is no more data because the end of
	 *         the stream has been reached.
	 * @exception IOException
	 *                if an I/O error occurs.
	 * @see FilterInputStream#in
	 */
	public int read(byte[] b, int offset, int length) throws IOException
	{
		if (b == null)
			throw new NullPointerException();
		if (offset < 0 || offset > b.length || length < 0 || (offset + length) > b.length
				|| (offset + length) < 0)
			throw new IndexOutOfBoundsException();
		if (length == 0)
			return 0;

		// the data should have been buffered
		if (mBufferStream.dataAvailable() > 0)
		{
			// Leftover converted bytes are returned first, even if fewer than length; new input is
			// pulled only once the buffer is empty.
			return mBufferStream.readBufferedData(b, offset, length);
		}

		// the data should have been converted,
		// create the expected reading stream if necessary
		if (mConvertor == null)
		{
			// mConvertorCreated tells "not started yet" apart from "convertor already closed at
			// end of input", so no second convertor is ever created.
			if (mConvertorCreated)
			{
				// we have been called, so it will reach the end
				return -1;
			}
			else
			{
				// The convertor is created lazily on the first read that finds the buffer empty,
				// and it writes into mBufferStream.
				mConvertor = createConvertor(mBufferStream);
				mConvertorCreated = true;
			}
		}
		// feed the convertor with new data
		int sizePerRead = StreamUtil.DEFAULT_IO_BUFFER_SIZE;
		byte[] buffer = new byte[sizePerRead];
		int readSize;
		// Feeds 4096-byte chunks until enough converted bytes cover the request or the underlying
		// stream ends. For example, with a one-to-one conversion a request for 10000 bytes pulls
		// at least three chunks.
		while (mBufferStream.dataAvailable() < length
				&& ((readSize = this.in.read(buffer, 0, sizePerRead)) != -1))
		{
			mConvertor.write(buffer, 0, readSize);
		}

		if (mBufferStream.dataAvailable() >= length)
		{
			return mBufferStream.readBufferedData(b, offset, length);
		}
		else
		{
			// time to clear up
			StreamUtil.closeStream(mConvertor);
			// With mConvertorCreated still true, a null convertor makes every later read return -1
			// once the buffer is drained.
			mConvertor = null;
			// Closing the convertor can push its last bytes into the buffer, so the buffer is
			// checked only after the close.
			if (mBufferStream.dataAvailable() > 0)
				return mBufferStream.readBufferedData(b, offset, length);
			else
				return -1;
		}
	}

	/**
	 * Closes this input stream and releases any system resources associated
	 * with the stream.
	 * <p>
	 * The convertor is closed first, then the underlying stream.
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 * @see FilterInputStream#in
	 */
	public void close() throws IOException
	{
		// closeStream ignores null, so this works after end of input or on a repeated close.
		StreamUtil.closeStream(mConvertor);
		mConvertor = null;
		super.close();
	}

	/**
	 * Whatever the returned stream writes to out is what readers of this stream receive. It is
	 * called at most once per instance and is closed when the underlying input ends.
	 */
	abstract protected OutputStream createConvertor(OutputStream out)
			throws IOException;

	private OutputStream mConvertor;
	private boolean mConvertorCreated = false;
	private DirectAccessByteArrayOutputStream mBufferStream;
}
