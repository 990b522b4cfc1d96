/*
 * Serializable record of one stored birthday with its name, user id, device index, id, and
 * creation and update times as strings.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy

import java.io.Serializable

data class UserBirthdayDTO (
        var birthday : String,
        var createTime : String,
        var updateTime : String,
        var name : String,
        var userId : Int,
        var id  : Int,
        var deviceIndex:Int
) : Serializable
