/*
 * Gson-mapped request carrying the URL of the next page, read from the JSON key url.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NextPageParam implements Serializable {

    @SerializedName("url")
    public String url;
}
