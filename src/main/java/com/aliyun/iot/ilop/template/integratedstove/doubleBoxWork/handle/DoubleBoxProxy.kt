/*
 * Picks one IDoubleBoxProxy implementation from the product key at construction and forwards every
 * interface call to it unchanged. Callers work with one type whatever the model. The chosen handle
 * never changes afterward, and all state, listeners and init flags live in it. Keys that match no
 * branch fall back to the base CommonDoubleBoxImpl.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle

import android.content.Context
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class DoubleBoxProxy(val productKey: String, val mDevice: CommonMarsDevice) : IDoubleBoxProxy {

    /**
     * Assigned once in init. Every override below reads from it or delegates to it.
     */
    private val handle: IDoubleBoxProxy

    init {
        // Both X8GCZ keys map to the Type2 variant, and E70BCZ01 maps to the base class. A new
        // model needs its own branch only if it must behave differently from the base class.
        handle = when (productKey) {
            DeviceInfoEnum.E70BCZ01.productKey -> {
                CommonDoubleBoxImpl(productKey, mDevice)
            }

            DeviceInfoEnum.X8GCZ01.productKey -> {
                CommonDoubleBoxType2Impl(productKey, mDevice)
            }

            DeviceInfoEnum.X8GCZ02.productKey -> {
                CommonDoubleBoxType2Impl(productKey, mDevice)
            }

            else -> {
                CommonDoubleBoxImpl(productKey, mDevice)
            }
        }
    }

    /**
     * These getters use Kotlin property syntax on the handle, which resolves to the same getX and
     * isX methods being overridden here.
     */
    override fun getStatus(): Boolean = handle.status
    override fun getVoiceState(): Boolean = handle.voiceState
    override fun getStoveTemp(): Int = handle.stoveTemp
    override fun isShowAllTemp(): Boolean = handle.isShowAllTemp
    override fun isShowVoice(): Boolean = handle.isShowVoice
    override fun getLeftStoveTemp(): Int = handle.leftStoveTemp
    override fun getLeftRunState(): StOvStateEnum = handle.leftRunState
    override fun getRightRunState(): StOvStateEnum = handle.rightRunState
    override fun isLeftRunning(): Boolean = handle.isLeftRunning
    override fun isLeftWaiting(): Boolean = handle.isLeftWaiting
    override fun isRightRunning(): Boolean = handle.isRightRunning
    override fun isRightWaiting(): Boolean = handle.isRightWaiting
    override fun getOilState(): Boolean = handle.oilState
    override fun getTopDeviceIcon(): Int = handle.topDeviceIcon
    override fun getStoveTempSwitch(): Boolean = handle.stoveTempSwitch

    /**
     * Lifecycle calls pass straight through. This class adds no checks, caching or ordering of its
     * own, so callers must follow whatever order the handle expects.
     */
    override fun initProxy() {
        handle.initProxy()
    }

    override fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        handle.setOnDeviceListener(listener)
    }

    override fun hasInit(): Boolean {
        return handle.hasInit()
    }

    override fun initListener() {
        handle.initListener()
    }

    override fun removeListener() {
        handle.removeListener()
    }

    override fun initStoveShow(stoveInit: OnStoveTempInitListener) {
        handle.initStoveShow(stoveInit)
    }

    override fun sendEnsure(listener: OnDeviceActionListener?) {
        handle.sendEnsure(listener)
    }

    override fun sendLeftStart(listener: OnDeviceActionListener?) {
        handle.sendLeftStart(listener)
    }

    override fun sendRightStart(listener: OnDeviceActionListener?) {
        handle.sendRightStart(listener)
    }

    override fun sendLeftPause(listener: OnDeviceActionListener?) {
        handle.sendLeftPause(listener)
    }

    override fun sendRightPause(listener: OnDeviceActionListener?) {
        handle.sendRightPause(listener)
    }

    /**
     * Cancel and continue also take a Context, which is forwarded as is. Start and pause take only
     * the listener.
     */
    override fun sendLeftCancel(context: Context, listener: OnDeviceActionListener?) {
        handle.sendLeftCancel(context, listener)
    }

    override fun sendRightCancel(context: Context, listener: OnDeviceActionListener?) {
        handle.sendRightCancel(context, listener)
    }

    override fun sendLeftContinue(context: Context, listener: OnDeviceActionListener?) {
        handle.sendLeftContinue(context, listener)
    }

    override fun sendRightContinue(context: Context, listener: OnDeviceActionListener?) {
        handle.sendRightContinue(context, listener)
    }

    override fun notifyShowState(listener: OnCenterShowChangeListener) {
        handle.notifyShowState(listener)
    }

    /**
     * The int and the callback are passed through untouched. Their meaning and the result
     * reporting are handled entirely by the handle.
     */
    override fun sendVoiceState(i: Int, sendResultCallback: IPanelCallback) {
        handle.sendVoiceState(i, sendResultCallback)
    }

    override fun listenerVoiceState(listener: OnParamChangeListener<SwitchEnum>) {
        handle.listenerVoiceState(listener)
    }

}
