/*
 * Holds one bind result. Every field is nullable, including the string lists of bind info from
 * before and after.
 */
package com.aliyun.iot.ilop.changebind.data

import java.util.ArrayList

data class BleBindResultEntity(
    val FrameType: String?,
    val BindResult: String?,
    val BindSuccessType: String?,
    val BindFailReason: String?,
    val BindInfoBefore: ArrayList<String>?,
    val BindInfoAfter: ArrayList<String>?
)
