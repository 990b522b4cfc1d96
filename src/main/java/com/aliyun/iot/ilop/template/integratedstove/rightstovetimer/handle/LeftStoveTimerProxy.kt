/*
 * Picks a left-stove timer handler from the product key once, at construction, and passes every
 * ILeftStoveTimerHandler call to it unchanged, so callers only depend on the interface. Listener
 * registration, timer selection and closing, and the status and remaining-time queries all reach
 * the same handler instance.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

class LeftStoveTimerProxy(val productKey: String, val mDevice: CommonMarsDevice) :
    ILeftStoveTimerHandler {
    private val handler: ILeftStoveTimerHandler

    init {
        // Both branches build LeftStoveTimerProxy1Impl with the same arguments, so X8BC01 and any
        // other key get the same kind of handler.
        when (productKey) {
            DeviceInfoEnum.X8BC01.productKey -> {
                handler = LeftStoveTimerProxy1Impl(productKey, mDevice)
            }
            else -> {
                handler = LeftStoveTimerProxy1Impl(productKey, mDevice)
            }
        }
    }

    override fun registerListener(listener: OnStoveTimerChangeListener) {
        handler.registerListener(listener)
    }

    override fun unRegisterListener() {
        handler.unRegisterListener()
    }

    override fun selectTimer(context: Context, callBack: IPanelCallback) {
        handler.selectTimer(context, callBack)
    }

    override fun closeTimer(callBack: IPanelCallback) {
        handler.closeTimer(callBack)
    }

    override fun getLeftStoveStatus(): Boolean {
        return handler.getLeftStoveStatus()
    }

    override fun getTimerText(): String {
        return handler.getTimerText()
    }

    override fun isTimer(): Boolean {
        return handler.isTimer()
    }

    override fun getLeftStoveOrderLeftTime(): Int {
        return handler.getLeftStoveOrderLeftTime()
    }
}
