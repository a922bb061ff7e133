/*
 * Adapts an already open InputStream, with a name and a content type, into a read-only
 * javax.activation DataSource; the stream is fixed at construction and handed back as is, and any
 * request for output is refused.
 */
package com.dalsaro.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import javax.activation.DataSource;

public class InputDataSource implements DataSource, Serializable {
    
    public InputDataSource(String name,
                      InputStream input, String contentType) {
        this.mName = name;
        mInputStream = input;
        mContentType = contentType; 
    }

    public InputDataSource(InputStream input, String contentType) {
        this("", input, contentType);
    }
      
    public OutputStream getOutputStream() throws IOException {
        throw new IOException("Output is not supported");
    }
    /**
     * Returns the same stream object on every call, so bytes consumed by one reader are gone for
     * the next.
     */
    public InputStream getInputStream() throws IOException {
        return mInputStream;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getContentType() {
        return mContentType;
    }
    
    private InputStream mInputStream;
    private String mName;
    private String mContentType;

} // end of InputDataSource class
