package com.dalsaro.util;

import EDU.oswego.cs.dl.util.concurrent.Channel;
import EDU.oswego.cs.dl.util.concurrent.CountDown;
import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.Sync;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

import java.util.Iterator;

/** This executor allows one to use the same thread pool to repeatedly
  * execute batches of work and have all of the work handled by one
  * thread pool without having to remember what needs to be shut down.
  *
  *
  **/
public class WaitablePooledExecutor extends PooledExecutor implements ThreadFactory {
	/**
	 * A countdown that each worker releases when it ends; waitForCompletion blocks until it
	 * reaches zero.
	 */
	private Sync mWorkersDoneSignal;
	
	/** Sets this executor as its own thread factory. */
	public WaitablePooledExecutor(Channel channel, int maxThreads) {
		super(channel, maxThreads);
		// Makes every worker a WaitableThread, so each one can take a completion signal.
		setThreadFactory(this);
	}
	
	/** Waits for the workers to complete and then prevents there from being any
	  * more worker threads. It does not prevent new elements from being added to
	  * the Channel and it will wait for all of the currently pending jobs to 
	  * complete. */
	public void waitForCompletion() {
		synchronized (getPoolLock()) {
			
			// No workers to wait for; just stop the pool from growing
			if (poolSize_ == 0) {
				// Zero maximum and minimum sizes stop new workers from being created.
				maximumPoolSize_ = 0;
				minimumPoolSize_ = 0;
				return;
			}
			
			// One count per live worker, set while holding the pool lock so the pool size and the
			// thread set cannot change while signals are handed out.
			mWorkersDoneSignal = new CountDown(poolSize_);
			Iterator it = threads_.values().iterator();
			while (it.hasNext()) {
				try {
					WaitableThread worker = (WaitableThread)it.next();
					worker.setCompletionSignal(mWorkersDoneSignal);
				}
				catch (ClassCastException ex) {
					// Release a reservation so we get to 0 rather than waiting for a
					// signal from a thread that will never send one.
					mWorkersDoneSignal.release();
				}
			}
		}
		
		// do not allow new threads to come into existence
		shutdownAfterProcessingCurrentlyQueuedTasks();
		
		try {
			// On interrupt, this returns before all workers have ended.
			mWorkersDoneSignal.acquire();
		} catch (InterruptedException ex) {
			// Keeps the interrupt status for the caller.
			Thread.currentThread().interrupt();
		}
	}
	
	public Thread newThread(Runnable command) {
		return new WaitableThread(command);	
	}
	
	
	/** Worker thread that releases its completion signal, if set, when it ends. */
	public class WaitableThread extends Thread {
		private Sync mCompletionSignal = null;
		
		public WaitableThread(Runnable command) {
			super(command);
		}
		
		/** Final so the completion signal is always released. Override
		  * doRun instead. */
		public final void run() {
			try {
				doRun();
			}
			finally {
				// Reading the signal under the pool lock keeps it from interleaving with
				// waitForCompletion assigning signals.
				synchronized (getPoolLock()) {
					if (mCompletionSignal != null) {
						mCompletionSignal.release();
					}
				}				
			}
		}
		
		/**
		 * Runs the pooled command. Subclasses override this rather than run, so the signal is
		 * still released.
		 */
		public void doRun() {
			super.run();
		}
		
		public void setCompletionSignal(Sync completionSignal) {
			mCompletionSignal = completionSignal;
		}
	}
	
	/** PooledExecutor synchronizes its own methods on the executor, so that is the pool lock. */
	private Object getPoolLock() {
		return this;	
	}
}
