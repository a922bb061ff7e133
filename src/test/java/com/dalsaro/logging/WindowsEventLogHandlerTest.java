/*
 * Publishes one AUDIT record through WindowsEventLogHandler and checks the line written for it to
 * the file named by the DALSARO_EVENTLOG_FILE environment variable. The expected line is built
 * with WindowsEventLogFormatter, so the test checks the fields placed around the formatted text
 * rather than the text itself.
 */
package com.dalsaro.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class WindowsEventLogHandlerTest {

	@Test
	public void reportsRecordsToTheEventLog() throws Exception {
		// The build points DALSARO_EVENTLOG_FILE at the stand-in's file.
		File log = new File(System.getenv("DALSARO_EVENTLOG_FILE"));
		// The unique marker ties the checked line to this run.
		String marker = "marker-" + System.nanoTime();
		// The handler is built with a null first argument and the source name "dalsaro-test",
		// which the expected line starts with.
		WindowsEventLogHandler handler = new WindowsEventLogHandler(null, "dalsaro-test");
		LogRecord record = new LogRecord(Level.WARNING, "audit " + marker);
		record.setParameters(new Object[] { new LogInfo(42, Category.AUDIT, "prod", "comp", EventLevel.WARNING, "desc") });
		handler.publish(record);
		handler.close();

		// The file is read only after close(), so the record has been handed on before the check.
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// Source, EVENTLOG_WARNING_TYPE, category AUDIT (2), event id 42, then the formatted record.
		assertTrue(text, text.contains("dalsaro-test\t2\t2\t42\t" + new WindowsEventLogFormatter().format(record) + "\n"));
	}
}
