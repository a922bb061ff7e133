/*
 * Checked base exception for this expression package; every constructor feeds super(message,
 * cause), passing null for any omitted part.
 */
package com.dalsaro.util.expressions;

public class ExpressionException extends Exception {

	public ExpressionException() {
		this(null, null);
	}
	
	public ExpressionException(String message) {
		this(message, null);
	}
	
	public ExpressionException(Throwable cause) {
		this(null, cause);
	}

	public ExpressionException(String message, Throwable cause) {
		super(message, cause);
	}

}
