/*
 * Serializable subscription record whose nullable fields default to zero or an empty string.
 */
package com.tortelin.mylibrary.bean

import java.io.Serializable

data class GetSubscribeInfoEntity(
    var id: Int? = 0,
    var name: String? = "",
    var subscribeCount: Int? = 0,//订阅数
    var subscribePoints: Int? = 0,
    var createTime: String? = ""
) : Serializable
