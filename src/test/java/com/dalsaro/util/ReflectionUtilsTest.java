/*
 * Checks that ReflectionUtils reads public static fields either by a full "class.field" name or by
 * a field name plus a class, and that it refuses missing fields and fields of the wrong type.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ReflectionUtilsTest {

	/**
	 * These public static fields are the values read by full name below.
	 */
	public static int sCount = 7;
	public static String sName = "seven";
	public static final Object sObject = new Object();

	@Test
	public void readsPublicFieldsByFullName() throws Exception {
		String prefix = ReflectionUtilsTest.class.getName() + ".";
		assertEquals(7, ReflectionUtils.getIntValue(prefix + "sCount"));
		assertEquals("seven", ReflectionUtils.getStringValue(prefix + "sName"));
		assertSame(sObject, ReflectionUtils.getObjectValue(prefix + "sObject"));
		// The two-argument form takes the field name and the class separately.
		assertEquals(Integer.MAX_VALUE, ReflectionUtils.getIntValue("MAX_VALUE", Integer.class));
	}

	@Test(expected = ReflectionException.class)
	public void refusesAMissingField() throws Exception {
		// No field named sMissing exists, so ReflectionException is expected.
		ReflectionUtils.getIntValue(ReflectionUtilsTest.class.getName() + ".sMissing");
	}

	@Test(expected = ReflectionException.class)
	public void refusesAFieldOfAnotherType() throws Exception {
		// sObject holds a plain Object rather than a String, so reading it as a string is refused.
		ReflectionUtils.getStringValue(ReflectionUtilsTest.class.getName() + ".sObject");
	}
}
