/*
 * Serializable highlight entry with title and content, both defaulting to empty.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable

data class HighlightList(
    val title: String = "",
    val content: String = ""
) : Serializable
