package com.dalsaro.validation;

/**
 * General interface that all Validator classes must implement.
 * The validate method returns the original String represented validated value
 * as an object or any value based on the type for the property being validated such as an array,
 * number, or date. To accommodate the use of this method during the validation of a bean property,
 * the return can be null to indicate that the property was not set as a result of the validation
 * returning a null value.
 */
public interface Validator
{
    /**
     * Validate the input argument and return a valid value or null
     * @param inputParameter the string representing the input to be validated.
     * @param errorSuffix the suffix to be applied to the errorId used to identify the error used in the exception.
     * @param metaData optional parameter that may include meta data about the parameter being validated.
     * @return a valid object or null.
     * @throws ValidationException thrown upon failure to validate the input parameter
     */
    public Object validate(String inputParameter, String errorSuffix, Object[] metaData) throws ValidationException;
}
