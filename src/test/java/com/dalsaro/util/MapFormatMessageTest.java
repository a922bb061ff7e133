/*
 * Checks MapFormatMessage's filling of {key} placeholders from a map.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

public class MapFormatMessageTest {

	@Test
	public void fillsPlaceholdersFromTheMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "Ann");
		map.put("n", 3);
		// Values are converted to text, so 3 prints as "3". "{}" yields a literal "{", which turns
		// "{}x}" into "{x}".
		assertEquals("Ann has 3 {x}", MapFormatMessage.formatMessageFromMap(map, "{name} has {n} {}x}"));
	}

	@Test(expected = NoSuchElementException.class)
	public void refusesAMissingKey() {
		// A placeholder whose key is not in the map throws NoSuchElementException.
		MapFormatMessage.formatMessageFromMap(new HashMap(), "hello {who}");
	}
}
