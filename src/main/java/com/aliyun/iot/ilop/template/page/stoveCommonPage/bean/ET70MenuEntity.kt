/*
 * Serializable menu entry holding picture, name, text, hint, default time, run state and remaining
 * time.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.bean

import java.io.Serializable

data class ET70MenuEntity (
    var pic: String = "",
    var name: String = "",
    var content: String = "",
    var hint: String = "",
    var defaultTime: Int = 0,
    var runState: Int = 0,
    var leftTime: Int = 0,
    ) : Serializable
