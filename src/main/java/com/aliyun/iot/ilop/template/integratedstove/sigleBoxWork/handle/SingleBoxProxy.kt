/*
 * Forwards every ISingleBoxProxy call unchanged to one inner implementation, which is chosen when
 * the object is built. This lets callers such as the cell hold a single stable type. The
 * constructor compares the product key with DeviceInfoEnum.X8BC01's key, and both branches create
 * a LeftSingleBoxImpl from the same key and device. State queries, listener registration, voice
 * control and the start, pause, ensure, continue and cancel commands all pass through with no
 * added logic. Their behavior and null handling are therefore those of the inner object.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SingleBoxProxy :ISingleBoxProxy {

    /**
     * Kept readable on the proxy; the same key and device are handed to the inner implementation.
     */
    val productKey: String
    val mDevice: CommonMarsDevice

    /**
     * Fixed for the object's lifetime; every override below delegates to it.
     */
    private val  handle: ISingleBoxProxy

    constructor(productKey:String,mDevice: CommonMarsDevice){
        this.productKey = productKey
        this.mDevice = mDevice

        // Kotlin == compares string content, so any other key, including "", takes the else
        // branch.
        handle = if (productKey == DeviceInfoEnum.X8BC01.productKey) {
            LeftSingleBoxImpl(productKey,mDevice);
        }else{
            LeftSingleBoxImpl(productKey,mDevice);
        }
    }


    override fun initProxy() {
       handle.initProxy()
    }

    override fun initListener() {
        handle.initListener()
    }

    /**
     * The cell calls this from postUnBindView to detach whatever the inner implementation
     * registered.
     */
    override fun removeListener() {
        handle.removeListener()
    }

    override fun getStatus(): Boolean {
        return handle.getStatus()
    }

    override fun getStoveTempSwitch(): Boolean {
        return handle.getStoveTempSwitch()
    }

    override fun getStoveTemp(): Int {
        return handle.getStoveTemp()
    }

    override fun getOilState(): Boolean {
        return handle.getOilState()
    }


    override fun getVoiceState(): Boolean {
        return handle.getVoiceState()
    }



    /**
     * finalState is passed through as an Int. The outcome arrives through sendResultCallback, not
     * as a return value.
     */
    override fun sendVoiceState(
        finalState: Int,
        sendResultCallback: IPanelCallback
    ):Unit {
        handle.sendVoiceState(finalState,sendResultCallback)
    }

    override fun listenerVoiceState(listener: OnParamChangeListener<SwitchEnum>):Unit {
        handle.listenerVoiceState(listener)
    }

    override fun getTopDeviceIcon(): Int {
        return handle.getTopDeviceIcon()
    }

    override fun isShowOil(): Boolean {
        return handle.isShowOil()
    }

    override fun isShowVoice(): Boolean {
       return handle.isShowVoice()
    }

    override fun isBoxRunning(): Boolean {
        return handle.isBoxRunning()
    }

    override fun setOnDeviceListener(listener: OnDeviceChangeListener) {
       handle.setOnDeviceListener(listener)
    }

    override fun notifyControlViewState(listener: OnControlShowStateListener) {
        handle.notifyControlViewState(listener)
    }

    override fun notifyShowState(listener: OnCenterShowChangeListener) {
           handle.notifyShowState(listener)
    }

    /**
     * Continue and cancel take a Context in addition to the optional listener, unlike start,
     * ensure and pause. A null listener is passed straight through.
     */
    override fun sendContinue(context:Context, listener: OnDeviceActionListener?) {
          handle.sendContinue(context,listener)
    }

    override fun sendStart(listener: OnDeviceActionListener?) {
        handle.sendStart(listener)
    }

    override fun sendEnsure(listener: OnDeviceActionListener?) {
        handle.sendEnsure(listener)
    }

    override fun sendPause(listener: OnDeviceActionListener?) {
        handle.sendPause(listener)
    }

    override fun sendCancel(context:Context, listener: OnDeviceActionListener?) {
        handle.sendCancel(context,listener)
    }

}
