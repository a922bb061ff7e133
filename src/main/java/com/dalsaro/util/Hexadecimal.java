package com.dalsaro.util;

/**
 * Hexadecimal handles operations for working with binary hexadecimal values.
 */
public class Hexadecimal {

    /**
     * returns a byte array as a hex string representation.
     */
    public static String toHexString(byte[] input) {    
        // Same as the formatted variant with formatting off: plain hex digits, two per byte, with
        // no separators or line breaks.
        return toHexString(input, false);
    }
    
    /**
     * returns a byte array as a hex string
     * representation. An optional page format layout allows
     * the string to be thickened.
     */
    public static String toHexString(byte[] data, boolean formatted) {    
        return toHexString(data, 0, data.length, formatted);
    }
    
    /**
     * returns a byte array as a hex string representation.
     * An optional page format layout allows the string
     * to be thickened.
     */
    public static String toHexString(byte[] data, int off, int length, boolean formatted) {    
        // Formatted output puts a tab after every 4 bytes and a line separator after every 16.
        // Unformatted output passes 0 and null, so neither ever fires.
        StringBuffer buffer = new StringBuffer();
        if (formatted) {
            final int defaultBytesPerColumn = 4;
            final int defaultBytesPerLine = 16;
            // For 20 bytes this gives four tab-separated groups of 8 hex characters, a line
            // separator, then one last group of 8 with no trailing tab.
            formatHex(data, off, length, defaultBytesPerColumn, "\t", defaultBytesPerLine, buffer);
        } else {
            formatHex(data, off, length, 0, null, 0, buffer);
        }
        
        return buffer.toString();
    }
    
    /**
     * appends a byte array as a hex string representation to out.
     */
    public static void formatHex(byte[] data,
        int off,
        int length,
        int separatorPeriod,
        String separator,
        int lineLength,
        StringBuffer out) {
        
        int lineSize = 0;
        int wordSize = 0;
        // With no separator the word length is 0. Since wordSize is at least 1 when compared, no
        // separator is ever appended.
        int wordLength = separator == null ? 0 : separatorPeriod;
        for (int i=off, end=length+off; i < end; i++) {
            // The byte is sign-extended before the shift, so the mask is what keeps the index in
            // 0-15; (byte)0xF0 gives 'f' then '0'.
            out.append(HEX_TABLE[(data[i]  >>> 4) & 0x0F]);
            out.append(HEX_TABLE[data[i] & 0x0F]);
            lineSize++;
            wordSize++;
            // A line break wins over a separator and restarts both counters. A lineLength of 0
            // never matches, and no separator follows the last byte.
            if (lineSize == lineLength) {
                out.append(System.getProperty("line.separator"));
                lineSize = 0;
                wordSize = 0;
            } else if (wordSize == wordLength && i+1 < end) {
                out.append(separator);
                wordSize = 0;
            }
        }
    }

    /**
     * returns true if two bytes represent a valid set of hex nybbles in ASCII such as
     * 0-9, a-f, A-F, else false.
     */
    public static boolean validHexDigits(byte b1, byte b2) {
        return validHexDigit(b1) && validHexDigit(b2);
    }

    /**
     * returns if a byte is hex 0-9, a-f or A-F
     */
    public static boolean validHexDigit(byte b) {
        return (b >= 0x30 && b <= 0x39) || (b >= 0x41 && b <= 0x46) || (b >= 0x61 && b <= 0x66);
    }

    /**
     * decode an two ASCII hex digits
     */
    public static byte decodeHex(byte b1, byte b2) {
        // Two digits make one byte, high digit first: '7','f' gives 0x7F, and 'f','f' gives
        // (byte)-1.
        return (byte) (decodeHex(b1) << 4 | decodeHex(b2));
    }
    
    /**
     * decode an ASCII hex digits
     */
    public static int decodeHex(byte b) {
        // Expects a byte already accepted by validHexDigit; 'A' and 'a' both give 10, '9' gives 9.
        return b < 0x41 ? b - 0x30 : b < 0x61 ? b - 0x41 + 10 : b - 0x61 + 10;
    }

    /**
     * returns the hex table used when bytes are encoded to hex 
     */
    public static char[] getHexTable() {
        // The shared table itself is returned, so writing into it changes every later encoding.
        return HEX_TABLE;    
    }
    
    private final static char[] HEX_TABLE = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        
    
    
    /**
     * toByteArray converts a String to a hex encoded byte array
     */
    public static byte[] toByteArray(String input) throws IllegalArgumentException {
        // Null gives null and an empty string gives an empty array. An odd length is rejected
        // since each output byte needs two digits; "0aff" gives {0x0a, (byte)0xff}.
        if (input == null) {
            return null;
        }
    
        int length = input.length();
        if (length == 0) {
            return new byte[0];
        }
        if (length % 2 != 0) {
            throw new IllegalArgumentException("Bad length String: " + input);
        }
    
        byte[] inputBytes = input.getBytes();
        byte[] returnVal = new byte[length >> 1];
        for (int i=0; i < length; i += 2) {
            byte nibble1 = inputBytes[i];
            byte nibble2 = inputBytes[i+1];
            if (!validHexDigits(nibble1, nibble2)) {
                throw new IllegalArgumentException("Bad String: " + input);
            }
        
            returnVal[i >> 1] = decodeHex(nibble1, nibble2);
        }
        
        return returnVal;
    }
    
    private Hexadecimal() {
        // keep default constructor private
    }
}
