/*
 * Four ordered event severities, from ERROR at 0 to TRACE at 3. They are compared, hashed and
 * matched by int value, parse maps a name to its constant ignoring case, and mapLevel converts a
 * java.util.logging Level.
 */
package com.dalsaro.logging;

import java.util.logging.Level;

public final class EventLevel implements Comparable
{
    private EventLevel(String name, int value)
    {
        mName = name;
        mValue = value;
    }
	
	private static final int ERROR_INT   = 0;
    private static final int WARNING_INT = 1;
    private static final int INFO_INT    = 2;
    private static final int TRACE_INT   = 3;

    public static final EventLevel ERROR   = new EventLevel("ERROR", ERROR_INT);
    public static final EventLevel WARNING = new EventLevel("WARNING", WARNING_INT);
    public static final EventLevel INFO    = new EventLevel("INFO", INFO_INT);
    public static final EventLevel TRACE   = new EventLevel("TRACE", TRACE_INT);

    /**
     * A lower value is more severe: ERROR.compareTo(INFO) is 0 - 2 = -2. A non-EventLevel argument
     * throws ClassCastException.
     */
    public int compareTo(Object o)
    {
		EventLevel other = (EventLevel)o;
        return mValue - other.intValue();
	}

    public boolean equals(Object o)
    {
		if (o instanceof EventLevel)
		{
			// The instanceof check runs first, so the cast in compareTo cannot fail here.
			return (compareTo(o) == 0);
		}
		
		return false;
	}

    public int hashCode()
    {
        return mValue;
    }

    public String getName() { return mName; }

    public int intValue() { return mValue; }

    public String toString() { return mName; }

    public static EventLevel parse(String name)
        throws IllegalArgumentException
    {
        // Names are not trimmed, and a null name throws NullPointerException.
        if (name.equalsIgnoreCase(ERROR.getName()))
            return ERROR;
        else if (name.equalsIgnoreCase(WARNING.getName()))
            return WARNING;
        else if (name.equalsIgnoreCase(INFO.getName()))
            return INFO;
        else if (name.equalsIgnoreCase(TRACE.getName()))
            return TRACE;

        throw new IllegalArgumentException("Bad level \"" + name + "\"");
    }
    
    /**
     * Levels are compared by identity with the standard constants. SEVERE maps to ERROR, WARNING
     * to WARNING, and INFO and CONFIG to INFO. FINE, FINER, FINEST, ALL, OFF, any other Level
     * instance and null all map to TRACE.
     */
    public static EventLevel mapLevel(Level level)
    {
        EventLevel eventLevel;
        if (level == Level.SEVERE)
        {
            eventLevel = EventLevel.ERROR;
        }
        else if (level == Level.WARNING)
        {
            eventLevel = EventLevel.WARNING;
        }
        else if (level == Level.INFO)
        {
            eventLevel = EventLevel.INFO;
        }
        else if (level == Level.CONFIG)
        {
            eventLevel = EventLevel.INFO;
        }
        else
        {
            // Everything else is considered TRACE.
            eventLevel = EventLevel.TRACE;
        }
        
        return eventLevel;
    }

    private final String mName;
    private final int mValue;
}
