/*
 * Carries an app's package name, which Gson reads from the JSON key packageName.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInstallParam implements Serializable {

    @SerializedName("packageName")
    public String packageName;
}
