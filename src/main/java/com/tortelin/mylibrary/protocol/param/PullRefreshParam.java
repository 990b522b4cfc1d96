/*
 * Gson-mapped switch for pull-to-refresh; enable stays false when the JSON key is missing.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PullRefreshParam implements Serializable {

    @SerializedName("enable")
    public boolean enable = false;

}
