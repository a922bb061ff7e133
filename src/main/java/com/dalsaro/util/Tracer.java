package com.dalsaro.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Tracing mechanism class.
  *
  * See JavaDoc notes on TraceWriter interface for usage conventions
  *
  *
  *
  **/
public class Tracer {
	/**
	 * Starts with a writer that discards everything, so trace calls made before reset never see a
	 * null writer. Only ERROR passes by default.
	 */
	private static TraceWriter sTraceWriter = new NullTraceWriter();
	private static TraceLevel sTraceLevel = TraceLevel.ERROR;
	
	public static void reset(TraceWriter tw, TraceLevel tl) {
		setTraceWriter(tw);
		setTraceLevel(tl);
	}
	
	public static void setTraceWriter(TraceWriter tw) {
		// A null writer is swapped for a discarding one, so the trace methods never call through
		// null.
		if (tw == null) tw = new NullTraceWriter();
		sTraceWriter = tw;
	}
	
	/**
	 * The level must not be null, because every gated trace method calls compareTo on it.
	 */
	public static void setTraceLevel(TraceLevel tl) {
		sTraceLevel = tl;
	}
	
	public static TraceWriter getTraceWriter() {
		return sTraceWriter;
	}
	
	public static TraceLevel getTraceLevel() {
		return sTraceLevel;
	}

	/** Trace internal debug call for internal events and errors. These calls
	  * are no-ops. */
	public static void traceInternalCall(Class traced, String message) {
	}

	public static void traceInternalCall(Class traced, String message, Object arg) {
	}

	public static void traceInternalCall(Class traced, String message, Object arg1, Object arg2) {
	}
		
	public static void traceInternalCall(Class traced, String message, Object[] args) {
	}
	
	public static void traceInternalCall(Class traced, String message, Throwable ex, boolean stackTrace) {
	}
	
	public static void traceInternalCall(Class traced, String message, Throwable ex) {
		traceInternalCall(traced, message, ex, false);
	}
	
	/** Trace internal debug calls for internal events and errors. These calls
	  * are no-ops. */
	public static void traceInternal(Class traced, String message) {
	}

	public static void traceInternal(Class traced, String message, Object arg) {
	}

	public static void traceInternal(Class traced, String message, Object arg1, Object arg2) {
	}
		
	public static void traceInternal(Class traced, String message, Object[] args) {
	}
	
	public static void traceInternal(Class traced, String message, Throwable ex, boolean stackTrace) {
	}
	
	public static void traceInternal(Class traced, String message, Throwable ex) {
		traceInternal(traced, message, ex, false);
	}
	
	/** Trace debug statement. */
	public static void traceDebug(Class traced, String message) {
		// Writes only when the configured level compares at or below DEBUG. Every gated method
		// below uses the same check with its own level.
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		sTraceWriter.trace(TraceLevel.DEBUG, traced, message, null);
	}
	
	public static void traceDebug(Class traced, String message, Object arg) {
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		// The args array is built only after the level check, so filtered-out calls allocate
		// nothing.
		Object[] args = { arg };
		sTraceWriter.trace(TraceLevel.DEBUG, traced, message, args);
	}
	
	public static void traceDebug(Class traced, String message, Object arg1, Object arg2) {
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		Object[] args = { arg1, arg2 };
		sTraceWriter.trace(TraceLevel.DEBUG, traced, message, args);
	}

	public static void traceDebug(Class traced, String message, Object[] args) {
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		sTraceWriter.trace(TraceLevel.DEBUG, traced, message, args);
	}
	
	public static void traceDebug(Class traced, String message, Throwable ex, boolean stackTrace) {
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		// The throwable is folded into the message text, so the writer gets no arguments.
		sTraceWriter.trace(TraceLevel.DEBUG, traced, getThrowableTraceString(message, ex, stackTrace), null);
	}

	public static void traceDebug(Class traced, String message, Throwable ex) {
		traceDebug(traced, message, ex, false);
	}
	
	/** Trace informational statement. These are for regular service/system
	  * activity. */
	public static void traceInfo(Class traced, String message) {
		if (!(sTraceLevel.compareTo(TraceLevel.INFO) <= 0)) return;
		sTraceWriter.trace(TraceLevel.INFO, traced, message, null);
	}
	
	public static void traceInfo(Class traced, String message, Object arg) {
		if (!(sTraceLevel.compareTo(TraceLevel.INFO) <= 0)) return;
		Object[] args = { arg };
		sTraceWriter.trace(TraceLevel.INFO, traced, message, args);
	}
	
	public static void traceInfo(Class traced, String message, Object arg1, Object arg2) {
		if (!(sTraceLevel.compareTo(TraceLevel.INFO) <= 0)) return;
		Object[] args = { arg1, arg2 };
		sTraceWriter.trace(TraceLevel.INFO, traced, message, args);
	}

	public static void traceInfo(Class traced, String message, Object[] args) {
		if (!(sTraceLevel.compareTo(TraceLevel.INFO) <= 0)) return;
		sTraceWriter.trace(TraceLevel.INFO, traced, message, args);
	}
	
	public static void traceInfo(Class traced, String message, Throwable ex, boolean stackTrace) {
		if (!(sTraceLevel.compareTo(TraceLevel.INFO) <= 0)) return;
		sTraceWriter.trace(TraceLevel.INFO, traced, getThrowableTraceString(message, ex, stackTrace), null);
	}

	public static void traceInfo(Class traced, String message, Throwable ex) {
		traceInfo(traced, message, ex, false);
	}
		
	/** Trace error statement. Note that traces passed to
	  * this method should not include the throwable's .toString() when using
	  * the version of this call taking a throwable Object. */
	public static void traceError(Class traced, String message) {
		// With the default level of ERROR, these calls pass the check.
		if (!(sTraceLevel.compareTo(TraceLevel.ERROR) <= 0)) return;
		sTraceWriter.trace(TraceLevel.ERROR, traced, message, null);
	}
	
	public static void traceError(Class traced, String message, Object arg) {
		if (!(sTraceLevel.compareTo(TraceLevel.ERROR) <= 0)) return;
		Object[] args = { arg };
		sTraceWriter.trace(TraceLevel.ERROR, traced, message, args);
	}
	
	public static void traceError(Class traced, String message, Object arg1, Object arg2) {
		if (!(sTraceLevel.compareTo(TraceLevel.ERROR) <= 0)) return;
		Object[] args = { arg1, arg2 };
		sTraceWriter.trace(TraceLevel.ERROR, traced, message, args);
	}
		
	public static void traceError(Class traced, String message, Object[] args) {
		if (!(sTraceLevel.compareTo(TraceLevel.ERROR) <= 0)) return;
		sTraceWriter.trace(TraceLevel.ERROR, traced, message, args);
	}
	
	public static void traceError(Class traced, String message, Throwable ex, boolean stackTrace) {
		if (!(sTraceLevel.compareTo(TraceLevel.ERROR) <= 0)) return;
		sTraceWriter.trace(TraceLevel.ERROR, traced, getThrowableTraceString(message, ex, stackTrace), null);
	}

	public static void traceError(Class traced, String message, Throwable ex) {
		traceError(traced, message, ex, false);
	}

	/** Trace method flow and call-in and call-out traces. This call is a no-op. */
	public static void traceCall(Class traced, String message) {
	}
	
	/** Trace an assertion. */
	public static void assertTrue(Class traced, String message, boolean condition) {
		// The condition is checked only when DEBUG is enabled; otherwise a failed assertion leaves
		// no trace.
		if (!(sTraceLevel.compareTo(TraceLevel.DEBUG) <= 0)) return;
		if (! condition) {
			Object[] args = { message };
			// The caller's message is argument {0} of a fixed pattern rather than being the
			// pattern itself.
			sTraceWriter.trace(TraceLevel.DEBUG, traced, "!!! Assertion Failed !!! {0}", args);
		}
	}

    /** Trace an assertion and throw an IllegalStateException if it is not true.
     * To trace a serious error and throw an exception, use traceAndThrow.
     * This takes the message as both and assertion for traceDebug and as an
     * exception if the assertion fails. */
    public static void assertAndThrow(Class traced, String message, boolean condition) {
        // The exception is thrown whatever the trace level; the trace itself appears only at
        // DEBUG.
        assertTrue(traced, message, condition);
        if (! condition) throw new IllegalStateException("Assertion failed in " + traced.getName() + ": " + message);
    }
    
    /** Trace an error with its stack trace and throw an IllegalStateException
     * carrying the given message.
     * To trace an assertion and throw an exception, use assertAndThrow. */
    public static void traceAndThrow(Class traced, String message, Throwable ex) {
        // A null message means only the stack trace is written; the given message goes only into
        // the exception. ex must not be null. This always throws, even when ERROR traces are
        // filtered out.
        traceError(traced, null, ex, true);
        throw new IllegalStateException("Assertion failed in " + traced.getName() + ": " + message);
    }

	/**
	 * ex must not be null. For example, "Load failed" with IOException("x") and no stack trace
	 * gives "Load failed: java.io.IOException: x". A null or empty message gives ":
	 * java.io.IOException: x". With stackTrace, the message is followed by a newline and the full
	 * trace.
	 */
	private static String getThrowableTraceString(String message, Throwable ex, boolean stackTrace) {
		StringWriter out = new StringWriter();
		PrintWriter stackTraceWriter = new PrintWriter(out);
		
		if ((message != null) && (!("".equals(message)))) stackTraceWriter.print(message);
		if (stackTrace) {
			stackTraceWriter.println();
			ex.printStackTrace(stackTraceWriter);
		}
		else {
			stackTraceWriter.print(": ");
			stackTraceWriter.print(ex.toString());
		}
		
		return out.toString();
	}

}
