/*
 * Four fixed log categories, each a singleton with a name and an int value. Equality and hashing
 * use only the int value, and parse maps a name back to its constant, ignoring case.
 */
package com.dalsaro.logging;

public final class Category
{
    /**
     * The constructor is private, so the four constants are the only instances.
     */
    private Category(String name, int value)
    {
        mName = name;
        mValue = value;
    }
	
    public static final Category APPLICATION = new Category("APPLICATION", 0);
    public static final Category SYSTEM = new Category("SYSTEM", 1);
    public static final Category AUDIT = new Category("AUDIT", 2);
    public static final Category DEBUG = new Category("DEBUG", 3);

    public String getName() { return mName; }

    public int intValue() { return mValue; }

    public String toString() { return mName; }

    public boolean equals(Object o)
    {
		if (o instanceof Category)
		{
			Category other = (Category)o;
			return (mValue == other.intValue());
		}
		
		return false;
	}

    public int hashCode()
    {
        return mValue;
    }
    
    public static Category parse(String name)
        throws IllegalArgumentException
    {
        // Names are not trimmed, so "AUDIT " fails. A null name throws NullPointerException.
        if ( name.equalsIgnoreCase(APPLICATION.getName()) )
            return APPLICATION;
        else if ( name.equalsIgnoreCase(SYSTEM.getName()) )
            return SYSTEM;
        else if ( name.equalsIgnoreCase(AUDIT.getName()) )
            return AUDIT;
        else if ( name.equalsIgnoreCase(DEBUG.getName()) )
            return DEBUG;

        // Reached for any name other than the four, matched without regard to case.
        throw new IllegalArgumentException("Invalid category \"" + name + "\"");
    }

    private final String mName;
    private final int    mValue;
}
