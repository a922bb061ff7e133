/*
 * Checks StringUtil's charset conversions, character tests, splitting and joining, HTML escaping,
 * replacement and truncation.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void convertsBetweenStringsAndBytes() {
		// Unicode bytes are big-endian UTF-16 with two bytes per character and no byte-order mark:
		// "A" is 00 41 and the euro sign is 20 AC.
		assertArrayEquals(new byte[] { 0, 'A', 0x20, (byte)0xAC }, StringUtil.stringToUnicodeBytes("A\u20ac"));
		assertEquals("A\u20ac", StringUtil.unicodeBytesToString(new byte[] { 0, 'A', 0x20, (byte)0xAC }));
		assertArrayEquals(new byte[] { (byte)0xC3, (byte)0xA9 }, StringUtil.stringToUtf8("\u00e9"));
		assertEquals("\u00e9", StringUtil.utf8ToString(new byte[] { (byte)0xC3, (byte)0xA9 }));
		// A round trip through a named charset restores the string.
		assertEquals("\u00e9", StringUtil.bytesToString(StringUtil.stringToBytes("\u00e9", "ISO-8859-1"), "ISO-8859-1"));
	}

	@Test(expected = RuntimeException.class)
	public void refusesAnUnknownCharset() {
		// An unknown charset name is reported as an unchecked exception.
		StringUtil.stringToBytes("x", "no-such-charset");
	}

	@Test
	public void testsAndCountsCharacters() {
		assertTrue(StringUtil.isNullOrEmpty(null) && StringUtil.isNullOrEmpty(""));
		assertFalse(StringUtil.isNullOrEmpty(" "));
		assertTrue(StringUtil.isNullOrEmptyTrimmed(" "));
		assertEquals(3, StringUtil.numberOfLetters("ab1c2"));
		assertEquals(2, StringUtil.numberOfDigits("ab1c2"));
		assertTrue(StringUtil.containsInvalidChars("a;b", new char[] { ';', '|' }));
		assertFalse(StringUtil.containsInvalidChars("ab", new char[] { ';' }));
		// "Yes" and "on" are accepted regardless of case. Leading space and null both give false.
		assertTrue(StringUtil.stringToBoolean("Yes") && StringUtil.stringToBoolean("on"));
		assertFalse(StringUtil.stringToBoolean(" true") || StringUtil.stringToBoolean(null));
		StringBuffer random = new StringBuffer();
		// Appends ten characters, each taken from "xy", to the buffer.
		StringUtil.randomChars("xy", random, 10);
		assertTrue(random.toString().matches("[xy]{10}"));
	}

	@Test
	public void splitsAndCombines() {
		// A trailing separator yields a final empty string.
		assertArrayEquals(new String[] { "a", "b", "" }, StringUtil.splitString("a::b::", "::"));
		// With the flag set, each part is trimmed, so " " becomes "".
		assertEquals(Arrays.asList("a", "", "b"), StringUtil.splitString("a, ,b", ",", true));
		assertEquals(Arrays.asList("a", "b"), StringUtil.splitStringWithRegEx("a1b", "[0-9]"));
		// An empty input gives null rather than an empty list.
		assertNull(StringUtil.splitStringWithRegEx("", ","));
		assertEquals("a-b", StringUtil.combineStrings(new String[] { "a", "b" }, "-"));
		// Indices 1 to 2 are inclusive, giving "b" and "c".
		assertEquals("b-c", StringUtil.combineStrings(new String[] { "a", "b", "c" }, 1, 2, "-"));
		// Leading spaces are kept, and the empty part after the trailing comma is dropped.
		assertEquals(Arrays.asList("a", " b"), StringUtil.listFromString("a, b,"));
		// Parts are trimmed, and empty parts, including those between consecutive commas, are
		// dropped.
		assertEquals(Arrays.asList("a", "b"), StringUtil.commaSeparatedToList(",a,\n b ,,"));
		// Each element is wrapped in the given quote character and joined with commas. The next
		// two lines show that non-string elements work too.
		assertEquals("'a','b'", StringUtil.listToString(Arrays.asList("a", "b"), "'"));
		assertEquals("a,1", StringUtil.listToString(Arrays.asList((Object)"a", 1)));
		assertEquals("'1','22'", StringUtil.listToString(Arrays.asList(1, 22), "'"));
		// The elements come out in reverse order, with the separator after each one, including the
		// last.
		assertEquals("c/b/a/", StringUtil.listToStringReversed(Arrays.asList("a", "b", "c"), "/"));
	}

	@Test
	public void escapesReplacesAndTruncates() {
		// "&", "<", ">" and '"' become entities, and both CRLF and LF become "<br>".
		assertEquals("&lt;b&gt; &amp; &quot;q&quot;<br>x<br>", StringUtil.escapeHtml("<b> & \"q\"\r\nx\n"));
		assertEquals("", StringUtil.escapeHtml((String)null));
		assertEquals("a--b--", StringUtil.replace("a.b.", '.', "--"));
		// Truncating to 6 keeps 3 characters plus "...". At 2 there is no room for the dots, and a
		// string already short enough is returned unchanged.
		assertEquals("abc...", StringUtil.truncate("abcdefghij", 6));
		assertEquals("ab", StringUtil.truncate("abcdefghij", 2));
		assertEquals("short", StringUtil.truncate("short", 6));
	}
}
