/*
 * Raised on a ClassCastException during evaluate and by the error builtin, and passed through
 * unchanged when it is an ELException's cause.
 */
package com.dalsaro.util.expressions;

public class InvalidEvaluationException extends ExpressionException {
	
	public InvalidEvaluationException() {
		this(null, null);
	}
	
	public InvalidEvaluationException(String message) {
		this(message, null);
	}
	
	public InvalidEvaluationException(Throwable cause) {
		this(null, cause);
	}

	public InvalidEvaluationException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
