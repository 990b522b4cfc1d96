/*
 * Pairs one province with its list of cities; every field must be given.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable
import java.util.ArrayList

data class ProvinceCityList(
    val provinceId: Int,
    val province: String,
    val cityList: ArrayList<CityList>
) : Serializable
