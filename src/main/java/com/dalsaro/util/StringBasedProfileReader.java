package com.dalsaro.util;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Class StringBasedProfileReader provides a base class to parse various data types
 * written using StringBasedProfileReaderWriter
 * 
 * @see StringBasedProfileReaderWriter
 */
public abstract class StringBasedProfileReader
    implements ProfileReader
{
    /**
     * Create a string reader
     *
     * @param    separator     the separator to use
     */
    protected StringBasedProfileReader(char separator)
    {
        // The separator splits array elements and must match the one used when the value was
        // written.
        mSeparator = separator;
    }
    
    /**
     * Reads a boolean from the profile key-value.
     *
     * The value must be "1" or "0"; any other value causes an exception.
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default value
     * @return got boolean value
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public boolean readBool(String name, String section, String component, boolean defaultValue)
        throws IOException
    {
        String  val;
        String  str;
        // The default goes in as "1" or "0" so that a missing key passes the check below.
        str =  (defaultValue) ? mTrueString : mFalseString;
        val = readString(name, section, component, str);
        // Only exact "1" and "0" are accepted; "true" or " 1" throws.
        if (!val.equals(mFalseString) && !val.equals(mTrueString))
            throw new IOException("Invalid boolean value : " + val);
        return !val.equals(mFalseString);
    }
    
    /**
     * Reads an int from the profile key-value.
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default value
     * @return extracted int value
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public int readInt(String name, String section, String component, int defaultValue)
        throws IOException
    {
        // A value that is not a decimal int throws NumberFormatException, not IOException.
        return  Integer.parseInt(readString(name, section, component, String.valueOf(defaultValue)));
    }
    
    /**
     * Reads a string from the profile key-value.
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default value
     * @return extracted string value
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public abstract String readString(String name, String section, String component, String defaultValue) throws IOException;

    /**
     * Reads a boolean array from the profile key-value.
     * <br>
     * The elements are stored in order, delimited by the separator.
     * Each element must be "1" or "0".
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default values to return if no values found
     * @return got values as <code>boolean[]</code> type
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public boolean[] readBoolArray(String name, String section, String component, boolean[] defaultValue)
        throws IOException
    {
        // Defaults are turned into strings because readStringArray returns them unchanged when
        // nothing is stored.
        String[]  def = new String[defaultValue.length];
        for (int i = 0; i < defaultValue.length; i++)
        {
                def[i] = (defaultValue[i]) ? mTrueString : mFalseString;
        }

        String[]  str = readStringArray(name, section, component, def);
        boolean[]  result = new  boolean[str.length];

        for (int i = 0; i < str.length; i++)
        {
                // Each element is checked as in readBool; one bad element fails the whole array.
                if (!str[i].equals(mFalseString) && !str[i].equals(mTrueString))
                    throw new IOException("Invalid boolean value : " + str[i]);
                result[i] = !str[i].equals(mFalseString);
        }
        return result;
    }


    /**
     * Reads an int array from the profile key-value.
     * <br>
     * The elements are stored in order, delimited by the separator. So using
     * this method to read an integer array is similar to using
     * <code>readStringArray()</code> and then parsing each string to an integer value.
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default values to return if no values found
     * @return got values as <code>int[]</code> type
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public int[] readIntArray(String name, String section, String component, int[] defaultValue)
        throws IOException
    {
        String[]  def = new String[defaultValue.length];
        for (int i = 0; i < defaultValue.length; i++)
        {
                def[i] = String.valueOf(defaultValue[i]);
        }

        String[]  str = readStringArray(name, section, component, def);
        int[]  result = new  int[str.length];
        for (int i = 0; i < str.length; i++)
        {
                // A non-numeric element throws NumberFormatException.
                result[i] = Integer.parseInt(str[i]);
        }
        return result;
    }
    
    
    /**
     * Reads an array of string from the profile key-value.
     * <br>
     * The elements are stored in order, delimited by the separator.
     * A separator inside an element is escaped by a preceding backslash (\)
     * character. Elements are trimmed.
     *
     * @param    name           the file name to read from
     * @param    section        the section name to read from
     * @param    component      the component to read from
     * @param    defaultValue   the default values to return if no values found
     * @return got values as <code>String[]</code> type
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public String[] readStringArray(String name, String section, String component, String[] defaultValue)
        throws IOException
    {
        // Reads with "" as the default, so a missing key and a stored empty string both return
        // defaultValue. An empty array written by the writer therefore reads back as defaultValue.
        StringBuffer  array = new StringBuffer(readString(name, section, component, ""));
        if((array != null) && !array.toString().equals(""))
        {
            ArrayList  strList = new ArrayList();
            int  start = 0, length = array.length();

            for (int i = 0; i < length; i++)
            {
                if (array.charAt(i) == mSeparator)
                {
                    // An escaped separator stays in the element. The backslash is deleted, length
                    // shrinks, and i steps back so the loop resumes past the separator: "a\,b,c"
                    // gives ["a,b", "c"].
                    if ((i - 1 >= 0) && (array.charAt(i-1) == mEscapeChar) )
                    {
                        array.deleteCharAt(i-1);
                        length--;
                        i--;
                    }
                    else
                    {
                        // Empty elements keep their place: "a,,b" gives ["a", "", "b"].
                        if (start == i)
                            strList.add("");
                        else
                            strList.add(array.substring(start, i).trim());
                        start = i+1;
                    }
                }
            }
            // A trailing separator yields a final empty element: "a,b," gives ["a", "b", ""].
            if (start < length)
                strList.add(array.substring(start).trim());
            else if (start == length)
                strList.add("");
            return (String[])strList.toArray(new String[0]);
        }
        else
            return defaultValue;
    }    
    
        
    ////////
    // DATA
    ////////
    private char                 mSeparator   =  ',';
    protected final char         mEscapeChar  =  '\\';
    
    protected static final String mTrueString = "1";
    protected static final String mFalseString = "0";
}
