package com.dalsaro.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This is a stream filter that encodes the data using Base 64. Data is written
 * out in lines of 72 (default) Base 64 digits separated by newline
 */
public class Base64OutputStream extends DetachableFilterOutputStream {

  /**
   * The Default Constructor
   * 
   * @param output
   *          The output stream
   * @param notifyOnClose
   *          A flag indicating if it should propagate close to the underlyng
   *          output stream
   */
  public Base64OutputStream(OutputStream output, boolean notifyOnClose) {
    super(output, notifyOnClose);
    mBufferCount = 0 ;
    mLineCount = 0 ;
  }

  /**
   * Constructor
   * 
   * @param output
   *          The output stream
   */
  public Base64OutputStream(OutputStream output) {
    this(output, true);
  }

  /**
   * Constructor that sets the new line parameters
   * 
   * @param output
   *          The output stream
   * @param newline
   *          The byte array that represents a new line
   * @param bytesPerLine
   *          Number of bytes per line
   */
  public Base64OutputStream(OutputStream output, byte[] newline, int bytesPerLine,
                            boolean notifyOnClose) {
    super(output, notifyOnClose);
    mBufferCount = 0 ;
    mLineCount = 0 ;
    mNewLine = newline ;
    mBytesPerLine = bytesPerLine ;
    // Three input bytes become four characters and line breaks are only placed between groups, so
    // a line can end exactly at bytesPerLine only if it is a multiple of 4.
    if (mBytesPerLine % 4 != 0) {
      throw new IllegalArgumentException(
                "The length of the line is not denominated  by 4") ;
    }
  }

  
  /**
   * Constructor that sets the new line parameters
   * 
   * @param output
   *          The output stream
   * @param newline
   *          The byte array that represents a new line
   * @param bytesPerLine
   *          Number of bytes per line
   */
  public Base64OutputStream(OutputStream output, byte[] newline, int bytesPerLine) {
    this(output, newline, bytesPerLine, true) ;
  }
  
  /**
   * Writes a byte and encodes it. The byte is written out in Base 64
   * 
   * @param theByte
   *          The byte to be ouput
   */
  public void write(int theByte) throws IOException {
    // The byte goes through the array path so that a partial group is buffered the same way.
    mOneByteBuffer[0] = (byte) theByte ;
    write(mOneByteBuffer, 0, 1);
  }
  
  /**
   * Writes a byte array. The bytes array is encoded and written out in Base 64
   * 
   * @param bytes
   *          The bytes to be written out
   */
  public void write(byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }
  
  /**
   * Writes a byte array from a specified position. The bytes array is encoded
   * and written out in Base 64
   * 
   * @param bytes
   *          The bytes to be written out
   * @param off
   *          The index of the first byte to write
   * @param len
   *          The length to write
   */
  public void write(byte[] bytes, int off, int len) throws IOException {
    int i = off;
    int max = (len + off);

    // Bytes kept from an earlier write are topped up to a full group of three first, so the output
    // order is kept across writes.
    if (mBufferCount > 0) {
      while (mBufferCount < 3 && i < max) {
        mBuffer[mBufferCount++] = bytes[i++];
      }

      if (mBufferCount == 3) {
        writeCompleteChunk(mBuffer, 0);
        mBufferCount = 0;
      }
    }

    // stopAt is the end of the last whole 3-byte group; for example, i = 0 and max = 10 give
    // stopAt 9, and one byte is buffered.
    int stopAt = max - ((max - i) % 3);

    for (; i < stopAt; i += 3) {
      writeCompleteChunk(bytes, i);
    }

    // Fewer than three bytes remain here and mBufferCount is 0, so mBuffer cannot overflow.
    while (i < max) {
      mBuffer[mBufferCount++] = bytes[i++];
    }
  }
  
  /**
   * Closes the stream, writing out any remaining buffered bytes
   */
  public void close() throws IOException {
    // Padding is written only here, so a partial group is output only on close.
    if (mBufferCount > 0) writeLastChunk() ;
    flush() ;
    super.close() ;
  }
  
  /**
   * Writes a complete chunk
   * 
   * @param buffer
   *          The buffer to pick the bytes to write
   * @param off
   *          The index of the first byte to pick
   */
  private final void writeCompleteChunk(byte[] buffer, int off) throws IOException {
    // The newline is written before a group, not after it, so the output never ends with a line
    // separator.
    if (mLineCount >= mBytesPerLine) 
      writeNewLine();

    byte firstByte = buffer[off];
    byte secondByte = buffer[off + 1];
    byte thirdByte = buffer[off + 2];

    // The 24 bits of three bytes are split into four 6-bit indexes, and the masks remove sign
    // extension from the shifts on signed bytes; for example, "Man" gives indexes 19, 22, 5 and
    // 46, which encode as "TWFu".
    super.write(BASE64_ENCODING_TABLE[(firstByte >>> 2) & 0x3F]);
    super.write(BASE64_ENCODING_TABLE[((firstByte << 4) & 0x30) + ((secondByte >>> 4) & 0xf)]);
    super.write(BASE64_ENCODING_TABLE[((secondByte << 2) & 0x3c) + ((thirdByte >>> 6) & 0x3)]);
    super.write(BASE64_ENCODING_TABLE[thirdByte & 0x3f]);
    mLineCount += 4 ;
  }
  
  /**
   * Writes the last chunk, this could be a complete chunk
   */
  private final void writeLastChunk() throws IOException {
    if (mLineCount >= mBytesPerLine) 
      writeNewLine();

    // One byte gives 8 bits, which is two characters plus "=="; two bytes give 16 bits, which is
    // three characters plus "=".
    if (mBufferCount == 1) {
      byte firstByte = mBuffer[0];
      super.write(BASE64_ENCODING_TABLE[(firstByte >>> 2) & 0x3F]);
      super.write(BASE64_ENCODING_TABLE[(firstByte << 4) & 0x30]);
      super.write((byte) '=');
      super.write((byte) '=');
      mLineCount += 4 ;
    } else if (mBufferCount == 2) {
      byte firstByte = mBuffer[0];
      byte secondByte = mBuffer[1];
      super.write(BASE64_ENCODING_TABLE[(firstByte >>> 2) & 0x3F]);
      super.write(BASE64_ENCODING_TABLE[((firstByte << 4) & 0x30) + ((secondByte >>> 4) & 0xf)]);
      super.write(BASE64_ENCODING_TABLE[(secondByte << 2) & 0x3f]);
      super.write((byte) '=');
      mLineCount += 4 ;
    }

    mBufferCount = 0;
  }
  
  /**
   * The number of bytes after the encoding
   * @param size The original size
   * @return The encoded data size
   */
  public final int computeEncodedSize(int size) {
    int newLineLength = 0 ;
    
    if (mNewLine != null) newLineLength = mNewLine.length ;
    // For example, size 100 makes 34 groups, or 136 characters; (136 - 1) / 72 = 1 line break of 2
    // bytes, so the total is 138. Size 0 gives 0, because (0 - 1) / 72 truncates to 0.
    int newSize = ((size + 2) / 3) * 4; 
    return newSize + ((newSize -  1) / mBytesPerLine) * newLineLength ;
  }
  
  /**
   * Writes a newline sequence
   * 
   * @throws IOException
   */
  private void writeNewLine() throws IOException {
    if (mNewLine != null) {
      for (int i = 0 ; i < mNewLine.length; i++) {
        super.write(mNewLine[i]) ;
      }
    }
    // The count is reset even when mNewLine is null, so a null newline just means lines are not
    // separated.
    mLineCount = 0 ;
  }
  
  
  /**  A buffer used to hold the bytes for each chunk */
  private byte[] mBuffer = { (byte) 0, (byte) 0, (byte) 0, };
  
  /**  * Count of bytes in the buffer */
  private int mBufferCount ;
  
  /** The count of characters in the line */
  private int mLineCount ;
  
  
  /** A single byte buffer used to write */
  private byte[] mOneByteBuffer = { (byte)  0 };
  
  /** The bytes that represent a new line */
  private byte[] mNewLine = { 13, 10 };  // CR LF
  
  /**  Maximum number of bytes per line */
  private int mBytesPerLine = DEFAULT_LINE_SIZE ;
  
  /** The default number of Base 64 digits per line **/
  public static final int DEFAULT_LINE_SIZE = 72 ;
  
  /**
   * The characters used for Base 64 encoding. See section 6.8 of RFC2045
   */
  private static final byte[] BASE64_ENCODING_TABLE = { (byte) 'A',
      (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
      (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
      (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S',
      (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
      (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
      (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k',
      (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
      (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w',
      (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2',
      (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8',
      (byte) '9', (byte) '+', (byte) '/', (byte) 0,
      };
}
