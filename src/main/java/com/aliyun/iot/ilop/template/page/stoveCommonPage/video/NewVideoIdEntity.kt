/*
 * Wraps a single id typed as Double and defaulting to 0.0, unlike the Int ids elsewhere in this
 * package.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class NewVideoIdEntity(var id: Double = 0.0) : Serializable
