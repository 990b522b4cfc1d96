/*
 * Handles the steps of loading a device for the horizontal device screen. It stores the loaded
 * device on the activity and attaches the unbind and property listeners. Both the fresh and the
 * cached path then call initSpeech and refreshState, in that order. The cached path also asks the
 * device to refresh its properties and status.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.tortelin.mylibrary.logger.Logger

internal class HorizonDeviceActivityInitDevice31(activity: HorizonDeviceActivity) : CommonMarsDevice.OnDeviceCallBack {
    private val activity: HorizonDeviceActivity
    override fun onInit(device: CommonMarsDevice) {
        // Returning early when the activity is destroyed keeps a closed screen from being given
        // the device and its listeners.
        if (activity.isDestroyed) return
        activity.marsDevice = device
        if (null != activity.marsDevice) {
            activity.marsDevice!!.addDeviceUnBindListener(activity.unBindListener!!) //设备解绑监听
        }
        if (null != activity.marsDevice) {
            activity.marsDevice!!.addDevicePropertiesListener(activity.onDeviceStateChange!!) //设备状态监听
        }
        activity.initSpeech()
        activity.refreshState()
    }

    override fun onInitCache(device: CommonMarsDevice) {
        if (activity.isDestroyed) return
        activity.marsDevice = device
        if (null != activity.marsDevice) {
            activity.marsDevice!!.addDeviceUnBindListener(activity.unBindListener!!) //设备解绑监听
        }
        if (null != activity.marsDevice) {
            activity.marsDevice!!.addDevicePropertiesListener(activity.onDeviceStateChange!!) //设备状态监听
        }
        // These calls exist only on the cached path. They request current property values and
        // status after the device is set up from cache.
        if (null != activity.marsDevice) {
            activity.marsDevice!!.refreshProperties() //刷新一下Properties
        }
        if (null != activity.marsDevice) {
            activity.marsDevice!!.getStatus(null) //刷新一次设备状态
        }
        activity.initSpeech()
        activity.refreshState()
    }

    /**
     * On failure only the loading indicator is hidden. marsDevice and the listeners are left as
     * they were.
     */
    override fun onInitFail(msg: String) {
        activity.hideLoading()
    }

    override fun onStartInit() {
        Logger.t("")
    }

    init {
        this.activity = activity
    }
}
