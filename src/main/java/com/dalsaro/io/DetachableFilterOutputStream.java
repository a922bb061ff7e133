package com.dalsaro.io;

import com.dalsaro.util.Tracer;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A filter output stream that, when closed, closes the underlying stream only
 * if requested.
 */
public class DetachableFilterOutputStream extends FilterOutputStream
{
	/**
	 * Creates a filter output stream to write data to the specified underlying
	 * output stream.
	 * 
	 * @param out
	 *            the underlying output stream to be assigned to the field
	 *            <tt>this.out</tt> of this <tt>FilterOutputStream</tt>.
	 * @param closeUnderlyingStream
	 *            whether closing this stream closes the underlying stream.
	 */
	public DetachableFilterOutputStream(OutputStream out,
			boolean closeUnderlyingStream)
	{
		super(out);
		mCloseUnderlyingStream = closeUnderlyingStream;
	}

	/**
	 * Closes this output stream and releases any system resources associated
	 * with the stream.
	 * <p>
	 * This method flushes the data and closes the underlying stream only if
	 * it was requested in the constructor.
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 * @see FilterOutputStream#flush
	 */
	public void close() throws IOException
	{
		// A flush failure is logged and swallowed so the underlying stream is still closed when
		// requested. As a result, close never reports a flush error.
		try
		{
			flush();
		}
		catch (IOException ex)
		{
			// let it go
			Tracer.traceError(getClass(), "Expection occurs when flushing the stream", ex);				
		}
		
		// When false, out stays open and the caller keeps ownership; closing this stream then only
		// flushes.
		if (mCloseUnderlyingStream)
		{
			out.close();
		}
	}


	private boolean mCloseUnderlyingStream;
}
