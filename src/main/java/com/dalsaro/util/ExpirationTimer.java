/*
 * Reports whether ttl milliseconds have passed since construction or the last refresh; with
 * refresh true, each hasExpired call also restarts the clock.
 */
package com.dalsaro.util;

public
class ExpirationTimer
{
    public
    ExpirationTimer(int ttl, boolean refresh)
    {
        mTTL = ttl;
        mRefresh = refresh;
    }

    public boolean
    hasExpired()
    {
        long then = mTimestamp;
        long now = System.currentTimeMillis();
        if(mRefresh)
            mTimestamp = now;

        // A ttl of 1000 set at time 5000 counts as expired from 6000 on.
        return then + mTTL <= now;
    }

    public void
    refresh()
    {
        mTimestamp = System.currentTimeMillis();
    }

    private int mTTL;
    private long mTimestamp = System.currentTimeMillis();
    private boolean mRefresh = false;
}
