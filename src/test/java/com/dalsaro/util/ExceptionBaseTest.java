/*
 * Checks that an exception's printed stack trace shows its cause after the exception's own line.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class ExceptionBaseTest {

	@Test
	public void printsTheRootCauseAfterTheException() {
		StringWriter text = new StringWriter();
		new ReflectionException("outer", new IllegalStateException("inner")).printStackTrace(new PrintWriter(text));
		String trace = text.toString();
		int outer = trace.indexOf("ReflectionException: outer");
		int inner = trace.indexOf("IllegalStateException: inner");
		// The inner cause's line must appear later than the outer exception's line.
		assertTrue(trace, outer >= 0 && inner > outer);
	}
}
