package com.aliyun.iot.ilop.model

import java.io.Serializable

/**
 * 油烟机列表项
 */
data class HxrHoodListEntity(
    var id: Int? = 0,
    var productId: Int? = 0,
    var title: String? = "",
    var code: Int? = 0,
    var isSupportStove: Int? = 0,
    var iconDefault: String? = "",
    var iconSelect: String? = "",
    var iconInvalid: String? = "",
    var iconCell: String? = ""
) : Serializable
