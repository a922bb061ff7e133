/*
 * Supplies the default functions and methods that expressions can call. Each ExpressionEvaluator
 * runs register once when it is built. register binds String.replaceAll and String.matches through
 * the resolver under the names replace and matches. It then maps each private static helper here
 * into the context under its own name via addBuiltinFunction.
 */
package com.dalsaro.util.expressions;

import com.dalsaro.util.Hexadecimal;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class ExpressionBuiltins {
	
	/**
	 * One generator is shared by every call to random across all evaluators; the lock in random
	 * serializes access to it.
	 */
	private static Random sGenerator = new Random();

	private ExpressionBuiltins() {
		
	}
	
	private static String filename(String path) {
		if (path != null && path.length() != 0)
			return (new File(path)).getName();
		else
			return null;
	}

	/**
	 * Removes the last dot and what follows it from the file name. For example,
	 * "/a/b/report.tar.gz" gives "report.tar", and a name with no dot is returned whole. Null or
	 * empty input gives null.
	 */
	private static String basename(String path) {
		if (path != null && path.length() != 0) {
			String name = filename(path);
			int index = name.lastIndexOf('.');
			if (index < 0)
				return name;
			else
				return name.substring(0, index);
		} else
			return null;
	}
	
	/**
	 * Keeps the dot: "/a/b/report.tar.gz" gives ".gz". A name with no dot gives the empty string,
	 * and a null or empty path gives null.
	 */
	private static String extension(String path) {
		if (path != null && path.length() != 0) {
			String name = filename(path);
			int index = name.lastIndexOf('.');
			if (index < 0)
				return "";
			else
				return name.substring(index, name.length());
		} else
			return null;
	}

	private static String random() {
		byte[] randomBytes = new byte[16];
		
		synchronized (sGenerator) {
			sGenerator.nextBytes(randomBytes);
		}
		
		return Hexadecimal.toHexString(randomBytes).toUpperCase();
	}
	
	/**
	 * A null argument returns the other unchanged.
	 */
	private static String concat(String str1, String str2) {
		if (str1 == null) {
			return str2;
		} else if (str2 == null) {
			return str1;
		} else {
			return str1.concat(str2);
		}
	}
		
	/**
	 * Formats the current time at each call, not the evaluator's timestamp variable. A null or
	 * empty pattern falls back to the default locale's medium date and time style.
	 */
	private static String date(String format) {
		DateFormat df;
		if (format != null && format.length() != 0)
			df = new SimpleDateFormat(format);
		else
			df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

		return df.format(new Date());
	}

	/**
	 * Always throws, so an expression can stop its own evaluation. An empty or null message
	 * becomes "Unspecified error".
	 */
	private static void error(String msg) throws InvalidEvaluationException {
		InvalidEvaluationException ex;
		
		if (msg != null && msg.length() != 0)
			ex = new InvalidEvaluationException(msg);
		else
			ex = new InvalidEvaluationException("Unspecified error");
		
		throw ex;
	}
	
	static void register(ExpressionContext ctx, ExpressionResolver res) {
		Method m = null;
		
		try {
			m = String.class.getMethod("replaceAll", String.class, String.class);
			res.setValue(ctx, Method.class, "replace", m);
		} catch (NoSuchMethodException e) {
			
		}
		
		try {
			m = String.class.getMethod("matches", String.class);
			res.setValue(ctx, Method.class, "matches", m);
		} catch (NoSuchMethodException e) {
			
		}
		
		// All the names share one try block, so the first name not found stops registration of the
		// names after it.
		try {
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "filename");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "basename");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "extension");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "random");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "concat");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "date");
			addBuiltinFunction(ctx, ExpressionBuiltins.class, "error");
		} catch (NoSuchMethodException e) {
			
		}
	}
	
	/**
	 * Matches by name only, so among overloads the last declared match wins. setAccessible is
	 * needed because the builtins in this class are private.
	 */
	public static void addBuiltinFunction(ExpressionContext ctx, Class funcClass, String methodName) throws NoSuchMethodException {
		Method method = null;

		Method[] methods = funcClass.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if(methods[i].getName().equals(methodName)) {
				method = methods[i];
			}
		}

		if (method == null) {
			throw new NoSuchMethodException(methodName);
		}
		
		method.setAccessible(true);
		ctx.setFunction(methodName, method);
	}
}
