package com.dalsaro.util;

/**
 * The TraceWriter interface allows classes to be used to
 * customize the way trace information is written.
 *
 */
public interface TraceWriter
{        
    /**
     * Sends out trace information.
     * 
     * @param level          The tracing level.
     * @param category       The tracing category.
     * @param description    The tracing description.
     * @param args           The arguments of the description.
     *
     */
    void trace(TraceLevel level, Class category, String description, Object[] args);
}
