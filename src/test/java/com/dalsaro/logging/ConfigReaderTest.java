/*
 * Tests the java.util.logging routing built by ConfigReader, along with the LogFilter and
 * FileConfigLoader classes it relies on. Each test writes an entries file into a temporary folder,
 * loads properties into the global LogManager, and then constructs ConfigReader. It logs records
 * whose first parameter is a LogInfo and checks which messages reach the handler's output file.
 * The global LogManager is shared by all tests, so an @After step returns it to the JVM's default
 * configuration.
 */
package com.dalsaro.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigReaderTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Runs after each test to undo the global configuration so that later tests start from
	 * defaults.
	 */
	@After
	public void restoreLogManager() throws Exception {
		// Root FileHandlers are removed and closed first, so the output file is released and no
		// handler stays attached once the configuration is reread.
		for (Handler handler : Logger.getLogger("").getHandlers()) {
			if (handler instanceof java.util.logging.FileHandler) {
				Logger.getLogger("").removeHandler(handler);
				handler.close();
			}
		}
		// With no argument, readConfiguration reloads the JVM's default logging properties.
		LogManager.getLogManager().readConfiguration();
	}

	/**
	 * Writes the given text into a fresh temporary file and returns that file, which serves as the
	 * entries file the loader reads.
	 */
	private File entries(String text) throws Exception {
		File file = mFolder.newFile();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	/**
	 * Properties are serialised into bytes because LogManager.readConfiguration accepts only an
	 * InputStream.
	 */
	private static void configure(Properties props) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		props.store(bytes, null);
		LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/**
	 * Logs at SEVERE so the ".level" threshold never blocks the record, leaving the routing
	 * entries to decide. With a null info the record has no parameters, so it counts as external.
	 */
	private static void log(String message, LogInfo info) {
		LogRecord record = new LogRecord(Level.SEVERE, message);
		if (info != null)
			record.setParameters(new Object[] { info });
		Logger.getLogger("com.dalsaro.test").log(record);
	}

	/**
	 * Uses a fixed id of 1 and description "d", since only category, product, component and level
	 * affect routing.
	 */
	private static LogInfo info(Category category, String product, String component, EventLevel level) {
		return new LogInfo(1, category, product, component, level, "d");
	}

	@Test
	public void routesRecordsThatMatchAnEntry() throws Exception {
		// The comment line and the three-field line are skipped. That leaves two entries:
		// AUDIT/prod/comp at INFO and above, plus a wildcard entry for product "other" at ERROR
		// and above, both naming the handler key FileHandler.
		File entries = entries("# comment\nnot,an,entry\nAUDIT, prod, comp, INFO, FileHandler\n*, other, *, ERROR, FileHandler\n");
		File out = new File(mFolder.getRoot(), "out.log");
		Properties props = new Properties();
		props.setProperty(".level", "ALL");
		props.setProperty("com.dalsaro.logging.loaderClass", FileConfigLoader.class.getName());
		props.setProperty("com.dalsaro.logging.configFile", entries.getPath());
		props.setProperty("com.dalsaro.logging.FileHandler", "java.util.logging.FileHandler");
		props.setProperty("java.util.logging.FileHandler.pattern", out.getPath());
		props.setProperty("java.util.logging.FileHandler.formatter", SimpleFormatter.class.getName());
		// Records that carry no LogInfo must be dropped, which the m-external check at the end
		// relies on.
		props.setProperty("java.util.logging.FileHandler.allowExternal", "false");
		configure(props);
		// ConfigReader must be constructed after configure(), because the assertions below depend
		// on it reading the properties just loaded.
		new ConfigReader();

		// "PROD" still matches entry product "prod", and WARNING passes the INFO threshold, so
		// this message must appear. m-level fails only on TRACE being below INFO, m-category only
		// on SYSTEM, and m-component only on component "other".
		log("m-pass", info(Category.AUDIT, "PROD", "comp", EventLevel.WARNING));
		log("m-level", info(Category.AUDIT, "prod", "comp", EventLevel.TRACE));
		log("m-category", info(Category.SYSTEM, "prod", "comp", EventLevel.INFO));
		log("m-component", info(Category.AUDIT, "prod", "other", EventLevel.INFO));
		// This record matches no field of the first entry, but it matches the second entry through
		// its wildcards, with ERROR meeting ERROR.
		log("m-wildcards", info(Category.DEBUG, "other", "any", EventLevel.ERROR));
		log("m-external", null);

		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertTrue(text.contains("m-pass"));
		assertTrue(text.contains("m-wildcards"));
		assertFalse(text.contains("m-level"));
		assertFalse(text.contains("m-category"));
		assertFalse(text.contains("m-component"));
		assertFalse(text.contains("m-external"));
	}

	@Test
	public void recordsWithoutLogInfoFollowAllowExternal() {
		LogRecord record = new LogRecord(Level.INFO, "x");
		// With no entries at all, a record lacking LogInfo is decided by the allowExternal flag
		// alone.
		assertTrue(new LogFilter(new ConfigEntry[0], true).isLoggable(record));
		assertFalse(new LogFilter(new ConfigEntry[0], false).isLoggable(record));
	}

	@Test
	public void refusesAMissingLoaderClass() throws Exception {
		Properties props = new Properties();
		props.setProperty("com.dalsaro.logging.loaderClass", "com.dalsaro.logging.NoSuchLoader");
		configure(props);
		try {
			new ConfigReader();
			fail();
		} catch (InvalidLogConfigException e) {
		}
	}

	@Test
	public void fileConfigLoaderSkipsBadLinesAndRefusesAFileWithoutEntries() throws Exception {
		// The comment, the blank line and the line with level "BAD" are skipped. In the one line
		// kept, "*" gives a null category and level, and a blank product becomes "*".
		ConfigEntry[] loaded = new FileConfigLoader(entries("# c\n\nAUDIT,p,c,BAD,h\n*, ,c,*,h\n").getPath()).load();
		assertEquals(1, loaded.length);
		assertEquals(null, loaded[0].getCategory());
		assertEquals("*", loaded[0].getProduct());
		assertEquals(null, loaded[0].getLevel());
		try {
			// A file with no valid entry is refused rather than yielding an empty array.
			new FileConfigLoader(entries("# only a comment\na,b\n").getPath()).load();
			fail();
		} catch (InvalidLogConfigException e) {
		}
	}
}
