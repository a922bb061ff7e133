package com.dalsaro.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is a input stream. It provides limited views into a subset of the
 * underlying stream Each chunk is backed by a seperate input stream The only
 * catch is that these input streams have to be sequential.
 */
public class ChunkedInputStream extends InputStream {

  /**
   * The input stream to be used to access the subset of the underlyng data
   * source
   */
  protected InputStream mCurrentChunkStream = null;

  /**
   * The current chunk size. This is the size of the data in the current chunk
   */
  protected long mCurrentChunkSize;

  /**
   * The amount of data left to be read from the underlying data source in this
   * chunk
   */
  private long mLeftInCurrentChunk;

  /**
   * A flag indicating that there is no more chunks/eof on hte current chunk on
   * the underlying data source
   */
  private boolean mPrematureChunkEnd;

  /** A flag indicating that there is no more chunks left */
  private boolean mNoMoreChunks;

  /**
   * Constructor
   * 
   * @param firstChunkStream
   * @param firstChunkSize
   */
  public ChunkedInputStream(InputStream firstChunkStream, long firstChunkSize) {
    mCurrentChunkSize = firstChunkSize;
    mCurrentChunkStream = firstChunkStream;
    mLeftInCurrentChunk = firstChunkSize;
    mPrematureChunkEnd = false;
    mNoMoreChunks = false;
  }

  /**
   * Resets the current chunk, to the new chunkStream, setting an offset of the
   * to be read position as offset
   * 
   * @param chunkStream
   * @param chunkSize
   * @param offset
   */
  protected void reset(InputStream chunkStream, long chunkSize, long offset) {
    mCurrentChunkSize = chunkSize;
    mCurrentChunkStream = chunkStream;
    // An offset past the end of the chunk leaves nothing in it, so the next read asks for a new
    // chunk.
    mLeftInCurrentChunk = offset > chunkSize ? 0 : chunkSize - offset ;
    mPrematureChunkEnd = false;
    mNoMoreChunks = false;
  }

  /**
   * Default constructor
   */

  protected ChunkedInputStream() {
    mCurrentChunkSize = 0;
    mCurrentChunkStream = null;
    mLeftInCurrentChunk = 0;
    mPrematureChunkEnd = false;
    mNoMoreChunks = false;
  }
  
  /**
   * @see java.io.InputStream#available()
   */
  public int available() throws IOException {
    if (mPrematureChunkEnd || mNoMoreChunks) {
      return 0;
    }
    int currentChunkAvailable = mCurrentChunkStream.available() ;
    // The result is capped at what is left in this chunk, so bytes beyond the chunk limit are
    // never counted.
    return (int) (mLeftInCurrentChunk >= currentChunkAvailable ? currentChunkAvailable : mLeftInCurrentChunk);
  }
  
  /**
   * @see java.io.InputStream#read()
   */
  public int read() throws IOException {
    if (mLeftInCurrentChunk > 0) {
      int read = mCurrentChunkStream.read();
      // The stream ended before the chunk size was reached, which marks a premature end; no
      // further chunks are loaded after this.
      if (read == -1) {
        mLeftInCurrentChunk = 0;
        mPrematureChunkEnd = true;
      } else {
        mLeftInCurrentChunk -= 1;
      }
      return read;
    }
    // At a chunk boundary the next chunk is loaded and the read is retried; each empty chunk adds
    // one level of recursion.
    return getNewChunk() ? read() : -1;
  }
  
  /**
   * 
   * @see java.io.InputStream#read(byte[], int, int)
   */
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int leftToRead = length;
    int read = 0;
    while (leftToRead > 0 && !mPrematureChunkEnd && !mNoMoreChunks) {
      if (mLeftInCurrentChunk > 0) {
        int readFromCurrent = (int) (mLeftInCurrentChunk >= leftToRead ? leftToRead
                                                                      : mLeftInCurrentChunk);
        // The destination offset moves forward by the number of bytes already read in this call.
        read = mCurrentChunkStream.read(buffer, offset + length - leftToRead,
                                        readFromCurrent);
        if (read == -1) {
          mLeftInCurrentChunk = 0;
          mPrematureChunkEnd = true;
        } else {
          leftToRead -= read;
          mLeftInCurrentChunk -= read;
        }
      } else {
        getNewChunk();
      }
    }
    int result = length - leftToRead;
    // Zero bytes read is reported as -1, but a request for zero bytes reads 0.
    return (result == 0 && length > 0 ? -1 : result);
  }
  
  /**
   * Retrurns the amount of data left in this chunk
   * 
   * @return the number of bytes left in the current chunk
   */
  public long leftInCurrentChunk() {
    return mLeftInCurrentChunk;
  }
  
  /**
   * Loads a new chunk
   * @return true if a new chunk was loaded, false otherwise
   * @throws IOException
   */
  protected boolean loadNewChunk() throws IOException {
    // This base class has only the first chunk. An override that returns true must already have
    // set mCurrentChunkStream and mCurrentChunkSize, because the remaining count is taken from
    // mCurrentChunkSize.
    return false;
  }

  /**
   * The code to get a new chunk
   * 
   * @return true if a new chunk is available
   * @throws IOException
   */
  private final boolean getNewChunk() throws IOException {
    // Once either flag is set, no more chunks are ever loaded.
    if (mNoMoreChunks || mPrematureChunkEnd) {
      return false;
    }
    boolean gotNewChunk = loadNewChunk() ;
    if (gotNewChunk) {
      mLeftInCurrentChunk = mCurrentChunkSize;
      return true;
    } else {
      mNoMoreChunks = true;
      return false;
    }
  }
}
