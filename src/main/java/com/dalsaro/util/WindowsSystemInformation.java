/*
 * Loads its native library once, on first construction, so the native getComputerName has code to
 * bind to.
 */
package com.dalsaro.util;

public class WindowsSystemInformation {
	
	private static boolean sInitDone = false;
	private static synchronized void initialize() {
		if (! sInitDone) {
			SystemUtils.loadSharedLibrary("DalsaroCoreNative");
			sInitDone = true;
		}
	}
	
	public WindowsSystemInformation() {
		super();
		initialize();	
	}
	
	public native String getComputerName();	
}
