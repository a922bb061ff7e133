package com.dalsaro.io;

import java.io.IOException;

/**
 * An IOException used to signal that you have hit byte limits of the stream
 * created via LimitedXXXXStream classes.
 */
public class LimitedIOException extends IOException {
    /**
     * Constructs an IOException with the specified detail message.
     */
	public LimitedIOException(String s) {
		// Handlers catching IOException also catch limit hits; catch this type first to tell them
		// apart.
		super(s);
	}

    /**
     * Construct an IOException with no detail message. 
     */
    public LimitedIOException() {
    }
}
