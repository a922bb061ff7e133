/*
 * Turns a comma-separated logging configuration file into an array of ConfigEntry objects. A
 * constructor resolves the file path and opens it into mConfigReader. The path comes either from
 * the LogManager property named by LOGPROP_CONFIG_FILE or from the constructor's argument. load()
 * then reads that reader line by line, passes each non-blank, non-'#' line to parseConfigEntry,
 * keeps the entries that parse and closes the reader. Because load closes the reader it consumes,
 * each instance reads its file once; rereading needs a new instance.
 */
package com.dalsaro.logging;

import com.dalsaro.util.Tracer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.LogManager;

public class FileConfigLoader
	implements ConfigLoader
{
	/**
	 * Construct log configuration reader using value of
	 * LOGPROP_CONFIG_FILE
	 * 
	 * @throws FileNotFoundException
	 */
	public FileConfigLoader() throws FileNotFoundException, InvalidLogConfigException
	{
		LogManager logMgr = LogManager.getLogManager();
		
		if (logMgr == null)
		{
			Tracer.traceError(FileConfigLoader.class, 
							  "Failed to get LogManager");
			throw new InvalidLogConfigException("Failed to get LogManager");
		}
		
		// The path comes from the logging properties and is trimmed, so a value made only of
		// spaces counts as missing and throws InvalidLogConfigException.
		String configFile = logMgr.getProperty(LOGPROP_CONFIG_FILE);
		if (configFile != null)
		{
			configFile = configFile.trim();
		}
		
		if ((configFile == null) || (configFile.length() == 0))
		{
			Tracer.traceError(FileConfigLoader.class, 
							  "Invalid or missing log configuration file property \"" + LOGPROP_CONFIG_FILE + "\"");
			throw new InvalidLogConfigException("Invalid or missing property: " + LOGPROP_CONFIG_FILE);
		}
		
		Tracer.traceInfo(FileConfigLoader.class,
						 "LogConfigFile (" + LOGPROP_CONFIG_FILE + "): \"" + configFile + "\"");
		
		try
		{
			// Can throw FileNotFoundException if config file not found
			mConfigReader = new FileReader(configFile);
		}
		catch (FileNotFoundException ex)
		{
			// The missing-file error is rethrown with the resolved path in its message, so the
			// caller sees which file was looked up.
			throw new FileNotFoundException("Log config file \"" + configFile + "\" not found");
		}
	}
	
	/**
	 * Construct log configuration reader using the given configuration file
	 * 
	 * @throws FileNotFoundException
	 */
	public FileConfigLoader(String configFile) 
		throws FileNotFoundException, IllegalArgumentException
	{
		if (configFile != null)
		{
			configFile = configFile.trim();
		}
		
		// Null and blank names are rejected before any open is tried, e.g. "  " trims to "" and
		// throws IllegalArgumentException rather than FileNotFoundException.
		if ((configFile == null) || (configFile.length() == 0))
		{
			throw new IllegalArgumentException("Invalid log config file name \"" + 
											   configFile + "\"");
		}
		
		try
		{
			// Can throw FileNotFoundException if config file not found
			mConfigReader = new FileReader(configFile);
		}
		catch (FileNotFoundException ex)
		{
			Tracer.traceError(getClass(), 
							  "Log config file \"" + configFile + "\" not found");
			throw new FileNotFoundException("Log config file \"" + configFile + "\" not found");
		}
	}
	
	/**
	 * Load the log configuration from the config file
	 */
	public synchronized ConfigEntry[] load() 
		throws InvalidLogConfigException, IOException
	{
		BufferedReader in = new BufferedReader(mConfigReader);
		
		// put all the valid configuration entries read from file into
		// an ArrayList
		ArrayList al = new ArrayList();
		String line = in.readLine();
		ConfigEntry ce;
		
		while (line != null)
		{
			// Trimming first means an indented '#' line is still treated as a comment and a line
			// of only spaces is skipped as blank.
			line = line.trim();
			
			// skip over blank lines and lines that begin with #
			// which denotes a comment
			if (line.length() > 0)
			{
				if (line.charAt(0) != '#')
				{
					// parse log configuration entry
					ce = parseConfigEntry(line);
					
					// A line that fails to parse comes back as null and is dropped, so one bad
					// line does not stop the rest of the file from loading.
					if (ce != null)
					{
						al.add(ce);
					}
				}
			}
			
			line = in.readLine();
		}
		
		// Closing the BufferedReader also closes the FileReader opened by the constructor.
		in.close();
		
		int ceCount = al.size();
		// A file with only comments, blanks or invalid lines yields no entries and fails the whole
		// load, leaving any earlier mConfigEntries unchanged.
		if (ceCount > 0)
		{
			mConfigEntries = new ConfigEntry[ceCount];
			mConfigEntries = (ConfigEntry[])al.toArray(mConfigEntries);
		}
		else
		{
			Tracer.traceError(getClass(), 
							  "No valid log configuration entries found");
			throw new InvalidLogConfigException("No valid entries in the log configuration file");
		}
		
		return mConfigEntries;
	}
	
	/**
	 * Parse each log configuration line into a ConfigEntry.
	 */
	private ConfigEntry parseConfigEntry(String line)
	{
		ConfigEntry ce = null;
		StringTokenizer st = new StringTokenizer(line, CONFIG_ENTRY_DELIMITER);
		
		// A line needs exactly five fields in the order category, product, component, level,
		// handler. StringTokenizer skips empty tokens, so "app,,core,info,file" yields four tokens
		// and is rejected, while "app, ,core,info,file" yields five and its blank product becomes
		// WILD_CARD.
		if (st.countTokens() == 5)
		{
			String category = null;
			String product = null;
			String component = null;
			String level = null;
			String handler = null;
			
			try
			{
				category = st.nextToken();
				category = category.trim();
				if (category.equals(""))
				{
					category = ConfigEntry.WILD_CARD;
				}
				product = st.nextToken();
				product = product.trim();
				if (product.equals(""))
				{
					product = ConfigEntry.WILD_CARD;
				}
				component = st.nextToken();
				component = component.trim();
				if (component.equals(""))
				{
					component = ConfigEntry.WILD_CARD;
				}
				level = st.nextToken();
				level = level.trim();
				if (level.equals(""))
				{
					level = ConfigEntry.WILD_CARD;
				}
				handler = st.nextToken();
				handler = handler.trim();
				if (handler.equals(""))
				{
					handler = ConfigEntry.WILD_CARD;
				}
				
				// can thrown an IllegalArgumentException if the category,
				// level and/or handler is invalid
				ce = new ConfigEntry(category, product, component, level, handler);
				Tracer.traceDebug(FileConfigLoader.class, "parseConfigEntry:: ConfigEntry: " + ce);
			}
			catch (IllegalArgumentException ex)
			{
				// A rejected ConfigEntry is traced with the offending line and leaves ce null,
				// which load treats as a skipped line.
				Tracer.traceError(FileConfigLoader.class, "Invalid config entry: \"" + line + "\"", ex);
			}
		}
		else
		{
			Tracer.traceError(FileConfigLoader.class, "parseConfigEntry:: Invalid config entry: \"" + line + "\"");
		}
		
		return ce;
	}
	
	private static final String CONFIG_ENTRY_DELIMITER = ",";
	private static final String LOGPROP_CONFIG_FILE = "com.dalsaro.logging.configFile";
	/**
	 * Opened by the constructor and closed by load.
	 */
	private Reader mConfigReader;
	/**
	 * Entries from the last successful load; the same array is returned to the caller.
	 */
	private ConfigEntry[] mConfigEntries;
}
