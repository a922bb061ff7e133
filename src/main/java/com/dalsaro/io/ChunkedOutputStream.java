package com.dalsaro.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a filter output stream that accepts a stream of bytes and writes a
 * chunked output to the underlying stream. The each chunk is of the specified
 * chunk length
 */
public class ChunkedOutputStream extends FilterOutputStream {
  
  /**
   * Constructor
   */
  public ChunkedOutputStream(OutputStream out) {
    this(out, StreamUtil.DEFAULT_IO_BUFFER_SIZE);
  }
  
  /**
   * Constructor
   * @param out Output stream
   * @param size Chunk size
   * @throws IllegalArgumentException Thrown, if the chunk size is less than <=0.
   */
  public ChunkedOutputStream(OutputStream out, int size) throws IllegalArgumentException {
    super(out) ;
    
    // Check for an illegal chunk size.
    if (size <= 0) {
      throw new IllegalArgumentException("Chunk size <= 0");
    }
    
    // Initialize the buffer.
    this.mBuffer = new byte[size];
  }
  
  /** The buffer this class uses to buffer the output data before it is
   written out to the underlying stream. */
  private byte[] mBuffer ;
  
  /** The number of bytes currently buffered in the buffer. */
  private int mCount ;

  
  public void write(int b) throws IOException {
    // A full buffer is written out at once, so every underlying write is exactly one chunk of the
    // chosen size except the last.
    this.mBuffer[this.mCount++] = (byte)b ;
    if (this.mCount == this.mBuffer.length) {
      flushBuffer() ;
    }
  }

  
  /**
   * If count is > 0, then writes the content of the buffer to the stream, and
   * resets count.
   */
  private void flushBuffer() throws IOException {
    if (this.mCount > 0) {
      this.out.write(this.mBuffer, 0, this.mCount);
      this.mCount = 0 ;
    }
  }

  public void write(byte b[], int off, int len) throws IOException {
    // Bounds are checked before anything is copied, so a rejected call leaves the buffer
    // unchanged.
    if (off + len > b.length) {
      throw new IndexOutOfBoundsException(
        "Not enough data available. Attempted to write " + len + " " +
         "bytes, only " + (b.length - off) + " available.") ;
    }
    if (len < 0 || off < 0) {
      throw new IndexOutOfBoundsException("Invalid length or offset.") ;
    }
    // Write data out in chunks of no more than the buffer size.
    while (len > 0) {
      int bufferRemaining = this.mBuffer.length - this.mCount;
      int bytesToCopy = len < bufferRemaining ? len : bufferRemaining ;
      System.arraycopy(b, off, this.mBuffer, this.mCount, bytesToCopy);
      this.mCount += bytesToCopy ;
      off += bytesToCopy ;
      len -= bytesToCopy ;
      if (this.mCount == this.mBuffer.length) {
        flushBuffer() ;
      }
    }
  }
  
  /**
   * flush does not write a partial chunk; buffered bytes reach the underlying stream only when the
   * buffer fills or on close.
   */
  public void flush() throws IOException {
  }
  
  /**
     * Flushes any remaining buffered data (using <code>flushBuffer()</code>)
     * and then closes the output stream.
     */
    public void close() throws IOException {
        // The last partial chunk is written before the underlying stream is flushed and closed,
        // and the stream is closed even if that write fails.
        try {
          flushBuffer() ;
          this.out.flush() ;
        } finally {
          this.out.close() ;
        }
    }
      
}
