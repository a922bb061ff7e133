/*
 * Checks that ValidationHandler, once registered, collects each ValidationException created
 * afterwards, keyed by the field named in its id, until close returns that map and unregisters.
 */
package com.dalsaro.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class ValidationHandlerTest {

	@Test
	public void collectsExceptionsByFieldBetweenRegisterAndClose() {
		ValidationHandler.register("form");
		assertFalse(ValidationHandler.hasErrors());
		// Just constructing the exception registers it, and the later email exception replaces
		// this one under the same key.
		new ValidationException("form.email[required]");
		ValidationException name = new ValidationException("form.name[tooLong]");
		ValidationException email = new ValidationException("form.email[invalid]");
		assertTrue(ValidationHandler.hasErrors());
		Map errors = ValidationHandler.close();
		assertEquals("[email, name]", errors.keySet().toString());
		assertSame(email, errors.get("email"));
		assertSame(name, errors.get("name"));
		// The base id is the part of the message id before the field.
		assertEquals("form", email.getBaseId());
		assertFalse(ValidationHandler.isRegistered());
		// A second close with nothing registered returns null.
		assertNull(ValidationHandler.close());
	}

	@Test
	public void removedExceptionsAreNotReturned() {
		ValidationHandler.register();
		// Removing the only collected exception leaves nothing, and close then returns null rather
		// than an empty map.
		ValidationHandler.remove(new ValidationException("form.email[required]"));
		assertNull(ValidationHandler.close());
	}

	@Test
	public void formatsMessageIds() {
		// The bracketed key goes after the first dotted segment, or at the end when there is no
		// dot.
		assertEquals("form[invalid].email", ValidationHandler.formatMessageId("form.email", "invalid"));
		assertEquals("plain[invalid]", ValidationHandler.formatMessageId("plain", "invalid"));
		assertEquals("java.lang.String.length", ValidationHandler.formatBaseMessageId(String.class, "length"));
	}
}
