/*
 * Reflection error type whose four constructors pass any message and cause straight on to
 * ExceptionBase.
 */
package com.dalsaro.util;

public class ReflectionException extends ExceptionBase {
    
    public ReflectionException() {
        super();
    }
    public ReflectionException(String s) {
        super(s);
    }
    
    public ReflectionException(Throwable t) {
        super(t);
    }

    public ReflectionException(String s, Throwable t) {
        super(s, t);
    }
    
}
