/*
 * Collects ValidationExceptions per thread through one shared instance. register creates a
 * ValidationContext for the calling thread, each ValidationException built on that thread is
 * recorded into it, and close removes the context and hands back the collected map. Calls made out
 * of that order only log a warning. The instance methods are synchronized because one plain map is
 * shared by all threads. Static helpers also format message ids from a base id, a class and
 * property, and an error id.
 */
package com.dalsaro.validation;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Collects validation exceptions per thread between register and close.
 */
public final class ValidationHandler
{
    private static final Logger sLogger = Logger.getLogger(ValidationHandler.class);

    /**
     * MessageFormat templates: error root, bracketed error id, then an optional item id; the base
     * message joins a class name and a property with a dot.
     */
    private static final String ERROR_ID_TEMPLATE = "{0}[{1}]";
    private static final String ERROR_ID_TEMPLATE_WITH_ITEM_ID = "{0}[{1}].{2}";
    private static final String BASE_MESSAGE_TEMPLATE = "{0}.{1}";

    /**
     * Keyed by Thread; an entry lasts from register until close on that same thread.
     */
    private Map mExceptionMap = new HashMap();
    private static ValidationHandler sInstance = new ValidationHandler();

    private ValidationHandler()
    {
    }

    public static void register()
    {
        sInstance.registerImpl();
    }

    public static void register(String baseId)
    {
        sInstance.registerImpl(baseId);
    }

    /**
     * Reached from every ValidationException constructor; null is ignored.
     */
    public static void record(ValidationException validationException)
    {
        if (validationException != null)
        {
            sInstance.recordImpl(validationException);
        }
    }

    public static void remove(ValidationException validationException)
    {
        if (validationException != null)
        {
            sInstance.removeImpl(validationException);
        }
    }

    /**
     * Returns the thread's exception map only when it holds at least one error, otherwise null.
     */
    public static Map close()
    {
        return sInstance.closeImpl();
    }

    public static boolean isRegistered()
    {
        return sInstance.isRegisteredImpl();
    }

    public static boolean hasErrors()
    {
        return sInstance.hasErrorsImpl();
    }

    /**
     * Splits at the first dot: base "invalidEmailAddress.email" with errorId "2" gives
     * "invalidEmailAddress[2].email"; with no dot, or a null base, it gives base[errorId], and a
     * null base prints as null.
     */
    public static String formatMessageId(String baseMessageId, String errorId)
    {
        // Determine the base name and item id of the errorId.
        int dotIndex = -1;
        if (baseMessageId != null)
        {
            dotIndex = baseMessageId.indexOf('.');
        }

        if (dotIndex == -1)
        {
            return MessageFormat.format(ERROR_ID_TEMPLATE, baseMessageId, errorId);
        }

        String baseErrorRoot = baseMessageId.substring(0, dotIndex);
        String itemId = baseMessageId.substring(dotIndex + 1);

        // Format the messageId with the desired suffix.
        return MessageFormat.format(ERROR_ID_TEMPLATE_WITH_ITEM_ID, baseErrorRoot, errorId, itemId);
    }

    /**
     * A class name contains dots, so the split happens after its first package segment: class
     * com.dalsaro.Foo, property "email" and errorId "1" give "com[1].dalsaro.Foo.email".
     */
    public static String formatMessageId(Class beanType, String propertyName, String errorId)
    {
        String baseMessageId = formatBaseMessageId(beanType, propertyName);
        return formatMessageId(baseMessageId, errorId);
    }

    public static String formatBaseMessageId(Class beanType, String propertyName)
    {
        return MessageFormat.format(BASE_MESSAGE_TEMPLATE, beanType.getName(), propertyName);
    }





    private synchronized void registerImpl()
    {
        // getClass() here is this handler's own class, so the default base id is
        // com.dalsaro.validation.ValidationHandler.
        String baseId = this.getClass().getName();
        registerImpl(baseId);
    }

    private synchronized void registerImpl(String baseId)
    {
        ValidationContext validationContext = new ValidationContext(baseId);
        // A second register on the same thread replaces the context and drops what it had
        // recorded.
        mExceptionMap.put(Thread.currentThread(), validationContext);
    }

    private synchronized void recordImpl(ValidationException validationException)
    {
        ValidationContext validationContext = (ValidationContext)mExceptionMap.get(Thread.currentThread());
        if (validationContext != null)
        {
            validationContext.record(validationException);
        }
        else
        {
            // Outside register and close, exceptions are still thrown but not collected.
            sLogger.warn("Record attempted on an unregistered thread. The register method must be called first to track validation exceptions.");
        }
    }

    private synchronized void removeImpl(ValidationException validationException)
    {
        ValidationContext validationContext = (ValidationContext)mExceptionMap.get(Thread.currentThread());
        if (validationContext != null)
        {
            validationContext.remove(validationException);
        }
        else
        {
            sLogger.warn("Remove attempted on an unregistered thread. The register method must be called first to track validation exceptions.");
        }
    }

    private synchronized Map closeImpl()
    {
        // The context is removed before its errors are checked, so the thread is unregistered even
        // when null is returned; the returned map is the context's own.
        ValidationContext validationContext = (ValidationContext)mExceptionMap.remove(Thread.currentThread());
        if (validationContext != null)
        {
            if (validationContext.hasErrors())
            {
                return validationContext.getValidationExceptions();
            }
        }
        else
        {
            sLogger.warn("Close attempted on an unregistered thread. The register method must be called first to track validation exceptions.");
        }

        return null;
    }

    private synchronized boolean isRegisteredImpl()
    {
        return mExceptionMap.containsKey(Thread.currentThread());
    }

    private synchronized boolean hasErrorsImpl()
    {
        // The nested call works because synchronized locks are reentrant.
        if (isRegisteredImpl())
        {
            ValidationContext validationContext = (ValidationContext)mExceptionMap.get(Thread.currentThread());
            return (validationContext != null && validationContext.hasErrors());
        }

        return false;
    }





    /**
     * Inner class; one instance per registered thread, holding that thread's base id and
     * exceptions.
     */
    public class ValidationContext
    {
        ValidationContext(String baseId)
        {
            mBaseId = baseId;
        }

        public String getBaseId()
        {
            return mBaseId;
        }

        public Map getValidationExceptions()
        {
            return mValidationExceptions;
        }

        public void record(ValidationException validationException)
        {
            if (validationException != null)
            {
                // Gives the exception the base id passed to register.
                validationException.setBaseId(mBaseId);
                String fieldName = getFieldName(validationException.getMessage());
                // Keyed by field name, so a later exception for the same field replaces the
                // earlier one while keeping the field's first position in the order.
                mValidationExceptions.put(fieldName, validationException);
            }
        }

        public void remove(ValidationException validationException)
        {
            if (validationException != null)
            {
                String fieldName = getFieldName(validationException.getMessage());
                mValidationExceptions.remove(fieldName);
            }
        }

        public boolean hasErrors()
        {
            return (mValidationExceptions.size() > 0);
        }

        /**
         * find takes the first dot and the text up to a trailing bracketed part: "err.email[0]"
         * gives "email" and "a.b.c[0]" gives "b.c"; an id with no trailing brackets, such as
         * "invalidEmailAddress.email", is used whole as the key.
         */
        private String getFieldName(String errorId)
        {
            Matcher matcher = mFieldNamePattern.matcher(errorId);
            if (matcher.find())
            {
                return matcher.group(1);
            }
            else
            {
                return errorId;
            }
        }

        private final Pattern mFieldNamePattern = Pattern.compile("\\.(.*)\\[.*\\]$");
        private String mBaseId;
        /**
         * Insertion-ordered, so callers see fields in the order they first failed.
         */
        private Map mValidationExceptions = new LinkedHashMap();
    }
}
