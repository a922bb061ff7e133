/*
 * Checks LocaleUtil's parsing of locale strings of the form language_COUNTRY.encoding.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleUtilTest {

	@Test
	public void parsesLanguageCountryAndEncoding() throws Exception {
		// Case is normalised: the language comes back lower-case and the country upper-case.
		assertEquals("en", LocaleUtil.localeToLanguageString("EN_us.8859-01"));
		assertEquals("US", LocaleUtil.localeToCountryString("EN_us.8859-01"));
		// A numeric encoding such as "8859-01" is returned prefixed with "iso-", while "UTF-8" is
		// returned unchanged.
		assertEquals("iso-8859-01", LocaleUtil.localeToEncodingString("EN_US.8859-01"));
		assertEquals("UTF-8", LocaleUtil.localeToEncodingString("fr_FR.UTF-8"));
	}

	@Test(expected = LocaleUtil.InvalidLocaleFormat.class)
	public void refusesABadString() throws Exception {
		// A string with no "_" between language and country is refused with InvalidLocaleFormat.
		LocaleUtil.localeToLanguageString("english.UTF-8");
	}
}
