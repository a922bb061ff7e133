/*
 * Runs twelve tasks on a CountingPooledExecutor and checks that the per-thread completion counts
 * add up to the number of tasks.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class CountingPooledExecutorTest {

	@Test
	public void workersCountTheTasksTheyComplete() throws Exception {
		// The set is synchronized because pool threads add to it concurrently, and being a set it
		// records each worker only once.
		final Set<CountingPooledExecutor.CountingThread> workers =
			Collections.synchronizedSet(new HashSet<CountingPooledExecutor.CountingThread>());
		CountingPooledExecutor pool = new CountingPooledExecutor(new LinkedQueue(), 3);
		pool.setMinimumPoolSize(3);
		pool.setKeepAliveTime(10);
		for (int i = 0; i < 12; i++) {
			// Each task calls super.run() before recording its thread. The cast requires that
			// tasks run on CountingThread workers.
			pool.execute(new CountingPooledExecutor.CountingTask() {
				public void run() {
					super.run();
					workers.add((CountingPooledExecutor.CountingThread)Thread.currentThread());
				}
			});
		}
		// Shutting down and then awaiting termination ensures every queued task has finished
		// before the counts are read.
		pool.shutdownAfterProcessingCurrentlyQueuedTasks();
		pool.awaitTerminationAfterShutdown();
		int completed = 0;
		for (CountingPooledExecutor.CountingThread worker : workers)
			completed += worker.getTasksCompleted();
		// The total equals 12 only if each task was counted exactly once across all workers.
		assertEquals(12, completed);
	}
}
