/*
 * Checks that multi-byte keys are matched even when a key is split across writes, that a null
 * value deletes its key, and that an empty map passes data through.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;

public class ByteSequenceSubstitutionOutputStreamTest {

	private static SubstitutionMapEntry entry(String key, String value) throws Exception {
		return new SubstitutionMapEntry(key.getBytes("US-ASCII"), value == null ? null : value.getBytes("US-ASCII"));
	}

	@Test
	public void substitutesAcrossWritesAndOnClose() throws Exception {
		ArrayList map = new ArrayList();
		map.add(entry("abc", "X"));
		// With both "abc" and "ab" mapped, "abc" must give X rather than Y followed by "c".
		map.add(entry("ab", "Y"));
		map.add(entry("-", null));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ByteSequenceSubstitutionOutputStream out = new ByteSequenceSubstitutionOutputStream(bytes, map);
		out.write("1a".getBytes("US-ASCII"));
		// Trace: "1" passes, "a"+"bc" spans two writes and becomes X, "2" passes, "-" is deleted,
		// and "3" passes.
		out.write("bc2-3".getBytes("US-ASCII"));
		out.write('a');
		out.write('b');
		// The trailing "ab" could still grow into "abc", so it is only emitted as Y when close
		// ends the data.
		out.close();
		assertEquals("1X23Y", bytes.toString("US-ASCII"));
	}

	@Test
	public void passesDataThroughWithAnEmptyMap() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ByteSequenceSubstitutionOutputStream out = new ByteSequenceSubstitutionOutputStream(bytes, new ArrayList());
		out.write("abc".getBytes("US-ASCII"));
		out.close();
		assertEquals("abc", bytes.toString("US-ASCII"));
	}
}
