/*
 * Runs tasks on a pooled executor whose workers each count how many CountingTask runs they have
 * done.
 */
package com.dalsaro.util;

import EDU.oswego.cs.dl.util.concurrent.Channel;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

public class CountingPooledExecutor
    extends PooledExecutor
    implements ThreadFactory
{
    public CountingPooledExecutor(Channel channel, int maxThreads)
    {
        super(channel, maxThreads);
        // Setting itself as the thread factory makes every worker a CountingThread, which the cast
        // in CountingTask.run needs.
        setThreadFactory(this);
    }

    public Thread newThread(Runnable command)
    {
        return new CountingThread(command);
    }

    public class CountingThread
        extends Thread
    {
        public CountingThread(Runnable command)
        {
            super(command);
        }

        public void complete()
        {
            ++mTasksCompleted;
        }

        public int getTasksCompleted()
        {
            return mTasksCompleted;
        }

        private int mTasksCompleted = 0;
    }

    public static class CountingTask
        implements Runnable
    {
        public void run()
        {
            // Throws ClassCastException when run on any thread not made by newThread, such as
            // through a direct call.
            CountingThread countingWorker =
                (CountingThread)Thread.currentThread();
            countingWorker.complete();
        }
    }
}
