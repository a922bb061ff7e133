/*
 * Checks that waitForCompletion blocks until queued tasks finish, and returns at once on a pool
 * that never started a worker.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class WaitablePooledExecutorTest {

	@Test(timeout = 10000)
	public void waitsForTheBatchToFinish() throws Exception {
		final AtomicInteger done = new AtomicInteger();
		WaitablePooledExecutor pool = new WaitablePooledExecutor(new LinkedQueue(), 2);
		// Two workers share six 50 ms tasks through an unbounded queue, so an early return would
		// leave the counter below six.
		pool.setMinimumPoolSize(2);
		for (int i = 0; i < 6; i++) {
			pool.execute(new Runnable() {
				public void run() {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					done.incrementAndGet();
				}
			});
		}
		pool.waitForCompletion();
		assertEquals(6, done.get());
	}

	/**
	 * The ten-second timeout turns a hang into a failure.
	 */
	@Test(timeout = 10000)
	public void returnsAtOnceWithoutWorkers() {
		WaitablePooledExecutor pool = new WaitablePooledExecutor(new LinkedQueue(), 2);
		pool.waitForCompletion();
		assertEquals(0, pool.getMaximumPoolSize());
	}
}
