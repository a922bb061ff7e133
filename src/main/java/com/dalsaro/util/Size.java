package com.dalsaro.util;

/**
 * Class Size contains definitions for sizes of various data types.
 */
public class Size
{
    /**
     * Byte sizes fixed by the Java language on every platform, e.g. a char is 2 bytes.
     */
    private Size()
    {
    }
    
    //////////
    // FIELDS
    //////////
    public static final int OF_CHAR   = 2;
    public static final int OF_SHORT  = 2;
    public static final int OF_INT    = 4;
    public static final int OF_LONG   = 8;
    public static final int OF_FLOAT  = 4;
    public static final int OF_DOUBLE = 8;
}
