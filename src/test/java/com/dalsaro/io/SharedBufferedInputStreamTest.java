/*
 * Checks sub-stream ranges and positions for the file-backed and URL-backed shared buffered
 * streams through one common routine.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.mail.internet.SharedInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SharedBufferedInputStreamTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private File file() throws Exception {
		File file = mFolder.newFile("data.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("0123456789".getBytes("US-ASCII"));
		out.close();
		return file;
	}

	private static void readsSubStreams(AbstractSharedBufferedInputStream whole) throws Exception {
		// Covers bytes 2 up to but not including 7, which is "23456".
		InputStream sub = whole.newStream(2, 7);
		assertEquals('2', sub.read());
		// Positions are relative to the sub-stream's start: 1 after one byte and 5 at its end.
		assertEquals(1, ((SharedInputStream)sub).getPosition());
		assertEquals("3456", new String(StreamUtil.readAll(sub), "US-ASCII"));
		assertEquals(5, ((SharedInputStream)sub).getPosition());
		// A sub-stream of a sub-stream is relative to it; -1 runs to its end.
		InputStream inner = ((SharedInputStream)sub).newStream(1, -1);
		assertEquals("3456", new String(StreamUtil.readAll(inner), "US-ASCII"));
		// Closes the whole stream only after all sub-streams are read.
		whole.close();
	}

	@Test
	public void fileSubStreamsReadTheirRange() throws Exception {
		readsSubStreams(new SharedBufferedFileInputStream(file()));
	}

	@Test
	public void urlSubStreamsReadTheirRange() throws Exception {
		// The same file is read through its file: URL.
		readsSubStreams(new SharedBufferedUrlInputStream(file().toURI().toURL()));
	}
}
