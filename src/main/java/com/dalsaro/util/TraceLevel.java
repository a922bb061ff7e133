/*
 * Models a fixed, ordered set of five trace levels, from INTERNAL_CALL (0) up to ERROR (4). The
 * private constructor limits instances to these constants. Ordering, equality and hashing all use
 * the integer value.
 */
package com.dalsaro.util;

/**
 * Class TraceLevel encapsulates a value and is an object
 * representation of an enumeration of trace levels. 
 */
public final class TraceLevel implements Comparable
{
    private TraceLevel(int value)
    {
        mValue = value;
    }

    ///////////////////////////////////////
    // MEMBERS THAT SUPPORT ENUMERATED TYPE
    ///////////////////////////////////////
    @Override
    public int compareTo(Object o)
    {
        TraceLevel traceLevel = (TraceLevel)o;
        // With values 0 to 4 the difference stays small; DEBUG compared to ERROR gives 2 - 4 = -2.
        return mValue - traceLevel.mValue;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof TraceLevel) && (compareTo(o) == 0);
    }
    
    @Override
    public int hashCode()
    {
        return mValue;
    }
    
    @Override
    public String toString()
    {
        // The value indexes LEVELS directly, so INFO (3) prints "INFO"; the table order must match
        // the constructor values.
        return LEVELS[mValue];
    }
    
    //////////////////
    // ENUMERATED ITEM
    //////////////////
    public static final TraceLevel INTERNAL_CALL  = new TraceLevel(0);
    public static final TraceLevel INTERNAL       = new TraceLevel(1);
    public static final TraceLevel DEBUG          = new TraceLevel(2);
    public static final TraceLevel INFO           = new TraceLevel(3);
    public static final TraceLevel ERROR          = new TraceLevel(4);
 
    ////////
    // DATA
    ////////
    private int  mValue;
    private static final String[] LEVELS = { "INTERNAL_CALL", "INTERNAL", "DEBUG", "INFO", "ERROR" };
}
