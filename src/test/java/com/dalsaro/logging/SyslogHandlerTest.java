/*
 * Sends one record through SyslogHandler and then polls the system's user log file until a line
 * holding both the handler's ident and the expected text appears.
 */
package com.dalsaro.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class SyslogHandlerTest {

	@Test
	public void publishesFormattedRecordsToSyslog() throws Exception {
		// The nanoTime marker keeps this run's line distinct from lines left by earlier runs.
		String marker = "marker-" + System.nanoTime();
		SyslogHandler handler = new SyslogHandler("dalsaro-test", 0);
		LogRecord record = new LogRecord(Level.WARNING, "disk full " + marker);
		record.setParameters(new Object[] { new LogInfo(7, Category.SYSTEM, "prod", "comp", EventLevel.WARNING, "desc") });
		handler.publish(record);
		handler.close();

		// Expected text: product:component:category, then the description, then the message,
		// separated by commas.
		String expected = "prod:comp:SYSTEM,desc,disk full " + marker;
		File userLog = new File("/var/log/user.log");
		// The syslog daemon can write the line after publish returns, so the file is polled up to
		// 50 times at 100 ms intervals, about 5 seconds in all.
		for (int i = 0; i < 50; i++) {
			if (userLog.exists()) {
				// ISO-8859-1 maps every byte to a character, so unrelated lines in the log can
				// never cause a decoding error.
				for (String line : Files.readAllLines(userLog.toPath(), StandardCharsets.ISO_8859_1)) {
					if (line.contains("dalsaro-test") && line.contains(expected))
						return;
				}
			}
			Thread.sleep(100);
		}
		// Reached only when no matching line appeared within the polling window.
		assertTrue("no syslog line with " + expected, false);
	}
}
