/*
 * Immutable description of one device model, with catalog, connection, image and naming fields,
 * plus a derived display name.
 */
package com.mimemex.iot.bean

data class IotModel (
    val id: Int,
    val modelName: String,
    val catalogName: String,
    val connectType: Int,
    val productName: String?,
    val status: Int,
    val channelType: Int,
    val pid: String,
    val catalogId: Int,
    val cardLink: String,//绑定卡片v2链接
    val voiceRecognizeWord: String,
    val normalImg: String,
    val deviceSubtype: String,
    val support: String,
    val viotPid: Int,
    val newName: String?,
    val productTypeImg: String
) {
    /**
     * Prefers newName if it is non-empty, else productName, else "". For example, newName "" with
     * productName null gives "".
     */
    val productNameV2: String
        get()= newName?.takeIf { it.isNotEmpty() } ?:  (productName ?: "")
}
