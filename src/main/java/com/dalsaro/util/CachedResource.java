package com.dalsaro.util;

import java.net.URL;

/**
 * CachedResource is a URL resource that is only checked for modification
 * once its cache period has passed.
 */

public class CachedResource extends URLResource
{

    public CachedResource(URL resourceUrl, URLResourceLoader loader)
    {
        super(resourceUrl, loader);
    }

    /**
     * Sets the cache period in milliseconds. If this value is -1, which is default (equivalent to not setting cache period)
     * the object is reloaded upon change of last modified timestamp.
     * @param cachedPeriod the cache period in milliseconds
     */
    public void setCachePeriod(int cachedPeriod)
    {
        mCachedPeriod = cachedPeriod;
    }

    /**
     * With a period of -1, or a last-read value of -1 or less, the timestamp is checked on every
     * call. Otherwise it is checked only once the period has elapsed. Example: period 60000, last
     * read at T, checked from T+60000.
     */
    protected boolean needReload()
    {
        // Only check for modification if the cache period is not set or has expired.
        if(mCachedPeriod <= -1 || getLastRead() <= -1 || System.currentTimeMillis() >= getLastRead() + mCachedPeriod)
        {
        // Check if resource has been modified.
        if(getLastModified() != getResourceLastModified())
            {
                return true;
            }
        }

        return false;
    }

    private int mCachedPeriod = -1;
}
