/*
 * Adapts a stove device's left/right stove status and right auxiliary switch and temperature
 * properties to ITempControl. The four property objects are looked up once at construction. Reads
 * return their current states, and writes send property values in a single setProperties call.
 * Auxiliary switch and temperature changes are forwarded to one registered OnAssistTempListener.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliaryTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.TempControlCookListEntity
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.OnAssistTempListener
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class DefaultTempControlImpl(val productKey: String, val mDevice: CommonMarsDevice) : ITempControl {
    /**
     * Set by listenerRightAssistTemp. While it is null, the property changes seen in init are
     * dropped, and a later registration replaces an earlier one.
     */
    private var listener: OnAssistTempListener? = null
    private var mLStoveStatusImpl: LStoveStatusImpl? = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
    private var mRStoveStatusImpl: RStoveStatusImpl? = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
    private var mRAuxiliarySwitchImpl: RAuxiliarySwitchImpl? =
        mDevice.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl
    private var mRAuxiliaryTempImpl: RAuxiliaryTempImpl? = mDevice.getParamImpl("RAuxiliaryTemp") as RAuxiliaryTempImpl

    /**
     * Both callbacks report the pair (switch on, temperature): the changed value comes from the
     * event and the other from the current property state.
     */
    init {
        mRAuxiliarySwitchImpl?.addOnParamChangeListener(object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                // A switch change keeps the current temperature, or 0 when the temperature has no
                // state.
                listener?.onTempStateChange(data.businessValue, mRAuxiliaryTempImpl?.state?.toInt() ?: 0)
            }
        })
        mRAuxiliaryTempImpl?.addOnParamChangeListener(object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                // A temperature change keeps the current switch value, or false when it is
                // unknown.
                listener?.onTempStateChange(mRAuxiliarySwitchImpl?.state?.businessValue ?: false, data)
            }
        })
    }

    override fun getLeftStoveState(): Boolean = mLStoveStatusImpl?.state!!.businessValue
    override fun getRightStoveState(): Boolean = mRStoveStatusImpl?.state!!.businessValue
    override fun getTempControlSwitchState(): Boolean = mRAuxiliarySwitchImpl?.state!!.businessValue
    /**
     * Unlike the state getters above, a missing temperature gives 0 instead of failing on `!!`.
     */
    override fun getTemp(): Int = mRAuxiliaryTempImpl?.state?.toInt() ?: 0
    override fun cancelControl(callback: IPanelCallback) {
        val map = HashMap<String, Any>()
        // Only the switch is written here, so the last temperature setting stays on the device.
        map["RAuxiliarySwitch"] = 0
        mDevice.setProperties(map, callback);
    }

    override fun startControl(temp: Int, listener: IPanelCallback) {
        val map = HashMap<String, Any>()
        map["RAuxiliarySwitch"] = SwitchEnum.ON.value
        map["RAuxiliaryTemp"] = temp
        // SysPower on goes in the same write as the switch and target temperature, and the
        // callback gets the result of that single call.
        map["SysPower"] = SwitchEnum.ON.value
        mDevice.setProperties(map, listener)
    }

    override fun listenerRightAssistTemp(listener: OnAssistTempListener) {
        this.listener = listener
    }

    override fun getAuxiliaryList(): Observable<CookBookResultBean<DevCookBookListEntity<TempControlCookListEntity>>> {
            val map: HashMap<String, Any> = HashMap()
            map["page"] = 1
            // Page 1 with an Int.MAX_VALUE page size asks for the whole list in one response.
            map["pageSize"] = Int.MAX_VALUE
            return ServiceManager.createCookBook(ICookListService::class.java)
                .getAuxiliaryList(map)
                .compose(RxSchedulers.cook_io_main())
        }

    /**
     * Fixed hint text that does not depend on productKey or the device state.
     */
    override fun getHintText(): String = "\u63d0\u793a\uff1a\u4e3a\u51c6\u786e\u8c03\u8282\u6cb9\u6e29\uff0c\u8bf7\u5c06\u53f3\u7076\u706b\u529b\u8c03\u81f3\u6700\u5927\u6863"
}
