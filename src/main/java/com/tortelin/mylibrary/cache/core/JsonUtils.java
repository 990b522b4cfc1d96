/*
 * Static JSON helpers in two groups. fromJson, toJson and isJson delegate to a replaceable IParse,
 * created lazily as GsonParse on first use, and they pass String values through unparsed. The
 * remaining helpers read one key from a JSON object string with org.json and return a default
 * instead of throwing on parse errors or type mismatches. getJsonObject is the exception and
 * throws.
 */
package com.tortelin.mylibrary.cache.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlano.huofen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private static IParse parse = null;

    /**
     * Passing null restores the Gson default on the next call, because getParse recreates it
     * lazily.
     */
    public static void init(IParse pars) {
        parse = pars;
    }

    /**
     * 将json字符串转换为T对象
     *
     * @param json     json字符串
     * @param classOfT 要转换成的的T对象class
     * @param <T>      泛型
     * @return 如果转换的字符串为空则返回null，否则返回T对象
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        // A String target returns the input unparsed, so a JSON string literal keeps its quotes
        // and text that is not JSON still comes back.
        if (classOfT == String.class) {
            return (T) json;
        }
        return getParse().fromJson(json, classOfT);
    }

    /**
     * 将json字符串转换为T对象
     *
     * @param json     json字符串
     * @param typeOfT 要转换成的的T对象Type
     * @param <T>      泛型
     * @return 如果转换的字符串为空则返回null，否则返回T对象
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Type typeOfT) {
        if (json == null) {
            return null;
        }
        if (typeOfT == String.class) {
            return (T) json;
        }
        return getParse().fromJson(json, typeOfT);
    }

    @Nullable
    public static String toJson(@Nullable Object t) {
        if (t == null) {
            return null;
        }
        // Strings are returned unquoted, so toJson("abc") gives abc rather than a quoted JSON
        // literal, matching the String shortcut in fromJson.
        if (t instanceof String) {
            return (String) t;
        }
        return getParse().toJson(t);
    }

    public static boolean isJson(@Nullable String json) {
        if (json == null) {
            return false;
        }
        return getParse().isJson(json);
    }

    private static IParse getParse() {
        if (parse == null) {
            parse = new GsonParse();
        }
        return parse;
    }

    /**
     * 解析jsonObject的key对应的int值，如果获取失败返回defaultValue
     */
    public static int getIntFromJsonStr(String jsonStr, String key, int defaultValue) {
        if (StringUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            Object object = jsonObject.get(key);
            // The cast succeeds only for a value org.json stores as Integer; a quoted "5" or a
            // fractional number fails the cast and falls back to defaultValue.
            return (int) object;
        } catch (Exception ex) {

        }

        return defaultValue;
    }
    /**
     * 解析jsonObject的key对应的string值，如果获取失败返回空字符串
     */
    public static String getStringFromJsonStr(String jsonStr, String key) {
        if (StringUtils.isEmpty(jsonStr)) {
            return "";
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            Object object = jsonObject.get(key);
            // Any value is turned into a string, so the number 5 becomes "5" and a nested object
            // becomes its JSON text; a missing key throws and yields the empty string.
            return object.toString();
        } catch (Exception ex) {

        }

        return "";
    }
    /**
     * 解析jsonObject的key对应的bool值，如果获取失败返回defaultValue
     */

    public static boolean getBoolFromJsonElem(String jsonStr, String key, boolean defaultValue) {
        if (StringUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }
        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            Object object = jsonObject.get(key);
            // Only a real JSON boolean passes the cast; the string "true" yields defaultValue.
            return (boolean) object;
        } catch (Exception ex) {

        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(String json) {
        // Throws when the text is not valid JSON or its top level is not an object.
        return new JsonParser().parse(json).getAsJsonObject();
    }
    public static List<String> getListFromJsonElem(String jsonStr, String key) {
        List<String> result = new ArrayList<String>();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(key)) {
                // getJSONArray throws JSONException when the value is not an array, and the catch
                // then leaves the list empty.
                if (jsonObject.getJSONArray(key) != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray(key);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        // Each element is turned into a string, so [1, "a"] gives "1" and "a".
                        result.add(jsonArray.get(i).toString());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
