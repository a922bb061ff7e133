/*
 * Loads a resource by handing its URL to a loader, and on loadDone records the file's modification
 * time and the wall-clock read time.
 */
package com.dalsaro.util;

import java.io.File;
import java.net.URL;

public abstract class URLResource extends Resource {
	private URLResourceLoader mLoader = null;
	private URL mResourceUrl = null;
	
	/**
	 * Stays -1 until loadDone first runs.
	 */
	private long mLastRead = -1;
	private long mLastModified = 0;
	
	public URLResource(URL resourceUrl, URLResourceLoader loader) {
		super();
		mResourceUrl = resourceUrl;
		mLoader = loader;
	}

	protected Object loadResource() {
		Object result = null;
		
		// Without a loader no load happens and the result is null.
		if (mLoader != null) {
			result = mLoader.loadResource(mResourceUrl);
		}
		
		return result;
	}

	protected void loadDone() {
		mLastModified = getResourceLastModified();
		mLastRead = System.currentTimeMillis();
		
		return;
	}
	
	protected long getResourceLastModified() {
		// Replace %20 with spaces
		File resourceFile = new File(mResourceUrl.getFile().replaceAll("%20", " "));
		
		long lastModified = resourceFile.lastModified(); 
		// File.lastModified gives 0 for a missing or unreadable file, which is reported here as
		// -1.
		if (lastModified == 0) {
			lastModified = -1;
		}
		
		return lastModified;
	}
	
	protected long getLastModified() {
		return mLastModified;
	}
	
	protected long getLastRead() {
		return mLastRead;
	}
	
	protected URLResourceLoader getLoader() {
		return mLoader;
	}
	
	public URL getResourceUrl() {
		return mResourceUrl;
	}
}
