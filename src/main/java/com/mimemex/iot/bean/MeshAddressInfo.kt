/*
 * Immutable record of one mesh address range, given by its type, start, end and count.
 */
package com.mimemex.iot.bean

data class MeshAddressInfo(
    val meshId: Int,
    val count: Int,
    val addrType: String,
    val addrStart: Int,
    val addrEnd: Int
)
