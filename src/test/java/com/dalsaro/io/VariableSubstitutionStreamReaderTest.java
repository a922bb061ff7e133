package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class VariableSubstitutionStreamReaderTest {

	private static String read(String text, boolean required) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "A");
		char[] buffer = new char[100];
		int n = new VariableSubstitutionStreamReader(new StringReader(text), map, required).read(buffer);
		return new String(buffer, 0, n);
	}

	@Test
	public void substitutesVariables() throws Exception {
		assertEquals("A and $", read("$a and $$", true));
		assertEquals("A", read("$a", true));
		assertEquals("A $b.", read("$a $b.", false));
	}

	@Test
	public void refusesMissingAndInvalidKeys() throws Exception {
		try {
			read("$b", true);
			fail();
		} catch (VariableKeyNotFoundException e) {
		}
		try {
			read("x $1x", false);
			fail();
		} catch (InvalidVariableKeyException e) {
		}
	}
}
