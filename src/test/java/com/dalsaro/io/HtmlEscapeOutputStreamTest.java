/*
 * Checks that the HTML escaping stream escapes markup characters and line ends and refuses an
 * unknown charset.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class HtmlEscapeOutputStreamTest {

	@Test
	public void escapesMarkupAndLineEnds() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		HtmlEscapeOutputStream out = new HtmlEscapeOutputStream(bytes, "UTF-8", true, true);
		out.write("<a href=\"x\">&</a>\r\n1\r2\n3".getBytes("UTF-8"));
		out.close();
		// <, >, " and & become entities, and each of CRLF, CR and LF becomes a single <br>.
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&lt;/a&gt;<br>1<br>2<br>3", bytes.toString("UTF-8"));
		try {
			// An unknown charset is refused when the stream is built, with
			// IllegalArgumentException.
			new HtmlEscapeOutputStream(bytes, "no-such-charset", true, true);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
