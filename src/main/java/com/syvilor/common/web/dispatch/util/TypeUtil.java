package com.syvilor.common.web.dispatch.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The parameter type of a protocol: the first type argument given to a generic superclass on
 * the way up from the class; Object when there is none.
 */
public final class TypeUtil {

    private TypeUtil() {
    }

    public static Type getSuperClassParam(Class<?> cls) {
        Class<?> current = cls;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (args.length > 0 && !(args[0] instanceof java.lang.reflect.TypeVariable)) {
                    return args[0];
                }
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
