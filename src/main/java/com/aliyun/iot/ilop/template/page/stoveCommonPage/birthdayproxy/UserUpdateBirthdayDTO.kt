/*
 * Serializable birthday entry holding name, user id and device index, with no id or timestamps.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy

import java.io.Serializable

data class UserUpdateBirthdayDTO (
    var birthday : String,
    var name : String,
    var userId : Int,
    var deviceIndex:Int
) : Serializable
