/*
 * Checks that values written by IniFileProfileReaderWriter are read back by a fresh
 * IniFileProfileReader, that a component section falls back to its plain section, and that
 * malformed files and values are refused with IOException.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileProfileReaderWriterTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Writes the given text into a new temporary file and returns it.
	 */
	private File file(String text) throws Exception {
		File file = mFolder.newFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	@Test
	public void writesValuesThatANewReaderReadsBack() throws Exception {
		String path = file("").getPath();
		// The ',' argument is the separator used for array values.
		IniFileProfileReaderWriter writer = new IniFileProfileReaderWriter(path, ',');
		writer.writeString("name", "main", null, "value=1");
		writer.writeInt("port", "main", null, 8080);
		// Passing component "app" stores this key in a component section rather than in plain
		// "main".
		writer.writeBool("on", "main", "app", true);
		writer.writeString("a=b", "main", null, "key with =");
		// Elements containing the separator and a trailing backslash must be escaped to read back
		// as three elements.
		writer.writeStringArray("list", "main", null, new String[] { "a,b", "c\\", "d" });
		writer.writeIntArray("ints", "main", null, new int[] { 1, 2 });
		writer.writeBoolArray("bools", "main", null, new boolean[] { true, false });
		// The writer can read its own value back before any new reader is created.
		assertEquals(8080, writer.readInt("port", "main", null, 0));

		IniFileProfileReader reader = new IniFileProfileReader(path, ',');
		assertEquals("value=1", reader.readString("name", "main", null, null));
		assertEquals(8080, reader.readInt("port", "main", null, 0));
		assertTrue(reader.readBool("on", "main", "app", false));
		assertEquals("key with =", reader.readString("a=b", "main", null, null));
		assertArrayEquals(new String[] { "a,b", "c\\", "d" }, reader.readStringArray("list", "main", null, null));
		assertArrayEquals(new int[] { 1, 2 }, reader.readIntArray("ints", "main", null, new int[0]));
		boolean[] bools = reader.readBoolArray("bools", "main", null, new boolean[0]);
		assertTrue(bools[0] && !bools[1]);
		assertEquals("dflt", reader.readString("missing", "main", null, "dflt"));
		// "on" exists only in the app component section, and with a null component the plain
		// section is searched, so the default false is returned.
		assertFalse(reader.readBool("on", "main", null, false));
	}

	@Test
	public void aComponentSectionFallsBackToThePlainSection() throws Exception {
		// Keys and values are quoted, and a component section is named "component/section".
		IniFileProfileReader reader = new IniFileProfileReader(
			file("[sec]\n\"a\"=\"plain\"\n\"b\"=\"plain\"\n[app/sec]\n\"a\"=\"app\"\n").getPath(), ',');
		assertEquals("app", reader.readString("a", "sec", "app", null));
		// "b" is missing from [app/sec], so it is taken from [sec].
		assertEquals("plain", reader.readString("b", "sec", "app", null));
		assertEquals("plain", reader.readString("a", "sec", null, null));
	}

	@Test
	public void refusesMalformedFilesAndValues() throws Exception {
		// The open file descriptors are listed from /proc/self/fd. On systems without it the list
		// is null and the descriptor check below is skipped.
		String[] fds = new File("/proc/self/fd").list();
		// The three inputs are an unclosed section header, an unquoted key=value line, and a
		// quoted key with no value.
		for (String bad : new String[] { "[sec\n", "[sec]\nkey=value\n", "[sec]\n\"a\"\n" }) {
			try {
				new IniFileProfileReader(file(bad).getPath(), ',');
				fail(bad);
			} catch (IOException e) {
			}
		}
		// The file is closed again, also when it is refused.
		if (fds != null)
			assertTrue(new File("/proc/self/fd").list().length <= fds.length);
		try {
			// The file itself is valid, so the IOException comes from readBool, because "maybe" is
			// not a boolean.
			new IniFileProfileReader(file("[s]\n\"b\"=\"maybe\"\n").getPath(), ',').readBool("b", "s", null, false);
			fail();
		} catch (IOException e) {
		}
	}
}
