package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import java.io.Serializable

/**
 * 运行 中 stage
 * */
class SterRunstateEntity(
    var value:Int? = 0,
    var text: String? = null,
    var defaultRunTime: String? = null
) : Serializable
