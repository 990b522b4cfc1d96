/*
 * Gson-mapped media picker request: how many photos to choose plus a camera flag; unset values
 * become 0 and false.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectMediaParam implements Serializable {

    @SerializedName("photoNum")
    public int photoNum;

    @SerializedName("camera")
    public boolean camera;
}
