/*
 * Gson-mapped flag, read from the JSON key enable, for showing the title bar.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitleBarVisibleParam implements Serializable {

    @SerializedName("enable")
    public boolean enable;
}
