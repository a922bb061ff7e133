/*
 * Checks the text SimpleFormatter produces for a record without a LogInfo and for one whose first
 * parameter is a LogInfo.
 */
package com.dalsaro.logging;

import static org.junit.Assert.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class SimpleFormatterTest {

	@Test
	public void formatsRecordsWithAndWithoutLogInfo() {
		// With no LogInfo, the {0} placeholder is filled from the record's parameters, and the
		// record's own level is printed.
		LogRecord plain = new LogRecord(Level.WARNING, "hello {0}");
		plain.setParameters(new Object[] { "you" });
		String text = new SimpleFormatter().format(plain);
		assertTrue(text, text.contains("\tLevel: WARNING, Details: hello you"));

		// With a LogInfo, the printed level is the LogInfo's ERROR rather than the record's INFO,
		// and its product, component, category and description are printed on their own
		// tab-indented lines.
		LogRecord withInfo = new LogRecord(Level.INFO, "disk full");
		withInfo.setParameters(new Object[] { new LogInfo(3, Category.SYSTEM, "prod", "comp", EventLevel.ERROR, "desc") });
		text = new SimpleFormatter().format(withInfo);
		assertTrue(text, text.contains("\tProduct: prod, Component: comp, Category: SYSTEM"));
		assertTrue(text, text.contains("\tLevel: ERROR, Description: desc"));
		assertTrue(text, text.contains("\tDetails: disk full"));
	}
}
