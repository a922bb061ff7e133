package com.dalsaro.validation;

import com.dalsaro.util.StringUtil;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Validates that a value is a well-formed e-mail address.
 */
public class EmailAddressValidator implements Validator
{
    private static final String EMPTY = "emptyEmailAddress";
    private static final String INVALID = "invalidEmailAddress";

    /**
     * Check that the parameter is a non-empty, well-formed e-mail address.
     * @param inputParameter the value to be validated as a string.
     * @param errorSuffix the suffix to be attached to the base error message name identifying the validation error.
     * @param metaData optional parameter containing meta data about the parameter being validated; the first element, if present, is used as the item id.
     * @return always null.
     * @throws ValidationException if the value is empty or not a valid e-mail address.
     */
    @Override
    public Object validate(String inputParameter, String errorSuffix, Object[] metaData) throws ValidationException
    {
        if (StringUtil.isNullOrEmpty(inputParameter))
        {
            // Only the first metaData element is used, as the item id; a null or empty array
            // leaves the error id without an item id.
            throwValidationException(EMPTY, errorSuffix, (metaData != null && metaData.length > 0) ? metaData[0] : null, inputParameter);
        }

        try
        {
            // Strict parsing is requested. The parsed address is discarded, so only whether an
            // AddressException is thrown matters.
            new InternetAddress(inputParameter, true);
        }
        catch (AddressException ae)
        {
            throwValidationException(INVALID, errorSuffix, (metaData != null && metaData.length > 0) ? metaData[0] : null, inputParameter);
        }

        // A null return tells bean validation to leave the property unset.
        return null;
    }

    /**
     * Builds error + suffix + "." + itemId. For example, suffix "Home" and item id "email" give
     * "invalidEmailAddressHome.email". ValidationException reads the item id back from after the
     * first dot. InetAddressValidator builds its ids here too.
     */
    static void throwValidationException(String error, String errorSuffix, Object itemId, String emailAddress) throws ValidationException
    {
        // Formulate the error id.
        StringBuffer errorId = new StringBuffer(error);
        if (!StringUtil.isNullOrEmpty(errorSuffix))
        {
            errorId.append(errorSuffix);
        }

        if (itemId != null)
        {
            errorId.append('.');
            errorId.append(itemId.toString());
        }

        throw new ValidationException(errorId.toString(), new Object[] { emailAddress });
    }
}
