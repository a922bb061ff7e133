package com.dalsaro.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This is a filter output stream which substitutes byte sequences in the data
 * using the supplied substitution map. A substitution map is an
 * <code>ArrayList</code> of <code>SubstitutionMapEntry</code> containing
 * Key,Value pairs. It is to map a byte sequence into another byte sequence.
 * 
 * <p>
 * Bytes at the end of a write that may still be the start of a key are kept
 * in a leftover buffer and processed with the next write or on close.
 */
public class ByteSequenceSubstitutionOutputStream extends FilterOutputStream {
  
  /**
   * Constructor that takes in a substitution map for the byte sequence
   * 
   * @param out
   *          The output stream
   * @param substitutionMap
   *          The byte sequence substitution map
   */
  public ByteSequenceSubstitutionOutputStream(OutputStream out,ArrayList substitutionMap) {
    super(out);
    this.mSubstitutionMap = substitutionMap;
    // The longest key length is computed once here, from the map as it is at construction.
    this.mMaxSubstitutionSequenceLength = getMaxEscapeCharacterByteLength();
  }
  
  /**
   * The max length of the byte sequence in the substitution map
   * 
   * @return int
   */
  private int getMaxEscapeCharacterByteLength() {
    Iterator iter = mSubstitutionMap.iterator();
    int maxLength = 0;
    while (iter.hasNext()) {
      SubstitutionMapEntry entry = (SubstitutionMapEntry) iter.next();
      byte[] key = entry.getKey() ;
      if (maxLength < key.length) maxLength = key.length ;
    }
    return maxLength ;
  }
  
  /**
   * Writes the bytes, substituting the mapped byte sequences
   * @see java.io.OutputStream#write(byte[], int, int)
   */
  public void write(byte[] b, int off, int len) throws IOException {
    // With no non-empty key, data passes through unchanged and nothing is held back.
    if (mMaxSubstitutionSequenceLength == 0) {
      out.write(b, off, len);
      return;
    }
    int pos = 0;
    int lastMatchedPos = 0;
    
    int length = len ;
    // Positions index the leftover bytes followed by b[off, off+len); a pos below the leftover
    // length refers to the leftover.
    if (mPreviousRunLeftOver != null) length += mPreviousRunLeftOver.length ; 
    // Scanning stops while fewer than the longest key's length remain, because those bytes may
    // begin a key that the next write completes; they become the new leftover.
    while (( length - pos ) >= mMaxSubstitutionSequenceLength) {
      Iterator iter = mSubstitutionMap.iterator();
      boolean foundMatch = false ;
      // The first matching entry in list order wins, so a key that is a prefix of a longer key
      // must come after it for the longer one to match.
      while (iter.hasNext()) {
        SubstitutionMapEntry entry = (SubstitutionMapEntry) iter.next() ;
        byte[] key = entry.getKey() ;
        if (isStartedWith(b, off, len, key, pos)) {
          if ((pos - lastMatchedPos) > 0) {
            writePreviouslyUnmatched(out, b, off, lastMatchedPos, pos) ;
          }
          byte[] mapped = entry.getValue() ;
          // A null value removes the matched key from the output.
          if (mapped != null) out.write(mapped);
          pos = pos + key.length;
          lastMatchedPos = pos;
          foundMatch = true ;
          break ;
        }
      }
      if (!foundMatch) pos++;
    }
    writePreviouslyUnmatched(out, b, off, lastMatchedPos, pos) ;
    
    // logic to handle the leftover
    if ((length - pos >= 1)) {
      byte buf[] = new byte[length - pos] ;
      int leftOverBufferLength = getLeftOverBufferLength() ;
      // The tail is copied from b only, from the leftover only, or from the end of the leftover
      // followed by the start of b, depending on where pos falls.
      if (pos >= leftOverBufferLength) {
        System.arraycopy(b, off + pos - leftOverBufferLength, buf, 0, length - pos) ;
      } else {
        if (length < leftOverBufferLength) {
          System.arraycopy(mPreviousRunLeftOver, pos, buf, 0, length - pos) ;          
        } else {
          System.arraycopy(mPreviousRunLeftOver, pos, buf, 0, leftOverBufferLength - pos) ;
          System.arraycopy(b, off, buf, leftOverBufferLength - pos, length - leftOverBufferLength) ;
        }
      }
      mPreviousRunLeftOver = buf ;
    } else {
      mPreviousRunLeftOver = null ;
    }
  }
  
  /**
   * Gets the leftover buffer Length
   * 
   * @return int
   */
  private int getLeftOverBufferLength() {
    return mPreviousRunLeftOver != null ? mPreviousRunLeftOver.length : 0 ;
  }
  
  /**
   * Writes out the previously unmatched byte sequence
   * @param out The output stream
   * @param b The input byte array
   * @param off The offset in the input array
   * @param lastMatchedPos The last matched position
   * @param pos The current position
   * @throws IOException
   */
  private void writePreviouslyUnmatched(OutputStream out, byte[] b, 
                                        int off, int lastMatchedPos, int pos) throws IOException {
    int leftOverBufferLength = getLeftOverBufferLength() ;
    if (pos < leftOverBufferLength) {
      out.write(mPreviousRunLeftOver, lastMatchedPos, (pos - lastMatchedPos)) ;
    } else {
      if (lastMatchedPos >= leftOverBufferLength) {
        out.write(b,  (off + lastMatchedPos - leftOverBufferLength), (pos - lastMatchedPos)) ;
      } else {
        out.write(mPreviousRunLeftOver, lastMatchedPos, (leftOverBufferLength - lastMatchedPos)) ;
        out.write(b, off, (pos - leftOverBufferLength)) ;
      }
    }
  }
  
  /** 
   * Checks to see if the input buffer start that way 
   * @param b The input buffer
   * @param offset The off set in the buffer
   * @param len The length in the buffer
   * @param key The byte sequence
   * @param pos The position
   */
  private boolean isStartedWith(byte[] b, int offset,int len, byte[] key, int pos) {
    int leftOverBufferLength = getLeftOverBufferLength() ;
    // The key cannot match if fewer bytes remain in the combined leftover and input than its
    // length.
    if ((Math.min(len, b.length - offset) + leftOverBufferLength - pos) < key.length) {
      return false ;
    }
    for (int i = 0; i < key.length ; i++) {
      if (pos + i >= leftOverBufferLength) {
        if (b[offset + pos + i - leftOverBufferLength] != key[i]) return false;
      } else {
        if (mPreviousRunLeftOver[i + pos] != key[i]) return false ;
      }
    }
    return true ;
  }
  
  /**
   * @see java.io.OutputStream#write(byte[])
   */
  public void write(byte[] b) throws IOException {
    write(b, 0, b.length) ;
  }
  
  /**
   * @see java.io.OutputStream#write(int)
   */
  public void write(int b) throws IOException {
    // Single bytes go through the array path, so a key spread across one-byte writes is still
    // matched through the leftover.
    byte[] buf = { (byte) b} ;
    write(buf) ;
  }
  
  /**
   * @see java.io.OutputStream#close()
   */
  public void close() throws IOException {
    try {
      int leftOverBufferLength = getLeftOverBufferLength() ;
      int pos = 0 ;
      int lastMatchedPos = 0 ;
      // On close the held-back bytes are matched against every key, since no further data can
      // complete a longer one.
      while (leftOverBufferLength > pos) {
        Iterator iter = mSubstitutionMap.iterator();
        boolean foundMatch = false ;
        while (iter.hasNext()) {
          SubstitutionMapEntry entry = (SubstitutionMapEntry) iter.next() ;
          byte[] key = entry.getKey() ;
          if (isLeftOverBufferStartedWith(pos, key)) {
            if ((pos - lastMatchedPos) > 0) {
              out.write(mPreviousRunLeftOver, lastMatchedPos, (pos - lastMatchedPos)) ;
            }
            byte[] mapped = entry.getValue() ;
            if (mapped != null) out.write(mapped);
            pos = pos + key.length;
            lastMatchedPos = pos;
            foundMatch = true ;
            break ;
          }
        }
        if (!foundMatch) pos++;
      }
      if (mPreviousRunLeftOver != null) {
        out.write(mPreviousRunLeftOver, lastMatchedPos, leftOverBufferLength - lastMatchedPos) ;
      }
    } finally {
      // The leftover is written out before the underlying stream is closed, then cleared; the
      // stream is closed even if that write fails.
      out.close() ;
      mPreviousRunLeftOver = null ;
    }
  }
  
  private boolean isLeftOverBufferStartedWith(int pos, byte[] key) {
    int leftOverBufferLength = getLeftOverBufferLength() ;
    if (key.length > ( leftOverBufferLength - pos)) return false;
    for (int i = 0 ; i < key.length; i++) 
      if (key[i] != mPreviousRunLeftOver[pos + i]) return false ;
    return true ;
  }
  
  
  
  /**
   * The substitution map
   */
  private ArrayList mSubstitutionMap = null;

  /**
   * The max byte sequence length in one of the entries in the substitution map
   */
  private int mMaxSubstitutionSequenceLength = 0;
  
  /**
   * The leftover from the earlier run
   */
  private byte[] mPreviousRunLeftOver = null ;
}
