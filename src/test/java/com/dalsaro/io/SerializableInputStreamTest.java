/*
 * Checks that both the byte-array and the file input stream resume at the same position after Java
 * serialization, including a second round trip.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializableInputStreamTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private static byte[] data() {
		// Each byte holds its own index, so the value read shows the position.
		byte[] data = new byte[100];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)i;
		return data;
	}

	/**
	 * Writes the stream with Java serialization and reads back a new instance.
	 */
	private static InputStream roundTrip(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(in);
		out.close();
		return (InputStream)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	private static void resumesAfterSerialization(InputStream in) throws Exception {
		in.read(new byte[10]);
		in.read();
		InputStream restored = roundTrip(in);
		// 10 + 1 bytes were read before serializing, so the next byte is 11.
		assertEquals(11, restored.read());
		restored.skip(5);
		restored.read(new byte[3]);
		InputStream again = roundTrip(restored);
		// After byte 11 the position is 12; skipping 5 gives 17 and reading 3 gives 20.
		assertEquals(20, again.read());
	}

	@Test
	public void byteArrayStreamResumesWhereItWas() throws Exception {
		resumesAfterSerialization(new SerializableByteArrayInputStream(data()));
	}

	@Test
	public void fileStreamResumesWhereItWas() throws Exception {
		File file = mFolder.newFile("data.bin");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data());
		out.close();
		resumesAfterSerialization(new SerializableFileInputStream(file));
	}
}
