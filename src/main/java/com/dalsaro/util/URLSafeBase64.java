/*
 * Base64 coding through MimeUtility. Decoding sends raw input through URLSafeBase64InputFilter
 * first. Encoding writes its output through URLSafeBase64OutputFilter before it reaches the
 * caller's stream.
 */
package com.dalsaro.util;

import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public final class URLSafeBase64 {

	private URLSafeBase64() {
		return;
	}
	
	public static InputStream decode(InputStream is)
		throws MessagingException {
		InputStream result = null;
		
		is = new URLSafeBase64InputFilter(is);
		result =  MimeUtility.decode(is, "base64");
		
		return result;
	}
	
	public static OutputStream encode(OutputStream os)
		throws MessagingException {
		OutputStream result = null;
		
		os = new URLSafeBase64OutputFilter(os);
		result = MimeUtility.encode(os, "base64");
		
		return result;
	}
}
