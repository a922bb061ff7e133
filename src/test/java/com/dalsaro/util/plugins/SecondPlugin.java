/*
 * Plugin only through its superclass; overrides the name to second.
 */
package com.dalsaro.util.plugins;

public class SecondPlugin extends FirstPlugin {
	public String name() {
		return "second";
	}
}
