package com.dalsaro.util;

import com.dalsaro.io.ByteSequenceSubstitutionOutputStream;
import com.dalsaro.io.SubstitutionMapEntry;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Turns standard base64 text into one URL-safe token: '+' becomes '-', '/' becomes '_', and the
 * CR and LF of the encoder's lines are dropped. '=' padding stays.
 */
public class URLSafeBase64OutputFilter extends ByteSequenceSubstitutionOutputStream {

	public URLSafeBase64OutputFilter(OutputStream out) {
		super(out, createSubstitutionMap());
	}

	private static ArrayList createSubstitutionMap() {
		ArrayList map = new ArrayList();
		map.add(new SubstitutionMapEntry(new byte[] { '+' }, new byte[] { '-' }));
		map.add(new SubstitutionMapEntry(new byte[] { '/' }, new byte[] { '_' }));
		map.add(new SubstitutionMapEntry(new byte[] { '\r' }, null));
		map.add(new SubstitutionMapEntry(new byte[] { '\n' }, null));
		return map;
	}
}
