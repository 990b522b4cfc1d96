/*
 * Handles device initialization for the activity: a fresh or cached device is stored, given the
 * activity's unbind and property listeners, and the screen is refreshed before a DeviceInitEvent
 * with the iotId is posted.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.horizontal_page.event.DeviceInitEvent
import com.tortelin.mylibrary.logger.Logger
import org.greenrobot.eventbus.EventBus

class HorizonSingleBoxDeviceActivityInitDevice31(private val activity: HorizonSingleBoxDeviceActivity): CommonMarsDevice.OnDeviceCallBack {

override fun onInit(device: CommonMarsDevice) {
// Init may finish after the activity is gone; stop before touching it.
if (activity.isDestroyed) return
activity.marsDevice = device
// Both listeners must already be set on the activity, or !! throws here.
activity.marsDevice?.addDeviceUnBindListener(activity.unBindListener!!)
activity.marsDevice?.addDevicePropertiesListener(activity.onDeviceStateChange!!)
activity.refreshState()
EventBus.getDefault().post(DeviceInitEvent(activity.iotId))
}

override fun onInitCache(device: CommonMarsDevice) {
if (activity.isDestroyed) return
activity.marsDevice = device
activity.marsDevice?.addDeviceUnBindListener(activity.unBindListener!!)
activity.marsDevice?.addDevicePropertiesListener(activity.onDeviceStateChange!!)
// Only the cached path also requests properties and status, after the listeners are attached.
activity.marsDevice?.refreshProperties()
activity.marsDevice?.getStatus(null)
activity.refreshState()
EventBus.getDefault().post(DeviceInitEvent(activity.iotId))
}

override fun onInitFail(msg: String) {
activity.hideLoading()
}

override fun onStartInit() {
Logger.t("")
}


}
