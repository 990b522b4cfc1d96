/*
 * Gson-mapped statistics request naming one page, read from the JSON key pageName.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticPageParam implements Serializable {

    @SerializedName("pageName")
    public String pageName;
}
