/*
 * Reads a file through the shared buffered base stream. newStream opens the same file again for a
 * sub-range whose start is given relative to this stream's start.
 */
package com.dalsaro.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An InputStream that wraps around a file.
 */
public class SharedBufferedFileInputStream extends AbstractSharedBufferedInputStream {
	final private File mFile;
	
	public SharedBufferedFileInputStream(File file) throws FileNotFoundException {
		super(new FileInputStream(file));
		mFile = file;
	}
	
	private SharedBufferedFileInputStream(File file, long start, long end) throws FileNotFoundException {
		super(new FileInputStream(file), start, end);
		mFile = file;
	}


	@Override
	public InputStream newStream(long start, long end) {
		if (start < 0) {
		    throw new IllegalArgumentException("start < 0");
		}
		try {
			// Each new stream opens its own FileInputStream and shifts the start by mStart. For
			// example, with mStart 100 and start 20 it passes 120.
			return new SharedBufferedFileInputStream(mFile, mStart + start, calculateEndingPosition(end));
		} catch (FileNotFoundException ex) {
			throw new RuntimeException("can not find the file" + mFile.getAbsolutePath());
		}
	}
}
