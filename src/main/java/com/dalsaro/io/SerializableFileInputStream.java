package com.dalsaro.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A file InputStream that can be serialized and full functionality is
 * retained after deserialization. When this file object is deserialized,
 * granted java.io.FilePermission has to exist where it will be used for
 * file read.
 */
public class SerializableFileInputStream extends AbstractSerializableInputStream
    implements Serializable {

    public SerializableFileInputStream(File file) {
        // Only the File is stored, so a serialized instance carries the path, not the file
        // contents.
        mFile = file;
    }

    protected InputStream createInputStream() throws IOException
    {
        // Each call opens the file anew from its first byte; a missing file throws
        // FileNotFoundException.
        return new FileInputStream(mFile);
    }

    private File mFile = null;
}
