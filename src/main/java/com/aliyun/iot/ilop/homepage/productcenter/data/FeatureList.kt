/*
 * Serializable feature entry of title, content and icon, each defaulting to empty.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

data class FeatureList(
    val title: String = "",
    val content: String = "",
    val icon: String = ""
) : Serializable
