/*
 * Carries an optional height; it is Serializable, and toString renders it as JSON through
 * fastjson.
 */
package com.tortelin.zalbezo.ui.ai.record

import com.alibaba.fastjson.JSON
import java.io.Serializable

data class AIModifyHeightEntry(
    var height: Float? = null
) : Serializable {
    override fun toString(): String {
        return JSON.toJSONString(this)
    }
}
