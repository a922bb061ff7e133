package com.dalsaro.util.expressions;

import java.util.HashMap;
import java.util.Map;

import javax.el.ArrayELResolver;
import javax.el.BeanELResolver;
import javax.el.CompositeELResolver;
import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ListELResolver;
import javax.el.MapELResolver;
import javax.el.PropertyNotFoundException;

/**
 * The resolver of an ExpressionContext. Top-level names resolve to the variables stored through
 * setValue(context, name, value); any other base goes through the Method, Map, List, Array and
 * Bean resolvers, in that order.
 */
public class ExpressionResolver extends CompositeELResolver {

	private boolean mThrowOnNull;

	private Map<String, Object> mVariables = new HashMap<String, Object>();

	public ExpressionResolver() {
		this(false, false);
	}

	public ExpressionResolver(boolean readOnly, boolean throwOnNull) {
		mThrowOnNull = throwOnNull;
		add(new MethodELResolver(readOnly));
		add(new MapELResolver(readOnly));
		add(new ListELResolver(readOnly));
		add(new ArrayELResolver(readOnly));
		add(new BeanELResolver(readOnly));
	}

	public void setValue(ELContext context, String name, Object value) {
		mVariables.put(name, value);
	}

	/**
	 * A top-level name whose variable is missing or null resolves to null, or, with throwOnNull,
	 * throws an ELException caused by a PropertyNotFoundException. A property that no resolver
	 * finds throws an ELException caused by the PropertyNotFoundException of the chain.
	 */
	@Override
	public Object getValue(ELContext context, Object base, Object property) {
		if (base != null) {
			try {
				return super.getValue(context, base, property);
			} catch (PropertyNotFoundException e) {
				throw new ELException(e);
			}
		}

		Object value = mVariables.get(property.toString());
		if (value == null && mThrowOnNull) {
			throw new ELException(new PropertyNotFoundException("Unknown variable: " + property));
		}
		context.setPropertyResolved(true);
		return value;
	}
}
