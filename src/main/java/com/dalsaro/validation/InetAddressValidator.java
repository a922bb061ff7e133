package com.dalsaro.validation;

import com.dalsaro.util.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Validates that a value is an IP address or a host name, and optionally that it resolves.
 */
public class InetAddressValidator implements Validator
{
    private static final Logger sLogger = Logger.getLogger(InetAddressValidator.class);

    private static final String EMPTY = "emptyInetAddress";
    private static final String INVALID = "invalidInetAddress";
    private static final String UNKNOWN = "unknownInetAddress";

    private static final Pattern IPV4 = Pattern.compile(
        "((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])");
    private static final Pattern IPV6 = Pattern.compile("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*");
    private static final Pattern DIGITS_AND_DOTS = Pattern.compile("[0-9.]+");
    private static final Pattern LABEL = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");

    private boolean mPerformDNSLookup;
    private boolean mThrowOnLookupFailure;
    private boolean mIPAddressOnly;
    private boolean mAcceptIPAddress;

    public InetAddressValidator(boolean performDNSLookup, boolean throwOnLookupFailure, boolean ipAddressOnly, boolean acceptIPAddress)
    {
        mPerformDNSLookup = performDNSLookup;
        mThrowOnLookupFailure = throwOnLookupFailure;
        mIPAddressOnly = ipAddressOnly;
        mAcceptIPAddress = acceptIPAddress;
    }

    /**
     * Check that the parameter is a non-empty IP address or host name, as the flags allow.
     * @param inputParameter the value to be validated as a string.
     * @param errorSuffix the suffix to be attached to the base error message name identifying the validation error.
     * @param metaData optional parameter containing meta data about the parameter being validated; the first element, if present, is used as the item id.
     * @return always null.
     * @throws ValidationException if the value is empty, not allowed, invalid or, when asked, cannot be looked up.
     */
    @Override
    public Object validate(String inputParameter, String errorSuffix, Object[] metaData) throws ValidationException
    {
        Object itemId = (metaData != null && metaData.length > 0) ? metaData[0] : null;
        if (StringUtil.isNullOrEmpty(inputParameter))
        {
            EmailAddressValidator.throwValidationException(EMPTY, errorSuffix, itemId, inputParameter);
        }

        boolean ipAddress = isIPAddress(inputParameter);
        boolean valid = ipAddress ? mAcceptIPAddress : (!mIPAddressOnly && isHostName(inputParameter));
        if (!valid)
        {
            EmailAddressValidator.throwValidationException(INVALID, errorSuffix, itemId, inputParameter);
        }

        if (mPerformDNSLookup)
        {
            try
            {
                InetAddress.getByName(inputParameter);
            }
            catch (UnknownHostException uhe)
            {
                if (mThrowOnLookupFailure)
                {
                    EmailAddressValidator.throwValidationException(UNKNOWN, errorSuffix, itemId, inputParameter);
                }
                sLogger.warn("Lookup of " + inputParameter + " failed: " + uhe.getMessage());
            }
        }

        return null;
    }

    private static boolean isIPAddress(String value)
    {
        if (IPV4.matcher(value).matches())
        {
            return true;
        }
        // Only a literal that the JDK parses without a lookup: it holds a colon and hex digits.
        if (!IPV6.matcher(value).matches())
        {
            return false;
        }
        try
        {
            InetAddress.getByName(value);
            return true;
        }
        catch (UnknownHostException uhe)
        {
            return false;
        }
    }

    private static boolean isHostName(String value)
    {
        if (value.length() > 253 || DIGITS_AND_DOTS.matcher(value).matches())
        {
            return false;
        }
        for (String label : value.split("\\.", -1))
        {
            if (!LABEL.matcher(label).matches())
            {
                return false;
            }
        }
        return true;
    }
}
