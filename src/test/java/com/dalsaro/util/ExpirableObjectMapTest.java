/*
 * Checks ExpirableObjectMap expiry through each accessor, renewal of an entry on read, and that a
 * clone is independent of the map it was copied from.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class ExpirableObjectMapTest {

	/**
	 * Returns a new map whose single entry has outlived its 2 ms TTL.
	 */
	private static ExpirableObjectMap<String, String> expired() throws InterruptedException {
		// A TTL under 4 ms leaves the shared monitor thread waiting, so only the accessors expire.
		ExpirableObjectMap<String, String> map = new ExpirableObjectMap<String, String>(2);
		map.put("k", "v");
		// 20 ms is well past the 2 ms TTL.
		Thread.sleep(20);
		return map;
	}

	@Test
	public void everyAccessorDropsExpiredEntries() throws Exception {
		// Each accessor gets its own fresh map, so one accessor cannot have dropped the entry
		// before another is tested.
		assertTrue(expired().values().isEmpty());
		assertNull(expired().get("k"));
		assertFalse(expired().containsKey("k"));
		assertEquals(0, expired().size());
		assertTrue(expired().keySet().isEmpty());
		assertTrue(expired().entrySet().isEmpty());
	}

	@Test
	public void readingAnEntryKeepsItAlive() throws Exception {
		// With a 400 ms TTL: at 250 ms both entries are alive and "read" is read. At 500 ms "read"
		// is only 250 ms past its last read, while "unread" is 500 ms past its put.
		ExpirableObjectMap<String, String> map = new ExpirableObjectMap<String, String>(400);
		map.put("read", "r");
		map.put("unread", "u");
		Thread.sleep(250);
		assertEquals("r", map.get("read"));
		Thread.sleep(250);
		assertEquals("r", map.get("read"));
		assertFalse(map.containsKey("unread"));
	}

	@Test
	public void aCloneIsASeparateCopy() throws Exception {
		// The long TTL keeps the entry alive for the whole test.
		ExpirableObjectMap<String, String> map = new ExpirableObjectMap<String, String>(60000);
		map.put("k", "v");
		@SuppressWarnings("unchecked")
		Map<String, String> copy = (Map<String, String>) map.clone();
		copy.put("k", "w");
		assertEquals("v", map.get("k"));
		assertEquals("w", copy.get("k"));
	}
}
