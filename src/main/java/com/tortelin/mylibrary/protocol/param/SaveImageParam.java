/*
 * Gson-mapped request carrying the URL of the image to save, read from the JSON key imgUrl.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveImageParam implements Serializable {

    @SerializedName("imgUrl")
    public String imgUrl;
}
