package com.tortelin.zalbezo.library_thirdpart.share.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body with four string fields under the JSON keys jumpType, showType, sourceType and
 * targetNo; each is null until assigned.
 */
public class LKLBody {

    @SerializedName("jumpType")
    public String jumpType;

    @SerializedName("showType")
    public String showType;

    @SerializedName("sourceType")
    public String sourceType;

    @SerializedName("targetNo")
    public String targetNo;

}
