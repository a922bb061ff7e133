/*
 * An ELContext that builds its function table and its resolver lazily. setFunction fills a
 * Functions map, which getFunctionMapper returns; it returns null until the first function is
 * added. Whichever resolver getter is called first decides how the ExpressionResolver is created.
 * Variable mapping is not provided.
 */
package com.dalsaro.util.expressions;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;

public class ExpressionContext extends ELContext {
	
	private Functions mFunctions;
	private ELResolver mResolver;
	
	public ExpressionContext() {
		this(null);
	}
	
	public ExpressionContext(ELResolver resolver) {
		mResolver = resolver;
	}
	
	public void setFunction(String localName, Method method) {
		setFunction(null, localName, method);
	}
	
	public void setFunction(String prefix, String localName, Method method) {
		if (mFunctions == null) {
			mFunctions = new Functions();
		}
		mFunctions.setFunction(prefix, localName, method);
	}
		
	@Override
	public FunctionMapper getFunctionMapper() {
		return mFunctions;
	}

	@Override
	public VariableMapper getVariableMapper() {
		return null;  // not supported
	}
	
	@Override
	public ELResolver getELResolver() {
		if (mResolver == null) {
			mResolver = new ExpressionResolver();
		}
		return mResolver;
	}
	
	/**
	 * throwOnNull only takes effect if no resolver exists yet. A resolver given to the constructor
	 * must be an ExpressionResolver, or the cast throws.
	 */
	public ExpressionResolver getExpressionResolver(boolean throwOnNull) {
		if (mResolver == null) {
			mResolver = new ExpressionResolver(false, throwOnNull);
		}
		return (ExpressionResolver)mResolver;
	}
	
	/**
	 * Keys are "prefix:localName", or the bare local name when the prefix is null or empty, so
	 * setting the same pair again replaces the earlier method.
	 */
	static class Functions extends FunctionMapper {
		private Map<String, Method> mMap;
		
		public Functions() {
			mMap = new HashMap<String, Method>();
		}
		
		@Override
		public Method resolveFunction(String prefix, String localName) {
			Method result = null;
			
			if (prefix == null || prefix.length() == 0) {
				result = mMap.get(localName);
			} else {
				result = mMap.get(prefix + ":" + localName);
			}
			
			return result;
		}
		
		public void setFunction(String prefix, String localName, Method method) {
			if (prefix == null || prefix.length() == 0) {
				mMap.put(localName, method);
			} else {
				mMap.put(prefix + ":" + localName, method);
			}
		}
	}
}
