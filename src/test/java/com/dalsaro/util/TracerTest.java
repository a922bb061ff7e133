/*
 * Checks that the global Tracer drops messages below its level, copies each kept message to every
 * stream of a multiplexed writer, and stays silent with a null or empty writer. Tracer state is
 * static, so each test instance captures the writer and level in effect when it is built, and they
 * are put back after each test.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;

public class TracerTest {

	private final TraceWriter mWriter = Tracer.getTraceWriter();
	private final TraceLevel mLevel = Tracer.getTraceLevel();

	@After
	public void restoreTracer() {
		Tracer.reset(mWriter, mLevel);
	}

	@Test
	public void tracesAtOrAboveTheLevelToEveryStream() throws Exception {
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		ByteArrayOutputStream second = new ByteArrayOutputStream();
		// At level INFO the debug call below is dropped while the info and error calls are kept,
		// and both streams must end up with identical text.
		Tracer.reset(new MultiplexedTraceWriter(new OutputStream[] { first, second }), TraceLevel.INFO);
		Tracer.traceDebug(TracerTest.class, "dropped");
		Tracer.traceInfo(TracerTest.class, "value {0} and {1}", "a", 2);
		Tracer.traceError(TracerTest.class, "failed", new IllegalStateException("why"));
		String text = first.toString();
		assertEquals(text, second.toString());
		assertTrue(!text.contains("dropped"));
		// The {0} and {1} placeholders are filled in order from the trailing arguments, giving
		// "value a and 2".
		assertTrue(text.contains("INFO: value a and 2; in class com.dalsaro.util.TracerTest"));
		// The error call's message and its exception's message both reach the output.
		assertTrue(text.contains("failed"));
		assertTrue(text.contains("why"));
	}

	@Test
	public void nullWritersTraceNothing() {
		Tracer.reset(null, TraceLevel.DEBUG);
		Tracer.traceError(TracerTest.class, "goes nowhere");
		Tracer.reset(new MultiplexedTraceWriter(), TraceLevel.DEBUG);
		Tracer.traceError(TracerTest.class, "goes nowhere either");
		new NullTraceWriter().trace(TraceLevel.ERROR, TracerTest.class, "x", null);
	}
}
