/*
 * Merges the server's bound device list into the run state list built from local devices, then
 * stores the result as the fragment's mLastDeviceState. Only entries with isYunmi == 1 are
 * handled. An entry already present is not added again, but if the user owns it, its info goes to
 * MimemexManager. New entries are appended, and those the user does not own are also registered as
 * shared devices.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.tortelin.mylibrary.page.WxSimpleObsever

internal class DeviceListObserver(private val refactor: HomeDeviceFragmentRefactor, private val runStates: ArrayList<BindDeviceRunStateInfoEntity>) : WxSimpleObsever<ArrayList<YunMiBindDeviceEntity>>() {
    override fun onResponse(sortedArrayList: ArrayList<YunMiBindDeviceEntity>?) {
        if (sortedArrayList != null) {
            for (yunMiBindDeviceEntity in sortedArrayList) {
                // Matched as text, because iotId holds deviceId as a string. Every existing entry
                // is scanned, even after a match.
                var NeedAdd = true
                for (entity in runStates) {
                    if (entity.iotId == yunMiBindDeviceEntity.deviceId.toString()) {
                        NeedAdd = false
                    }
                }
                if (yunMiBindDeviceEntity.isYunmi == 1) {
                    if (NeedAdd) {
                        val deviceInfoEnum = DeviceInfoEnum.getEnumByProductType(yunMiBindDeviceEntity.deviceType)
                        var iyunmiDevice = MimemexManager.getInstance().getDevice(yunMiBindDeviceEntity.deviceId)
                        // Defaults to online when MimemexManager has no device for this id or the
                        // device has no info.
                        var isonLine = iyunmiDevice?.mimemexDeviceInfo?.isOnline ?: true

                        val deviceInfoEntity = BindDeviceRunStateInfoEntity(
                                deviceInfoEnum.productKey, yunMiBindDeviceEntity.deviceId.toString(),
                                yunMiBindDeviceEntity.deviceTypeName,
                                "", if(isonLine)"设备在线"else "设备离线", isonLine, true, "", yunMiBindDeviceEntity.categoryName, yunMiBindDeviceEntity.deviceType)
                        runStates!!.add(deviceInfoEntity)
                        if (yunMiBindDeviceEntity.isOwner != 1) {
                            MimemexManager.getInstance().addShareDevice(yunMiBindDeviceEntity)

                        }
                    } else {
                        if (yunMiBindDeviceEntity.isOwner == 1) {
                            MimemexManager.getInstance().addhxrDeviceInfo(yunMiBindDeviceEntity)

                        }

                    }
                }

            }
        }
        // Also runs when the response is null, so the fragment still receives the local entries.
        refactor.mLastDeviceState = runStates ?: ArrayList<BindDeviceRunStateInfoEntity>()

    }
}
