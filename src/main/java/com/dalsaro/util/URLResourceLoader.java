/*
 * Turns a URL into a loaded object for URLResource.
 */
package com.dalsaro.util;

import java.net.URL;

public interface URLResourceLoader {
	public Object loadResource(URL anUrl);
}
