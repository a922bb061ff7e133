/*
 * Checks that EmailAddressValidator returns null for a well-formed address and otherwise throws
 * ValidationException, with the rejected value as the first message parameter.
 */
package com.dalsaro.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EmailAddressValidatorTest {

	private static String errorId(String value, String suffix, Object[] metaData) {
		try {
			new EmailAddressValidator().validate(value, suffix, metaData);
			fail(value);
		} catch (ValidationException e) {
			assertEquals(value, e.getMessageParameters()[0]);
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void acceptsAWellFormedAddress() throws Exception {
		assertNull(new EmailAddressValidator().validate("ann@example.com", null, null));
	}

	@Test
	public void refusesEmptyAndMalformedAddresses() {
		assertEquals("emptyEmailAddress", errorId("", null, null));
		// The suffix and the first metadata entry extend the id, turning invalidEmailAddress into
		// invalidEmailAddressHome.email; empty metadata adds nothing.
		assertEquals("invalidEmailAddressHome.email", errorId("ann@@example", "Home", new Object[] { "email" }));
		assertEquals("invalidEmailAddress", errorId("ann example", null, new Object[0]));
	}
}
