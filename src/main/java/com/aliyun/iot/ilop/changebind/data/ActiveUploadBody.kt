/*
 * Request body for device activation, filled in positional order by
 * UploadDeviceBindService.uploadInfo.
 */
package com.aliyun.iot.ilop.changebind.data

data class ActiveUploadBody(
    val deviceMac: String,
    val activationAddress: String,
    val prov:String,
    val city: String,
    val district: String,
    val snCode: String,
    val location: String,
    val pid: String,
    val operator: String
)
