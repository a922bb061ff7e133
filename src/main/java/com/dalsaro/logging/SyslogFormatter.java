package com.dalsaro.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A Formatter for use by SyslogHandler when you need a UNIX specific
 * format.
 */
public class SyslogFormatter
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
		// The output is "product:component:category,description," followed by the message. Records
		// without a LogInfo get the message alone. No line separator is added.
		if ((lastParam != null) && (lastParam instanceof LogInfo))
		{
			LogInfo li = (LogInfo)lastParam;
			
			// Leading Info from the LogInfo objects
			buffer.append(li.getProduct());
			buffer.append(":").append(li.getComponent());
			buffer.append(":").append(li.getCategory());
			buffer.append(",").append(li.getDescription()).append(",");
		}
		
		buffer.append(formatMessage(record));

		return buffer.toString();
    }

	public String toString()
	{
		return "SyslogFormatter";
	}
}
