package com.dalsaro.util;

public abstract class Resource
{
    /**
     * mResource stays null until needReload first returns true; loadDone runs only after the new
     * value is stored.
     */
    public Object getResource()
    {
        if(needReload())
        {
            mResource = loadResource();
            loadDone();
        }
        
        return mResource;
    }
    
    
    protected abstract Object loadResource();        // Returns the resource instance

    protected abstract boolean needReload();    // Checks to see if resource reload is needed.
    
    protected abstract void loadDone();         // Called when resource is loaded/reloaded

    
    ////////
    // DATA
    ////////
    private Object mResource = null;
}
