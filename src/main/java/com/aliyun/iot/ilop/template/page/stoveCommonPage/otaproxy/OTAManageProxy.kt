/*
 * Implements IOTAManage by forwarding every call, with its arguments unchanged, to one handler
 * chosen from the product key when the proxy is built. The choice is fixed for the proxy's
 * lifetime, so the product key a page passes in decides which OTA flow it uses. The proxy adds no
 * caching, threading or error handling; results and failures reach the callbacks exactly as the
 * chosen handler delivers them.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewUpdateProgressCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTAUpdateNeededCallback

/**
 * 1. 不同的设备在OTA这一步可能会不同，要封装不同的类型
 */
class OTAManageProxy(val productKey: String, val mDevice: CommonMarsDevice) : IOTAManage {
    /**
     * As written, both listed product keys and the else branch build the same DefaultOTAManageImpl
     * from the same arguments; giving a device its own OTA flow means changing its branch here.
     */
    private val handle: IOTAManage = when (productKey) {
        DeviceInfoEnum.E70BCZ01.productKey -> {
            DefaultOTAManageImpl(productKey, mDevice)
        }
        DeviceInfoEnum.E70BC01.productKey -> {
            DefaultOTAManageImpl(productKey, mDevice)
        }
        else -> {
            DefaultOTAManageImpl(productKey, mDevice)
        }
    }

    override fun confirmCertainDevUpdate(
        firmwareVersion: String,
        callback: IOTANewConfirmUpdateCallback,
        devcallback: IPanelCallback
    ) {
        handle.confirmCertainDevUpdate(firmwareVersion, callback, devcallback)
    }

    override fun confirmDevUpdate(callback: IOTANewConfirmUpdateCallback, devcallback: IPanelCallback) {
        handle.confirmDevUpdate(callback, devcallback)
    }

    /**
     * Like every override below, a pure pass-through, so any ordering a handler requires between
     * its calls applies to callers of the proxy too.
     */
    override fun getCurrentOTAInfo(callback: IOTANewQueryStatusCallback) {
        handle.getCurrentOTAInfo(callback)
    }

    override fun getCurrentOTAInfoNew(
        moduleNameArray: ArrayList<String>,
        callback: IOTANewQueryStatusCallback
    ) {
        handle.getCurrentOTAInfoNew(moduleNameArray, callback)
    }

    override fun getIfUpdateNeeded(callback: IOTAUpdateNeededCallback) {
        handle.getIfUpdateNeeded(callback)
    }

    override fun getOTAUpdateProgress(callback: IOTANewUpdateProgressCallback) {
        handle.getOTAUpdateProgress(callback)
    }

    override fun getOTAUpdateProgressNew(
        moduleName: String,
        firmwareVersion: String,
        callback: IOTANewUpdateProgressCallback
    ) {
        handle.getOTAUpdateProgressNew(moduleName, firmwareVersion, callback)
    }
}
