package com.dalsaro.util;

import java.io.IOException;

/**
 * Class StringBasedProfileReaderWriter provides a base class to write various
 * data types as a string.
 * 
 * @see StringBasedProfileReader
 */
public abstract class StringBasedProfileReaderWriter
    extends StringBasedProfileReader
    implements ProfileWriter
{
    /**
     * Create a string writer
     *
     * @param    separator     the separator to use
     */
    protected StringBasedProfileReaderWriter(char separator)
    {
        // The parent's mSeparator is private, so this class keeps its own copy. Both must hold the
        // same character for written arrays to read back.
        super(separator);
        mSeparator =  separator;
    }


    /**
     * Writes a boolean to the profile as "1" or "0".
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key.
     * @param    component      the component of the value to write
     * @param    value          the value to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public void writeBool(String name, String section, String component, boolean value)
        throws IOException
    {
        // Writes "1" or "0", the only forms readBool accepts.
        writeString(name, section, component,  ((value) ? mTrueString : mFalseString));
    }
    

    /**
     * Writes an int to the profile.
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key.
     * @param    component      the component of the value to write
     * @param    value          the value to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public void writeInt(String name, String section, String component, int value)
        throws IOException
    {
        writeString(name, section, component, String.valueOf(value));
    }      
    
    /**
     * Writes a string to the profile.
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key.
     * @param    component      the component of the value to write
     * @param    value          the value to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public abstract void writeString(String name, String section, String component, String value)
        throws IOException;


    /**
     * Writes an array of boolean to the profile.
     * <br>
     * The elements are written in order as "1" or "0", delimited by the separator.
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key
     * @param    component      the key where to write the value
     * @param    value          the value array to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public void writeBoolArray(String name, String section, String component, boolean[] value)
        throws IOException
    {
        int  i;
        StringBuffer  str = new StringBuffer();

        // The separator goes only between elements. An empty array writes "", which the reader
        // treats as missing and answers with the default.
        for (i=0; i<value.length; i++)
        {
                str.append((value[i]) ? mTrueString : mFalseString);
                if (i != value.length-1)
                        str.append(mSeparator);
        }

        writeString(name, section, component, str.toString());
    }


    /**
     * Writes an array of integer to the profile. 
     * <br>
     * The elements are written in order, delimited by the separator. So using
     * this method to write an integer array is similar to using
     * <code>writeStringArray()</code> after converting each integer value to string.
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key
     * @param    component      the key where to write the value
     * @param    value          the value array to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public void writeIntArray(String name, String section, String component, int[] value)
        throws IOException
    {
        StringBuffer  str = new StringBuffer();

        for (int i=0; i<value.length; i++)
        {
                str.append(value[i]);
                if (i != value.length-1)
                        str.append(mSeparator);
        }   
        
        writeString(name, section, component, str.toString());
    }

    
    /**
     * Writes an array of string to the profile. 
     * <br>
     * The elements are written in order, delimited by the separator.
     * A separator inside an element is escaped by an extra backslash (\) character.
     *
     * @param    name           the file name to write to
     * @param    section        the section name of the given key
     * @param    component      the key where to write the value
     * @param    value          the value array to write
     * @exception    IOException    if anything goes wrong
     */
    @Override
    public void writeStringArray(String name, String section, String component, String[] value)
        throws IOException
    {
        StringBuffer  str = new StringBuffer();
        for (int i=0; i<value.length; i++)
        {
                // Only string elements are escaped; int and boolean arrays are joined as they are.
                str.append(escape(value[i]));
                if (i != value.length-1)
                        str.append(mSeparator);
        }  
        
        writeString(name, section, component, str.toString());
    }  

    
    /**
     * Escapes a string specified by input argument.
     * <br>
     * Escapes a string specified by input argument by inserting an escape character
     * before the given separator character inside the string,
     * eg. if separator is ',' the string ",abc,d,e" will be escaped as "\,abc\,d\,e"
     *
     * @param    str            the string to be escaped
     * @return    the string after escape
     */
    private String escape (String str)
    {
        StringBuffer  buf = new StringBuffer(str);
        // length is read once, so it is bumped by hand as the buffer grows.
        for (int i=0, length=buf.length(); i<length; i++)
        {
                if (buf.charAt(i) == mSeparator)
                {
                        buf.insert(i, mEscapeChar);
                        // Steps over the separator that moved to i+1. Without this the loop would
                        // find it again and insert escapes forever.
                        i++;
                        length++;
                }
        } 
        // A trailing backslash would escape the separator written after the element, so a space
        // goes after it; the reader trims elements.
        if (buf.length() > 0 && buf.charAt(buf.length() - 1) == mEscapeChar)
                buf.append(' ');
        
        return  buf.toString();
    }  
   
      
    ////////
    // DATA
    ////////
    private char  mSeparator = ',';
}
