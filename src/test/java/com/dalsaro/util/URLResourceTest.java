/*
 * Exercises CachedResource and ExpirableResource, which wrap a URL and a loader and hand back the
 * loaded content. A loader that counts its calls shows whether a read reloaded or was served from
 * the cache. Each file gets an explicit last-modified time, so a rewrite is detectable even within
 * one clock tick.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class URLResourceTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** A caller's loader: reads the file and counts its loads. */
	static class CountingLoader implements URLResourceLoader {
		/**
		 * Incremented on every load, so a test can tell a cache hit from a reload.
		 */
		int mLoads;

		public Object loadResource(URL url) {
			mLoads++;
			try {
				return new String(Files.readAllBytes(new File(url.toURI()).toPath()), "UTF-8");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The timestamp is set after the writer is closed, so the write itself cannot replace it.
	 */
	private File write(File file, String text, long modified) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		file.setLastModified(modified);
		return file;
	}

	@Test
	public void reloadsWhenTheFileChanges() throws Exception {
		File file = write(mFolder.newFile(), "one", 1000000L);
		CountingLoader loader = new CountingLoader();
		CachedResource resource = new CachedResource(file.toURI().toURL(), loader);
		assertEquals("one", resource.getResource());
		assertEquals("one", resource.getResource());
		// Two reads of an unchanged file cost only one load.
		assertEquals(1, loader.mLoads);
		write(file, "two", 2000000L);
		// The later modification time forces a second load on the next read.
		assertEquals("two", resource.getResource());
		assertEquals(2, loader.mLoads);
	}

	@Test
	public void cachedResourceWaitsForItsCachePeriod() throws Exception {
		File file = write(mFolder.newFile(), "one", 1000000L);
		CachedResource resource = new CachedResource(file.toURI().toURL(), new CountingLoader());
		// With a 300 ms cache period the rewrite goes unnoticed on the next read, and is picked up
		// after a 400 ms sleep carries past the period.
		resource.setCachePeriod(300);
		resource.getResource();
		write(file, "two", 2000000L);
		assertEquals("one", resource.getResource());
		Thread.sleep(400);
		assertEquals("two", resource.getResource());
	}

	@Test
	public void expirableResourceReloadsAfterItsExpiry() throws Exception {
		File file = write(mFolder.newFile(), "one", 1000000L);
		CountingLoader loader = new CountingLoader();
		ExpirableResource resource = new ExpirableResource(file.toURI().toURL(), loader);
		resource.setExpirationPeriod(100);
		resource.getResource();
		resource.getResource();
		assertEquals(1, loader.mLoads);
		// The reload after expiry happens even though the file has not changed since the first
		// load.
		Thread.sleep(200);
		resource.getResource();
		assertEquals(2, loader.mLoads);
	}
}
