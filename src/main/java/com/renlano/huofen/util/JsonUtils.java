/*
 * Static JSON helpers in two groups: fromJson, toJson and isJson delegate to an IParse set through
 * init or created lazily as a GsonParse, while the key lookups parse text directly with org.json
 * or Gson's JsonParser. The delegating calls check for null before reaching the parser.
 */
package com.renlano.huofen.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private static IParse parse;

    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        // A String target returns the text unchanged without parsing, so "abc" comes back as "abc"
        // even though it is not valid JSON.
        if(classOfT==String.class){
            return (T)json;
        }
        return getParse().fromJson(json, classOfT);
    }


    public static boolean getBoolFromJsonElem(String jsonElem, String key, boolean defValue) {
        try {
            if (!StringUtils.isEmpty(jsonElem)) {
                // A missing key, malformed text or a non-Boolean value such as the string "true"
                // throws, and the catch turns that into defValue.
                return (boolean) new JSONObject(jsonElem).get(key);
            }
        } catch (Exception ignored) {

        }
        return defValue;
    }

    public static int getIntFromJsonStr(String jsonStr, String key, int defValue) {
        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                // The cast unboxes only an Integer, so {"n":"5"} or a decimal like 5.5 fails the
                // cast and yields defValue.
                return (int) new JSONObject(jsonStr).get(key);
            }
        } catch (Exception ignored) {

        }

        return defValue;
    }

    public static String getStringFromJsonStr(String jsonStr, String key) {
        try {
            if (!StringUtils.isEmpty(jsonStr)) {
                return new JSONObject(jsonStr).get(key).toString();
            }
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * 解析jsonObject
     */
    public static JsonObject getJsonObject(String jsonStr) {
        JsonParser jsonParse = new JsonParser();
        // Throws instead of returning a default: malformed text raises Gson's syntax exception,
        // and a root that is not an object, such as an array, raises IllegalStateException.
        return jsonParse.parse(jsonStr).getAsJsonObject();
    }



    public static List<String> getListFromJsonElem(String jsonElem, String key) {
        List<String> result = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonElem);
            if (jsonObject.has(key) && jsonObject.getJSONArray(key) != null) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                int jsonArrayLen = jsonArray.length();

                for (int i = 0; i < jsonArrayLen; ++i) {
                    // Each element goes through toString, so nested objects appear as their JSON
                    // text; a missing key or a non-array value leaves the list empty.
                    result.add(jsonArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }




    private static IParse getParse() {
        // If init was never called, or was called with null, the first use creates a GsonParse.
        if (parse == null) {
            parse = new GsonParse();
        }
        return parse;
    }

    /**
     * 初始化 替换json解析结构的使用
     */
    public static void init(IParse parse) {
        com.renlano.huofen.util.JsonUtils.parse = parse;
    }

    public static boolean isJson(@Nullable String json) {
        if (json == null) {
            return false;
        }
        return getParse().isJson(json);
    }

    @Nullable
    public static String toJson(@Nullable Object objects) {
        if (objects == null) {
            return null;
        }
        if (objects instanceof String) {
            // Strings are returned as they are rather than encoded, so "abc" yields abc, not a
            // quoted JSON string.
            return (String) objects;
        }
        return getParse().toJson(objects);
    }

    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Type typeOfT) {
        if (json == null) {
            return null;
        }
        if(typeOfT==String.class){
            return (T)json;
        }
        return getParse().fromJson(json, typeOfT);
    }

}
