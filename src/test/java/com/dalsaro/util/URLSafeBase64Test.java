/*
 * Checks that URLSafeBase64 writes one unbroken line that uses '-' and '_' where standard base64
 * has '+' and '/', that decoding restores the input, and that plain base64 without those
 * characters also decodes.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaro.io.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class URLSafeBase64Test {

	@Test
	public void encodesAUrlSafeTokenAndDecodesItBack() throws Exception {
		// 0xFB 0xFF 0xBF encodes to "+/+/" in standard base64; 90 bytes are more than one line.
		byte[] data = new byte[90];
		// Repeating the three-byte pattern 30 times puts the substituted characters into every
		// four-character group of the output.
		for (int i = 0; i < data.length; i += 3) {
			data[i] = (byte)0xFB;
			data[i + 1] = (byte)0xFF;
			data[i + 2] = (byte)0xBF;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = URLSafeBase64.encode(bytes);
		out.write(data);
		// Closing the stream flushes the final group before the text is read.
		out.close();
		String text = bytes.toString("US-ASCII");
		assertTrue(text.contains("-") && text.contains("_"));
		assertFalse(text.contains("+") || text.contains("/") || text.contains("\r") || text.contains("\n"));
		assertArrayEquals(data, StreamUtil.readAll(URLSafeBase64.decode(new ByteArrayInputStream(bytes.toByteArray()))));
	}

	@Test
	public void decodesStandardBase64WithoutUrlSafeCharacters() throws Exception {
		// The input contains only characters shared by both alphabets, so the decoder also reads
		// ordinary base64.
		byte[] decoded = StreamUtil.readAll(URLSafeBase64.decode(new ByteArrayInputStream("TWFuIGlz".getBytes("US-ASCII"))));
		assertArrayEquals("Man is".getBytes("US-ASCII"), decoded);
	}
}
