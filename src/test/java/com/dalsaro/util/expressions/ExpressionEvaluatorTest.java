/*
 * Exercises ExpressionEvaluator's ${...} substitution of variables, built-in functions, bean
 * properties, string methods and registered static methods. It also covers how errors map to
 * distinct exceptions under the strict and lenient constructors. The EL implementation is chosen
 * through the ExpressionFactory system property before the tests, and the earlier value is
 * restored afterwards, because system properties are shared by the whole JVM.
 */
package com.dalsaro.util.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.el.ExpressionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressionEvaluatorTest {

	private static String sFactory;

	@BeforeClass
	public static void setFactory() {
		// setProperty returns the previous value, or null if none was set, and restoreFactory uses
		// that to decide between clearing and restoring.
		sFactory = System.setProperty(ExpressionFactory.class.getName(), "de.odysseus.el.ExpressionFactoryImpl");
	}

	@AfterClass
	public static void restoreFactory() {
		if (sFactory == null)
			System.clearProperty(ExpressionFactory.class.getName());
		else
			System.setProperty(ExpressionFactory.class.getName(), sFactory);
	}

	/**
	 * Registered under the name twice; it is public so getMethod can find it.
	 */
	public static String twice(String s) {
		return s + s;
	}

	/**
	 * The getter makes ${person.name} resolve, and the missing nosuch property drives the failure
	 * case.
	 */
	public static class Person {
		public String getName() {
			return "Ann";
		}
	}

	@Test
	public void evaluatesVariablesBuiltinsAndMethods() throws Exception {
		ExpressionEvaluator ev = new ExpressionEvaluator();
		ev.addVariable("a", "A");
		ev.addVariable("path", "dir/sub/file.tar.gz");
		assertEquals("x A y", ev.evaluate("x ${a} y"));
		// For dir/sub/file.tar.gz, filename keeps what follows the last slash, basename drops only
		// the last extension, and extension keeps its leading dot.
		assertEquals("file.tar.gz", ev.evaluate("${filename(path)}"));
		assertEquals("file.tar", ev.evaluate("${basename(path)}"));
		assertEquals(".gz", ev.evaluate("${extension(path)}"));
		assertEquals("Ab", ev.evaluate("${concat(a, 'b')}"));
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), ev.evaluate("${date('yyyy')}"));
		assertTrue(ev.evaluate("${random()}").matches("[0-9A-F]{32}"));
		// A fixed timestamp makes ${timestamp} predictable: it prints the date's milliseconds,
		// here 1234.
		ev.setTimeStamp(new Date(1234L));
		assertEquals("1234", ev.evaluate("${timestamp}"));
		assertEquals("dir_sub_file.tar.gz", ev.evaluate("${path.replace('/', '_')}"));
		assertEquals("true", ev.evaluate("${path.matches('dir.*')}"));
		ev.addFunction("twice", getClass().getMethod("twice", String.class));
		assertEquals("AA", ev.evaluate("${twice(a)}"));
	}

	@Test
	public void errorsMapToTheirExceptions() throws Exception {
		// With true, unknown names and properties throw; the false instances below expand a
		// missing name to empty text instead.
		ExpressionEvaluator ev = new ExpressionEvaluator(true);
		try {
			ev.evaluate("${error('stop here')}");
			fail();
		} catch (InvalidEvaluationException e) {
			assertEquals("stop here", e.getMessage());
		}
		try {
			ev.evaluate("${missing}");
			fail();
		} catch (InvalidExpansionException e) {
		}
		ev.addVariable("person", new Person());
		assertEquals("Ann", ev.evaluate("${person.name}"));
		try {
			ev.evaluate("${person.nosuch}");
			fail();
		} catch (InvalidExpansionException e) {
		}
		assertEquals("[]", new ExpressionEvaluator(false).evaluate("[${missing}]"));
		assertEquals("b", new ExpressionEvaluator(false).evaluate("${concat('b', missing)}"));
		try {
			// Malformed syntax is refused both by evaluate and by validate.
			ev.evaluate("${a +}");
			fail();
		} catch (InvalidSyntaxException e) {
		}
		try {
			ev.validate("${a +}");
			fail();
		} catch (InvalidSyntaxException e) {
		}
	}

	@Test
	public void dynamicMethodInvocationsReachOtherPublicMethods() throws Exception {
		// The property is cleared in finally so later tests run without it.
		System.setProperty("javax.el.dynamicMethodInvocations", "true");
		try {
			ExpressionEvaluator ev = new ExpressionEvaluator();
			ev.addVariable("name", "abc");
			assertEquals("ABC", ev.evaluate("${name.toUpperCase()}"));
		} finally {
			System.clearProperty("javax.el.dynamicMethodInvocations");
		}
	}
}
