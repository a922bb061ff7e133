/*
 * Configures java.util.logging in one constructor pass. It first sets up tracing from system or
 * LogManager properties, then registers the shared com.dalsaro logger. Next it instantiates the
 * loader class named in the properties to get ConfigEntry rules, and then creates each handler
 * class named in the properties. Console and file handlers go on the root logger, database and
 * system handlers on the com.dalsaro logger, and each gets a LogFilter built from the entries
 * naming it. A missing loader property or a failing loader stops construction with
 * InvalidLogConfigException; a handler that can't be created is only traced and skipped.
 */
package com.dalsaro.logging;

import com.dalsaro.util.MultiplexedTraceWriter;
import com.dalsaro.util.TraceLevel;
import com.dalsaro.util.Tracer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Built once at startup from LogManager properties. It registers the com.dalsaro logger, loads
 * config entries through a pluggable loader, and attaches up to four handlers. Each handler gets a
 * LogFilter holding only its own entries.
 */
public class ConfigReader
{
	//TODO: Put variables in a better place
	private static final String DALSARO_LOGGER = "com.dalsaro";
	/**
	 * These names are matched without regard to case against ConfigEntry.getHandler() to pick each
	 * handler's entries.
	 */
	private static final String CONSOLE_HANDLER = "ConsoleHandler";
	private static final String FILE_HANDLER = "FileHandler";
	private static final String DATABASE_HANDLER = "DatabaseHandler";
	private static final String SYSTEM_HANDLER = "SystemHandler";
	
    /**
     * Property naming the ConfigLoader implementation, which is loaded through the system class
     * loader.
     */
    private static final String LOGPROP_LOADER_CLASS     = "com.dalsaro.logging.loaderClass";

    /**
     * This list is only traced; whether a handler is created depends solely on the four handler
     * class properties below.
     */
    private static final String LOGPROP_HANDLERS   = "handlers";

    /**
     * Each value is a Handler class name; an absent property means that handler is not created.
     */
    private static final String LOGPROP_CONSOLE_HANDLER    = "com.dalsaro.logging.ConsoleHandler";
    private static final String LOGPROP_FILE_HANDLER    = "com.dalsaro.logging.FileHandler";
    private static final String LOGPROP_DATABASE_HANDLER    = "com.dalsaro.logging.DatabaseHandler";
    private static final String LOGPROP_SYSTEM_HANDLER    = "com.dalsaro.logging.SystemHandler";

    /**
     * Appended to a handler class name to form a per-handler property key.
     */
    private static final String LOGPROP_ALLOW_EXTERNAL = "allowExternal";

    // tracing
    private static final String LOGPROP_LOGGER_TRACE =
        "com.dalsaro.logging.trace";
    /**
     * Like the trace switch, the level and file settings are looked up in system properties before
     * LogManager properties.
     */
    private static final String LOGPROP_LOGGER_TRACE_LEVEL =
        "com.dalsaro.logging.traceLevel";
    private static final String LOGPROP_LOGGER_TRACE_FILE =
        "com.dalsaro.logging.traceFile";


    /**
     * Tracing is set up first, so every message traced later in construction uses the configured
     * level and writer. Each construction adds new handlers, and nothing removes those added by an
     * earlier one.
     */
    public ConfigReader()
        throws InvalidLogConfigException
    {
    	initializeTracer();
        Tracer.traceInfo(ConfigReader.class, "Reading Dalsaro Log Configuration...");

        // Get the LogManager and register the dalsaro logger with the
        // LogManager.
        LogManager logMgr = LogManager.getLogManager();
        if ( logMgr == null )
        {
       		Tracer.traceError(ConfigReader.class, "Failed to get LogManager");
            throw new InvalidLogConfigException("Failed to get LogManager");
        }

        Tracer.traceDebug(ConfigReader.class,
        		"Logger: " + sLogger.getName() + ", Current log level: " + sLogger.getLevel());
        // addLogger returns false and keeps the existing registration if a logger with this name
        // is already registered; the result is ignored.
        logMgr.addLogger(sLogger);
        Tracer.traceDebug(ConfigReader.class, "Dalsaro Logger has been registered");
        
        // Get the name of the class to be used for loading the configuration
        // entries.
        String loaderClass = logMgr.getProperty(LOGPROP_LOADER_CLASS);
        // Trimming makes a whitespace-only value count as missing.
        if (loaderClass != null) loaderClass = loaderClass.trim();
        if ( loaderClass == null || loaderClass.equals("") )
        {
            Tracer.traceError(ConfigReader.class, "No config loader class in the log properties file");
            throw new InvalidLogConfigException("No config loader class in the log properties file");
        }


        // Load the config entries.
        ConfigEntry[] ceArray = null;
        try
        {
			Class clz = ClassLoader.getSystemClassLoader().loadClass(loaderClass);
            // Any failure here ends in the catch below, including a missing class, a class without
            // an accessible no-argument constructor, a class that is not a ConfigLoader, or an
            // exception from load().
            ConfigLoader cl = (ConfigLoader)clz.newInstance();
            ceArray = cl.load();
        }
        catch ( Exception ex )
        {
       		Tracer.traceError(ConfigReader.class, "Can't load config class \"" + loaderClass + "\"", ex);
            // Only the original exception's text is kept; it is not attached as a cause.
            throw new InvalidLogConfigException("Error: " + ex.toString());
        }

        Tracer.traceDebug(ConfigReader.class, "Log Config Entries:");
        // ceArray may be null if the loader returns null; both this trace call and setFilter
        // accept null.
        traceConfigEntryArray(ceArray);

        // Load the log handlers.
        String handlerList = logMgr.getProperty(LOGPROP_HANDLERS);
        String consoleHandlerClass = logMgr.getProperty(LOGPROP_CONSOLE_HANDLER);
        String fileHandlerClass = logMgr.getProperty(LOGPROP_FILE_HANDLER);
        String dbHandlerClass = logMgr.getProperty(LOGPROP_DATABASE_HANDLER);
        String sysHandlerClass = logMgr.getProperty(LOGPROP_SYSTEM_HANDLER);

        Tracer.traceInfo(ConfigReader.class, "Handlers  : " + handlerList);
        
    	Tracer.traceInfo(ConfigReader.class, "ConsoleHandlerClass : " + consoleHandlerClass);
    	Tracer.traceInfo(ConfigReader.class, "FileHandlerClass : " + fileHandlerClass);
    	Tracer.traceInfo(ConfigReader.class, "dbHandlerClass : " + dbHandlerClass);
        Tracer.traceInfo(ConfigReader.class, "sysHandlerClass: " + sysHandlerClass);

        // Get the root logger and register the log handler with the root
        // logger
        Logger rootLogger = logMgr.getLogger("");
        Handler handler = null;
        if (consoleHandlerClass != null)
        {
            handler = this.createHandler(consoleHandlerClass);
            if ( handler != null )
            {
                // Handlers on the root logger default allowExternal to true; those on the
                // Dalsaro logger default it to false.
                this.setFilter(handler, CONSOLE_HANDLER, ceArray, getAllowExternalFlag(consoleHandlerClass, true));
                rootLogger.addHandler(handler);
            }
        }

        if (fileHandlerClass != null)
        {
            handler = this.createHandler(fileHandlerClass);
            if ( handler != null )
            {
                this.setFilter(handler, FILE_HANDLER, ceArray, getAllowExternalFlag(fileHandlerClass, true));
                rootLogger.addHandler(handler);
            }
        }
        
        // The database handler is registered with the Dalsaro logger
        // rather than the root logger.
        if (dbHandlerClass != null)
        {
            handler = createHandler(dbHandlerClass);
            if ( handler != null )
            {
                this.setFilter(handler, DATABASE_HANDLER, ceArray, getAllowExternalFlag(dbHandlerClass, false));
                // Handlers on the com.dalsaro logger receive only records from that logger and its
                // descendants.
                sLogger.addHandler(handler);
            }
        }
        
        // Like the database handler, this handler is registered with the
        // Dalsaro logger.
        if (sysHandlerClass != null)
        {
            handler = this.createHandler(sysHandlerClass);
            if ( handler != null )
            {
                this.setFilter(handler, SYSTEM_HANDLER, ceArray, getAllowExternalFlag(sysHandlerClass, false));
                sLogger.addHandler(handler);
            }
        }    
    }

    /**
     * Returns null after tracing the error if the class can't be loaded, instantiated or cast;
     * callers skip a null handler.
     */
    private Handler createHandler(String handlerClass)
    {
        Handler handler = null;
        try {
			// The property value is trimmed here, so surrounding whitespace in the class name is
			// tolerated.
			handlerClass = handlerClass.trim();
            Class clz = ClassLoader.getSystemClassLoader().loadClass(handlerClass);
			handler = (Handler)clz.newInstance();
			Tracer.traceDebug(ConfigReader.class,
					"Created handler \"" + handlerClass + "\"");
		}
		catch (Exception ex) {
			Tracer.traceError(ConfigReader.class,
				"Can't load log handler \"" + handlerClass + "\"", ex);
        }
        return handler;
    }

    /**
     * Every created handler gets a filter, even when no entries name it, in which case the
     * LogFilter holds an empty array.
     */
    private void setFilter(Handler h, String handlerName, ConfigEntry[] ceArray, boolean allowExternal)
    {
        // Set the filter for the handler
        ArrayList al = new ArrayList();
        if ( ceArray != null )
        {
            for (int i = 0; i < ceArray.length; ++i)
            {
                // An entry whose handler name is null throws NullPointerException here.
                if (ceArray[i].getHandler().equalsIgnoreCase(handlerName))
                {
                    al.add(ceArray[i]);
                }
            }
        }

        ConfigEntry[] subCEArray = new ConfigEntry[al.size()];
        // The array passed in is large enough, so toArray fills and returns that same array.
        subCEArray = (ConfigEntry[])al.toArray(subCEArray);

        Tracer.traceDebug(ConfigReader.class, "Config Entries for: " + handlerName);
        traceConfigEntryArray(subCEArray);

        LogFilter lf = new LogFilter(subCEArray, allowExternal);
        h.setFilter(lf);
    }
    
    /**
     * Only "true" or "false", in any case, override the default. Any other value, such as "yes",
     * or any exception while reading keeps the default.
     */
    private boolean getAllowExternalFlag(String handlerClassName,
    		                             boolean defaultValue)
    {
    	boolean bAllowExternal = defaultValue;
    	
    	try
    	{
			// For a handler class "com.example.MyHandler" the key read is
			// "com.example.MyHandler.allowExternal".
			String allowExt = LogManager.getLogManager().getProperty(
					handlerClassName + "." + LOGPROP_ALLOW_EXTERNAL);
 			
			if (allowExt != null)
			{
				if (allowExt.equalsIgnoreCase("true"))
					bAllowExternal = true;
				else if (allowExt.equalsIgnoreCase("false"))
					bAllowExternal = false;
			}
		} 
    	catch (Exception ex)
    	{ }

    	return bAllowExternal;
    }

    private void traceConfigEntryArray(ConfigEntry[] ceArray)
    {
        if ( ceArray == null || ceArray.length == 0 )
        {
            Tracer.traceDebug(ConfigReader.class, "Config Entry Array is EMPTY");
            return;
        }

        Tracer.traceDebug(ConfigReader.class, "Config Entry Array Size: " + ceArray.length);
        for (int i = 0; i < ceArray.length; ++i)
        {
            Tracer.traceDebug(ConfigReader.class, i + ": " + ceArray[i]);
        }
    }


    /**
     * Returns without touching Tracer unless the trace setting, trimmed, equals "on" ignoring
     * case. If tracing is on, the level defaults to DEBUG.
     */
    private void initializeTracer()
    {
        String trace;
        String traceLevel;
        String traceFileName;
        OutputStream traceStream=null;
        LogManager logManager = LogManager.getLogManager();

        // check system properties
        trace = System.getProperty(LOGPROP_LOGGER_TRACE);
        if (trace == null)
        {
            // check log properties
            if (logManager != null)
            	trace = logManager.getProperty(LOGPROP_LOGGER_TRACE);
        }

        if (trace == null)
            return;

        trace = trace.trim();

        // "ON" or " on " enable tracing; "true" does not.
        if (trace.compareToIgnoreCase("on") != 0)
            return;
        
        traceLevel = System.getProperty(LOGPROP_LOGGER_TRACE_LEVEL);
        if (traceLevel == null)
        {
            // check log properties
            if (logManager != null)
                traceLevel = logManager.getProperty(LOGPROP_LOGGER_TRACE_LEVEL);
        }

        // set default level to DEBUG
        Tracer.setTraceLevel(TraceLevel.DEBUG);
        // Only ERROR and INFO change the level; any other value, such as "warn", leaves DEBUG.
        if (traceLevel != null)
        {
            traceLevel = traceLevel.trim();
            if (traceLevel.compareToIgnoreCase("ERROR") == 0)
                Tracer.setTraceLevel(TraceLevel.ERROR);
            else if (traceLevel.compareToIgnoreCase("INFO") == 0)
                Tracer.setTraceLevel(TraceLevel.INFO);
        }

        traceFileName = System.getProperty(LOGPROP_LOGGER_TRACE_FILE);
        if (traceFileName == null)
        {
            // check log properties
            if (logManager != null)
                traceFileName = logManager.getProperty(LOGPROP_LOGGER_TRACE_FILE);
        }

        if (traceFileName != null)
        {
            traceFileName = traceFileName.trim();
            try
            {
                // Opening truncates an existing file. If it can't be opened, the error goes to
                // System.err and tracing falls back to System.err.
                traceStream = new FileOutputStream(traceFileName);
            }
            catch (IOException ex)
            {
                System.err.println("Can not create trace file: \"" +
                                    traceFileName + "\"" + ex);
                traceStream=null;
            }
        }

        // Tracing writes to the file when it opened, otherwise to System.err.
        Tracer.setTraceWriter(new MultiplexedTraceWriter(
                (traceStream!=null) ? traceStream : System.err));

        Tracer.traceInfo(ConfigReader.class, "Tracer has been initialized");
    }
    
    /**
     * Logger.getLogger returns the same logger for this name, and the field is static, so every
     * ConfigReader adds handlers to one shared logger.
     */
    private static Logger sLogger = Logger.getLogger(DALSARO_LOGGER);
}
