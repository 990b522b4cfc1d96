/*
 * Gson-mapped cache lookup: a key plus a level that stays 0 when absent from the JSON.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CacheKeyParam implements Serializable {

    @SerializedName("key")
    public String key;

    @SerializedName("level")
    public int level = 0;
}
