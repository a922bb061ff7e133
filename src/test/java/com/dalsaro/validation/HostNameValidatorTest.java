/*
 * Checks that HostNameValidator accepts host names and IPv4 and IPv6 literals, and rejects empty
 * or malformed values with distinct error ids. It also covers how its three-flag constructor can
 * refuse addresses or resolve names. Each rejection carries the offending value as its first
 * message parameter.
 */
package com.dalsaro.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HostNameValidatorTest {

	private static void assertRejected(Validator validator, String value, String suffix, Object[] metaData, String errorId) {
		try {
			validator.validate(value, suffix, metaData);
			fail(value);
		} catch (ValidationException e) {
			assertEquals(errorId, e.getMessage());
			assertEquals(value, e.getMessageParameters()[0]);
		}
	}

	@Test
	public void acceptsHostNamesAndAddresses() throws Exception {
		HostNameValidator validator = new HostNameValidator();
		assertNull(validator.validate("mail-1.example.com", null, null));
		assertNull(validator.validate("192.168.1.2", null, null));
		assertNull(validator.validate("::1", null, null));
	}

	@Test
	public void rejectsEmptyMalformedAndUnwantedValues() {
		HostNameValidator validator = new HostNameValidator();
		assertRejected(validator, "", null, null, "emptyInetAddress");
		// A leading hyphen makes the label invalid, and the suffix and metadata extend the id to
		// invalidInetAddressHost.server.
		assertRejected(validator, "-a.example", "Host", new Object[] { "server" }, "invalidInetAddressHost.server");
		// The first octet, 256, is out of range.
		assertRejected(validator, "256.1.1.1", null, null, "invalidInetAddress");
		assertRejected(validator, "a..example", null, null, "invalidInetAddress");
		// With all three flags false, even a well-formed IPv4 address is refused.
		assertRejected(new HostNameValidator(false, false, false), "10.0.0.1", null, null, "invalidInetAddress");
	}

	@Test
	public void looksUpNamesWhenAsked() throws Exception {
		// These cases need name resolution. The reserved .invalid domain never resolves, so the
		// second flag alone decides between accepting it and unknownInetAddress.
		assertNull(new HostNameValidator(true, true, true).validate("localhost", null, null));
		assertNull(new HostNameValidator(true, false, true).validate("no-such-host.invalid", null, null));
		assertRejected(new HostNameValidator(true, true, true), "no-such-host.invalid", null, null, "unknownInetAddress");
	}
}
