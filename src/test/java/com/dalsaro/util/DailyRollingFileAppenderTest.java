/*
 * Checks DailyRollingFileAppender's pruning of rolled files past a retention period, and its
 * creation of a missing parent folder for the log file.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DailyRollingFileAppenderTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Creates an empty file whose modification time lies ageDays days in the past; 86400000 is the
	 * number of milliseconds in a day.
	 */
	private File file(String name, long ageDays) throws Exception {
		File file = new File(mFolder.getRoot(), name);
		file.createNewFile();
		file.setLastModified(System.currentTimeMillis() - ageDays * 86400000L);
		return file;
	}

	@Test
	public void deletesRolledFilesPastTheRetention() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Yesterday's date, in the same yyyy-MM-dd form used as the suffix of rolled files.
		String recent = day.format(new Date(System.currentTimeMillis() - 86400000L));
		// The old file matches the log name and carries a parsable date. "other" has a different
		// base name, and "backup" is not a date, even though both are just as old.
		File old = file("app.log.2020-01-01", 2000);
		File newer = file("app.log." + recent, 1);
		File other = file("other.log.2020-01-01", 2000);
		File unparsable = file("app.log.backup", 2000);

		DailyRollingFileAppender appender = new DailyRollingFileAppender();
		appender.setFile(new File(mFolder.getRoot(), "app.log").getPath());
		appender.setLayout(new PatternLayout("%m%n"));
		// With three days of retention, the file dated yesterday is kept and the 2020 file is
		// expired.
		appender.setRetentionDays(3);
		// The assertions are made right after activation and close, with nothing logged, so the
		// pruning runs as part of this sequence.
		appender.activateOptions();
		appender.close();

		// Only the dated file sharing the "app.log." prefix is deleted. A stale modification time
		// alone does not cause deletion.
		assertFalse(old.exists());
		assertTrue(newer.exists());
		assertTrue(other.exists());
		assertTrue(unparsable.exists());
	}

	@Test
	public void createsAMissingLogFolder() throws Exception {
		// The logs subfolder does not exist yet.
		File log = new File(mFolder.getRoot(), "logs/app.log");
		DailyRollingFileAppender appender = new DailyRollingFileAppender();
		appender.setFile(log.getPath());
		appender.setLayout(new PatternLayout("%m%n"));
		appender.activateOptions();
		Logger logger = Logger.getLogger("DailyRollingFileAppenderTest");
		logger.addAppender(appender);
		logger.error("first line");
		appender.close();

		// The folder was created and the line written, with no extra text, since the layout is
		// "%m%n".
		assertEquals(Arrays.asList("first line"), Files.readAllLines(log.toPath()));
	}
}
