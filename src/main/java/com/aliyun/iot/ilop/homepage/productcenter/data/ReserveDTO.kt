/*
 * Bundles deviceType, erpShopId and mobile into one Serializable value with no defaults.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

data class ReserveDTO(
    val deviceType: String,
    val erpShopId: String,
    val mobile: String
) : Serializable
