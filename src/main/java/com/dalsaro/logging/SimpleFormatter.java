package com.dalsaro.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A Formatter that includes a timestamp, the thread id, the source and,
 * when present, the LogInfo details of a record.
 */
public class SimpleFormatter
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
		
		// A new SimpleDateFormat is made per call, since one instance is not safe to share across
		// threads. The stamp is the formatting time, not the record's own time. The pattern does
		// not pad its fields, so 9:05:03.007 prints as 9:5:3:7.
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_STAMP_FORMAT);
		
		// Log Record Info
		buffer.append(sdf.format(new Date()));
		buffer.append(", tid: ").append(record.getThreadID());
		buffer.append(", Source: ").append(record.getSourceClassName());
		buffer.append("::").append(record.getSourceMethodName());
		buffer.append(LINE_SEPARATOR);
		
		// Records without a LogInfo as last parameter show the record's level mapped through
		// EventLevel. Otherwise the LogInfo's level and description are shown.
		if ((lastParam == null) || (!(lastParam instanceof LogInfo)))
		{
			buffer.append("\tLevel: ").append(EventLevel.mapLevel(record.getLevel()));
			buffer.append(", Details: ");
		}
		else
		{
			LogInfo li = (LogInfo)lastParam;
			
			// Include LogInfo details
			buffer.append("\tProduct: ").append(li.getProduct());
			buffer.append(", Component: ").append(li.getComponent());
			buffer.append(", Category: ").append(li.getCategory());
			buffer.append(LINE_SEPARATOR);
			buffer.append("\tLevel: ").append(li.getLevel());
			buffer.append(", Description: ").append(li.getDescription());
			buffer.append(LINE_SEPARATOR);
			buffer.append("\tDetails: ");
		}
		
		buffer.append(formatMessage(record));
		buffer.append(LINE_SEPARATOR);
		
		return buffer.toString();
    }
	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String TIME_STAMP_FORMAT = "MM/dd/yyyy H:m:s:S";
}
