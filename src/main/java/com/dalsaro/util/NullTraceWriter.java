package com.dalsaro.util;

/**
 * Never writes any traces, does nothing.
 * Often used as a convenience instead of null.
 *
 * @see #trace
 */
public class NullTraceWriter implements TraceWriter {

    /**
     * Every call is ignored, null arguments included.
     */
    public void trace(TraceLevel level, Class cls, String format, Object[] args) {
    }
}
