/*
 * Maps a run-state config and device params to a display string; every input yields an empty
 * string.
 */
package com.aliyun.iot.ilop.homepage.runstate

import com.google.gson.JsonObject

object RunStateAnalyzeUtil {

    fun getShowState(config: RunStateConfigEntity, params: JsonObject): String {
        return ""
    }
}
