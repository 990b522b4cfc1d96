/*
 * Handles the bound-device list for the device page: entries with isYunmi == 1 whose deviceId
 * equals the activity's iotId are attached to its marsDevice as owner or share info, and they set
 * the shared flag. The loop does not stop at a match, so a later match overwrites an earlier one.
 */
package com.aliyun.iot.ilop.mimemex.page

import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.tortelin.mylibrary.page.WxSimpleObsever

import kotlin.jvm.internal.Ref

class YunMiDeviceListObserver(private val flag:Ref.BooleanRef, private val activity:YunMiTemplateDeviceActivity) : WxSimpleObsever<ArrayList<YunMiBindDeviceEntity>?>() {

    override fun onResponse(o: ArrayList<YunMiBindDeviceEntity>?) {
        if (o != null) {
            for (data in o) {
                if (data.isYunmi == 1) {
                    if (data.deviceId == activity.iotId) {
                        // Owners are also added to MimemexManager; shared users only get share info
                        // on marsDevice.
                        if (data.isOwner == 1) {
                            MimemexManager.getInstance().addhxrDeviceInfo(data)
                            activity.marsDevice?.mimemexHxrDeviceInfo = data
                        } else {
                            activity.marsDevice?.mimemexShareDeviceInfo = data
                        }
                        flag.element = true
                    }
                }
            }
        }
        // A null list or no match leaves the flag as the caller passed it in; if it is still
        // false, the device is marked unbound and the unbind is synced.
        if (!flag.element) {
            activity.marsDevice?.onDeviceUnbind()
            activity.syncUnbind()
        }
    }
}
