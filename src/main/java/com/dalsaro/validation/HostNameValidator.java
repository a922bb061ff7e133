package com.dalsaro.validation;

/**
 * Validates host names; IP addresses are accepted unless disabled.
 */
public class HostNameValidator extends InetAddressValidator
{
    public HostNameValidator()
    {
        // Defaults: no DNS lookup, no throw on lookup failure, IP addresses accepted.
        this(false, false, true);
    }

    public HostNameValidator(boolean performDNSLookup, boolean throwOnLookupFailure, boolean acceptIPAddress)
    {
        super(performDNSLookup, throwOnLookupFailure, false, acceptIPAddress);
    }
}
