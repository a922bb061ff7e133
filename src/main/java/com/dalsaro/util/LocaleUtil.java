package com.dalsaro.util;

import java.util.Locale;

public class LocaleUtil {

    /**
     * This is the utility to parse the language, country and encoding scheme of the given locale string.
     *
     * @param locale String, the format of the locale is la(nguage)_CO(untry).encoding. <br>
     *      For instance: "EN_US.8859-01".
     * @return String, the language.
     *
     * @throws InvalidLocaleFormat If the format is invalid.
     */
    public static String localeToLanguageString(String locale) throws InvalidLocaleFormat {
        // parse appends to the buffers, so each call needs fresh empty ones.
        StringBuffer slanguage = new StringBuffer(2);
        StringBuffer scountry = new StringBuffer(2);
        StringBuffer sencoding = new StringBuffer(10);
        parse(locale, slanguage, scountry, sencoding);
        return slanguage.toString();
    }

    /**
     * This is the utility to parse the language, country and encoding scheme of the given locale string.
     *
     * @param locale String, the format of the locale is la(nguage)_CO(untry).encoding. <br>
     *      For instance: "EN_US.8859-01".
     * @return String, the country.
     *
     * @throws InvalidLocaleFormat If the format is invalid.
     */
    public static String localeToCountryString(String locale) throws InvalidLocaleFormat {
        StringBuffer slanguage = new StringBuffer(2);
        StringBuffer scountry = new StringBuffer(2);
        StringBuffer sencoding = new StringBuffer(10);
        parse(locale, slanguage, scountry, sencoding);
        return scountry.toString();
    }

    /**
     * This is the utility to parse the language, country and encoding scheme of the given locale string.
     *
     * @param locale String, the format of the locale is la(nguage)_CO(untry).encoding.<br>
     *      For instance: "EN_US.8859-01".
     * @return String, The encoding scheme. For instance: "iso-8859-01".
     *
     * @throws InvalidLocaleFormat If the format is invalid.
     */
    public static String localeToEncodingString(String locale) throws InvalidLocaleFormat {
        StringBuffer slanguage = new StringBuffer(2);
        StringBuffer scountry = new StringBuffer(2);
        StringBuffer sencoding = new StringBuffer(10);
        parse(locale, slanguage, scountry, sencoding);
        return sencoding.toString();
    }



    /**
     * This is the utility to parse the language, country and encoding scheme of the given locale string.
     *
     * @param locale String, the format of the locale is la(nguage)_CO(untry).encoding. <br>
     *      For instance: "EN_US.8859-01".
     * @param slanguage StringBuffer, to contain the language. In two-character ISO 639 Code.
     * @param scountry StringBuffer, to contain the country. In two-character ISO Country Code
     * @param sencoding StringBuffer, to contain the encoding scheme. The value will use MIME standard, such as
     *      "iso-8859-01", "iso-8859-03", "windows-1255", "euc-jp", "shift-jis", "big5", etc.
     *
     * @throws InvalidLocaleFormat If the format is invalid.
     */
    public static void parse(String locale, StringBuffer slanguage, StringBuffer scountry, StringBuffer sencoding)
        throws InvalidLocaleFormat
    {
        // Requires the first '_' at index 2, the first '.' at index 5 and at least one encoding
        // character after it, as in "EN_US.8859-01". A null locale throws NullPointerException.
        if (locale.indexOf("_") != 2 || locale.indexOf(".") != 5 || locale.length() <= 6)
            throw new InvalidLocaleFormat("The locale string format must be la(nguage)_CO(untry).encoding. But the input is: " + locale);

        // Case conversion uses Locale.US so the result does not depend on the default locale,
        // where a Turkish locale would map 'I' to a dotless i.
        slanguage.append(locale.substring(0, 2).toLowerCase(Locale.US));
        scountry.append(locale.substring(3, 5).toUpperCase(Locale.US));

        // Toggle encoding scheme to match Mime standard. For instance, iso-8859-2 vs. ISO8859_2.
        String subEncoding = locale.substring(6);
        // An encoding whose first four characters parse as an int gets "iso-": "EN_US.8859-01"
        // gives "iso-8859-01", while "JA_JP.euc-jp" stays "euc-jp".
        if (subEncoding.length() >= 4) {
            try {
                Integer.parseInt(subEncoding.substring(0, 4));
                sencoding.append("iso-");
            } catch (NumberFormatException nfe) {
                // ignore
            }
        }
        // The encoding text itself is copied unchanged, including its case.
        sencoding.append(locale.substring(6));
    }


    /**
     * Indicating the locale string format is in invalid.
     */
    public static class InvalidLocaleFormat extends ExceptionBase {

        /**
         * Constructor.
         *
         * @param msg String, the exception message.
         */
        public InvalidLocaleFormat(String msg) {
            super(msg);
        }
    }
}
