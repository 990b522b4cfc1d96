/*
 * Chooses the right-stove timer handler from the product key once, at construction, and delegates
 * every IRightStoveTimerHandler call to it. Besides the plain timer (select, close, text, status,
 * quick set, left time), it forwards the start, stop and query calls of the RMenu timer, so one
 * proxy serves both timers through the same handler.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice

class RightStoveTimerProxy(val productKey: String, val mDevice: CommonMarsDevice) :
    IRightStoveTimerHandler {
    private val handler: IRightStoveTimerHandler

    init {
        // when compares the key by string equality. Only the X50BCZ key gets X50RightStoveTimer,
        // which receives the device but not the key; any other key, including unknown ones, falls
        // through to CommonRightStoveTimerImpl.
        when (productKey) {
            DeviceInfoEnum.X50BCZ.productKey -> {
                handler = X50RightStoveTimer(mDevice)
            }
            else -> {
                handler = CommonRightStoveTimerImpl(productKey, mDevice)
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

    override fun getRightStoveStatus(): Boolean {
        return handler.getRightStoveStatus()
    }

    override fun getTimerText(): String {
        return handler.getTimerText()
    }

    override fun isTimer(): Boolean {
        return handler.isTimer()
    }

    /**
     * The proxy does no checking of setTime or level; they reach the handler as given.
     */
    override fun startRMenuTimer(
        context: Context,
        setTime: Int,
        level: Int,
        callBack: IPanelCallback
    ) {
        handler.startRMenuTimer(context, setTime, level, callBack)
    }

    /**
     * 停止定时
     */
    override fun closeRMenuTimer(callBack: IPanelCallback) {
        handler.closeRMenuTimer(callBack)
    }

    override fun getRMenuTimerText(): String {
        return handler.getRMenuTimerText()
    }

    override fun getRMenuStatus(): Boolean {
        return handler.getRMenuStatus()
    }

    override fun quickSetTimer(time: Int, callBack: IPanelCallback) {
        handler.quickSetTimer(time, callBack)
    }

    override fun getLeftTimer(): Int {
        return handler.getLeftTimer()
    }
}
