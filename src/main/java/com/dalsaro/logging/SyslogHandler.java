package com.dalsaro.logging;

import com.dalsaro.util.SystemUtils;
import com.dalsaro.util.Tracer;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Handled publishing a log record to UNIX syslog subsystem.
 */
public class SyslogHandler
	extends Handler
{
	/**
	 * Construct SyslogHandler with default event log source name and facility 0
	 */
	public SyslogHandler()
	{
		// A null source falls back to the eventSource property, or to "unknown" if it is missing.
		this(null, 0);
	}
	
	/**
	 * Construct with given event log source and facility
	 * 
	 * @param source The name of the source to use when writing to event log
	 * @param facility The facility used for filtering purposes
	 */
	public SyslogHandler(String source, int facility)
	{
		// Load the native library
		initialize();
		
		// initialize must run first, because openLog and the other native methods need the library
		// loaded. A load failure propagates out of the constructor.
		String src = source;
		if ((source == null) || (source.length() == 0))
		{
			// fall back to our property, or "unknown"
			// if it isn't defined
			src = getEventSourceProperty();
		}
		
		// Register our event source
		openLog(src, facility);
		
		// Now configure our logger to handle messages
		configure();
	}
	
	public void close()
	{
		try
		{
			// Exceptions from the native close are traced, not thrown.
			closeLog();
		}
		catch (Exception e)
		{
			Tracer.traceError(SyslogHandler.class,
							  "Execption in closeLog",
							  e);
		}
	}
	
	public void flush()
	{
	}
	
	public void publish(LogRecord logRecord)
	{
		// isLoggable applies the level set in configure and any installed Filter.
		if (!isLoggable(logRecord))
		{
			return;
		}
		
		// These are the defaults for records without a LogInfo: mapped record level, APPLICATION
		// category and event id 0. A LogInfo last parameter replaces all three.
		EventLevel level = EventLevel.mapLevel(logRecord.getLevel());
		Category category = Category.APPLICATION;
		int eventId = 0;
		
		// Check to see if a LogInfo object is installed as a parameter. If so,
		// then we want to use it for filling in the log context.
		Object[] params = logRecord.getParameters();
		Object lastParam = null;
		
		if ((params != null) && (params.length > 0))
		{
			lastParam = params[params.length - 1];
		}
		if ((lastParam != null) && (lastParam instanceof LogInfo))
		{
			LogInfo li = (LogInfo)lastParam;
			category = li.getCategory();
			level = li.getLevel();
			eventId = li.getEventId();
		}
		
		// Any exception here is traced instead of passed to the caller. This covers the formatter,
		// the native call, and a null category or level in the LogInfo.
		try
		{
			// The formatted record is passed as the event message
			logEvent(category.intValue(),
					 level.intValue(),
					 eventId,
					 this.getFormatter().format(logRecord));
		}
		catch (Exception e)
		{
			Tracer.traceError(SyslogHandler.class,
							  "Execption in logEvent",
							  e);
		}
	}
	
	/**
	 * Configure the handler by reading properties from the LogManager.
	 */
	private void configure()
	{
		LogManager manager = LogManager.getLogManager();
		String cname = SyslogHandler.class.getName();
		
		// Get the logging level
		try
		{
			// Property names are the class name plus a suffix, e.g.
			// com.dalsaro.logging.SyslogHandler.level. Level.parse throws on an unknown name,
			// which leaves the default level.
			String level = manager.getProperty(cname + "." + LOGPROP_LEVEL);
			if (level != null)
			{
				setLevel(Level.parse(level));
			}
		}
		catch (Exception ex)
		{
			// just ignore, use default
			Tracer.traceError(SyslogHandler.class,
							  "Can't set level for \"" + cname + "\"",
							  ex);
		}
		
		// Get the formatter
		try
		{
			String fmt = manager.getProperty(cname +  "." + LOGPROP_FORMATTER);
			try
			{
				if (fmt != null)
				{
					Tracer.traceDebug(SyslogHandler.class,
								 	  "Formatter class for " + cname + ": \"" + fmt + "\"");
					// Only classes visible to the system class loader can be used. Any load,
					// instantiation or cast failure keeps the default set below.
					Class clz = ClassLoader.getSystemClassLoader().loadClass(fmt);
					setFormatter((Formatter)clz.newInstance());
				}
			}
			catch (Exception ex)
			{
				// just ignore, use default
				Tracer.traceError(SyslogHandler.class,
								  "Exception when creating instance of \"" + fmt + "\"",
								  ex);
			}
		}
		catch (Exception ex)
		{
			// just ignore, use default
			Tracer.traceError(SyslogHandler.class,
							  "Exception in reading formatter property",
							  ex);
		}
		// A Handler starts with no formatter, so SyslogFormatter is used when the property is
		// absent or could not be applied.
		if (getFormatter() == null)
		{
			Tracer.traceInfo(SyslogHandler.class,
							 "Setting default formatter for \"" + cname + "\"");
			setFormatter(new SyslogFormatter());
		}
	
		try
		{
			// A missing property passes null, which selects the default encoding. An unsupported
			// name also falls back to null.
			setEncoding(manager.getProperty(cname + "." + LOGPROP_ENCODING));
		}
		catch (Exception ex)
		{
			try
			{
				// fall back to the default encoding
				Tracer.traceError(getClass(),
								  "Exception in setting encoding for " + cname,
								  ex);
				setEncoding(null);
			}
			catch (Exception ex2)
			{
				// Bad encoding, any nulls will get handled by further invocation
			}
		}
	}
	
	/**
	 * Read the eventSource property. Return event log source
	 * property from LogManager
	 * 
	 * @return "unknown" if the property wasn't found
	 */
	private String getEventSourceProperty()
	{
		String cname = SyslogHandler.class.getName();
		String source;
		
		try
		{
			source = LogManager.getLogManager().getProperty(cname + "." +
															LOGPROP_EVENT_SOURCE);
		}
		catch (Exception ex)
		{
			// Just set to default service for any error. Don't log this because 
			// at this point, it's unknown if there isn't any kind of formatter 
			// setup
			source = null;
		}
		
		// An empty property value is returned as is; only a missing one becomes "unknown".
		return ((source == null) ? "unknown" : source);
	}
	
	private static synchronized void initialize()
	{
		// The flag is set only after a successful load, so a failed load is retried on the next
		// construction. WindowsEventLogger keeps its own flag for the same library.
		if (!sInitDone)
		{
			// Load the shared library for logging. Let's let this throw
			// if we can't load it any exceptions thrown all the way out.
			SystemUtils.loadSharedLibrary("DalsaroCoreNative");
			sInitDone = true;
		}
	}
	
	private static final String LOGPROP_LEVEL = "level";
	private static final String LOGPROP_FORMATTER = "formatter";
	private static final String LOGPROP_ENCODING = "encoding";
	private static final String LOGPROP_EVENT_SOURCE = "eventSource";
	
	private native void openLog(String source, int facility);
	private native void logEvent(int category, int level, int eventId, String message);
	private native void closeLog();
	
	// Whether the native library has been loaded
	private static boolean sInitDone = false;
}
