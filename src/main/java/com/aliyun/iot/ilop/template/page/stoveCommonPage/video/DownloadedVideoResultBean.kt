/*
 * Immutable Serializable pair of an integer id and state, both defaulting to zero.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class DownloadedVideoResultBean(
    val id: Int = 0,
    val state: Int = 0,
) : Serializable
