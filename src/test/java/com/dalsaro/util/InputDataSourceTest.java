/*
 * Checks that InputDataSource hands its name, content type and stream to a javax.activation
 * DataHandler, and that it refuses to give an output stream.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import com.dalsaro.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.activation.DataHandler;

import org.junit.Test;

public class InputDataSourceTest {

	@Test
	public void servesItsStreamToADataHandler() throws Exception {
		// The arguments are name, input stream and content type, which the DataHandler reports
		// back.
		InputDataSource source = new InputDataSource("note.txt", new ByteArrayInputStream("hi".getBytes()), "text/plain");
		DataHandler handler = new DataHandler(source);
		assertEquals("text/plain", handler.getContentType());
		assertEquals("note.txt", handler.getName());
		assertEquals("hi", new String(StreamUtil.readAll(handler.getInputStream())));
	}

	@Test(expected = IOException.class)
	public void refusesOutput() throws Exception {
		// The two-argument constructor takes no name. Asking for an output stream throws
		// IOException.
		new InputDataSource(new ByteArrayInputStream(new byte[0]), "text/plain").getOutputStream();
	}
}
