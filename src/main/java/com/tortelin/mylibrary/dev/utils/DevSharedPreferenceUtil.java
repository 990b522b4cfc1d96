/*
 * Reads and writes device data in Android SharedPreferences obtained through App.getContext(),
 * which must return a usable Context before any method runs. setMacHashMap writes a map as one
 * JSON object, the two readers parse it back into a HashMap, getMacString joins that map's values,
 * and deleteMacFromHashMap rewrites the stored array without one key. The getSP and saveSP helpers
 * read and write single boolean or int entries in any named preferences file. Nothing is cached;
 * every call goes back to the preferences, so a write is seen by the next read.
 */
package com.tortelin.mylibrary.dev.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tortelin.mylibrary.main.App;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a key-to-MAC table as a JSON array of objects under SHARED_DEV_INFO in the "SaveMap"
 * preferences file. The readers merge every object in the array
 * into one map.
 */
public class DevSharedPreferenceUtil {
    /**
     * Public and non-final, so reassigning it changes where every table method below reads and
     * writes.
     */
    public static String SHARED_DEV_INFO = "SHARED_DEV_INFO";

    /**
     * Parses the stored array, removes the entry whose key equals mac from each object in it, and
     * writes the array back. Matching uses case-sensitive String.equals on keys only; values are
     * not examined. A mac that matches nothing still rewrites the array unchanged.
     */
    public static void deleteMacFromHashMap(String mac) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json = sharedPreferences.getString(SHARED_DEV_INFO, "");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        if (names.getString(j).equals(mac)) {
                            // names() builds a separate array, so removing from jsonObject inside
                            // this loop does not shift the index j.
                            jsonObject.remove(mac);
                        }
                    }
                }
            }
            editor.putString(SHARED_DEV_INFO, jsonArray.toString());
            // clear() marks every key of the SaveMap file for removal; at commit Android applies
            // the clear before the puts, so SHARED_DEV_INFO keeps the new array while all other
            // keys in this file are erased.
            editor.clear();
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens every object in the stored array into one map of key to string value; if a key
     * appears in several objects, the later object wins. If nothing is stored the map is empty,
     * and if parsing fails partway it holds only the entries read before the failure.
     */
    public static HashMap<Object, Object> getMacHashMap() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        HashMap<Object, Object> hashMap = new HashMap<>();
        String json = sharedPreferences.getString(SHARED_DEV_INFO, "");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String key = names.getString(j);
                        hashMap.put(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Joins the map's values with commas in HashMap iteration order, which is not insertion order.
     * For values "A1" and "B2" the loop sets result to "A1" at i = 0, then to "A1,B2"; an empty
     * map returns "".
     */
    public static String getMacString() {
        HashMap<Object, Object> macHashMap = getMacHashMap();
        String result = "";
        if (macHashMap != null) {
            Collection<Object> values = macHashMap.values();
            // Copying into a String array works because the reader only ever puts String values.
            String[] macs = values.toArray(new String[values.size()]);
            for (int i = 0; i < macs.length; i++) {
                if (i == 0) {
                    result = macs[i];
                } else {
                    result = result + "," + macs[i];
                }
            }
        }
        return result;
    }

    /**
     * Same parsing and merge rules as getMacHashMap, typed String to String; getString turns
     * non-string JSON values such as numbers into their text.
     */
    public static HashMap<String, String> getMacStringHashMap() {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        HashMap<String, String> hashMap = new HashMap<>();
        String json = sharedPreferences.getString(SHARED_DEV_INFO, "");
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String key = names.getString(j);
                        hashMap.put(key, jsonObject.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * name selects the preferences file. A missing key returns false, and only an Error is caught,
     * also returning false.
     */
    public static boolean getSPBoolean(String name, String key) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getBoolean(key, false);
        } catch (Error e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as getSPBoolean, returning 0 for a missing key.
     */
    public static int getSPInt(String name, String key) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            return sharedPreferences.getInt(key, 0);
        } catch (Error e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * commit() writes synchronously before returning; its boolean result is not passed to the
     * caller.
     */
    public static void saveSPBoolean(String name, String key, boolean value) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Int counterpart of saveSPBoolean, with the same file selection and commit behavior.
     */
    public static void saveSPInt(String name, String key, int value) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored table with a one-element array holding a single JSON object of every
     * entry in hashMap, so earlier content under SHARED_DEV_INFO is overwritten, not merged. Keys
     * must be Strings. An empty map stores an array with one empty object, which the readers turn
     * into an empty map.
     */
    public static void setMacHashMap(HashMap<Object, Object> hashMap) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<Object, Object>> iterator = hashMap.entrySet().iterator();
        JSONObject jsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            try {
                // An entry the JSON object rejects, such as a null key or a non-finite number, is
                // logged and skipped while the remaining entries are still written; a null value
                // leaves that key out.
                jsonObject.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.d("DevSharedPreferenceUtil", "e = " + e.toString());
            }
        }
        jsonArray.put(jsonObject);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARED_DEV_INFO, jsonArray.toString());
        editor.commit();
    }
}
