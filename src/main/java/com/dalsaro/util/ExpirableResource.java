package com.dalsaro.util;

import java.net.URL;

/**
 * ExpirableResource encapsulates a URL resource and reloads it once its
 * expiration period has passed or it has been modified.
 */

public class ExpirableResource extends URLResource
{

    public ExpirableResource(URL resourceUrl, URLResourceLoader loader)
    {
        super(resourceUrl, loader);
    }

    /**
     * Sets the expiration period in milliseconds. If this value is -1, (which is default, equivalent to not setting expiration period)
     * the object is reloaded only upon change of last modified timestamp.
     * @param expirationPeriod the expiration period.
     */                                   
    public void setExpirationPeriod(int expirationPeriod)
    {
        mExpirationPeriod = expirationPeriod;
    }

    /**
     * returns true if an object upon expiration period needs to be reloaded
     * @return boolean value
     */
    protected boolean needReload()
    {
        // Reload if the expiration period has passed.
        if(mExpirationPeriod > -1 && getLastRead() > -1 && System.currentTimeMillis() > getLastRead() + mExpirationPeriod)
        {
            return true;
        }

        // Check if resource has been modified.
        if(getLastModified() != getResourceLastModified())
        {
            return true;
        }

        return false;
    }

    private int mExpirationPeriod = -1;
}
