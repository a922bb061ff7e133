package com.dalsaro.io;

import java.io.IOException;

/**
 * Signals that an invalid variable key was used.
 */
public class InvalidVariableKeyException extends IOException
{
	/**
	 * Construct new exception with the specified detail message.
	 */
	public InvalidVariableKeyException(String s)
	{
		// Extends IOException so it can be thrown from stream methods declared to throw only
		// IOException.
		super(s);
	}

	/**
	 * Construct new exception with no detail message.
	 */
	public InvalidVariableKeyException()
	{
	}

}
