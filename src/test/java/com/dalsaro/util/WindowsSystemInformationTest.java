/*
 * Compares the name reported by WindowsSystemInformation with the first line printed by the
 * hostname command, trimmed of surrounding whitespace.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

public class WindowsSystemInformationTest {

	@Test
	public void computerNameIsTheHostName() throws Exception {
		Process hostname = new ProcessBuilder("hostname").start();
		String expected = new BufferedReader(new InputStreamReader(hostname.getInputStream())).readLine().trim();
		assertEquals(expected, new WindowsSystemInformation().getComputerName());
	}
}
