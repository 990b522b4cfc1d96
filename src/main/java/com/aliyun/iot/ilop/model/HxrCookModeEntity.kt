/*
 * Holds one cooking mode's parameters as a Serializable data class, so the whole object can be
 * passed through Java serialization.
 */
package com.aliyun.iot.ilop.model

import java.io.Serializable

/**
 * Every default* value starts at -1 and every other Int at 0. Only defaultTemp, defaultTime, mode,
 * modeName and modeImg are var; other fields change only through copy().
 */
data class HxrCookModeEntity(
    val cookName: String? = "",
    val cookType: Int? = 0,
    val defaultMicrowave: Int? = -1,
    val defaultSteam: Int? = -1,
    var defaultTemp: Int? = -1,
    var defaultTime: Int? = -1,
    val hasMicrowave: Int? = 0,
    val hasSteam: Int? = 0,
    val maxMicrowave: Int? = 0,
    val maxSteam: Int? = 0,
    val maxTemp: Int? = 0,
    val maxTime: Int? = 0,
    val minHoodSpeed: Int? = 0,
    val minMicrowave: Int? = 0,
    val minSteam: Int? = 0,
    val minTemp: Int? = 0,
    val minTime: Int? = 0,
    var mode: Int? = 0,
    var modeName: String? = "",
    val stoveName: String? = "",
    val stoveType: Int? = 0,
    val type: Int? = 0,
    val typeName: String? = "",
    val isMultEnable: Int = 0,
    var modeImg: String = ""
) : Serializable
