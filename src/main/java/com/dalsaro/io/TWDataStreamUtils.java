/*
 * Writes numbers, byte arrays and strings to an OutputStream, with multi-byte numbers written
 * lowest byte first. The "WithLength" writers call writeInt with a count and then the raw writer,
 * so a reader must take a four-byte little-endian count before the payload.
 */
package com.dalsaro.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility methods for writing little-endian numbers, byte arrays and strings
 * to an output stream.
 */
public class TWDataStreamUtils
{
    private TWDataStreamUtils(){}
    
    public static final void writeInt(OutputStream out, int n)
                throws IOException
    {
        // Lowest byte goes first, so 0x12345678 is written as the bytes 78 56 34 12.
        out.write(n&0xFF);
        out.write((n&0xFF00)>>>8);
        out.write((n&0xFF0000)>>>16);
        // The mask is a negative int, but the unsigned shift still leaves a value from 0 to 255.
        out.write((n&0xFF000000)>>>24);
    }
    
    public static final void writeShort(OutputStream out, short us)
                throws IOException
    {
        // The short is sign-extended to int, but both masks keep only its own 16 bits.
        out.write(us&0xFF);
        out.write((us&0xFF00)>>>8);
    }
    
    public static final void writeByte(OutputStream out, int b)
                throws IOException
    {
        out.write(b);
    }
    
    public static final void writeBytes(OutputStream out, byte[] byteArray, int off, int len)
                throws IOException
    {
        out.write(byteArray, off, len);
    }
    
    public static final void writeBytesWithLength(OutputStream out, byte[] byteArray)
                throws IOException
    {
        TWDataStreamUtils.writeInt(out, byteArray.length);
        TWDataStreamUtils.writeBytes(out, byteArray, 0, byteArray.length);
    }
    
    public static final void writeASCIIString(OutputStream out, String str)
                throws IOException
    {
        int size=str.length();

        for (int i=0;i<size;i++)
        {
            char c=str.charAt(i);
            // Only chars above 0xFF are rejected, so chars 0x80 to 0xFF pass and each becomes one
            // byte. Chars before a rejected one have already been written.
            if ((c&0xFF00) != 0)
                throw new java.lang.IllegalArgumentException("The input string is not ASCII string "+str);
            out.write(c&0xFF);
        }

    }
    
    public static final void writeASCIIStringWithLength(OutputStream out, String str)
                throws IOException
    {
        int size=str.length();
        // The char count equals the byte count, because writeASCIIString writes each char as
        // exactly one byte.
        TWDataStreamUtils.writeInt(out, size);

        TWDataStreamUtils.writeASCIIString(out, str);
    }
    
    public static final void writeString(OutputStream out, String str, String charSet)
                throws IOException
    {
        // An unknown charset name makes getBytes throw UnsupportedEncodingException, which is an
        // IOException.
        byte[] byteArray=str.getBytes(charSet);
        out.write(byteArray);
    }
    
    public static final void writeStringWithLength(OutputStream out, String str, String charSet)
                throws IOException
    {
        byte[] byteArray=str.getBytes(charSet);
        // The prefix is the encoded byte count, not the char count; "é" in UTF-8 gives a prefix of
        // 2.
        TWDataStreamUtils.writeBytesWithLength(out, byteArray);
    }
    
    public static final void writeIntAsDecimalString(OutputStream out, int n)
                throws IOException
    {
        // -42 is written as the three bytes '-', '4', '2', with no length prefix.
        String str=Integer.toString(n, 10);
        TWDataStreamUtils.writeASCIIString(out, str);
    }

}
