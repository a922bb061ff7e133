/*
 * Thrown by the substitution reader when a required variable key is missing from its map.
 */
package com.dalsaro.io;

import java.io.IOException;

public class VariableKeyNotFoundException extends IOException
{
    public VariableKeyNotFoundException()
    {
    }
    
    public VariableKeyNotFoundException(String msg)
    {
        super(msg);
    }
}
