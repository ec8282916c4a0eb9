/*
 * Reads and writes Android system properties by calling the hidden android.os.SystemProperties
 * methods get, set, getInt, getLong and getBoolean through reflection. Each method loads the
 * class, resolves the target by its exact parameter types and invokes it statically. An
 * IllegalArgumentException is rethrown to the caller. Every other failure is swallowed, such as a
 * missing class or method, an access error or an exception thrown inside the target. The caller
 * then gets a fallback: an empty string, the given default, or no write. The class holds no state
 * and cannot be instantiated.
 */
package com.melnetro.module.framework.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class SystemPropertyUtils {
    /**
     * The private constructor leaves the static methods as the only way to use the class.
     */
    private SystemPropertyUtils() {
    }

    /**
     * 读取系统属性
     *
     * @param key
     * @return
     * @throws IllegalArgumentException
     */
    public static String getSystemProperty(Context context, String key)
            throws IllegalArgumentException {
        // An empty string is returned whenever lookup or invocation fails with anything other than
        // IllegalArgumentException.
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            // This one-entry type list selects the get(String) overload; the overload with a
            // default value needs two String entries.
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            key = new String(key);
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method; an exception raised inside get arrives wrapped in InvocationTargetException
            // and so reaches the generic catch.
            ret = (String) get.invoke(SystemProperties, key);

        } catch (IllegalArgumentException iAE) {
            // IllegalArgumentException from invoke, raised for example by an argument mismatch,
            // goes to the caller, unlike every other failure.
            throw iAE;
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * 写入系统属性
     *
     * @param key
     * @param value
     * @throws IllegalArgumentException
     */
    public static void setSystemProperty(Context context, String key, String value)
            throws IllegalArgumentException {
        try {
            try {
                new DexFile(new File("/system/app/Settings.apk")).close();
            } catch (IOException e) {
            }
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = Class
                    .forName("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method set = SystemProperties.getMethod("set", typeArgs);
            key = new String(key);
            value = new String(value);
            // No result is returned and other failures are dropped silently, so a caller cannot
            // tell whether the property was written.
            set.invoke(SystemProperties, key, value);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
    }

    /**
     * 读取系统属性
     *
     * @param key
     * @param def
     * @return
     * @throws IllegalArgumentException
     */
    public static String getSystemProperty(Context context, String key, String def)
            throws IllegalArgumentException {
        // def is the result if the lookup fails; on a successful lookup def is also handed to get,
        // which decides what to return for a missing key.
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            key = new String(key);
            def = new String(def);
            ret = (String) get.invoke(SystemProperties, key, def);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    /**
     * 读取数字型系统属性
     *
     * @param key
     * @param def
     * @return
     * @throws IllegalArgumentException
     */
    public static Integer getSystemInt(Context context, String key, int def)
            throws IllegalArgumentException {
        int ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // The primitive int.class is required because getMethod matches parameter types
            // exactly; Integer.class would throw NoSuchMethodException and the method would
            // quietly return def.
            typeArgs[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            key = new String(key);
            // def is autoboxed for invoke and the returned Integer is unboxed into ret, so the
            // boxed return value of this method is never null.
            ret = (Integer) getInt.invoke(SystemProperties, key, def);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 读取数字型系统属性
     *
     * @param key
     * @param def
     * @return
     * @throws IllegalArgumentException
     */
    public static Long getSystemLong(Context context, String key, long def)
            throws IllegalArgumentException {
        long ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // As with getInt, the primitive long.class is needed for getMethod to find the
            // overload.
            typeArgs[1] = long.class;
            Method getLong = SystemProperties.getMethod("getLong", typeArgs);
            key = new String(key);
            ret = (Long) getLong.invoke(SystemProperties, key, def);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 读取布尔型系统属性
     *
     * @param key
     * @param def
     * @return
     * @throws IllegalArgumentException
     */
    public static Boolean getSystemBoolean(Context context, String key, boolean def)
            throws IllegalArgumentException {
        boolean ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl
                    .loadClass("android.os.SystemProperties");
            // 参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // The primitive boolean.class selects getBoolean(String, boolean); a boxed type would
            // fall through to returning def.
            typeArgs[1] = boolean.class;
            Method getBoolean = SystemProperties.getMethod("getBoolean",
                    typeArgs);
            key = new String(key);
            ret = (Boolean) getBoolean.invoke(SystemProperties, key, def);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }
}
