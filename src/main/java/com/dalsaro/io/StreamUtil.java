package com.dalsaro.io;

import com.dalsaro.util.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;

/**
 * Various common utils used for working with streams.
 */
public class StreamUtil
{
	/**
	 * The default buffer size used in various input/output operations.
	 */
	public static final int DEFAULT_IO_BUFFER_SIZE = 1024 * 4; // 4K

	/**
	 * Tests streams for equality by comparing bytes in them.
	 * The streams are not closed.
	 * <p>
     * Streams are examined using <code>tryToReadExactly</code> method - i.e. if 
	 * <code>read</code> method does not return all bytes that were asked, 
	 * subsequent invocation on the same stream will continue filling up the 
	 * the buffer until the buffer is filled with all the requested bytes or
	 * EOF is reached. 
	 * <p>
     * Note that this method accepts only input streams, the implication
     * of which is that there is no way to return the used data back to the
     * streams.
	 * 
	 * @param stream1
	 *            going to compare to stream2
	 * @param stream2
	 *            going to compare to stream1
	 * @return true iff data in stream1 is same as data in stream2
	 */
	public static boolean streamEquals(InputStream stream1, InputStream stream2)
			throws IOException
	{
		// Neither stream is closed.
		return streamEquals(stream1, stream2, DEFAULT_IO_BUFFER_SIZE);
	}

	/**
	 * @see streamEquals(InputStream stream1, InputStream stream2)
	 */
	public static boolean streamEquals(InputStream stream1,
			InputStream stream2, int readSize) throws IOException
	{

		byte[] buf1 = new byte[readSize];
		byte[] buf2 = new byte[readSize];

		while (true)
		{
			// tryToReadExactly fills each buffer fully except at end of stream, so chunks line up
			// however each stream splits its reads.
			int res1 = tryToReadExactly(stream1, buf1, 0, buf1.length);
			int res2 = tryToReadExactly(stream2, buf2, 0, buf2.length);
			// Different lengths mean the streams differ; -1 on both means they ended at the same
			// point.
			if (res1 != res2)
				return false;
			else if (res1 == -1)
				return true;
			else
			{
				// The whole buffers are compared. Stale tails after a short final chunk are equal,
				// because the previous chunks matched in full, or both are still zero on the first
				// pass.
				if (!Arrays.equals(buf1, buf2))
					return false;
			}

		}
	}

	/**
	 * Moves data from one stream to another. At the end of this operation, all
	 * data from <code>in</code> are referenced in <code>out</code> and the
	 * <code>in</code> stream contains no data.
	 * <p>
	 * This method does *not* close any streams.
	 * 
	 * @param in
	 *            the stream from which all data is removed
	 * @param out
	 *            the stream to which all data is saved/put
	 * @return the total number of bytes moved
	 */
	public static long moveData(InputStream in, OutputStream out)
			throws IOException
	{
		return moveData(in, out, DEFAULT_IO_BUFFER_SIZE);
	}

	/**
	 * @see moveData(InputStream in, OutputStream out)
	 */
	public static long moveData(InputStream in, OutputStream out,
			int bufferSize) throws IOException
	{
		byte[] buffer = new byte[bufferSize];
		boolean eof = false;
		long count = 0;
		while (!eof)
		{
			// A read returning 0 just loops again. out is never flushed here.
			int read = in.read(buffer, 0, buffer.length);
			if (read == -1)
				eof = true;
			else
			{
				out.write(buffer, 0, read);
				count += read;
			}
		}
		return count;
	}

	public static long moveDataAndCloseStreams(InputStream in, OutputStream out)
			throws IOException
	{
		long result = 0;

		try
		{
			// Both streams are closed even if copying throws. Errors while closing are only
			// logged.
			result = moveData(in, out);
		}
		finally
		{
			StreamUtil.closeStream(in);
			StreamUtil.closeStream(out);
		}

		return result;
	}

	/**
	 * @see moveData(InputStream in, OutputStream out)
	 */
	public static long moveData(Reader in, Writer out) throws IOException
	{
		return moveData(in, out, DEFAULT_IO_BUFFER_SIZE);
	}

	/**
	 * @see moveData(InputStream in, OutputStream out)
	 */
	public static long moveData(Reader in, Writer out, int bufferSize)
			throws IOException
	{
		char[] buffer = new char[bufferSize];
		boolean eof = false;
		long count = 0;
		while (!eof)
		{
			int read = in.read(buffer, 0, buffer.length);
			if (read == -1)
				eof = true;
			else
			{
				out.write(buffer, 0, read);
				count += read;
			}
		}
		return count;
	}

	/**
	 * Reads exactly the specified number of bytes. If <code>read</code>
	 * method does not fill the buffer, next reads from the stream will then
	 * try to completely fill it. If at some point end of file in encountered,
	 * EOFException is thrown.
	 * 
	 * @param in
	 *            the stream to read from.
	 * @param buffer
	 *            the data buffer read into
	 * @param offset
	 *            where to start putting data in the <code>buffer</code>
	 * @param length
	 *            the number of bytes required to read
	 */
	public static void readExactly(InputStream in, byte[] buffer, int offset,
			int length) throws IOException
	{
		int totalRead = 0;
		while (totalRead < length)
		{
			// Each read continues where the last stopped. On EOFException, bytes already read stay
			// in the buffer.
			int oneRead = in.read(buffer, offset + totalRead, length
					- totalRead);
			if (oneRead == -1)
				throw new EOFException();
			else
				totalRead += oneRead;
		}
	}

	public static byte[] readExactly(InputStream in, int length)
			throws IOException
	{
		// The full length is allocated before reading.
		byte[] result = new byte[length];
		readExactly(in, result, 0, length);
		return result;
	}

	/**
	 * Reads the specified number of bytes or until the end of file (EOF) is
	 * reached. If <code>read</code> method does not fill the buffer, next
	 * reads will then try to completely fill it. If at some point end of file
	 * if encountered, this method simply returns the number of bytes that
	 * actually were read (and EOF was found while filling some part of the
	 * buffer), or -1 if nothing is read. 
	 * 
	 * @param in
	 *            the stream to read from.
	 * @param buffer
	 *            the data buffer read into
	 * @param offset
	 *            where to start putting data in the <code>buffer</code>
	 * @param length
	 *            the number of bytes required to read
	 * @return number of bytes actually read, or -1 if EOF is reached.
	 */
	public static int tryToReadExactly(InputStream in, byte[] buffer,
			int offset, int length) throws IOException
	{
		int totalRead = 0;
		while (totalRead < length)
		{
			int oneRead = in.read(buffer, offset + totalRead, length
					- totalRead);
			// -1 is returned only when nothing was read, so a short final chunk still reports its
			// size.
			if (oneRead == -1)
			{
				// eof
				if (totalRead == 0)
					return -1; // nothing has been read
				else
					return totalRead; // time to stop
			}
			else
			{
				// there is more data to read
				totalRead += oneRead;
			}
		}

		return totalRead; // all there is to read
	}

	/**
	 * Given an InputStream, reads one byte from it using InputStream.read(byte, off, len)
	 * form and returns it. 
	 * @param input Input stream from which data byte is read.
	 * @return Next byte read from the stream, or -1 if end of stream was reached
	 */
	public static int readByteUsingArrayRead(InputStream input) throws IOException
	{
		byte[] oneByte = new byte[1];
		int retVal = input.read(oneByte, 0, oneByte.length);
		if (retVal == -1) {
			return -1;
		} else {
            // Masking maps the signed byte to 0..255, so byte 0xFF returns 255 rather than -1,
            // which would read as end of stream.
            return oneByte[0] & 0xFF;
        }
	}

	/**
	 * Skip certain number of bytes om the input stream.
	 * If there are not enough bytes to be skipped, or end of stream is reached too soon,
	 * EOFException is thrown.
	 */
	public static void skipExactly(InputStream in, long n) throws IOException
	{
		// nothing to skip
		if (n < 1)
			return;

		// Skips n-1 bytes, then reads the last one, because skip may pass the end of the stream
		// without reporting it. For example, n=5 skips 4 and reads 1.
		if (n > 1)
			skipExactlyHelper(in, n - 1);
		
		// because InputStream.skip() may not skip all, we read
		// a byte to determine whether we really reached eof
        if (in.read() == -1) {
            throw new EOFException();
        }
	}
	
	/*
	 * Skip the exact number of bytes, except for one byte, that may need to be
	 * skipped via read(). Throws an EOFException if there are not enough
	 * bytes to skip.
	 */
	private static void skipExactlyHelper(InputStream in, long n) throws IOException
	{
		long totalSkipped = in.skip(n);
		while (totalSkipped < n)
		{
			long oneSkipped = in.skip(n - totalSkipped);
			if (oneSkipped <= 0)
			{
                // When skip makes no progress, reading one byte tells end of stream apart from a
                // stalled skip.
                if (in.read() == -1) {
                    throw new EOFException();
                }
                totalSkipped += 1;
			}
			else
			{
				totalSkipped += oneSkipped;
			}
		}	
	}
	
	/**
	 * Skips the entire stream - that's done from the current position of the stream.
	 * Using this method means that there is no more use for this stream!
	 * 
	 * @param in Input stream to skip
	 * @return Number of bytes that were skipped
	 */
	public static long skipToEndOfStream(InputStream in) throws IOException
	{
		// the data is read rather than skipped
		return readToEndOfStream(in);
	}

	private static long skipToEndOfStreamHelper(InputStream in) throws IOException
	{
		long totalSkipped = 0;
		boolean reachedTheEnd = false;
		while (!reachedTheEnd)
		{
			long oneSkipped = in.skip(DEFAULT_IO_BUFFER_SIZE);
			if (oneSkipped <= 0)
			{
				//
				// apparently, not possible to skip any more

                if (in.read() == -1) {
                    reachedTheEnd = true;
                }
                else
                {
					totalSkipped += 1;
				}
			}
			else
			{
				// more bytes were skipped
				totalSkipped += oneSkipped;
			}
		}	
		return totalSkipped;
	}
	
	/**
	 * Reads the entire stream - that's done from the current position of the stream.
	 * Using this method means that there is no more use for this stream!
     * <p>
     * This method is a way how a producer stream can be told to stop producing the bytes,
     * without the user actually collecting them.
	 * 
	 * @param in Input stream to read
	 * @return Number of bytes that were read
	 */
	public static long readToEndOfStream(InputStream in) throws IOException
	{
		byte[] buffer = new byte[DEFAULT_IO_BUFFER_SIZE];
		long totalRead = 0;

		boolean reachedTheEnd = false;
		while (!reachedTheEnd)
		{
			// Reading rather than skipping makes a producing stream actually run to its end.
			long oneRead = in.read(buffer);
			if (oneRead == -1)
			{
				// end of stream reached
				reachedTheEnd = true;
			}
			else
			{
				totalRead += oneRead;
			}
		}

		return totalRead;
	}
	
    /**
	 * Skips all data from character reader, from current position.
	 * Using this method means that there is no more use for this stream!
	 * 
	 * @param reader Reader to read from
	 * @return Number of characters that were skipped
	 */
	public static long skipToEndOfReader(Reader reader) throws IOException
	{
		long totalSkipped = 0;
		boolean reachedTheEnd = false;
		while (!reachedTheEnd)
		{
			// If skip makes no progress, a single read checks for end or advances one character.
			long oneSkipped = reader.skip(DEFAULT_IO_BUFFER_SIZE);
			if (oneSkipped <= 0)
			{
				//
				// apparently, not possible to skip any more
                if (reader.read() == -1) {
                    reachedTheEnd = true;
                }
                else
				{
					totalSkipped += 1;
				}
			}
			else
			{
				// more chars were skipped
				totalSkipped += oneSkipped;
			}
		}	
		return totalSkipped;
	}

	/**
	 * Returns an array of all bytes in the input stream
	 */
	public static byte[] readAll(InputStream in) throws IOException
	{
		// Holds the whole stream in memory. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still works.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtil.moveData(in, out);
		out.flush();
		out.close();
		return out.toByteArray();
	}

	public static void closeStream(InputStream stream)
	{
		// Null is ignored and IOException is only logged, so this can run in finally blocks
		// without hiding the original exception.
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				Tracer.traceError(StreamUtil.class, "IOException when closing stream: ", ex);
			}
		}
	}

	public static void closeStream(OutputStream stream)
	{
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException ex)
			{
				Tracer.traceError(StreamUtil.class, "IOException when closing stream: ", ex);
			}
		}
	}

	public static void closeReader(Reader reader)
	{
		if (reader != null)
		{
			try
			{
				reader.close();
			}
			catch (IOException ex)
			{
				Tracer.traceError(StreamUtil.class, "IOException when closing reader: ", ex);
			}
		}
	}

	public static void closeWriter(Writer writer)
	{
		if (writer != null)
		{
			try
			{
				writer.close();
			}
			catch (IOException ex)
			{
				Tracer.traceError(StreamUtil.class, "IOException when closing writer: ", ex);
			}
		}
	}
	
	/**
	 * Holds static methods only and is never instantiated.
	 */
	private StreamUtil()
	{
	}

}
