/*
 * Default IParse implementation backed by Gson, used by JsonUtils when no other parser has been
 * set. Null input returns null without reaching Gson.
 */
package com.tortelin.mylibrary.cache.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

/**
 * 默认使用Gson解析,如果项目中使用了其他解析的工具，
 * 需要调用JsonUtils.init(IParse)替换解析工具
 */
class GsonParse implements IParse {
    /**
     * Static and reassigned by every constructor call, so all instances use the most recently
     * created Gson.
     */
    private static Gson sGson;
    public GsonParse() {
        sGson = new Gson();
    }


    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {
        return json != null ? sGson.fromJson(json, classOfT) : null;
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        return json != null ? sGson.fromJson(json, type) : null;
    }

    @Override
    public String toJson(Object object) {
        return object != null ? sGson.toJson(object) : null;
    }

    @Override
    public boolean isJson(String json) {
        try {
            // Strict parsing failures and trailing content yield false. Other exceptions propagate to the caller.
            JsonReader reader = new JsonReader(new StringReader(json));
            // Strict mode makes malformed input, such as unquoted keys, throw instead of being
            // accepted.
            reader.setLenient(false);
            // Parses into a JsonElement tree only to validate; the tree is discarded.
            sGson.getAdapter(JsonElement.class).read(reader);
            return reader.peek() == JsonToken.END_DOCUMENT;
        } catch (IOException | JsonSyntaxException ex) {
            return false;
        }
    }
}
