package com.dalsaro.logging;

import com.dalsaro.util.Tracer;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Handles publishing a log record to the Windows event log.
 */
public class WindowsEventLogHandler
	extends Handler
{
	/**
	 * This is passed as the module holding the message resources for the event source.
	 */
	private static final String WINDOWS_LOGGER_MODULE = "DalsaroCoreNative.dll";
	private static final String LOGPROP_LEVEL = "level";
	private static final String LOGPROP_FORMATTER = "formatter";
	private static final String LOGPROP_ENCODING = "encoding";
	private static final String LOGPROP_SERVER = "server";
	private static final String LOGPROP_EVENT_SOURCE = "eventSource";
	
	private WindowsEventLogger mEventLogger;
	
	/**
	 * Construct WindowsEventLogHandler with default event log server, default
	 * event log source.
	 */
	public WindowsEventLogHandler()
	{
		this(null, null);
	}
	
	/**
	 * Construct with given server and event log source
	 * 
	 * @param server The event log server
	 * @param source The name of the source to use when writing to event log
	 */
	public WindowsEventLogHandler(String server, String source)
	{
		String svr = server;
		String src = source;
		if ((server == null) || (server.length() == 0))
		{
			// A missing server property leaves svr null, which is passed on to WindowsEventLogger
			// unchanged.
			svr = getServerProperty();
		}
		
		if ((source == null) || (source.length() == 0))
		{
			// Fall back to our property, or "unknown" if it
			// is not defined
			src = getEventSourceProperty();
		}
		
		// Let's be agressive here and initialize right away,
		// if that's possible.
		mEventLogger = new WindowsEventLogger(svr, src, WINDOWS_LOGGER_MODULE);
		
		// Now configure our logger to handle messages.
		configure();
	}
	
	public void close()
	{
		// This deregisters the event source; WindowsEventLogger ignores repeated closes.
		mEventLogger.close();
	}
	
	public void flush()
	{
	}
	
	public void publish(LogRecord logRecord)
	{
		// isLoggable applies the level set in configure and any installed Filter.
		if ((mEventLogger == null) || (!isLoggable(logRecord)))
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
		
		// Unlike SyslogHandler, exceptions from formatting or the native call are not caught here
		// and reach the caller. A null category or level in the LogInfo throws here.
		mEventLogger.logEvent(category.intValue(),
							  level.intValue(),
							  eventId,
							  this.getFormatter().format(logRecord));
	}
	
	/**
	 * Configure the handler by reading properties from the LogManager.
	 */
	private void configure()
	{
		LogManager manager = LogManager.getLogManager();
		String cname = WindowsEventLogHandler.class.getName();
		
		// Get the logging level
		try
		{
			// Property names are the class name plus a suffix, e.g.
			// com.dalsaro.logging.WindowsEventLogHandler.level. An unknown level name leaves
			// the default level.
			String level = manager.getProperty(cname + "." + LOGPROP_LEVEL);
			Tracer.traceDebug(WindowsEventLogHandler.class,
							  "Level for " + cname + ": \"" + level + "\"");
			if (level != null)
			{
				setLevel(Level.parse(level));
			}
		}
		catch (Exception ex)
		{
			// just ignore, use default
			Tracer.traceError(WindowsEventLogHandler.class,
							  "Can't set level for \"" + cname + "\"",
							  ex);
		}
		
		// Get the formatter
		try
		{
			String fmt = manager.getProperty(cname + "." + LOGPROP_FORMATTER);
			try
			{
				if (fmt != null)
				{
					Tracer.traceDebug(WindowsEventLogHandler.class, 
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
				Tracer.traceError(WindowsEventLogHandler.class,
				  				  "Exception when creating instance of \"" + fmt + "\"",
				  				  ex);
			}
		}
		catch (Exception ex)
		{
		}
		// A Handler starts with no formatter, so WindowsEventLogFormatter is used when the
		// property is absent or could not be applied.
		if (getFormatter() == null)
		{
			Tracer.traceInfo(WindowsEventLogHandler.class, 
							 "Setting default formatter for \"" + cname + "\"");
			setFormatter(new WindowsEventLogFormatter());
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
	 * Read the server property. This represents the event log server 
	 * property from the LogManager or null if it was not found.
	 */
	private String getServerProperty()
	{
		String cname = WindowsEventLogHandler.class.getName();
		String server;
		
		try
		{
			server = LogManager.getLogManager().getProperty(cname + "." +
															LOGPROP_SERVER);
		}
		catch (Exception ex)
		{
			server = null;
		}
		
		// This is null when the property is missing or could not be read.
		return server;
	}
	
	/**
	 * Read the eventSource property. Return the event log source
	 * property from LogManager. If the property could not be obtained
	 * then use "unknown" as the source.
	 * 
	 * @return "unknown" if the property wasn't found
	 */
	private String getEventSourceProperty()
	{
		String cname = WindowsEventLogHandler.class.getName();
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
}
