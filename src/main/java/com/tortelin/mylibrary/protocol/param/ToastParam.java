/*
 * Gson-mapped toast request: a numeric type and the message text; type is 0 when absent.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToastParam implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("message")
    public String message;
}
