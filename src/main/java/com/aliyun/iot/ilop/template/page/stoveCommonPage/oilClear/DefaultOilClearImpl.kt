/*
 * Handles oil-box cleaning for one device. It reads and watches the "OilBoxState" property, and it
 * resets that property through setProperties unless the device reports offline. It also picks a
 * hint image by product key. Calling removeListener before setValueChangedListener touches an
 * uninitialized lateinit field.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilBoxStateImpl
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * @desc : 油盒清洗
 */
class DefaultOilClearImpl(val productKey: String, val mDevice: CommonMarsDevice) : IOilClear {

    val statusProperty: StatusPropertyImpl = mDevice.deviceStatusProperty
    private var mOilBoxStateImpl: OilBoxStateImpl? = null
    private lateinit var mListener: OnParamChangeListener<SwitchEnum>

    init {
        mOilBoxStateImpl =
            mDevice.getParamImpl("OilBoxState") as OilBoxStateImpl
    }

    /**
     * Returns the state's value when both the property and its state exist, and 0 otherwise.
     */
    override fun getOilClearState(): Int =
        if (mOilBoxStateImpl != null && mOilBoxStateImpl?.state != null) mOilBoxStateImpl?.state?.value!! else 0

    /**
     * Four product keys have their own image; any other key gets the generic hint image.
     */
    override fun getTopImageRes(): Int {
        return if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
            R.mipmap.device_img_hint_oil_clear_double_box
        } else if (productKey == DeviceInfoEnum.T70BC01.productKey) {
            R.mipmap.device_img_hint_oil_clear_double_box_2
        } else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) {
            R.mipmap.device_img_hint_oil_clear_double_box_x5bcz03
        } else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {
            R.mipmap.device_img_hint_oil_clear_f59bcz01
        } else {
            R.mipmap.img_hint_oil_clear
        }
    }

    /**
     * mListener is lateinit, so this throws UninitializedPropertyAccessException unless
     * setValueChangedListener ran first.
     */
    override fun removeListener() {
        mOilBoxStateImpl?.removeOnParamChangeListener(mListener)
    }

    override fun setOilClearState(callback: IPanelCallback) {
        // When offline, only a toast is shown: no command is sent and the callback is not invoked.
        if (statusProperty.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.hint_dev_offline))
            return
        }
        val oilClearMap = HashMap<String, Any>()
        // Writes 0 to OilBoxState; the callback receives the device's reply.
        oilClearMap["OilBoxState"] = 0
        mDevice.setProperties(oilClearMap, callback)
    }

    override fun setValueChangedListener(listener: OnParamChangeListener<SwitchEnum>) {
        mListener = listener
        mOilBoxStateImpl?.addOnParamChangeListener(mListener)
    }


}
