/*
 * Gson-mapped tracking event: a numeric event type and business code, the current and previous
 * URLs, and a free-form map of extra data. Unset ints stay 0.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class BuriedEventParam implements Serializable {

    @SerializedName("data")
    public Map<String, Object> data;

    @SerializedName("eventType")
    public int eventType;

    @SerializedName("bizCode")
    public int bizCode;

    @SerializedName("url")
    public String url;

    @SerializedName("lastUrl")
    public String lastUrl;
}
