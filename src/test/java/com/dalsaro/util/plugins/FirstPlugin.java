/*
 * Plugin implementation whose name method returns first.
 */
package com.dalsaro.util.plugins;

public class FirstPlugin implements Plugin {
	public String name() {
		return "first";
	}
}
