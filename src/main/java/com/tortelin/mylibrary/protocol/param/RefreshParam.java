/*
 * Gson-mapped refresh option; pullRefresh stays false unless the JSON sets it to true.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshParam implements Serializable {

    @SerializedName("pullRefresh")
    public boolean pullRefresh = false;

}
