package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Checks variable substitution in reads and in readLine, the "$$" escape, and the two exceptions
 * for missing and invalid keys.
 */
public class VariableSubstitutionStreamReaderTest {

	/**
	 * Only "a" is defined, mapped to "A". The flag says whether an unknown key is an error.
	 */
	private static VariableSubstitutionStreamReader reader(String text, boolean required) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "A");
		return new VariableSubstitutionStreamReader(new StringReader(text), map, required);
	}

	private static String read(String text, boolean required) throws IOException {
		char[] buffer = new char[100];
		// One read call; these short inputs must come back whole within the 100-character buffer.
		int n = reader(text, required).read(buffer);
		return new String(buffer, 0, n);
	}

	@Test
	public void substitutesVariables() throws Exception {
		// "$$" yields a single "$".
		assertEquals("A and $", read("$a and $$", true));
		assertEquals("A", read("$a", true));
		// With keys not required, the unknown "$b" is kept as written.
		assertEquals("A $b.", read("$a $b.", false));
		// Adjacent variables both expand, and "$a$$" gives "A$".
		assertEquals("AA and A$", read("$a$a and $a$$", true));
	}

	@Test
	public void readsSubstitutedLines() throws Exception {
		// CRLF, a lone CR and a lone LF each end a line, and variables expand within lines. After
		// the last line, readLine returns null.
		VariableSubstitutionStreamReader reader = reader("$a\r\nb $a\rc\n$a", true);
		assertEquals("A", reader.readLine());
		assertEquals("b A", reader.readLine());
		assertEquals("c", reader.readLine());
		assertEquals("A", reader.readLine());
		assertNull(reader.readLine());
	}

	@Test
	public void refusesMissingAndInvalidKeys() throws Exception {
		try {
			// An unknown key when keys are required throws VariableKeyNotFoundException.
			read("$b", true);
			fail();
		} catch (VariableKeyNotFoundException e) {
		}
		try {
			// "$1x" is refused as an invalid key even when keys are not required.
			read("x $1x", false);
			fail();
		} catch (InvalidVariableKeyException e) {
		}
	}
}
