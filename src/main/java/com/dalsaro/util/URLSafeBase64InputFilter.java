/*
 * Reads URL-safe base64 from the wrapped stream and yields standard base64 by passing its bytes
 * through a substitution stream that maps '-' to '+' and '_' to '/'; other bytes, '=' padding
 * included, pass through unchanged.
 */
package com.dalsaro.util;

import com.dalsaro.io.ByteSequenceSubstitutionOutputStream;
import com.dalsaro.io.ConversionInputStream;
import com.dalsaro.io.SubstitutionMapEntry;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Turns URL-safe base64 text back into standard base64: '-' becomes '+' and '_' becomes '/'.
 */
public class URLSafeBase64InputFilter extends ConversionInputStream {

	public URLSafeBase64InputFilter(InputStream in) {
		super(in);
	}

	protected OutputStream createConvertor(OutputStream out) {
		// Both keys are single bytes, so a match never spans two bytes; CR and LF dropped by the
		// output filter are not restored.
		ArrayList map = new ArrayList();
		map.add(new SubstitutionMapEntry(new byte[] { '-' }, new byte[] { '+' }));
		map.add(new SubstitutionMapEntry(new byte[] { '_' }, new byte[] { '/' }));
		return new ByteSequenceSubstitutionOutputStream(out, map);
	}
}
