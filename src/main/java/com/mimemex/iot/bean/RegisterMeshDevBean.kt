/*
 * Immutable result that pairs a status code with a device's mac and its numeric did.
 */
package com.mimemex.iot.bean

data class RegisterMeshDevBean(
    val code: Int,
    val mac: String,
    val did: Long,
)
