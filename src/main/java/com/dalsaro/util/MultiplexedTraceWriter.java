package com.dalsaro.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;

/**
 * A thread-safe tracer that can write to one or more OutputStreams. In some versions of the JDK,
 * System.out and System.err are thread-safe. But the JDK specification does not guarantee that 
 * they will <em>continue</em> to be thread-safe in future versions. It also does not guarantee
 * against another thread calls System.setOut() or System.setErr() while the system is running.
 * <p>
 * By using this class, you are guaranteed System.out or System.err which was set prior to the 
 * construction of the instance of this class. 
 * <p>
 * Once constructed, messages can be written to one or more streams. 
 * <p>
 * This implementation will build a PrintWriter for each stream and 
 * flush after each write.
 *
 * @see java.io.OutputStream 
 * @see java.io.PrintWriter 
 */
public class MultiplexedTraceWriter implements TraceWriter {
    
    ////// Public Constructors and Finalizers. /////////

    /**
     * Create a MultiplexedTraceWriter that does not stream to anywhere. That is, the trace
     * method does nothing. It constains an overloaded set of constructors that take various kinds 
     * of OutputStreams.
     *
     * @see com.dalsaro.util.MultiplexedTraceWriter#reset()
     */
    public MultiplexedTraceWriter() {
        super();
        // Constructors call resetStreams directly, so a tracer built with no streams starts in the
        // off state.
        resetStreams((OutputStream[]) null);
        return;
    }

    /**
     * Create a MultiplexedTraceWriter that streams to stream.
     * Stream may be null.
     *
     * @param stream the stream to trace to.
     * @see com.dalsaro.util.MultiplexedTraceWriter#reset(java.io.OutputStream)
     */
    public MultiplexedTraceWriter(OutputStream stream) {
        super();
        resetStreams(stream);
        return;
    }
    
    /**
     * Create a MultiplexedTraceWriter that streams to several streams.
     * The stream array may be null or empty. If the array has one or more
     * null elements that element will be ignored.
     *
     * @param streams the streams to trace to.
     * @see com.dalsaro.util.MultiplexedTraceWriter#reset(java.io.OutputStream[])
     */
    public MultiplexedTraceWriter(OutputStream[] streams) {
        super();
        resetStreams(streams);
        return;
    }
    
    
    
    
    
    ////// Public Member Functions. ////////////////////

    /**
     * Reset to empty output stream states.
     */
    public synchronized void reset() {
        resetStreams((OutputStream[]) null);
        return;
    }

    /**
     * Reset to trace to a single stream.
     *
     * @param stream the stream to trace to.
     * @see #reset(java.io.OutputStream[])
     */
    public synchronized void reset(OutputStream stream) {
        resetStreams(stream);
        return;
    }
    
    /**
     * Reset to trace to several streams.
     *
     * @param streams the streams to trace to.
     * @see #reset(java.io.OutputStream)
     */
    public synchronized void reset(OutputStream[] streams) {
        resetStreams(streams);
        return;
    }
    
    

    /**
     * Write the trace message given the trace level
     * to all output streams.
     *
     * @param level the trace level
     * @param cls the class that is being traced.
     * @param format the text to write as a pattern for java.text.MessageFormat#format()
     * @param args the arguments to be formatted when printed for java.text.MessageFormat#format()
     * @see java.text.MessageFormat#format() 
     */    
    public synchronized void trace(TraceLevel level, Class cls, String format, Object[] args) {
        // Null writers is the off state; returning before formatting keeps disabled tracing cheap.
        if (mPrintWriters == null) {
            // not tracing. forget it.
            return;
        }
        String text;
        if (args != null) {
            // MessageFormat is applied only when args are given, so braces and single quotes in
            // format print literally when args is null.
            text = MessageFormat.format(format, args);
        } else {
            text = format;
        }
        // The one shared buffer is reused on every call, which relies on trace holding this
        // object's lock. A line reads like "<date>, TID main, <level>: text; in class Foo".
        mBuffer.setLength(0);
        mBuffer.append(new Date());
        mBuffer.append(", TID ");
        mBuffer.append(Thread.currentThread().getName());
        mBuffer.append(", ");
        mBuffer.append(level);
        mBuffer.append(": ");
        mBuffer.append(text);
        mBuffer.append("; in class ");
        mBuffer.append(cls.getName());
        for (int i=0; i < mPrintWriters.length; i++) {
            // Null slots come from null streams in the array and are skipped.
            if (mPrintWriters[i] != null) {
                // Each writer was built with auto-flush, so println flushes every line to its
                // stream.
                mPrintWriters[i].println(mBuffer);
            }
        }
        return;                
    }
    
    
    
    
    
    ////// Private Member Functions. ///////////////////
    
    /**
     * reset to a single stream or use null to clear all the stream states.
     *
     * @param stream the single stream or null to reset to the empty state.
     */
    private final void resetStreams(OutputStream stream) {
        // A single null stream turns tracing off instead of building an array with one null slot.
        OutputStream[] streams = stream == null ? null : new OutputStream[] { stream };
        resetStreams(streams);
        return;
    }

    /**
     * reset using several streams or use null to clear all the stream states.
     * The streams array may have null elements that will be ignored. In an easy
     * case, it may be null or have length zero which will put the tracer in the
     * off state.
     *
     * @param streams the streams or null to reset to the empty state.
     */
    private final void resetStreams(OutputStream[] streams) {
        if (streams == null || streams.length == 0) {
            mPrintWriters = null;
        } else {
            // The buffer is created the first time any streams are set and is kept across resets.
            // It is non-null whenever the writers are.
            if (mBuffer == null) {
                mBuffer = new StringBuffer(1024);
            }
            // An array of only null streams still leaves tracing on: trace formats each message
            // but writes it nowhere.
            mPrintWriters = new PrintWriter[streams.length];
            for (int i=0; i < streams.length; i++) {
                if (streams[i] != null) {
                    // Replaced writers are not closed; the caller keeps ownership of the streams.
                    mPrintWriters[i] = new PrintWriter(streams[i], true);
                }
            }
        }
        return;
    }
    




    ////// Data Members. ///////////////////////////////
    
    private PrintWriter[] mPrintWriters;
    // OK to use buffer since class is thread safe
    private StringBuffer mBuffer;

}
