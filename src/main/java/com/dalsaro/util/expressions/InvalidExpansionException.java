/*
 * Thrown by evaluate when evaluation fails with a PropertyNotFoundException as the cause, such as
 * an unresolved name.
 */
package com.dalsaro.util.expressions;

public class InvalidExpansionException extends ExpressionException {

	public InvalidExpansionException() {
		this(null, null);
	}
	
	public InvalidExpansionException(String message) {
		this(message, null);
	}
	
	public InvalidExpansionException(Throwable cause) {
		this(null, cause);
	}

	public InvalidExpansionException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
