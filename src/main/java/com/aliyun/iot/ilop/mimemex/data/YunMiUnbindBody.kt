/*
 * Single-field value that holds a did string; unlike the token classes, it does not implement
 * Serializable.
 */
package com.aliyun.iot.ilop.mimemex.data

data class YunMiUnbindBody(
    val did:String
)
