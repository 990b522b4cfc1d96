/*
 * JSON conversion and validation contract that JsonUtils delegates to; it can be replaced through
 * JsonUtils.init.
 */
package com.tortelin.mylibrary.cache.core;

import java.lang.reflect.Type;

public interface IParse {
    <T> T fromJson(String json, Class<T> classOfT);

    <T> T fromJson(String json, Type type);

    String toJson(Object object);

    boolean isJson(String json);
}
