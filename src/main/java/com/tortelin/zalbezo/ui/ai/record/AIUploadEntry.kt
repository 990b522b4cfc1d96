/*
 * Carries optional text and photo strings; it is Serializable, and toString renders both fields as
 * JSON through fastjson.
 */
package com.tortelin.zalbezo.ui.ai.record

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class AIUploadEntry(
    var text:String? = null, // 文本
    var photo:String? = null // 图片
): Serializable {
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
