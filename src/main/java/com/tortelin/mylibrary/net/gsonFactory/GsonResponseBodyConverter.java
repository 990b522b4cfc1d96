/*
 * Turns a Retrofit response body into T by reading it as text, decrypting an encrypted data field
 * when the response asks for it, and passing the resulting JSON to the Gson adapter. A body that
 * is not a JSON object, or that lacks the secure or returnCode fields, reaches the adapter
 * unchanged. The body is closed whether conversion succeeds or throws.
 */
package com.tortelin.mylibrary.net.gsonFactory;

import android.text.TextUtils;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.util.AESUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 自定义Gson解析：加密的data字段解密后再交给adapter解析成T
 * GSON字符解析器
 */

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Used only to create the JsonReader, so reading follows this Gson instance's settings such as
     * leniency.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // string() reads the whole body once, so all later steps work on this text; json is
            // what the adapter finally reads.
            String json = value.string();
            JSONObject mJsonObject = null;
            try {
                // A body that is not a JSON object leaves mJsonObject null, which skips decryption
                // and logs the raw text instead.
                mJsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (mJsonObject != null) {
                    // Decryption runs only when secure is 1 and returnCode is 200 or one of
                    // 7000001 to 7000004. A missing or non-numeric field throws JSONException,
                    // caught below, leaving json as received. Example: secure 1 with returnCode
                    // 500 logs the raw body and parses data still encrypted.
                    if (mJsonObject.getInt("secure") == 1
                            && (mJsonObject.getInt("returnCode") == 200
                            || mJsonObject.getInt("returnCode") == 7000001
                            || mJsonObject.getInt("returnCode") == 7000002
                            || mJsonObject.getInt("returnCode") == 7000003
                            || mJsonObject.getInt("returnCode") == 7000004)) {
                        if (mJsonObject.getString("data") != null) {
                            String rawData = mJsonObject.getString("data");
                            if (!TextUtils.isEmpty(rawData)) {
                                // A JSON null data value reads back from getString as the text
                                // null, so it is skipped like an empty value.
                                if (!TextUtils.equals("null", rawData)) {
                                    String decodeData = AESUtils.decode(rawData);
                                    // The first character of the decrypted text decides how it
                                    // replaces data: { becomes a nested object, [ a nested array,
                                    // anything else a plain string. Example: data decrypting to
                                    // {"id":5} makes the rebuilt body hold "data":{"id":5}, which
                                    // T can map as an object field.
                                    if (TextUtils.equals("{", decodeData.substring(0, 1))) {
                                        mJsonObject.put("data", new JSONObject(decodeData));
                                    } else if (TextUtils.equals("[", decodeData.substring(0, 1))) {
                                        mJsonObject.put("data", new JSONArray(decodeData));
                                    } else if (TextUtils.equals("\"", decodeData.substring(0, 1))) {
                                        mJsonObject.put("data", decodeData);
                                    } else {
                                        mJsonObject.put("data", decodeData);
                                    }
                                    // Exceptions from logging are caught here so they cannot stop
                                    // the conversion.
                                    try {
                                        Logger.t("OKHTTP").json(decodeData);
                                        Logger.t("OKHTTP").i(decodeData);
                                    } catch (Exception e) {
                                        Logger.t("OKHTTP").e("ok", e.toString());
                                    }
                                    // Only this line replaces json, so the adapter sees decrypted
                                    // data only when every check above passed.
                                    json = mJsonObject.toString();
                                }
                            }
                        }
                    } else {
                        Logger.t("OKHTTP").json(json);
                    }
                } else {
                    Logger.t("OKHTTP").json(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonReader jsonReader = gson.newJsonReader(new StringReader(json));

            // 解析结果依据T对象的属性成员来，GSON API的adapter.read(),没有read(ResponseBody)
            return adapter.read(jsonReader);
        } finally {
            // Runs after success and after any exception, which still propagates to the caller
            // once the body is closed.
            value.close();
            Logger.t("OKHTTP").d("BodyConvert end");
        }
    }


}
