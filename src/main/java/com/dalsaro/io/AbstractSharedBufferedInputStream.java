package com.dalsaro.io;

import com.dalsaro.util.Tracer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.internet.SharedInputStream;

/**
 * An abstract base class that implements a shareable buffered input stream
 */
public abstract class AbstractSharedBufferedInputStream extends BufferedInputStream 
                                                 implements SharedInputStream {
  
  /**
   * The starting position on the stream - denotes the position of first bit in
   * the stream
   */
  protected long mStart = 0;

  /**
   * The ending position on the stream - denotes the position after the last bit
   * in the stream
   */
  protected long mEnd = -1;
  
  /**
   * The current position on the input stream
   */
  private long mPosition = 0 ;
  
  /**
   * Constructor
   * @param in
   */
  protected AbstractSharedBufferedInputStream(InputStream in) {
    super(in) ;  
  }
  
  /**
   * @param in
   * @param start
   * @param end
   */
  protected AbstractSharedBufferedInputStream(InputStream in, long start, long end) {
    // The source is advanced to start before it is wrapped, because the super call must come
    // first; positions in this class are absolute on the underlying stream.
    super(skipToPosition(in, start)) ;
    this.mStart = start ;
    this.mPosition = start ;
    this.mEnd = end ;
  }
  
  /**
   * Skip to the position - mainly used for the constructor to set up the input 
   * stream stream
   * 
   * @param in
   * @param pos
   */
  private static InputStream skipToPosition(InputStream in, long pos) {
    // This constructor declares no IOException, so a failed skip is traced and rethrown as
    // IllegalArgumentException.
    try {
      StreamUtil.skipExactly(in, pos) ;
      return in;
    } catch (IOException ex) {
      Tracer.traceError(AbstractSharedBufferedInputStream.class, 
                        "can not skip to the position" + pos ,
                       ex) ;
      throw new IllegalArgumentException("can not skip the stream to the " +
                                         "requested position") ;
    }
  }
  /**
   * @see java.io.InputStream#read()
   */
  public int read() throws IOException {
    if (isEndOfSubStream()) return -1 ;
    int readByte = super.read() ;
    if (readByte != -1) mPosition += 1 ;
    return readByte ;
  }
  
  /**
   * Checks if we are at the end of the substream and we can read any more
   * @return boolean true if we are at the end of the substream, false otherise
   */
  private boolean isEndOfSubStream() {
    // An mEnd of -1 means the substream is unbounded; otherwise reading stops once the absolute
    // position reaches mEnd.
    return (mEnd != -1) && (mPosition >= mEnd) ;
  }
  
  /**
   * Checks to see if we can read a buffer from the substream from the 
   * requested length
   * @param len the length to read
   * @return true if we can, false otherwise
   */
  private boolean canReadBufferFromSubStream(long len) {
    return ((mEnd == -1) || ((mPosition + len) <= mEnd)) ;
  }
  
  /**
   * @see java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte[] b, int off, int len) throws IOException {
    if (isEndOfSubStream()) return -1 ;
    
    int length = -1 ;
    if (canReadBufferFromSubStream(len)) { 
      length = super.read(b, off, len) ;
    } else {
      // The read is clipped to the bytes left before mEnd; for example, position 90, end 100 and
      // len 50 read at most 10 bytes.
      length = super.read(b, off, (int)(mEnd - mPosition)) ;
    } 
    if (length != -1) mPosition += length ;
    return length ;
  }
  
  /**
   * @see java.io.InputStream#skip(long)
   */
  public long skip(long n) throws IOException {
    if (isEndOfSubStream()) return 0 ;
    
    long length = -1 ;
    if (canReadBufferFromSubStream(n)) { 
      length = super.skip(n) ;
    } else {
      length = super.skip(mEnd - mPosition) ;
    } 
    if (length >= 0) mPosition += length ;
    return length ;
  }
  
  /**
   * Resets to the marked position of the stream
   * 
   * @throws IOException
   */
  public void reset() throws IOException {
    int offset = 0 ;
    // pos - markpos is how far the buffer has moved since the mark, and mPosition is rolled back
    // by the same amount; with no mark, offset stays 0 and super.reset throws before mPosition
    // changes.
    if (markpos != -1) offset = pos - markpos ;
    super.reset() ;
    mPosition -= offset ;
  }

  
  /**
   * @see javax.mail.internet.SharedInputStream#getPosition()
   */
  public long getPosition() {
    // Callers see positions relative to mStart, not to the underlying stream.
    return mPosition - mStart ;
  }
  
  /**
   * Calculates the ending position for the shared stream
   * 
   * @param end
   * @return the ending position on the underlying stream
   */
  protected long calculateEndingPosition(long end) {

    long relativeEnd = 0 ;

    // end is relative to mStart, and -1 takes this stream's own end; for example, mStart 100 and
    // end 20 give 120, which must not pass a bounded mEnd.
    if (end == -1)
      relativeEnd = mEnd ;
    else {
      if (mEnd == -1 || (mStart + end <= mEnd))
        relativeEnd = mStart + end ;
      else
        throw new IllegalArgumentException(
                "Illegal ending postion for the newStream") ;
    }
    
    return relativeEnd ;
  }
  
}
