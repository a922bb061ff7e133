/*
 * Sets up Tracer output from system properties and trims old trace files. initializeTrace first
 * points Tracer at System.out at DEBUG so the setup's own errors are visible, then resets it with
 * the streams from initializeTraceStream and the level from initializeTraceLevel; both are
 * evaluated before the second reset, while the temporary tracer is active. Trace files go in the
 * logs folder under productDir, named from prefix and a timestamp, and pruneTraceFiles deletes the
 * surplus among that folder's matching files.
 */
package com.dalsaro.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeSet;

/**
 * This class contains convenience method to cleanup tracing files and to set tracing appropriately.
 *
 */
public class FileTraceWriter
{
	// Directory that contains logs.
	private static final String LOG_DIRECTORY = "logs";

    public static void initializeTrace(String productDir,
            								  String prefix,
            								  String traceLevelProperty,
            								  String traceToConsoleEnableProperty)
	{		
        // temporarily set this to debug so that initialization code can log the trace statements.
        Tracer.reset(new MultiplexedTraceWriter(System.out), TraceLevel.DEBUG);

		Tracer.reset(new MultiplexedTraceWriter(initializeTraceStream(
                productDir, prefix, traceToConsoleEnableProperty)),
				initializeTraceLevel(traceLevelProperty));
	}

    /**
     * Reads the system property named by traceLevelProperty and matches it case-insensitively; an
     * absent or empty property, or an unknown value, yields DEBUG, the latter after logging the
     * accepted values.
     */
    public static TraceLevel initializeTraceLevel(String traceLevelProperty)
    {
        // Determine the trace level.
        String traceLevelPropertyValue = System.getProperty(traceLevelProperty);
        TraceLevel traceLevel = TraceLevel.DEBUG;

        if (!StringUtil.isNullOrEmpty(traceLevelPropertyValue))
		{
			if ("INTERNAL_CALL".equalsIgnoreCase(traceLevelPropertyValue))
			{
				traceLevel = TraceLevel.INTERNAL_CALL;
			}
			else if ("INTERNAL".equalsIgnoreCase(traceLevelPropertyValue))
			{
				traceLevel = TraceLevel.INTERNAL;
			}
            else if ("DEBUG".equalsIgnoreCase(traceLevelPropertyValue))
            {
                traceLevel = TraceLevel.DEBUG;
            }
            else if ("INFO".equalsIgnoreCase(traceLevelPropertyValue))
            {
                traceLevel = TraceLevel.INFO;
            }
            else if ("ERROR".equalsIgnoreCase(traceLevelPropertyValue))
            {
                traceLevel = TraceLevel.ERROR;
            }
            else
            {
                Tracer.traceError(FileTraceWriter.class, "Unsupported trace level: " + traceLevelProperty);
                Tracer.traceError(FileTraceWriter.class, "To set the trace level, add following to the command line used to launch the application: ");
                Tracer.traceError(FileTraceWriter.class, traceLevelProperty + "=<DEBUG|INFO|ERROR|INTERNAL|INTERNAL_CALL>");
                
                Tracer.traceError(FileTraceWriter.class, "Defaulting to trace level: DEBUG.");
            }
		}

        return traceLevel;
    }

    /**
     * Returns the streams Tracer should write to: the new trace file, followed by System.out when
     * the console property is on, or System.out alone when no file could be opened.
     */
    public static OutputStream[] initializeTraceStream(String productDir,
                                                     String prefix,
                                                     String traceToConsoleEnableProperty)
    {
        // Set traceToConsole property.
        boolean  traceToConsole = false;
        String  traceToConsoleEnablePropertyValue = System.getProperty(traceToConsoleEnableProperty);
        // ON and OFF match in any case; anything else is logged and console output stays off.
        if (!StringUtil.isNullOrEmpty(traceToConsoleEnablePropertyValue))
        {
            if ("ON".equalsIgnoreCase(traceToConsoleEnablePropertyValue))
            {
                traceToConsole = true;
            }
            else if ("OFF".equalsIgnoreCase(traceToConsoleEnablePropertyValue))
            {
                traceToConsole = false;
            }
            else
            {
                Tracer.traceError(FileTraceWriter.class, "Unsupported trace output: " + traceToConsoleEnableProperty);
                Tracer.traceError(FileTraceWriter.class, "To enable trace to console, add following the command line used to launch the application: ");
                Tracer.traceError(FileTraceWriter.class, traceToConsoleEnableProperty + "=<on|ON|off|OFF>");
                Tracer.traceError(FileTraceWriter.class, "Defaulting to: OFF");
            }
        }

        // Get the logging directory and create it if necessary.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddyy_HH_mm_ss");
        File logDirectory = new File(productDir, LOG_DIRECTORY);

        FileOutputStream logStream = null;
        // mkdir creates only the last folder, so a missing productDir also ends in the System.out
        // fallback.
        if (!logDirectory.isDirectory() && !logDirectory.mkdir())
        {
        	Tracer.traceError(FileTraceWriter.class, "Unable to create the log directory: " + logDirectory.getAbsolutePath());
        	Tracer.traceError(FileTraceWriter.class, "Tracing using System.out.");
        }
        else
        {
        	StringBuffer logFileName = new StringBuffer(prefix);
	        // The name is prefix, an underscore, then month, day, two-digit year, hours, minutes
	        // and seconds, then .trc; two calls in the same second with the same prefix give the
	        // same name, and FileOutputStream truncates the existing file.
	        logFileName.append("_").append(formatter.format(new Date())).append(".trc");
	
	        File logFile = new File(logDirectory.getAbsolutePath(), logFileName.toString());
	
	        try
	        {
	            logStream = new FileOutputStream(logFile);
	        }
	        catch (FileNotFoundException ex)
	        {
	        	Tracer.traceError(FileTraceWriter.class, "Unable to create the tracing file: " + logFile.getAbsolutePath());
	        	Tracer.traceError(FileTraceWriter.class, "Tracing using System.out.");
	        }
        }

        // determine which output streams have been created
        OutputStream[] outputStreams = null;
        if (traceToConsole && logStream != null)
        {
            outputStreams = new OutputStream[2];

            outputStreams[0] = logStream;
            outputStreams[1] = System.out;
        }
        else if (logStream != null)
        {
            outputStreams = new OutputStream[1];
            outputStreams[0] = logStream;
        }
        else
        {
            // System.out is used here even when console output is off, since no file stream
            // exists.
            outputStreams = new OutputStream[1];
            outputStreams[0] = System.out;
        }

        return outputStreams;
    }


	/**
	 * Deletes matching trace files in the logs folder beyond the count given by the property named
	 * traceFilesToPreserveProperty, taking them in TraceFileComparator order.
	 */
	public static void pruneTraceFiles(String productDir,
									   String prefix,
									   String traceFilesToPreserveProperty)
	{
        // Determine the number of tracing files to keep.
        int traceFilesToKeep = -1;
        // A missing, empty or non-integer value leaves -1, and any negative count keeps every
        // file; 0 deletes all matching files.
        String traceFilesToKeepPropertyValue = System.getProperty(traceFilesToPreserveProperty);
        if (!StringUtil.isNullOrEmpty(traceFilesToKeepPropertyValue))
        {
        	try
        	{
        		traceFilesToKeep = Integer.parseInt(traceFilesToKeepPropertyValue);
        	}
        	catch(NumberFormatException nfe)
        	{
                // The logged default is -1, which keeps every file.
                Tracer.traceError(FileTraceWriter.class, "Value must be an integer: " + traceFilesToPreserveProperty);
                Tracer.traceError(FileTraceWriter.class, "Defaulting to: " + Integer.toString(traceFilesToKeep));
            }
        }

        // Log file pruning is disabled. So no need to do anything.
        if (traceFilesToKeep < 0)
        {
        	Tracer.traceDebug(FileTraceWriter.class, "Configured to preserve all trace files");
    		return;
        }

        // Get the logging directory and collect all the files starting with a particular prefix.
        File logDirectory = new File(productDir, LOG_DIRECTORY);
        // A missing logs folder means there is nothing to prune.
        if (logDirectory.isDirectory())
        {
        	FilenameFilter filenameFilter = new TraceFilenameFilter(prefix);
        	TraceFileComparator fileComparator = new TraceFileComparator();

	        File[] logFiles = logDirectory.listFiles(filenameFilter);
			// Number of files are within the required limit. No need to do anything.
	        if(logFiles == null || logFiles.length < traceFilesToKeep)
	        {
	        	Tracer.traceDebug(FileTraceWriter.class, "Number of trace files is within the configured maximum. " +
	        			"traceFilesToKeep = " + traceFilesToKeep + " trace files =" + (logFiles == null ? 0 : logFiles.length));
	        	return;
	        }

	        // Sort the files with the trace file comparator and delete the first ones beyond the number to keep.
			TreeSet sortedSet = new TreeSet(fileComparator);
			for(int ix=0; ix < logFiles.length; ix++)
			{
				sortedSet.add(logFiles[ix]);
			}

			// A count equal to the number of files passes the check above but gives 0 here, so
			// nothing is deleted; 7 files with 5 to keep delete 2.
			int filesToDelete = logFiles.length - traceFilesToKeep;
			for(int ix=0; ix < filesToDelete; ix++)
			{
				// Each pass takes the first remaining file in comparator order, so the files
				// deleted are the lowest-ordered ones.
				File logFile = (File)sortedSet.first();
				// If the file cannot be deleted now, mark it for deletion on exit.
				try
				{
					// A failed delete is retried when the JVM exits; only a SecurityException is
					// logged.
					if(!logFile.delete())
					{
						logFile.deleteOnExit();
					}
				}
				catch(SecurityException ex)
				{
					Tracer.traceError(FileTraceWriter.class, "Unable to delete the tracing file: " + logFile.getAbsolutePath());
				}
				// Removing the file from the set, deleted or not, moves the next one to the front
				// for the following pass.
				sortedSet.remove(logFile);
			}
        }
	}
}
