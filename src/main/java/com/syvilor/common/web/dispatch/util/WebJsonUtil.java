/*
 * JSON helpers around fastjson. fromJson parses text into a given type and toJson serializes an
 * object; both return strings unchanged.
 */
package com.syvilor.common.web.dispatch.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class WebJsonUtil {

    @Nullable
    public static <T> T fromJson(@NonNull final String json, @NonNull final Type type) {
        String typeName = "";
        if (type instanceof Class) {
            final Class<?> clazz = (Class<?>) type;
            typeName = clazz.getSimpleName();
        }
        // Only a Class whose simple name begins with "String" gets the JSON text back unchanged.
        // Non-Class types have an empty name, so they always go to fastjson.
        if (isString(typeName)) {
            return (T) json;
        }
        return JSON.parseObject(json, type);
    }

    private static boolean isString(@NonNull final String name) {
        return name.startsWith("String");
    }

    public static String toJson(@Nullable final Object object) {
        // Null input and any serialization exception both yield an empty string instead of
        // throwing.
        if (object == null) {
            return "";
        }
        try {
            if (object instanceof String) {
                return (String) object;
            } else {
                return JSON.toJSONString(object);
            }
        } catch (Exception ex) {
            return "";
        }
    }

}
