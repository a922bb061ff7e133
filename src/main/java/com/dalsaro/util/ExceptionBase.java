/*
 * An exception that keeps an optional root cause in its own field and prints that cause's stack
 * trace right after its own.
 */
package com.dalsaro.util;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ExceptionBase
    extends Exception
{
    public
    ExceptionBase()
    {
    }

    public
    ExceptionBase(String s)
    {
        super(s);
    }

    public
    ExceptionBase(Throwable cause)
    {
        // Only mRootCause is set; Throwable's own cause stays unset, so getCause() returns null.
        mRootCause = cause;
    }

    public
    ExceptionBase(String s, Throwable cause)
    {
        super(s);
        mRootCause = cause;
    }

    public Throwable
    getRootCause()
    {
        return mRootCause;
    }

    public void
    setRootCause(Throwable t)
    {
        // The cause can be replaced at any time, including with null.
        mRootCause = t;
    }

    public void
    printStackTrace(PrintWriter s)
    {
        super.printStackTrace(s);

        // With no root cause only this exception's trace is printed.
        if (mRootCause != null)
            mRootCause.printStackTrace(s);
    }

    public void
    printStackTrace(PrintStream s)
    {
        super.printStackTrace(s);

        if (mRootCause != null)
            mRootCause.printStackTrace(s);
    }

    public void
    printStackTrace()
    {
        // Throwable prints through printStackTrace(PrintStream) above, which adds the root cause.
        super.printStackTrace();
    }

    //---- MEMBERS ----------------------------------------------

    protected Throwable mRootCause;
}
