/*
 * Reads a URL's content through the shared buffered base stream. newStream reopens the URL for a
 * sub-range whose start is given relative to this stream's start.
 */
package com.dalsaro.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An InputStream that wraps around a (web) URL.
 */
public class SharedBufferedUrlInputStream extends AbstractSharedBufferedInputStream {
	final private URL mUrl;
	
	public SharedBufferedUrlInputStream(URL url) throws IOException {
		super(url.openStream());
		mUrl = url;
	}
	
	private SharedBufferedUrlInputStream(URL url, long start, long end) throws IOException {
		super(url.openStream(), start, end);
		mUrl = url;
	}


	@Override
	public InputStream newStream(long start, long end) {
		if (start < 0) {
		    throw new IllegalArgumentException("start < 0");
		}
		try {
			// Each call opens a fresh stream with url.openStream(). A failure is rethrown
			// unchecked because newStream declares no checked exceptions.
			return new SharedBufferedUrlInputStream(mUrl, mStart + start, calculateEndingPosition(end));
		} catch (IOException ex) {
			throw new RuntimeException("can not open url stream " + mUrl.getFile());
		}
	}
}
