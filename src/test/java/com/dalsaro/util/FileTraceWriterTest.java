/*
 * Checks FileTraceWriter's set-up of a trace file under a "logs" subfolder, level filtering
 * through a system property, and pruning of older trace files by name prefix. Tracer holds global
 * state, so the writer and level present at construction are restored after each test and the test
 * properties are cleared.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTraceWriterTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Captured when the test instance is created, before any test changes the global tracer.
	 */
	private final TraceWriter mWriter = Tracer.getTraceWriter();
	private final TraceLevel mLevel = Tracer.getTraceLevel();

	@After
	public void restoreTracer() {
		Tracer.reset(mWriter, mLevel);
		System.clearProperty("dalsaro.test.traceLevel");
		System.clearProperty("dalsaro.test.keep");
	}

	@Test
	public void tracesToAFileUnderLogs() throws Exception {
		// The trace level is read from the system property whose name is passed to
		// initializeTrace.
		System.setProperty("dalsaro.test.traceLevel", "INFO");
		// The arguments are the root folder, the file name prefix, the level property name and a
		// console property name that is never set.
		FileTraceWriter.initializeTrace(mFolder.getRoot().getPath(), "svc", "dalsaro.test.traceLevel", "dalsaro.test.console");
		// The {0} placeholder is filled with "trace".
		Tracer.traceInfo(FileTraceWriterTest.class, "hello {0}", "trace");
		// DEBUG is below INFO, so this line must not reach the file.
		Tracer.traceDebug(FileTraceWriterTest.class, "not at INFO");
		// Exactly one file is expected, so initialisation creates a single trace file.
		File[] files = new File(mFolder.getRoot(), "logs").listFiles();
		assertEquals(1, files.length);
		// The name carries the month, day and year: svc_MMddyy_HH_mm_ss.trc.
		assertTrue(files[0].getName().startsWith("svc_" + new SimpleDateFormat("MMddyy_").format(new Date())));
		assertTrue(files[0].getName().endsWith(".trc"));
		String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
		assertTrue(text.contains("hello trace"));
		assertTrue(!text.contains("not at INFO"));
	}

	@Test
	public void prunesAllButTheNewestTraceFiles() throws Exception {
		// The four files get modification times 1000000, 2000000, 3000000 and 4000000 ms, making
		// svc_3 the newest.
		File logs = mFolder.newFolder("logs");
		for (int i = 0; i < 4; i++) {
			File file = new File(logs, "svc_" + i + ".trc");
			file.createNewFile();
			file.setLastModified(1000000L * (i + 1));
		}
		// A file with a different prefix must not be counted or deleted.
		File other = new File(logs, "other_0.trc");
		other.createNewFile();
		// The number of files to keep is read from the named property: with 2, svc_2 and svc_3
		// stay.
		System.setProperty("dalsaro.test.keep", "2");
		FileTraceWriter.pruneTraceFiles(mFolder.getRoot().getPath(), "svc", "dalsaro.test.keep");
		assertTrue(!new File(logs, "svc_0.trc").exists() && !new File(logs, "svc_1.trc").exists());
		assertTrue(new File(logs, "svc_2.trc").exists() && new File(logs, "svc_3.trc").exists());
		assertTrue(other.exists());
	}
}
