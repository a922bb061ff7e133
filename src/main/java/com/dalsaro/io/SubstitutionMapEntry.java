/*
 * Holds a key and a value byte array, returning the same array references it was given.
 */
package com.dalsaro.io;

public class SubstitutionMapEntry
{

	public SubstitutionMapEntry(byte[] key, byte[] value)
	{
		mKey = key;
		mValue = value;
	}
	
	public byte[] getKey()
	{
		return mKey;
	}
	
	public byte[] getValue()
	{
		return mValue;
	}
	
	private byte[] mKey;
	private byte[] mValue;
}
