/*
 * Reads the values of public fields by reflection. A field can be named by a full "class.field"
 * string, by class name plus field name, by Class object, or by instance. Each public overload
 * narrows down to a private worker that takes the field name, the class and a target object, where
 * the target is null for static fields. Class names are resolved only through loadClass. Checked
 * reflection failures are wrapped in ReflectionException. String lookups reuse the object lookup
 * and then cast the result.
 */
package com.dalsaro.util;

import java.lang.reflect.Field;

/**
 * Class ReflectionUtils is a reflection facade that simplifies the access to public
 * fields of a loaded class.
 */
public class ReflectionUtils
{
    private ReflectionUtils()
    {
    }
    
    public static int getIntValue(String fullFieldName) throws ReflectionException
    {
        // Splits at the last dot, so "com.x.Config.MAX" becomes class "com.x.Config" and field
        // "MAX". With no dot the index is -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException instead of ReflectionException.
        int index = fullFieldName.lastIndexOf('.');
        return ReflectionUtils.getIntValue(fullFieldName.substring(index+1), fullFieldName.substring(0, index));
    }

    public static int getIntValue(String fieldName, String className) throws ReflectionException
    {
        Class clazz = null;
        
        try
        {
            clazz = loadClass(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new ReflectionException(ex);            
        }
        
        return getIntValue(fieldName, clazz);
    }
    
    public static int getIntValue(String fieldName, Class clazz) throws ReflectionException
    {
        // A null target means only static fields can be read; for an instance field,
        // Field.getInt(null) throws NullPointerException, which is not wrapped.
        return getIntValue(fieldName, clazz, null);
    }
    
    public static int getIntValue(String fieldName, Object object) throws ReflectionException
    {
        // Uses the runtime class, so public fields declared in subclasses of the static type are
        // found; a null object throws NullPointerException here.
        return getIntValue(fieldName, object.getClass(), object);
    }
    
    private static int getIntValue(String fieldName, Class clazz, Object object) throws ReflectionException
    {
        int value = 0;
        
        try
        {            
            // getField sees only public fields, including inherited ones and interface constants;
            // anything else gives NoSuchFieldException.
            Field field = clazz.getField(fieldName);            
            // getInt accepts int fields and widens byte, short and char; other types such as long
            // throw IllegalArgumentException, which propagates unwrapped.
            value = field.getInt(object);

            return value;
        }
        catch(NoSuchFieldException ex)
        {
            throw new ReflectionException(ex);
        }
        catch(IllegalAccessException ex)
        {
            throw new ReflectionException(ex);
        }
        catch(ClassCastException ex)
        {
            throw new ReflectionException(ex);
        }
    }
    

    public static String getStringValue(String fullFieldName) throws ReflectionException
    {
        int index = fullFieldName.lastIndexOf('.');
        return ReflectionUtils.getStringValue(fullFieldName.substring(index+1), fullFieldName.substring(0, index));
    }

    public static String getStringValue(String fieldName, String className) throws ReflectionException
    {
        Class clazz = null;
        
        try
        {
            clazz = loadClass(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new ReflectionException(ex);            
        }
        
        return getStringValue(fieldName, clazz) ;
    }
    
    public static String getStringValue(String fieldName, Class clazz) throws ReflectionException
    {
        return getStringValue(fieldName, clazz, null);
    }
    
    public static String getStringValue(String fieldName, Object object) throws ReflectionException
    {
        return getStringValue(fieldName, object.getClass(), object);
    }
    
    private static String getStringValue(String fieldName, Class clazz, Object object) throws ReflectionException
    {
        // A null field value casts to null, while a non-String value (for example an Integer)
        // raises ClassCastException, which is wrapped.
        Object valueObj = getObjectValue(fieldName, clazz, object);
        
        try
        {            
            String value = (String)valueObj;            
            return value;
        }
        catch(ClassCastException ex)
        {
            throw new ReflectionException(ex);
        }    
    }


    public static Object getObjectValue(String fullFieldName) throws ReflectionException
    {
        int index = fullFieldName.lastIndexOf('.');
        return ReflectionUtils.getObjectValue(fullFieldName.substring(index+1), fullFieldName.substring(0, index));
    }

    public static Object getObjectValue(String fieldName, String className) throws ReflectionException
    {
        Class clazz = null;
        
        try
        {
            clazz = loadClass(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new ReflectionException(ex);            
        }
        
        return getObjectValue(fieldName, clazz);
    }
    
    public static Object getObjectValue(String fieldName, Class clazz) throws ReflectionException
    {
        return getObjectValue(fieldName, clazz, null);
    }
    
    public static Object getObjectValue(String fieldName, Object object) throws ReflectionException
    {
        return getObjectValue(fieldName, object.getClass(), object);
    }
    
    private static Object getObjectValue(String fieldName, Class clazz, Object object) throws ReflectionException
    {
        Object value = null;
        
        try
        {            
            Field field = clazz.getField(fieldName);
            // Primitive values come back boxed, so an int field yields an Integer.
            value = field.get(object);

            return value;
        }
        catch(NoSuchFieldException ex)
        {
            throw new ReflectionException(ex);
        }
        catch(IllegalAccessException ex)
        {
            throw new ReflectionException(ex);
        }
        catch(ClassCastException ex)
        {
            throw new ReflectionException(ex);
        }
    }
    
    
    public static Class loadClass(String className) throws ClassNotFoundException
    {
        // The thread's context loader is tried first so classes visible to the caller's loader
        // resolve; when it is null, the loader that loaded this class is used.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if(classLoader == null)
            classLoader = ReflectionUtils.class.getClassLoader();
            
        return classLoader.loadClass(className);
    }
}
