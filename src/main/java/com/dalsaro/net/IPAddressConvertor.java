/*
 * Converts IPv4 addresses between dotted text, 4-byte arrays and a packed int, with text parsed
 * through InetAddress. convertToInt(byte[]) reads index 0 as the highest byte, while
 * convertToBytes(int) and convertToString(byte[]) keep the lowest byte at index 0.
 */
package com.dalsaro.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPAddressConvertor {

    public static int convertToInt(String ipAddress) throws UnknownHostException {
        byte[] rawIP = convertToBytes(ipAddress);
        return convertToInt(rawIP);
    }
    
	public static int convertToInt(byte[] rawIP) {
        int ip = 0;
        int tmpByte;
        
        for(int i=0; i < rawIP.length; i++) {
           // Masking undoes sign extension: byte 0xC0 widens to -64, whose high one-bits would
           // otherwise be ORed over the other bytes.
           tmpByte = (0xff & rawIP[i]);
           // For [192,168,1,10] the shifts are 24, 16, 8 and 0, giving 0xC0A8010A.
           ip = ip | (tmpByte << (8 * ((rawIP.length - 1 ) - i)));
        }
        
        return ip;
	}
	
	public static String convertToString(byte[] rawIP) {
		StringBuffer output = new StringBuffer(20);
		
		// Reading index 3 first prints the highest byte first; arrays shorter than 4 throw
		// ArrayIndexOutOfBoundsException.
		output.append(0xff & rawIP[3]);
		output.append(".");
		output.append(0xff & rawIP[2]);
		output.append(".");
		output.append(0xff & rawIP[1]);
		output.append(".");
		output.append(0xff & rawIP[0]);
		
		return output.toString();
	}
	
    public static String convertToString(int ipAddress) {
        byte[] rawIP = convertToBytes(ipAddress);
        return convertToString(rawIP);
    }
    
	public static byte[] convertToBytes(String ipAddress) throws UnknownHostException {
		InetAddress inetAddress = InetAddress.getByName(ipAddress);
		return inetAddress.getAddress();
	}
	
	public static byte[] convertToBytes(int ipAddress) {
	    int byte0 = ipAddress & 0x000000FF;
	    int byte1 = ipAddress & 0x0000FF00;
	    byte1 = byte1 >>> 8;
	    int byte2 = ipAddress & 0x00FF0000;
	    byte2 = byte2 >>> 16;
	    int byte3 = ipAddress & 0xFF000000;
	    byte3 = byte3 >>> 24;

        byte[] rawIP = new byte[4];
        rawIP[0] = (byte) byte0;
        rawIP[1] = (byte) byte1;
        rawIP[2] = (byte) byte2;
        rawIP[3] = (byte) byte3;

	    return rawIP;
	}
}
