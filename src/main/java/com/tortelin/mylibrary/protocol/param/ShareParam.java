/*
 * Gson-mapped share request: a numeric type, title, content and link, separate image and thumbnail
 * URLs, Sina-specific image and text, plus poster data with its own numeric poster type. Ints
 * missing from the JSON stay 0 and strings stay null.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareParam implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("linkUrl")
    public String linkUrl;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("thumbImageUrl")
    public String thumbImageUrl;

    @SerializedName("sinaImageUrl")
    public String sinaImageUrl;

    @SerializedName("sinaContent")
    public String sinaContent;

    @SerializedName("posterData")
    public String posterData;

    @SerializedName("posterType")
    public int posterType;

}
