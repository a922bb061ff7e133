package com.dalsaro.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A ByteArray InputStream that can be serialized and full functionality is
 * retained after deserialization.
 */
public class SerializableByteArrayInputStream
	extends AbstractSerializableInputStream
    implements Serializable
{

    public SerializableByteArrayInputStream(byte[] buf)
    {
        // The array is kept by reference, so later changes to buf show up in streams created
        // afterwards.
        mBuffer = buf;
    }

    protected InputStream createInputStream()
        throws IOException
    {
        // Each call returns a new stream over the whole array, starting at index 0.
        return new ByteArrayInputStream(mBuffer);
    }


    private byte[] mBuffer = null;
}
