/*
 * Checks IPAddressConvertor's round trip between a dotted IPv4 string, an int and a byte array.
 */
package com.dalsaro.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IPAddressConvertorTest {

	@Test
	public void convertsBetweenTextBytesAndInt() throws Exception {
		int ip = IPAddressConvertor.convertToInt("192.168.1.2");
		// Each octet becomes one byte of the int with the first octet highest: C0 A8 01 02 are
		// 192, 168, 1, 2.
		assertEquals(0xC0A80102, ip);
		assertEquals("192.168.1.2", IPAddressConvertor.convertToString(ip));
		// Bytes from the int come lowest first, which is the reverse of the bytes parsed from the
		// string on the next line.
		assertArrayEquals(new byte[] { 2, 1, (byte)168, (byte)192 }, IPAddressConvertor.convertToBytes(ip));
		assertArrayEquals(new byte[] { (byte)192, (byte)168, 1, 2 }, IPAddressConvertor.convertToBytes("192.168.1.2"));
	}
}
