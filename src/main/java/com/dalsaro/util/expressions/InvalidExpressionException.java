/*
 * Thrown by evaluate as the fallback for any ELException during evaluation that no more specific
 * exception covers.
 */
package com.dalsaro.util.expressions;

public class InvalidExpressionException extends ExpressionException {
	
	public InvalidExpressionException() {
		this(null, null);
	}
	
	public InvalidExpressionException(String message) {
		this(message, null);
	}
	
	public InvalidExpressionException(Throwable cause) {
		this(null, cause);
	}

	public InvalidExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

}
