/*
 * Serializable wrapper for the list of CookHistoryProp entries kept under the CookHistory field.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean

import java.io.Serializable

data class CookHistoryListEntity(
    val CookHistory: ArrayList<CookHistoryProp>
): Serializable
