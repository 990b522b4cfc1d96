/*
 * Gson-mapped entry to store: a string value under a key, with a level that stays 0 when the JSON
 * omits it.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CacheDataParam implements Serializable {

    @SerializedName("key")
    public String key;

    @SerializedName("data")
    public String data;

    @SerializedName("level")
    public int level = 0;
}
