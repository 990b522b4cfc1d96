/*
 * Serializable city entry pairing a numeric id with its name.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

data class CityList(
    val cityId: Int,
    val city: String
) : Serializable
