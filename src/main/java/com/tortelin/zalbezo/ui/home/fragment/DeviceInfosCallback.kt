/*
 * Takes the device list from MimemexDeviceCallback and appends each device to the shared run state
 * list. It then asks IBindSyncService for the user's bound devices and passes that same list to
 * DeviceListObserver. The observer merges the server result into the list, so the local entries
 * are already in place before the request starts.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.model.service.IBindSyncService
import com.aliyun.iot.ilop.mimemex.MimemexDeviceCallback
import com.aliyun.iot.ilop.mimemex.data.YunMiBindDeviceEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiDeviceEntity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil

internal class DeviceInfosCallback(private val list: ArrayList<BindDeviceRunStateInfoEntity>,private val refactor:HomeDeviceFragmentRefactor) : MimemexDeviceCallback {
    override fun onDeviceListResult(state: Int, message: String, sortedArrayList: List<YunMiDeviceEntity>) {
        for (deviceEntity in sortedArrayList) {
            // Model fills the product key slot and the last two slots. The online flag picks both
            // the status text and the boolean.
            val deviceInfoEntity = BindDeviceRunStateInfoEntity(
                    deviceEntity!!.model, deviceEntity.did,
                    deviceEntity.name.toString(),
                    "", if (deviceEntity.isOnline) "设备在线" else "设备离线", deviceEntity.isOnline,
                    true, "", deviceEntity.model, deviceEntity.model)
            list!!.add(deviceInfoEntity)
        }
        // The !! throws if no user id is stored locally.
        val bindId = UserLocalDataUtil.getUserId()!!
        val service: IBindSyncService = ServiceManager.createBase(IBindSyncService::class.java)
        service.requestHxrBindYunmiDeviceList(bindId, 0).compose(RxSchedulers.wx_io_main<ArrayList<YunMiBindDeviceEntity>>()).subscribe(DeviceListObserver(refactor, list))
    }

}
