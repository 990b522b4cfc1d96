/*
 * Immutable value pairing a node id and module id with an integer status and a nested detail
 * object.
 */
package com.aliyun.iot.ilop.model

data class HxrOtaProgressEntity(
    val nodeId: String,
    val moduleId: String,
    val currentStatus: Int,
    val detail: HxrOtaProgressDetailEntity
)
