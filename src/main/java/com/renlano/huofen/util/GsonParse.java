/*
 * Adapts Gson to the IParse contract: both fromJson overloads and toJson return null for null
 * input without calling Gson, and isJson runs a strict reader over the text. All four methods
 * share one static Gson that each constructor call replaces with a new one.
 */
package com.renlano.huofen.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

class GsonParse implements IParse {

    /**
     * Static, so every instance uses whichever Gson the latest constructor stored.
     */
    private static Gson sGson;

    public GsonParse() {
        sGson = new Gson();
    }

    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {
        // A null string gives null; any other text goes to Gson, which decides how empty or
        // malformed text is handled.
        if (json != null) {
            return sGson.fromJson(json, classOfT);
        }
        return null;
    }

    @Override
    public boolean isJson(String json) {
        try {
            // Strict parsing failures and trailing content mean false. Any other exception from Gson reaches the caller.
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(false);
            sGson.getAdapter(JsonElement.class).read(reader);
            return reader.peek() == JsonToken.END_DOCUMENT;
        } catch (IOException | JsonSyntaxException ex) {
            return false;
        }
    }

    @Override
    public String toJson(Object objects) {
        if (objects != null) {
            return sGson.toJson(objects);
        }
        return null;
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        if (json != null) {
            return sGson.fromJson(json, typeOfT);
        }
        return null;
    }
}
