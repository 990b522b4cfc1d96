/*
 * Gson-mapped statistics request naming one event, read from the JSON key eventName.
 */
package com.tortelin.mylibrary.protocol.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatisticEventParam implements Serializable {

    @SerializedName("eventName")
    public String eventName;
}
