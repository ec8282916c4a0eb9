/*
 * Routes all JSON conversion through one shared Gson instance, which a holder class builds lazily
 * on first use. That instance uses an exclusion strategy that drops fields annotated with
 * ItemTypeMark or named with a leading "__", both when serializing and when deserializing. The
 * overloads accept String, JsonReader or Reader input and a Class or Type target.
 */
package com.melnetro.module.framework.util;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * Gson returns null for a null or empty string, and callers such as AppInfo.getAppConfig
     * handle that null themselves.
     */
    public static <T> T fromJson(String json, Class<T> beanClass) throws JsonIOException, JsonSyntaxException {
        return JsonUtils.getGson().fromJson(json, beanClass);
    }

    /**
     * The Type overloads serve generic targets such as a list of beans, whose element type a plain
     * Class cannot carry.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return JsonUtils.getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return JsonUtils.getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return JsonUtils.getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return JsonUtils.getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return JsonUtils.getGson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return JsonUtils.getGson().toJson(src, typeOfSrc);
    }

    /** 跳过带 ItemTypeMark 注解或名称以 "__" 开头的字段 */
    private static class GsonHolder {
        /**
         * GsonHolder is initialized only when getGson first touches it, and JVM class
         * initialization builds the instance exactly once.
         */
        private static Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if (f != null) {
                            for (Annotation annotation : f.getAnnotations()) {
                                // Annotations are matched by exact type, so only ItemTypeMark
                                // itself triggers the skip.
                                if (annotation.annotationType() == ItemTypeMark.class) return true;
                            }
                            // A field named "__cache" is skipped, while "_id" or "cache__" is
                            // kept.
                            if (!TextUtils.isEmpty(f.getName())) return f.getName().startsWith("__");
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded, so filtering happens field by field only.
                        return false;
                    }
                }).create();
    }
}
