package com.dalsaro.logging;

import com.dalsaro.util.SystemUtils;

/**
 * WindowsEventLogger acts as an intermediary between the WindowsEventLogHandler
 * and the native layer.
 */
public class WindowsEventLogger
{
	/**
	 * Constructor that takes the server, source and module name as parameters.
	 * 
	 * @param server The server to log to
	 * @param source The name of the source to use when writing to event log
	 * @param module The filename of the module where the message
	 * 				 resources for logging are stored. (DLL name)
	 */
	public WindowsEventLogger(String server, String source, String module)
	{
		// Load the native library
		initialize();
		
		// Register our event source
		mHandle = registerEventSource(server, source, module);
	}
	
	/**
	 * A handle of 0 means no source is registered. Zeroing it after deregistration makes close and
	 * finalize release it only once.
	 */
	public void close()
	{
		if (mHandle != 0)
		{
			deregisterEventSource(mHandle);
			mHandle = 0;
		}
	}
	
	/**
	 * This releases the source at garbage collection when close was never called.
	 */
	public void finalize()
	{
		if (mHandle != 0)
		{
			deregisterEventSource(mHandle);
			mHandle = 0;
		}		
	}
	
	public void logEvent(int category, int level, int eventId, String message)
	{
		reportEvent(mHandle, category, level, eventId, message);
	}
	
	private static boolean sInitDone = false;
	private int mHandle = 0;
	
	/**
	 * This returns the handle that reportEvent and deregisterEventSource take; a nonzero value is
	 * treated as registered.
	 */
	private native int registerEventSource(String server, 
										   String source,
										   String developerModule);
	private native void reportEvent(int handle,
								    int category, 
								    int level, 
								    int eventId, 
								    String message);
	private native void deregisterEventSource(int handle);
	
	private static synchronized void initialize()
	{
		// The library is loaded once per class. The flag is set only after the load succeeds, so a
		// failure is retried on the next construction.
		if (!sInitDone)
		{
			// Load the shared library for logging. Let's let this throw
			// if we can't load it any exceptions thrown all the way out.
			SystemUtils.loadSharedLibrary("DalsaroCoreNative");
			sInitDone = true;
		}
	}
}
