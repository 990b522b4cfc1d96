/*
 * Picks an ITempControl implementation by product key at construction and forwards every interface
 * call to it unchanged, so callers only deal with the proxy.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.OnAssistTempListener
import com.tortelin.mylibrary.bean.CookBookResultBean
import io.reactivex.Observable

class TempControlProxy(val productKey: String, val mDevice: CommonMarsDevice) : ITempControl {
    /**
     * Chosen once in init and kept for the proxy's lifetime.
     */
    private val handle: ITempControl

    init {
        // Both named product keys and the else branch build DefaultTempControlImpl, so every key
        // gets the same behavior.
        handle = when (productKey) {
            DeviceInfoEnum.E70BCZ01.productKey -> DefaultTempControlImpl(productKey, mDevice)
            DeviceInfoEnum.E70BC01.productKey -> DefaultTempControlImpl(productKey, mDevice)
            else -> DefaultTempControlImpl(productKey, mDevice)
        }
    }

    override fun cancelControl(listener: IPanelCallback) {
        handle.cancelControl(listener)
    }

    override fun startControl(temp: Int, listener: IPanelCallback) {
        handle.startControl(temp, listener)
    }

    /**
     * The wrapped implementation stores the listener, and registering again replaces it there.
     */
    override fun listenerRightAssistTemp(listener: OnAssistTempListener) {
        handle.listenerRightAssistTemp(listener)
    }

    /**
     * These getters read straight through to the wrapped implementation with no caching, so each
     * call reflects its current state.
     */
    override fun getAuxiliaryList(): Observable<CookBookResultBean<DevCookBookListEntity<TempControlCookListEntity>>> = handle.auxiliaryList
    override fun getTemp(): Int = handle.temp
    override fun getTempControlSwitchState(): Boolean = handle.tempControlSwitchState
    override fun getLeftStoveState(): Boolean = handle.leftStoveState
    override fun getRightStoveState(): Boolean = handle.rightStoveState
    override fun getHintText(): String = handle.hintText

}
