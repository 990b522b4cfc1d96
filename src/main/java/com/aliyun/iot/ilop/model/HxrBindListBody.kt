/*
 * Request body that carries a bind list as a single string.
 */
package com.aliyun.iot.ilop.model

data class HxrBindListBody(
    val bindList: String
)
