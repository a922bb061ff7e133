package com.dalsaro.util;

/**
 * An object that implements Freezable allows a user to freeze the object at runtime,
 * which will prevent all subsequent Mutator methods.
 *
 */

public interface Freezable
{
    /**
     * freeze object
     * 
     * @throws ExceptionBase
     */
    void freeze() throws ExceptionBase;

    /**
     * get frozen status
     * @return true if frozen, false otherwise
     */
    boolean isFrozen();
}
