/*
 * An ELResolver that hands out Method objects by name. setValue stores methods when the base is
 * Method.class. getValue looks a name up in that map and can fall back to the base object's public
 * methods. A name it cannot supply returns null without marking the property resolved, which
 * leaves it to other resolvers.
 */
package com.dalsaro.util.expressions;

import java.beans.FeatureDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotWritableException;

public class MethodELResolver extends ELResolver {
			
	private boolean mReadOnly;
	
	private Map<String, Method> mMethodMap = new HashMap<String, Method>();
	
	public MethodELResolver() {
		mReadOnly = false;
	}
	
	public MethodELResolver(boolean isReadOnly) {
		mReadOnly = isReadOnly;
	}

	@Override
	public Method getValue(ELContext context, Object base, Object property) {
		if (context == null) {
			throw new NullPointerException();
		}

		Method method = mMethodMap.get(property.toString());
		// The fallback runs only when the system property javax.el.dynamicMethodInvocations reads
		// as true, ignoring case. It takes the first public method with that name, whatever its
		// parameters.
		if (method == null && Boolean.valueOf(System.getProperty("javax.el.dynamicMethodInvocations"))) {
			Method[] methodsOfBaseClass = base.getClass().getMethods();
			for (Method m : methodsOfBaseClass) {
				if (m.getName().equals(property.toString())) {
					method = m;
					break;
				}
			}
		}
		
		if (method == null) {
			return null;
		}
		
		context.setPropertyResolved(true);
		
		return method;
	}

	@Override
	public void setValue(ELContext context, Object base, Object property,
			Object value) {
		if (mReadOnly) {
			throw new PropertyNotWritableException();
		}
		
		if (context == null) {
			throw new NullPointerException();
		}
		
		// Other bases are ignored and stay unresolved. A value that is not a Method throws
		// ClassCastException.
		if (base != null && base == Method.class) {
			context.setPropertyResolved(true);
			try {
				mMethodMap.put(property.toString(), (Method)value);
			} catch (UnsupportedOperationException e) {
				throw new PropertyNotWritableException();
			}
		}
	}

	@Override
	public Class<?> getCommonPropertyType(ELContext context, Object base) {
		return Method.class;
	}

	@Override
	public boolean isReadOnly(ELContext context, Object base, Object property) {
		return mReadOnly;
	}
	
	@Override
	public Class<?> getType(ELContext context, Object base, Object property) {
		return null;
	}

	@Override
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context,
			Object base) {
		return null;
	}

}
