package com.dalsaro.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * This acts as both the reader with character set decoding and as a input stream
 * with character set encoding
 */
public class CharacterSetConversionInputStream extends InputStream {

  /**
   * The reader
   */
  private Reader mReader ;
  
  /**
   * A buffer to cache the data
   */
  private DirectAccessByteArrayOutputStream mBufferStream ;
  
  /**
   * The writer
   */
  private Writer mWriter ;
  
  /**
   * Constructor
   * 
   * @param reader The reader
   * @param charSet Set the destination character set
   */
  public CharacterSetConversionInputStream(Reader reader, String charSet)
                                                                         throws UnsupportedEncodingException {
    mReader = reader ;
    mBufferStream = new DirectAccessByteArrayOutputStream() ;
    mWriter = new OutputStreamWriter(mBufferStream, charSet) ;
  }

  /**
   * Constructor
   * @param in The input stream
   * @param srcCharset The source character set
   * @param destCharset The destination character set
   */
  public CharacterSetConversionInputStream(InputStream in, String srcCharset, String destCharset)
                                                                                     throws  UnsupportedEncodingException {
    mReader = new InputStreamReader(in, srcCharset) ;
    mBufferStream = new DirectAccessByteArrayOutputStream() ;
    mWriter = new OutputStreamWriter(mBufferStream, destCharset) ;
  }
  
  /**
   * Reads from the stream
   * @param b The output buf
   * @param offset The offset in hte output buffer to write the data 
   * @param len The length to read
   * @return int The actual length read
   * @throws IOException
   */
  public int read(byte[] b, int offset, int len) throws IOException {
    if (b == null)
	    throw new NullPointerException();
	  else if (offset < 0 || offset > b.length || len < 0
		        || (offset + len) > b.length || (offset + len) < 0)
		  throw new IndexOutOfBoundsException();
	  else if (len == 0)
	    return 0;

    // Bytes already encoded are returned first, even if fewer than len, before any more characters
    // are decoded.
    if (mBufferStream.dataAvailable() > 0) {
      return mBufferStream.readBufferedData(b, offset, len) ;
    }
    int sizePerRead = StreamUtil.DEFAULT_IO_BUFFER_SIZE ;
    char[] buffer = new char[sizePerRead] ;
    if (mReader == null) return -1 ;
    // Characters are decoded in blocks of 4096 until enough encoded bytes for the whole request
    // are buffered or the reader ends.
    while (mBufferStream.dataAvailable() < len) {
      int readSize = mReader.read(buffer, 0, sizePerRead) ;
      if (readSize == -1) break ;
      mWriter.write(buffer, 0, readSize) ;
    }
    if (mBufferStream.dataAvailable() >= len) {
      return mBufferStream.readBufferedData(b, offset, len) ;
    }
    // The writer can hold encoded bytes until it is flushed, so at end of input it is flushed
    // before closing; mReader set to null makes later calls return -1 once the buffer is empty.
    mWriter.flush() ;
    mReader.close() ;
    mReader = null ;
    mWriter.close() ;
    mWriter = null ;
    // return whatever is left
    if (mBufferStream.dataAvailable() > 0) {
      return mBufferStream.readBufferedData(b, offset, len) ;
    }
    return -1;
  }
  
  /**
   * @see java.io.InputStream#read()
   */
  public int read() throws IOException {
    // The single-byte read is routed through the array read so that the buffering is shared.
    return StreamUtil.readByteUsingArrayRead(this) ;
  }
  
  /**
   * Close the reader and the writer
   * @see java.io.InputStream#close()
   */
  public void close() throws IOException {
    // Both are null after end of input, when read has already closed them.
    if (mReader != null) mReader.close() ;
    if (mWriter != null) mWriter.close() ;
  }
}
