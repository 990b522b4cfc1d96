/*
 * Request body whose device list is packed into a single string.
 */
package com.aliyun.iot.ilop.model

data class HxrBatchBindBody(
    val identityId: String,
    val projectId: String,
    val deviceList: String
)
