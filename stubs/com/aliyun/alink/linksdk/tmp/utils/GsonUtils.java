// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp.utils), which no registry serves:
// JSON to objects, handed on to Gson.
package com.aliyun.alink.linksdk.tmp.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
