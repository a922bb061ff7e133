package com.dalsaro.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Class StringUtil is the utility class for <code>java.lang.Strings</code>.
 *
 * Some of the methods in this class assume Unicode while others assume ASCII.
 */
public final class StringUtil
{
    /////////////////
    // UTILITY METHODS
    /////////////////
    
    /**
     * Converts an array of Java Char encoded Unicode bytes into a string in the Java platform's native encoding.
     */
    public static String unicodeBytesToString(byte[] bytes)
    {
        // Two bytes per char, high byte first; an odd trailing byte is ignored.
        int  howManyChars = bytes.length / Size.OF_CHAR;           // Determine how big our output buffer must be.
        StringBuffer  stringBuffer = new StringBuffer(howManyChars);
               
        stringBuffer.setLength(howManyChars);           // Pre-allocate the length for speed
            
        int  byteCount = 0;
        
        for(int charCount = 0; charCount < howManyChars; ++charCount)
        {
                // The sign bits of the byte are shifted past bit 15 and cut off by the char cast.
                char  curChar = (char) ((char) bytes[byteCount++] << 8);             // msb
                curChar = (char) (curChar | ((char) bytes[byteCount++] & 0xFF));    // lsb

                stringBuffer.setCharAt(charCount, curChar);
        }

        return stringBuffer.toString();
    }


    /**
     * Converts a string in the Java platform's native encoding into an array of Java Char encoded Unicode bytes.
     */
    public static byte[] stringToUnicodeBytes(String string)
    {
        int  length = string.length();
        // Two bytes per char, high byte first, with no byte-order mark. This is the inverse of
        // unicodeBytesToString: 'A' (0x0041) becomes {0x00, 0x41}.
        byte[]  bytes = new byte[length * Size.OF_CHAR];
        
        for(int charCount = 0, byteCount = 0; charCount < length; ++charCount)
        {
            char curChar = string.charAt(charCount);
            bytes[byteCount++] = (byte) (curChar >>> 8);             // msb
            bytes[byteCount++] = (byte) (curChar & 0x00FF);          // lsb
        }

        return bytes;
    }


    /**
     * Determines if the given <code>String</code> is <code>NULL</code> or empty
     *
     * @return   true if the <code>String</code> is <code>NULL</code> or empty
     */
    public static boolean isNullOrEmpty(String string)
    {
        return (string == null) || (string.length() == 0);
    }


    /**
     * Determines if the given <code>String</code> is <code>NULL</code> or after
     * trimming contains no characters
     *
     * @return   true if the String is <code>NULL</code> or when trimmed has
     * no length
     */
    public static boolean isNullOrEmptyTrimmed(String string)
    {
        return (string == null) || (string.trim().length() == 0);
    }
    
   /************************************************************************
   * Replace all occurences of specified character in given string with specified replacement
   * 
   * @param source            the original string
   * @param toBeReplaced      the character to be replaced
   * @param replacement       the string that will replace the character to be replaced
   * @return the string with all occurences of the character in the source string replaced
   *************************************************************************/   
    public static String replace(String source, char toBeReplaced, String replacement)
    {
        StringBuffer    out = new StringBuffer();
          int beginPos     =  0;
          int endPos    = 0;
          // An empty source gives "". Every occurrence is replaced and the inserted text is not
          // scanned again.
          int len  =   source.length();
         
          while (beginPos < len)
          {
           endPos   = source.indexOf(toBeReplaced, beginPos);
           if (endPos == -1)
           {
       out.append(source.substring(beginPos));
       break;
           }
                 out.append(source.substring(beginPos, endPos));
           out.append(replacement);
   
           // Skips only the single replaced char.
           beginPos = endPos + 1;
          } 
          return out.toString();
    }

    /****************************************************************************
    * Convert a string in Java platform's native encoding to bytes according to a given
    * character set.
    *
    * @param string        the string
    * @param characterSet  the character set of the output bytes
    * @exception   RuntimeException if the character set is not supported
    *****************************************************************************/
    public static byte[] stringToBytes(String string, String characterSet)
    {
        byte[]  bytes = null;
        try
        {
            bytes = string.getBytes(characterSet);
        }
        catch(UnsupportedEncodingException ue)
        {
            // The checked exception is turned into an unchecked one, so callers need no throws
            // clause.
            throw new RuntimeException(characterSet + " character set is not supported.");
        }

        return bytes;
    }

    /****************************************************************************
    * Convert an array of bytes to a string in Java platform's native encoding.
    *
    * @param bytes         the bytes
    * @param characterSet  the character set of the input bytes
    * @exception   RuntimeException if the character set is not supported
    *****************************************************************************/
    public static String bytesToString(byte[] bytes, String characterSet)
    {
        String  string = null;
        try
        {
            string = new String(bytes, characterSet);
        }
        catch(UnsupportedEncodingException ue)
        {
            throw new RuntimeException(characterSet + " character set is not supported.");
        }

        return string;
    }

    /****************************************************************************
    * Utility method to convert a string to byte array in "UTF-8" format.
    *****************************************************************************/
    public static byte[] stringToUtf8(String string)
    {
        return stringToBytes(string, "UTF-8");
    }

    /****************************************************************************
    * Utility method to convert a UTF-8 encoded bytes to string.
    *****************************************************************************/
    public static String utf8ToString(byte[] utf8Bytes)
    {
        return bytesToString(utf8Bytes, "UTF-8");
    }

    /**
     * Splits the given string using the given delimiter string following Perl5
     * regular expression syntax i.e. a regular expression syntax that is
     * supported by java.util.regex.Pattern class.
     */
    public static List splitStringWithRegEx(String s, String delim)
    {
        // Null or empty input returns null, not an empty list.
        if(isNullOrEmpty(s))
            return null;
        
        // A null delimiter becomes the empty pattern, which splits between characters.
        if(delim == null)
            delim = "";
        
        // String.split drops trailing empty strings. Arrays.asList returns a fixed-size list, so
        // add and remove throw UnsupportedOperationException.
        return Arrays.asList(s.split(delim));
    }

    /**
     * Splits the given string into an array of string using a delimiter. If the
     * source ends with a delimiter, then the last element is an empty string.
     * if the string contains only the delimiter then an array of 2 elements will be
     * returned both of which are empty strings
     *
     * @return  an array of <code>String</code> of length >= 1.
     */
    public static String[] splitString(String source, String delimiter)
    {
        ArrayList      out = new ArrayList();
        // Stays true unless a last segment without a delimiter is found. So an empty source gives
        // [""], "a," gives ["a", ""] and "," gives ["", ""].
        boolean   endsWithDelimiter = true;
        int       beginPos = 0;
        int       endPos   = 0;
        int       delimLen = delimiter.length();
        int       len  =  source.length();

        while (beginPos < len)
        {
            endPos = source.indexOf(delimiter, beginPos);
            if (endPos == -1)
            {
                out.add(source.substring(beginPos));
                endsWithDelimiter = false;
                break;
            }

            out.add(source.substring(beginPos, endPos));
            // Skips the whole delimiter, which may be longer than one char.
            beginPos = endPos + delimLen;
        }

        if (endsWithDelimiter)
            out.add("");

        return (String[]) out.toArray(new String[out.size()]);
    }


    /**
     * Splits the given string into tokens using the characters of the given
     * delimiter string, as java.util.StringTokenizer does, optionally trimming
     * each token.
     */
    public static List splitString(String source, String delimiter, boolean trimSpace)
    {
        if (source == null)
            return null;
            
        // Each char of delimiter is a separate delimiter, and empty tokens are skipped: "a,,b"
        // with "," gives ["a", "b"].
        StringTokenizer st = new StringTokenizer(source, delimiter);
        
        List stringList = new ArrayList();        
        while (st.hasMoreTokens())
        {
            // Trimming can leave empty strings: "a, ,b" gives ["a", "", "b"].
            String str = (trimSpace) ? (st.nextToken().trim()) : (st.nextToken());             
            stringList.add(str);
        }

        return stringList;
    }
    
    
    /**
     * Combines an array of strings into one string separated by a given
     * delimiter. A delimiter occurs only between elements.
     *
     * @return  the combined string
     */
    public static String combineStrings(String[] strings, String delimiter)
    {
        return combineStrings(strings, 0, strings.length, delimiter);
    }

    /**
     * Combines an array of strings into one string separated by a given
     * delimiter. A delimiter occurs only between elements.
     *
     * @param length    the number of elements to be included in the combined string
     *
     * @return  the combined string
     */
    public static String combineStrings(String[] strings, int offset, int length, String delimiter)
    {
        StringBuffer  out = new StringBuffer();
        // offset + length must not exceed strings.length, else ArrayIndexOutOfBoundsException.
        // Null elements append "null".
        int  end = offset + length;
        
        for (int i = offset; i < end; ++i)
        {
            out.append(strings[i]);
            if (i + 1 < end)
                out.append(delimiter);
        }

        return out.toString();
    }


    /**
     * Generates the desired number of random characters from a set of valid characters.
     * This routine assumes that each character in <code>validChars</code> only occurs once
     * in the input string.  If that is not the case, then some characters will be weighted
     * more heavily than others by virtue of their being duplicated in the input array.
     *
     * @param    validChars      the characters that are allowed in the output string
     * @param    output          the output string; this string will be appended with
     *                           the random characters.
     * @param    desiredSize     the number of characters to be added to the output string
     */
    public static void randomChars(String validChars, StringBuffer output, int desiredSize)
    {
        // nextInt(0) would throw, so an empty validChars is rejected up front. A desiredSize of
        // zero or less appends nothing.
        Tracer.assertAndThrow(StringUtil.class, "Invalid number of characters requested.", validChars.length() > 0);

        Random random = new Random();
        int    howManyValidChars = validChars.length();

        for (int i = 0; i < desiredSize; i++)
        {
            int  index = random.nextInt(howManyValidChars);
            output.append(validChars.charAt(index));
        }
    }

    /**
     * Returns the number of letters in the give string.
     *
     * @param    s      the string to be examine
     * @return         the number of letters
     */
    public static int numberOfLetters(String s)
    {
        int  count = 0;
        for (int i = 0; i < s.length(); ++i)
        {
            // Character.isLetter counts any Unicode letter, not just ASCII, and checks one char at
            // a time.
            if (Character.isLetter(s.charAt(i)))
                count++;
        }

        return count;
    }

    /**
     * Returns the number of digits in the give string.
     *
     * @param    s      the string to be examine
     * @return         the number of digits
     */
    public static int numberOfDigits(String s)
    {
        int  count = 0;
        for (int i = 0; i < s.length(); ++i)
        {
            // Non-ASCII digits count as well.
            if (Character.isDigit(s.charAt(i)))
                count++;
        }

        return count;
    }

    /**
     * Encode a string so it will be safe to include in Html pages.
     *
     * @param    raw    the string that is to be encoded.
     *
     * @return   java.lang.String. The encoded string.
     */
    public static String escapeHtml(String raw)
    {
        // A null string is encoded as an empty string.
        if (raw == null)
            return new String();
        else
            return StringUtil.escapeHtml(raw.toCharArray());
    }

    /**
     * Encode a string so it will be safe to include in Html pages.
     *
     * @param    raw    the characters that are to be encoded.
     *
     * @return   String. The encoded string.
     *
     */
    public static String escapeHtml(char[] raw)
    {
        StringBuffer  encoded = new StringBuffer(raw.length);

        for(int i=0; i < raw.length; ++i)
            encoded.append(escapeHtmlChar(raw[i]));

        return encoded.toString();
    }

    /**
     * Escapes the given char.
     *
     * @param    unescapedChar    the character that is to be escaped
     *
     * @return   char[].          the characters of the escaped representation.
     *
     */
    public static char[] escapeHtmlChar(char unescapedChar)
    {
        String  encoded = new String();

        switch (unescapedChar)
        {
            // The Html specification will accept either CRLF (\r\n) or just LF (\n),
            // but browsers may not handle a bare LF correctly. Since the two
            // combinations are equivalent in Html, every line break is sent as <br>.
            case '<':
               encoded = "&lt;";
               break;

            case '>':
               encoded = "&gt;";
               break;

            case '&':
               encoded = "&amp;";
               break;

            case '"':
               encoded = "&quot;";
               break;

           case '\n':
                encoded = "<br>";             // A line break (const)
                break;
               
           // Returns an empty array, so "\r\n" becomes a single <br>.
           case '\r':
               // Ignore \r; the line break is produced by the case for \n
               break;             // discard
               
           // All other chars pass through unchanged.
           default:
                encoded = Character.toString(unescapedChar);
        }

        return encoded.toCharArray();
    }
    /****************************************************************************
    * Truncate a string argument to the desired length and append a string to
    * indicate that the string has been truncated. This function is intended to
    * be used since the beginning of the string is most relavant.
    ******************************************************************************/
    public static String truncate(String longString, int displayLength)
    {
        // Note that a null string is converted into an empty string.
        if (longString == null)
          return "";
           
        // "abcdefghij" with 6 gives "abc...", exactly 6 chars. At 3 or less the indicator is
        // dropped: 2 gives "ab".
        if (longString.length() <= displayLength)
            return longString;
        else
        {
            if (displayLength <= TRUNCATION_INDICATOR.length())
            {
                // Too short to hold the indicator; just cut the string.
                return longString.substring(0, displayLength);
            }
            else
            {
                return longString.substring(0, displayLength-TRUNCATION_INDICATOR.length()) + TRUNCATION_INDICATOR;
            }
        }    
    }
   
    /*********************************************************************
     * Private constructor - instances of StringUtil are never made.
     *******************************************************************/
    private StringUtil()
    {
    }
    
    /*********************************************************************
    * This method takes a list of string and converts it to a single string
    * with comma separated elements. If a list is null or empty string
    * returned is empty string.
    *
    * @param stringList A List of string to be merged into a single string.
    * @param enclosed   A string surrounding each element, or null for none.
    *********************************************************************/
    public static String listToString(List stringList, String enclosed)
    {
        if ((stringList == null) || (stringList.size() == 0))
        {
            return "";
        }
        else
        {
            StringBuffer buffer = new StringBuffer(0);
            for (int ix=0; ix<stringList.size(); ++ix)
            {
                // The comma depends on the buffer being non-empty, so with enclosed null, ["",
                // "b"] gives "b".
                if (buffer.length() > 0)
                {
                    buffer.append(',');
                }
                //We may not know what object types are in this list so we will
                //be flexible and use what ever object the list has.
                try
                {
                    if (enclosed != null)
                    {
                        buffer.append(enclosed);
                    }
                    buffer.append((String)stringList.get(ix));                
                    if (enclosed != null)
                    {
                        buffer.append(enclosed);
                    }
                }
                catch (ClassCastException cce)
                {
                    buffer.append(stringList.get(ix).toString()).append(enclosed == null ? "" : enclosed);
                }
            }
            
            return buffer.toString();
        }
    }
    
    
    /**
     * Joins the list of strings in reverse order, each element followed by the
     * separator. As an example given a list of strings "red", "green" and "blue",
     * yields "blue" + separator + "green" + separator + "red" + separator.
     * 
     * @param stringList The string list to be joined
     * @param separator The separator to be appended after each element
     * @return The joined string
     */
    public static String listToStringReversed(List<String> stringList, String separator)
    {
        if ((stringList == null) || (stringList.size() == 0))
            return "";

        StringBuilder buffer = new StringBuilder();
        for(String element : stringList)
        {
            // Each element goes in front of the text built so far, followed by its separator,
            // which reverses the order.
            buffer.insert(0, separator);
            buffer.insert(0, element);
        }
        return buffer.toString();
    }


    /**
     * This method takes a list of string and converts it to a single string
     * with comma separated elements. If a list is null or empty string
     * returned is empty string.
     *
     * @param stringList A List of string to be merged into a single string.
     */
    public static String listToString(List stringList)
    {
        return listToString(stringList, null);
    }
    
    /*********************************************************************
    * This method takes a comma delimited list of strings and converts
    * it into a list of strings.
    *
    * @param s A string of comma delimited strings.
    *********************************************************************/
    public static List listFromString(String s)
    {
        if (isNullOrEmpty(s))
            return new ArrayList(0);
        else
        {
            // Trailing empty strings are dropped and elements are not trimmed: "a, b," gives ["a",
            // " b"].
            String[] stringArray = s.split(",");
            
            List list = new ArrayList(stringArray.length);
            
            for (int ix=0; ix<stringArray.length; ++ix)
            {
                list.add(stringArray[ix]);
            }
            
            return list;
        }
    }
    
    /*********************************************************************
    * This method is convienience method to find characters that do not
    * belong in a string.
    *
    * @param target The string to be check for invalid characters
    * @param invalidChars A char array of invalid characters that should not
    *           occure in the target.
    * @return true if target contains any invalid characters, false otherwise.
    *********************************************************************/
    public static boolean containsInvalidChars(String target, char[] invalidChars)
    {
        // A null target or null set counts as nothing invalid found.
        if (target == null)
            return false;
            
        if (invalidChars == null)
            return false;        
            
        for (int i=0; i<invalidChars.length; ++i)
        {
            if (target.indexOf(invalidChars[i]) != -1)
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Parse given string of email addresses separated by comma,
     * newline(\n), carriage return(\r) or form feed(\f) and returns a list
     * of email address strings after trim.
     */
    public static List commaSeparatedToList(String commaSeparatedValues)
    {
        // A run of separators counts as one. A leading separator still yields an empty first
        // string, which the check below drops. A null argument throws NullPointerException.
        String[]  addresses = commaSeparatedValues.split("[,\\n\\r\\f]+");

        List  list = new ArrayList(addresses.length);
        for (int ix=0; ix<addresses.length; ++ix)
        {
            if (!isNullOrEmpty(addresses[ix]))
            {
                // Entries of only whitespace trim to empty and are skipped.
                addresses[ix] = addresses[ix].trim();
                if (addresses[ix].length() > 0)
                    list.add(addresses[ix]);
            }
        }

        return list;
    }

    /**
     * Returns boolean value represented by a string.
     * String should be on/ true / 1/ yes for value true, 
     * everything else is false
     * @param boolString The string representation.
     */
    public static boolean stringToBoolean(String boolString)
    {
        boolean ret = false;
        if(boolString != null)
        {
            // Case is ignored, but surrounding spaces make the value false.
            if(boolString.equalsIgnoreCase("on") ||
                    boolString.equalsIgnoreCase("true") ||
                    boolString.equalsIgnoreCase("1") ||
                    boolString.equalsIgnoreCase("yes"))
            {
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * truncate counts these 3 chars within displayLength.
     */
    private static final String TRUNCATION_INDICATOR = "...";
}
