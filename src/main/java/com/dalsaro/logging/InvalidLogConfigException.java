/*
 * Signals that the logging configuration file cannot be located or holds no usable entries.
 */
package com.dalsaro.logging;

import com.dalsaro.util.ExceptionBase;

public class InvalidLogConfigException
	extends ExceptionBase
{
	public InvalidLogConfigException() 
	{
		super();
	}

	public InvalidLogConfigException(String s) 
	{
		super(s);
	}
}
