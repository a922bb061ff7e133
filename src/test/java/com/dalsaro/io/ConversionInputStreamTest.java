/*
 * Checks that a conversion input stream hands its source bytes to the convertor the subclass
 * builds and returns the converted bytes to the reader, whether read one at a time or in bulk.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

public class ConversionInputStreamTest {

	/** A caller's convertor: upper-cases ASCII letters. */
	static class UpperCaseInputStream extends ConversionInputStream {
		UpperCaseInputStream(byte[] data) {
			super(new ByteArrayInputStream(data));
		}

		/**
		 * Only write(int) is overridden. FilterOutputStream's array write calls write(int) for
		 * each byte, so every byte is upper-cased.
		 */
		protected OutputStream createConvertor(OutputStream out) {
			return new FilterOutputStream(out) {
				public void write(int b) throws IOException {
					out.write(Character.toUpperCase((char)b));
				}
			};
		}
	}

	@Test
	public void readsConvertedBytes() throws Exception {
		StringBuilder text = new StringBuilder();
		// The text is 10000 bytes, so it is converted across many reads.
		for (int i = 0; i < 1000; i++)
			text.append("abcdefghij");
		UpperCaseInputStream in = new UpperCaseInputStream(text.toString().getBytes("US-ASCII"));
		// One single-byte read comes first, so the bulk read must continue from the second byte.
		assertEquals('A', in.read());
		String rest = new String(StreamUtil.readAll(in), "US-ASCII");
		assertEquals(text.toString().toUpperCase().substring(1), rest);
		assertEquals(-1, in.read());
	}
}
