/*
 * Thrown by validate and evaluate when the factory cannot parse the expression string.
 */
package com.dalsaro.util.expressions;

public class InvalidSyntaxException extends ExpressionException {

	public InvalidSyntaxException() {
		this(null, null);
	}
	
	public InvalidSyntaxException(String message) {
		this(message, null);
	}
	
	public InvalidSyntaxException(Throwable cause) {
		this(null, cause);
	}

	public InvalidSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
