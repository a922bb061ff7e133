package com.dalsaro.logging;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * LogFilter decides whether a LogRecord should be logged or not.
 */
public class LogFilter 
	implements Filter
{
	/**
	 * Log all events regardless when constructed with no arguments
	 */
	public LogFilter()
	{
		// With no entries, a record carrying a LogInfo matches nothing and is rejected. Only
		// records without a LogInfo pass.
		mConfigEntries = null;
		mAllowExternal = true;
	}
	
	/**
	 * Construct with a list of configuration entries and the value of allowExternal
	 * which controls logging of unknown external events.
	 */
	public LogFilter(ConfigEntry[] configEntries, boolean allowExternal)
	{
		mConfigEntries = configEntries;
		mAllowExternal = allowExternal;
	}
	
	/**
	 * Determines if the given log record needs to be logged.
	 */
	public boolean isLoggable(LogRecord record)
	{
		// Check to see if a LogInfo object is installed as a parameter.
		// If one is installed, then we want to use that to determine
		// if the log record should be logged.
		Object[] params = record.getParameters();
		Object lastParam = null;
		
		if ((params != null) && (params.length > 0))
		{
			// Only the last parameter is examined, so a LogInfo at any earlier position is
			// ignored.
			lastParam = params[params.length - 1];
		}
		if ((lastParam == null) || (!(lastParam instanceof LogInfo)))
		{
			// No loggable object found, so default is to return the value
			// of mAllowExternal.
			return mAllowExternal;
		}
		
		// A LogInfo object was found as the last parameter; if no config
		// entry matches it, the record is not logged.
		if (findMatchingConfigEntry((LogInfo)lastParam) == null)
		{
			return false;
		}
		
		// Let normal logger level filter take care of filtering out on
		// based on log EventLevel.
		return true;
	}
	
	public String toString()
	{
		return "LogFilter";
	}
	
	/**
	 * Finds a configuration entry that matches the LogInfo object
	 */
	private ConfigEntry findMatchingConfigEntry(LogInfo logInfo)
	{
		Category category = logInfo.getCategory();
		String product = logInfo.getProduct();
		String component = logInfo.getComponent();
		EventLevel level = logInfo.getLevel();
		
		if (mConfigEntries != null)
		{
			ConfigEntry ce;
			
			for (int i = 0; i < mConfigEntries.length; i++)
			{
				// Category is compared by identity, and product and component case-insensitively.
				// The entry level must compare greater than or equal to the record's level. A null
				// product or component on the record matches only "*".
				ce = mConfigEntries[i];
				
				// The first matching entry is used; a null category or level
				// and a "*" product or component act as wildcards
				
				if (((ce.getCategory() == null) || (ce.getCategory() == category)) &&
					(ConfigEntry.WILD_CARD.equals(ce.getProduct()) || ce.getProduct().equalsIgnoreCase(product)) &&
					(ConfigEntry.WILD_CARD.equals(ce.getComponent()) || ce.getComponent().equalsIgnoreCase(component)) &&
					((ce.getLevel() == null) || (ce.getLevel().compareTo(level) >= 0)) )
				{
					return ce;
				}
			}
		}
		
		return null;
	}
	
	private ConfigEntry[] mConfigEntries;
	private boolean mAllowExternal;
}
