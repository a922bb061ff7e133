package com.dalsaro.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that allows only specified number of bytes to be written through the
 * stream. If more bytes are written, only the part within the limit is passed on and a
 * LimitedIOException is thrown.
 */
public class LimitedOutputStream extends FilterOutputStream {

    /**
     * Create an instance of output stream, with given data limit.
     * @param out                   the underlying output stream.
     * @param dataLimit             number of bytes that can be written to this stream.
     */
	public LimitedOutputStream(OutputStream out, long dataLimit)
    {
		super(out);
		mByteLimit = dataLimit;
	}

    /**
     * Writes byte to this stream, or throws a LimitedIOException if number of
     * bytes written has already reached limit.
     */
	public void write(int b) throws IOException, LimitedIOException
    {
        // A single byte goes through the array write so the limit applies the same way.
        write(new byte[] { (byte)b }, 0, 1);
	}

    /**
     * Write data array to this output stream. If the data does not fit within
     * the limit, only part of data is written and a LimitedIOException is thrown.
     */
	public void write(byte data[], int off, int len) throws IOException, LimitedIOException
    {
        int toWrite = len;
        // Only the part within the limit is written. For example, with limit 10, 8 written and len
        // 5, this writes 2 bytes, then throws, leaving mBytesWritten at 10.
        if (((mByteLimit-mBytesWritten<len)) && (mByteLimit > 0))
            toWrite = (int)(mByteLimit - mBytesWritten);

        out.write(data, off, toWrite);
        // Uses mBytesWritten before it is updated, matching the test above. The partial data has
        // already reached out when the exception is thrown.
        if ((len > (mByteLimit - mBytesWritten)) && (mByteLimit > 0))
        {
            mBytesWritten += toWrite;
		    throw new LimitedIOException("Attempt to write more then " + mByteLimit +
                                         " bytes");
        } else  //no limits exceeded !!
        {
            mBytesWritten += toWrite;
        }
	}

    /**
     * Get number of bytes written to this output stream.
     * @return  number of bytes written to the underlying input stream by
     *          the data writed to this output stream.
     */
    public long getBytesWritten()
    {
        return mBytesWritten;
    }

    /**
     * Number of bytes that this stream has written to the underlying stream.
     */
    private long mBytesWritten = 0;
	
	/**
	 * Maximum number of bytes that this stream allows to write.
     * Zero or less means no limit.
	 */
	private long mByteLimit;
}
