/*
 * Reads the left and right burner status from a device's property objects, reports it to one
 * OnStoveListener, and sends the commands that turn a burner off. A device properties listener is
 * attached at construction. On each property change it re-reports the current state if a stove
 * listener is set, and listenerStoveState reports once right away. removeListener detaches only
 * that device listener.
 */
package com.aliyun.iot.ilop.template.integratedstove.stovestate.handle

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.model.HoodFireTurnOffEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LOilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilTempSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl

class StoveStateControlTypeTwoImpl(val productKey: String, val mDevice: CommonMarsDevice) :
    IStoveStateControl {

    /**
     * Each cast throws if the device returns null or another type for that name, so construction
     * fails for a device without these properties.
     */
    private val lStoveStatusImpl: LStoveStatusImpl =
        mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
    private val rStoveStatusImpl: RStoveStatusImpl =
        mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
    private val rOilTempImpl: ROilTempImpl = mDevice.getParamImpl("ROilTemp") as ROilTempImpl
    private val lOilTempImpl: LOilTempImpl = mDevice.getParamImpl("LOilTemp") as LOilTempImpl
    private val oilTempSwitchImpl: OilTempSwitchImpl =
        mDevice.getParamImpl("OilTempSwitch") as OilTempSwitchImpl


    private var stoveListener: OnStoveListener? = null

    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null

    init {
        onDeviceChangeListener = OnDevicePropertiesChangeListener {
            stoveListener?.let {
                showState(it)
            }
        }
        mDevice.addDevicePropertiesListener(onDeviceChangeListener!!)
    }

    private fun showState(stoveListener: OnStoveListener) {

        // 温度显示开关的值目前未参与显示
        val showStoveTemp = oilTempSwitchImpl.state.businessValue

        stoveListener.onStoveStateChange(
            lStoveStatusImpl.state.businessValue,
            rStoveStatusImpl.state.businessValue
        )
        // Temperature is passed as 0, so a listener that follows StoveStateTwoView's rule shows 开
        // or 关 rather than a temperature. These calls come after onStoveStateChange.
        stoveListener.onRightStoveTempChange(rStoveStatusImpl.state.businessValue, 0)
        stoveListener.onLeftStoveTempChange(lStoveStatusImpl.state.businessValue, 0)
    }

    override fun closeLeftStove() {
        // Both close commands write the single HoodFireTurnOff property with a side-specific enum
        // value; the result callback ignores success and data.
        val map = hashMapOf<String, Any>("HoodFireTurnOff" to HoodFireTurnOffEnum.LEFT_CLOSE.value)
        mDevice.setProperties(map) { success, data -> }
    }

    override fun closeRightStove() {
        val map = hashMapOf<String, Any>("HoodFireTurnOff" to HoodFireTurnOffEnum.RIGHT_CLOSE.value)
        mDevice.setProperties(map) { success, data -> }
    }

    override fun listenerStoveState(listener: OnStoveListener) {
        // This replaces any earlier listener, so only one is notified at a time.
        stoveListener = listener
        listener?.let {
            showState(it)
        }
    }

    override fun removeListener() {
        // After this, property changes no longer reach showState; the stored stoveListener
        // reference itself is kept.
        onDeviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
    }
}
