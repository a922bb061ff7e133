package com.dalsaro.util;

import com.dalsaro.io.Base64OutputStream;
import com.dalsaro.io.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import org.apache.log4j.Logger;

/**
 * Utility class for base64 encoding and decoding.
 *
 */

public class Base64Util
{
  //--------------------------------------------------------------------------
  // Private constants.
  //--------------------------------------------------------------------------

  private static final org.apache.log4j.Logger sLogger =
     org.apache.log4j.Logger.getLogger(Base64Util.class);

  /**
   * Specified in RFC 2045 for Content-Transfer-Encoding header field.
   */
  private static final String BASE64_ENCODING = "base64";
  private static final String CRLF = "\r\n";

  //--------------------------------------------------------------------------
  // Private constructor to prevent instantiation.
  //--------------------------------------------------------------------------

  private Base64Util()
  {
  }

  //--------------------------------------------------------------------------
  // Public methods.
  //--------------------------------------------------------------------------

  /**
   * Decodes the provided string that was encoded using base64 and returns
   * the decoded data as a byte array.
   *
   * The string is first converted to byte array using the default character
   * encoding and then passed on the {@link #decode(byte[],int,int)} method.
   *
   * @param toDecode String encoded using base64.
   *
   * @return If {@code toDecode} is decoded properly then returns the decoded
   * data. If an IO error occurred while decoding {@code toDecode}, then
   * an empty byte array is returned.
   */
  public static final byte[] decode(String toDecode)
  {
    // Uses the platform default charset; base64 text is ASCII, so any ASCII-compatible default
    // gives the same bytes.
    byte[] byteArray = toDecode.getBytes();
    return decode(byteArray, 0, byteArray.length);
  }

  /**
   * Decodes the provided byte array that was encoded using base64 and returns
   * the decoded data.
   *
   * @param toDecode Byte data encoded using base64.
   *
   * @param offset Offset of the data in the provided byte array that should
   * be decoded.
   *
   * @param length Number of bytes from the output array that should be decoded.
   *
   * @return If {@code toDecode} was successfully decoded, then returns the
   * decoded data. If an IO exception occurs while decoding {@code toDecode},
   * then an empty byte array is returned.
   */
  public static final byte[] decode(byte[] toDecode, int offset, int length)
  {
    try
    {
      ByteArrayInputStream bais = new ByteArrayInputStream(
         toDecode, offset, length);
      // MimeUtility wraps the input in a base64 decoding stream, so decoding happens while the
      // data is copied.
      BufferedInputStream bis = new BufferedInputStream(
         MimeUtility.decode(bais, BASE64_ENCODING));
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // baos is read only after this call returns.
      StreamUtil.moveDataAndCloseStreams(bis, baos);

      return baos.toByteArray();
    }
    catch (UnsupportedEncodingException e)
    {
      sLogger.error("This JVM does not support UTF-8 character encoding.", e);
    }
    catch (MessagingException e)
    {
      String message =
         MessageFormat.format("Provided string \"{0}\" could not be "
            + "decoded using base64 encoding.", new Object[] {toDecode});
      sLogger.error(message, e);
    }
    catch (IOException e)
    {
      sLogger.error("Exception when copying decoded data.", e);
    }

    // Every failure ends here, so callers cannot tell a failed decode from empty input.
    return new byte[0];
  }

  /**
   * Encodes the provided byte array using base64 and returns null if the
   * encoding fails.
   *
   * @param toEncode Byte array whose elements should be encoded.
   *
   * @return The Base64 encoded value of {@code toEncode} without the
   * trailing CRLF or {@code null} if the encoding fails.
   */
  public static final String encode(byte[] toEncode)
  {
    return encode(toEncode, false);
  }

  /**
   * Encodes the provided byte array using base64 and returns null if the
   * encoding fails.
   *
   * @param toEncode Byte array whose elements should be encoded.
   *
   * @param appendCRLF If this parameter is {@code true}, then the encoded
   * value is terminated by a CRLF, otherwise CRLF is omitted.
   *
   * @return The Base64 encoded value of {@code toEncode} or {@code null}
   * if the encoding fails.
   */
  public static final String encode(byte[] toEncode, boolean appendCRLF)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // MimeUtility wraps baos in a base64 encoding stream; the buffer only batches writes into
      // it.
      BufferedOutputStream bos = new BufferedOutputStream(
         MimeUtility.encode(baos, BASE64_ENCODING));
      // A null toEncode throws NullPointerException, which is not caught here.
      bos.write(toEncode, 0, toEncode.length);
      // Closing flushes the buffer and the encoder, which writes the final padded group; reading
      // baos before this would lose the tail.
      bos.close();
      baos.close();

      // Decoded with the default charset, which holds for the ASCII output of base64.
      String result = baos.toString();

      if (!appendCRLF)
      {
        // Remove the tailing CRLF characters.
        int lastCRLF = result.lastIndexOf(CRLF);
        // Only the final CRLF is removed; any line breaks the encoder puts inside longer output
        // stay.
        if (lastCRLF >= 0)
        {
          result = result.substring(0, lastCRLF);
        }
      }

      return result;
    }
    catch (MessagingException e)
    {
      String message =
         MessageFormat.format("Provided byte array \"{0}\" could not be "
            + "encoded using base64 encoding.", new Object[] {toEncode});
      sLogger.error(message, e);
    }
    catch (IOException e)
    {
      sLogger.error("Exception when copying encoded data.", e);
    }

    // Reached only after an encoding or I/O failure, which is already logged.
    return null;
  }

  /**
   * Encodes the provided byte array using base64 and returns null if the
   * encoding fails. The subdata is broken by the specified newline character
   * sequence for every bytesPerLine characters.
   *
   * @param toEncode Byte array whose elements should be encoded.
   *
   * @param newline Character sequence needed to split the encoded data
   * into lines.
   * 
   * @param bytesPerLine Length of each line to which the data needs to
   * be split. Each line will end with the specified character sequence
   * {@code newline}.
   *
   * @return If {@code toEncode} is encoded properly then returns the
   * encoded data. If an IO error occurred while copying the encoded
   * data, then null is returned.
   */
  public static final String encode(
     byte[] toEncode, byte[] newline, int bytesPerLine)
  {
    try
    {
      ByteArrayInputStream bais = new ByteArrayInputStream(toEncode);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Line splitting is done by Base64OutputStream, using the caller's separator and line
      // length.
      Base64OutputStream bos =
         new Base64OutputStream(baos, newline, bytesPerLine);
      StreamUtil.moveDataAndCloseStreams(bais, bos);

      // Uses the default charset, like the other encode.
      return baos.toString();
    }
    catch (IOException e)
    {
      sLogger.error("Exception when copying encoded data.", e);
    }

    // Null on failure, matching the other encode methods.
    return null;
  }
}
