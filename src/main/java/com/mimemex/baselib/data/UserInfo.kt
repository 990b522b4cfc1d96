package com.mimemex.baselib.data

import androidx.annotation.Keep

/**
 * 用户信息
 * userId：用户id
 * token
 */
@Keep
data class UserInfo(var userId: String, var token: String)
