package com.dalsaro.io;

import com.dalsaro.util.Tracer;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * An output stream filter that performs the following operations on the data
 * it writes
 * <ol>
 * <li>Replaces all occurences of CR, LF, or CRLF with "<br>".
 * <li>Escape characters &, <, >, " with Html escaped symbols.
 * </ol>
 * These operations are useful when you are writing data to any stream which
 * will be eventually displayed in web browser but you want to ensure that data
 * is rendered as you want instead of accidently showing up as html.
 */
public class HtmlEscapeOutputStream extends ByteSequenceSubstitutionOutputStream
{

	/**
	 * Create an instance of output stream.
	 * 
	 * @param out
	 *            The underlying output stream.
	 * @param encoding
	 *            The character encoding to use for writing stream.
	 * @param escapeHtml
	 *            Set to true if you want html tags to be escaped.
	 * @param replaceEOLWithBR
	 *            Set to true if you want EOLs to be replaced with <br>
	 *            characters.
	 */
	public HtmlEscapeOutputStream(OutputStream out, String encoding,
			boolean escapeHtml, boolean replaceEOLWithBR)
	{
		// The map is built in a static method because the super call must be the first statement.
		super(out, getHtmlEscapeMap(encoding, escapeHtml, replaceEOLWithBR));
	}

	/**
	 * Convert escape and EOL flags to a map used by
	 * ByteSequenceSubstitutionOutputStream and return it.
	 */
	private static ArrayList getHtmlEscapeMap(String encoding,
			boolean escapeHtml, boolean replaceEOLWithBR)
	{
		ArrayList escapeMap = new ArrayList(10);
		try
		{
			if (escapeHtml)
			{
				// Patterns and replacements are encoded bytes, so the encoding must match the
				// bytes later written to the stream.
				escapeMap.add(new SubstitutionMapEntry("<".getBytes(encoding),
						"&lt;".getBytes(encoding)));
				escapeMap.add(new SubstitutionMapEntry(">".getBytes(encoding),
						"&gt;".getBytes(encoding)));
				escapeMap.add(new SubstitutionMapEntry("&".getBytes(encoding),
						"&amp;".getBytes(encoding)));
				escapeMap.add(new SubstitutionMapEntry("\"".getBytes(encoding),
						"&quot;".getBytes(encoding)));

			}
			if (replaceEOLWithBR)
			{
				// CRLF is added ahead of its single-byte parts CR and LF.
				escapeMap.add(new SubstitutionMapEntry("\r\n"
						.getBytes(encoding), "<br>".getBytes(encoding)));
				escapeMap.add(new SubstitutionMapEntry("\r"
						.getBytes(encoding), "<br>".getBytes(encoding)));
				escapeMap.add(new SubstitutionMapEntry("\n"
						.getBytes(encoding), "<br>".getBytes(encoding)));

			}
		}
		catch (UnsupportedEncodingException ex)
		{
			// An unsupported encoding fails the constructor, since an empty map would escape nothing.
			Tracer.traceDebug(HtmlEscapeOutputStream.class,
					"Caught UnsupportedEncodingException for encoding: "
							+ encoding);
			throw new IllegalArgumentException(encoding + " character set is not supported.");
		}

		return escapeMap;
	}
}
