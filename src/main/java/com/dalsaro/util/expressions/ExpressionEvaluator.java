/*
 * Parses and evaluates EL strings with a factory chosen at run time, and maps EL failures onto
 * this package's checked exceptions. The constructor builds one ExpressionContext and its
 * ExpressionResolver, registers the builtins and sets the timestamp variable. Every later call
 * parses against that shared context, so variables and functions added here are visible to all
 * later evaluations.
 */
package com.dalsaro.util.expressions;

import com.dalsaro.util.SystemUtils;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Properties;

import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;

public class ExpressionEvaluator {
	
	protected ExpressionContext mContext;
	protected ExpressionResolver mResolver;
	
	private ExpressionFactory mFactory;
	private Date mTimeStamp;
	
	public ExpressionEvaluator() {
		this(false);
	}
	
	public ExpressionEvaluator(boolean throwOnNull) {
		Properties props = new Properties();
		props.setProperty("javax.el.methodInvocations", "true");
		props.setProperty("javax.el.nullProperties", "true");
		
		// The factory class name comes from the system property named javax.el.ExpressionFactory,
		// and that class must have a public constructor taking Properties. An unset property or
		// any reflection failure surfaces as an ELException.
		String factoryclass = System.getProperty(ExpressionFactory.class.getName());
		try {
			Class elFactory = Class.forName(factoryclass);
			mFactory = (ExpressionFactory)(elFactory.getConstructor(Properties.class).newInstance(props));
		} catch (Exception e) {
			throw new ELException(e);
		}
		
		mContext = new ExpressionContext();
		// The resolver must exist before register runs, because register stores the String methods
		// through it.
		mResolver = mContext.getExpressionResolver(throwOnNull);
		
		ExpressionBuiltins.register(mContext, mResolver);
		
		mTimeStamp = new Date();
		// The timestamp is stored as the millisecond count in decimal text; both setTimeStamp
		// overloads rewrite it.
		addVariable("timestamp", Long.toString(mTimeStamp.getTime()));
	}
	
	public void validate(String string) throws InvalidSyntaxException {
		try {
			mFactory.createValueExpression(mContext, string, String.class);
		} catch (ELException e) {
			throw new InvalidSyntaxException("Invalid expression syntax.", e);
		}
	}
	
	public <T> T evaluate(String string, Class<T> returnClass) 
			throws InvalidSyntaxException, InvalidExpressionException, InvalidExpansionException, InvalidEvaluationException {
		T result = null;
		
		ValueExpression expr = null;
		
		try {
			expr = mFactory.createValueExpression(mContext, string, returnClass);
		} catch (ELException e) {
			throw new InvalidSyntaxException("Invalid expression syntax.", e);
		}		
		
		// Parse errors above become InvalidSyntaxException. Here, a PropertyNotFoundException
		// cause becomes InvalidExpansionException. An InvalidEvaluationException cause, such as
		// one from the error builtin, is rethrown unchanged. Any other ELException becomes
		// InvalidExpressionException.
		try {
			result = (T)expr.getValue(mContext);
		} catch (ClassCastException e) {
			throw new InvalidEvaluationException("Expression evaluation error.", e);
		} catch (ELException e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				if (cause instanceof PropertyNotFoundException) {
					throw new InvalidExpansionException("Expression expansion error.", cause);
				} else if (cause instanceof InvalidEvaluationException) {
					throw (InvalidEvaluationException)cause;
				}
			} 
			throw new InvalidExpressionException("Invalid expression.", e);
		}
		
		return result;
	}
	
	public String evaluate(String string) 
			throws InvalidSyntaxException, InvalidExpressionException, InvalidExpansionException, InvalidEvaluationException {		
		return evaluate(string, String.class);
	}
	
	public String evaluatePath(String string) 
			throws InvalidSyntaxException, InvalidExpressionException, InvalidExpansionException, InvalidEvaluationException {
		String evaluatedString;
		
		// Backslashes become slashes before parsing, and every slash in the result becomes a
		// backslash again, so "C:\out\${name}" is evaluated as "C:/out/${name}". Slashes that come
		// from variable values are converted too.
		if (SystemUtils.isWindows()) {
			string = string.replace('\\', '/');
			evaluatedString = evaluate(string, String.class);
			
			return evaluatedString.replace('/', '\\');
		} else {
			return evaluate(string);
		}
	}
	
	public void addVariable(String varName, Object value) {
		mResolver.setValue(mContext, varName, value);
	}
	
	public void addFunction(String funcName, Method method) {
		mContext.setFunction(funcName, method);
	}
	
	public void setTimeStamp(Date date) {
		mTimeStamp = date;
		addVariable("timestamp", Long.toString(mTimeStamp.getTime()));
	}
	
	public void setTimeStamp() {
		mTimeStamp = new Date();
		addVariable("timestamp", Long.toString(mTimeStamp.getTime()));
	}
	
	public Date getTimeStamp() {
		return mTimeStamp;
	}
}
