/*
 * Holds a validation error id as the exception message, plus optional message parameters and a
 * base id. Every constructor chains to the four-argument one, which records the new exception with
 * ValidationHandler for the current thread. The error id is read as a message id and an item id,
 * split at its first dot.
 */
package com.dalsaro.validation;

/**
 * The standard Exception thrown by all validation Validator classes.
 */
public class ValidationException extends Exception
{
    public ValidationException(String errorId)
    {
        // The cast picks the Throwable overload; a bare null would match both Object[] and
        // Throwable and not compile.
        this(errorId, (Throwable)null);
    }

    public ValidationException(String errorId, Object[] messageParameters)
    {
        this(errorId, messageParameters, null);
    }

    public ValidationException(String errorId, Throwable cause)
    {
        this(errorId, new Object[0], cause);
    }

    public ValidationException(String errorId, Object[] messageParameters, Throwable cause)
    {
        super(errorId, cause);
        mMessageParameters = messageParameters;

        // Runs after the message and parameters are set, so the thread's context can read the id
        // and stamp the base id.
        ValidationHandler.record(this);
    }

    public String getBaseId()
    {
        return mBaseId;
    }

    public void setBaseId(String baseId)
    {
        mBaseId = baseId;
    }

    public Object[] getMessageParameters()
    {
        return mMessageParameters;
    }

    public void setMessageParameters(Object[] messageParameters)
    {
        mMessageParameters = messageParameters;
    }

    /**
     * For "invalidEmailAddressHome.email" this gives "invalidEmailAddressHome"; an id with no dot
     * is returned whole, and a null id gives null.
     */
    public String getMessageId()
    {
        // Determine the base name of the errorId.
        String errorId = getMessage();
        if (errorId != null)
        {
            int dotIndex = errorId.indexOf('.');
            if (dotIndex == -1)
            {
                return errorId;
            }

            return errorId.substring(0, dotIndex);
        }

        return null;
    }

    /**
     * Takes everything after the first dot, so "a.b.c" gives "b.c"; with no dot or a null id it
     * returns null.
     */
    public String getItemId()
    {
        // Determine the id property for the element causing the exception.
        String errorId = getMessage();
        if (errorId != null)
        {
            int dotIndex = errorId.indexOf('.');
            if (dotIndex != -1)
            {
                return errorId.substring(dotIndex + 1);
            }
        }

        return null;
    }

    private String mBaseId;
    private Object[] mMessageParameters;
}
