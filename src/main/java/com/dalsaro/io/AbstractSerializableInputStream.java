package com.dalsaro.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An InputStream that can be Serialized and hence supports position. A complex input streams that
 * has an underlying <code>FileInputStream</code> is a good example to use this to support
 * serialization
 */
public abstract class AbstractSerializableInputStream extends InputStream implements 
                                                                            Serializable {
  
  
  /**
   * The delegate input stream
   */
  private transient CountInputStream mDelegateInputStream = null;
  
  /**
   * The current position on the input stream
   */
  private long mPosition = 0 ;

  /**
   * @see java.io.InputStream#available()
   */
  public int available() throws IOException {
    return getDelegateInputStream().available() ;
  }

  /**
   * @see java.io.InputStream#close()
   */
  public void close() throws IOException {
    if (mDelegateInputStream != null) mDelegateInputStream.close() ;
    mPosition = 0 ;
  }

  /**
   * @see java.io.InputStream#markSupported()
   */
  public boolean markSupported() {
    // No Support since we can provide the sequential access only
    return false ;
  }

  /**
   * @see java.io.InputStream#read()
   */
  public int read() throws IOException {
    int read = getDelegateInputStream().read() ;
    if (read != -1) mPosition += 1 ;
    return read ;
  }

  /**
   * @see java.io.InputStream#read(byte[])
   */
  public int read(byte[] buffer) throws IOException {
    return getDelegateInputStream().read(buffer) ;
  }

  /**
   * @see java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte[] buffer, int off, int len) throws IOException {
    return getDelegateInputStream().read(buffer, off, len) ;
  }

  /**
   * @see java.io.InputStream#reset()
   */
  public void reset() throws IOException {
    getDelegateInputStream().reset() ;
  }

  /**
   * @see java.io.InputStream#skip(long)
   */
  public long skip(long n) throws IOException {
    return getDelegateInputStream().skip(n) ;
  }
  
  /**
   * Must return a new input stream delegate everytime this method is called 
   * @return InputStream
   * @throws IOException
   */
  protected abstract InputStream createInputStream() throws IOException ;
  
  /**
   * Returns the delegate Input Stream
   * @return InputStream
   * @throws IOException
   */
  private CountInputStream getDelegateInputStream() throws IOException {
    // The delegate is transient, so it is null after deserialization; it is rebuilt here from
    // createInputStream on first use.
    if (mDelegateInputStream == null) {
      mDelegateInputStream = new CountInputStream(createInputStream()) ;
      // A restored stream resumes where it was saved by skipping that many bytes on the fresh
      // delegate; a position of zero needs no skip.
      if (mPosition > 0) {
        StreamUtil.skipExactly(mDelegateInputStream, mPosition) ;
      }
    }
    return mDelegateInputStream ;
  }
  
  
  
  /**
   * Serialization write objects
   * @param stream
   * @throws IOException
   */
  private synchronized void writeObject(ObjectOutputStream stream) 
                                                                            throws IOException {
    // The saved position is refreshed from the delegate's count, so the serialized state covers
    // everything read so far; if no delegate was ever created, the stored position is kept as it
    // is.
    if (mDelegateInputStream != null) {
      mPosition = mDelegateInputStream.getCount() ;
    }
    stream.defaultWriteObject() ;
  }

}
