/*
 * Checks SystemUtils' native library loading and its platform queries.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SystemUtilsTest {

	@Test
	public void loadsTheNativeLibraryAndTellsPlatformFacts() {
		// The test expects the named native library to be loadable and the platform not to be
		// Windows.
		SystemUtils.loadSharedLibrary("DalsaroCoreNative");
		assertEquals(System.getProperty("line.separator"), SystemUtils.lineSeparator());
		assertFalse(SystemUtils.isWindows());
	}

	@Test(expected = UnsatisfiedLinkError.class)
	public void refusesAMissingLibrary() {
		// An unknown library name surfaces as UnsatisfiedLinkError.
		SystemUtils.loadSharedLibrary("NoSuchDalsaroLibrary");
	}
}
