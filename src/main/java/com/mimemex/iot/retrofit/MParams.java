package com.mimemex.iot.retrofit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The parameters of one SDK request or event, added one by one; sent as a JSON body or kept as JSON.
 */
public class MParams {
    private final JSONObject params = new JSONObject();

    public MParams add(String key, Object value) {
        try {
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject getJsonObject() {
        return params;
    }

    public String getJson() {
        return params.toString();
    }

    public RequestBody getJsonRequestBody() {
        return RequestBody.create(getJson(), MediaType.parse("application/json; charset=utf-8"));
    }

    /** A JSON body of the given text (an array, say) instead of these parameters. */
    public RequestBody getStringJsonRequestBody(String json) {
        return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
    }
}
