package com.dalsaro.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A Formatter for use by WindowsEventLogHandler that includes describable 
 * content from the LogInfo object.
 */
public class WindowsEventLogFormatter
	extends Formatter
{
    public String format(LogRecord record)
    {
		StringBuffer buffer = new StringBuffer(512);
		
		// Check to see if a LogInfo object is installed as a parameter.
		Object[] params = record.getParameters();
		Object lastParam = null;
		
		if ((params != null) && (params.length > 0))
		{
			lastParam = params[params.length - 1];
		}
		if ((lastParam != null) && (lastParam instanceof LogInfo))
		{
			LogInfo li = (LogInfo)lastParam;
			
			// Leading Info from the LogInfo objects
			buffer.append("Product: ").append(li.getProduct());
			buffer.append("\t\tComponent Name: ").append(li.getComponent());
			buffer.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
			buffer.append("Event Description: ").append(li.getDescription());
			buffer.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		}
		
		// The message follows the LogInfo lines, or stands alone for plain records.
		buffer.append(formatMessage(record));

		return buffer.toString();
    }

	public String toString()
	{
		return "WindowsEventLogFormatter";
	}
	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
