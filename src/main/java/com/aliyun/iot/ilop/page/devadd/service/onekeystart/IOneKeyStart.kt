/*
 * Defines what each oven type must offer to check and launch a cookbook with one key, read its
 * properties and status, and give its product key and iot id. The shared returnResult turns an
 * outcome into a OneKeyStartCallback call.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.dev.OneKeyStartCallback

interface IOneKeyStart {
    fun checkLogicValid(str: String?): Boolean
    fun checkIfPropsValid(str: String, cookbook: CookBookInfo): Boolean
    fun startSmartCooking(cookbookId: Int, cookbook: CookBookInfo)
    fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback)
    fun unSelectCollection(collections: Int, callback: IPanelCallback)

    fun getProperties(callback: IPanelCallback)
    fun getStatus(callback: IPanelCallback)
    fun getStatusForRelatedDevRuning(callback: IPanelCallback)
    fun getProductKey(): String
    fun getIotId(): String

    /**
     * Does nothing when callback is null. str reaches the callback only on failure, so callers
     * reporting success pass an empty string.
     */
    fun returnResult(callback: OneKeyStartCallback?, isSuccess: Boolean, str: String) {
        if (callback != null) {
            if (isSuccess) {
                callback.onOneKeyStartSuccess()
            } else {
                callback.onOneKeyStartFailed(str)
            }
        }
    }
}
