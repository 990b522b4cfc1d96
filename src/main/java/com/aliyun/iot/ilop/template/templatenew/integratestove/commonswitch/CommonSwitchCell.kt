/*
 * Drives one on/off tile of a Tangram page for a device property. cellInited reads the template
 * params, padding and corner radius from the cell. postBindView then looks up the device, builds
 * the switch property from stateKey, subscribes to it and to the device status, and renders;
 * postUnBindView drops those subscriptions. Every change of either property re-runs
 * showCurrentSwitch, which picks the colors, icon and enabled state. Taps arrive from the base
 * view as openSwitch or closeSwitch, which send a property map to the device and, on failure,
 * redraw from the current property state.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.commonswitch

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CommonSwitchCell : CommonSwitchView, ITangramViewLifeCycle {

    /**
     * Template settings taken from the cell's extras in cellInited; they supply the property keys,
     * title, per-state colors and icons, and the error rules. postBindView does nothing while this
     * is null.
     */
    private var params: JSONObject? = null

    private var mDevice: CommonMarsDevice? = null
    /**
     * Only checked for null in postBindView, where a missing entity stops binding.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var stateProperty: BaseProperty<SwitchEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Kept so postUnBindView can remove the same instance that postBindView registered; a new one
     * is made on each bind.
     */
    private var onStateChangeListener: OnParamChangeListener<SwitchEnum>? = null

    private var cornerRadius: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Renders from the latest property values: the switch position comes from stateProperty, or
     * false when it is absent, and then one of three style sets comes from params. When the device
     * status is not enabled, the Unable colors and icon win and the switch is disabled, whatever
     * its position; otherwise the On or Off styles follow the switch state.
     */
    private fun showCurrentSwitch() {
        val switchState = stateProperty?.state?.let { it as SwitchEnum }?.businessValue ?: false
        val enable = mStatusProperty?.state?.enable ?: false
        val switchTitle = params?.getString("switchTitle") ?: ""

        showSwitch(switchState)
        showTvName(switchTitle)
        if (enable) {
            switchEnable(true)
            if (switchState) {
                setBgColor(params?.getString("bgColorOn") ?: "")
                setTextColor(params?.getString("textColorOn") ?: "")
                showIcon(params?.getString("imgOn") ?: "")
            } else {
                setBgColor(params?.getString("bgColorOff") ?: "")
                setTextColor(params?.getString("textColorOff") ?: "")
                showIcon(params?.getString("imgOff") ?: "")
            }
        } else {
            switchEnable(false)
            setBgColor(params?.getString("bgColorUnable") ?: "")
            setTextColor(params?.getString("textColorUnable") ?: "")
            showIcon(params?.getString("imgUnable") ?: "")
        }
        stateProperty?.apply {
            (state as? SwitchEnum)?.let {
                val switchState = it.businessValue
                showSwitch(switchState)
            }
        }

    }

    override fun cellInited(cell: BaseCell?) {
        cell?.run {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = extras.getJSONObject("params") as JSONObject?
            cornerRadius = style.extras?.getInteger("cornerRadius") ?: 0
            // A style-level cornerRadius takes precedence; a value of 0 or a missing value falls
            // back to itemStyle's cornerRadius further down.
            if (style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.apply {
                    var margin: ArrayList<Int>? = this.getObject("margin", object: TypeReference<ArrayList<Int>?>() {})
                    if (margin == null) {
                        margin = arrayListOf()
                    }
                    // margin is given as [top, right, bottom, left]
                    if (margin.isNotEmpty() && margin.size == 4) {
                        // setPadding takes left, top, right, bottom, so a margin of [4, 8, 12, 16]
                        // gives 16dp left, 4dp top, 8dp right and 12dp bottom.
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }
        }
        if (cornerRadius == 0) {
            setConner(params?.getJSONObject("itemStyle")?.getInteger("cornerRadius") ?: 0)
        } else {
            setConner(cornerRadius)
        }
    }

    /**
     * Sends only stateKey set to OFF. The tapped switch is already unchecked, so on failure
     * showCurrentSwitch puts it back to the device's value. Success needs no handling here because
     * the property listener redraws.
     */
    override fun closeSwitch() {
        params?.let { jsonObject ->
            hashMapOf<String, Any>().apply {
                val switchKey = jsonObject.getString("stateKey") ?: ""
                put(switchKey, SwitchEnum.OFF.value)
            }.run {
                mDevice?.setProperties(this) { success, code ->
                    if (!success) {
                        showCurrentSwitch()
                        ToastHelper.toast("操作下发失败")
                        return@setProperties
                    }
                }
            }
        }
    }

    override fun openSwitch() {
        params?.run {
            // Start is refused when IntegrateStoveErrorUtil rejects the current error code against
            // attachErrors. A missing error property counts as code 0, and a missing list counts
            // as empty.
            val attachErrors = getObject<ArrayList<Int>?>("attachErrors", object: TypeReference<ArrayList<Int>?>() {}) ?: arrayListOf()
            val error = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", "ErrorCode", this)
            val errorCode = (error as? BaseProperty<Number>)?.state?.toInt() ?: 0
            if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, attachErrors)) {
                ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
                return
            }
            hashMapOf<String, Any>().apply {
                val switchKey = getString("stateKey") ?: ""
                put(switchKey, SwitchEnum.ON.value)
                // also power on the whole system when it is off and the template asks for it
                if (getBoolean("isNeedOpenSysPower") == true && !TextUtils.isEmpty(getString("sysPowerKey"))) {
                    val sysPower = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", "SysPower", this@run) as? BaseProperty<SwitchEnum>
                    // True only for a known OFF state; an unknown sysPower state adds nothing for
                    // it. When it is added, one request carries both the switch and the system
                    // power.
                    val needOpenSysPower = sysPower?.state?.businessValue == false
                    if (needOpenSysPower) {
                        val switchKey = getString("sysPowerKey") ?: ""
                        put(switchKey, SwitchEnum.ON.value)
                    }
                }
            }.run {
                // On failure the switch is redrawn from the device state, because the base view
                // left it unchecked before calling here.
                mDevice?.setProperties(this) { success, code ->
                    if (!success) {
                        showCurrentSwitch()
                        ToastHelper.toast("操作下发失败")
                        return@setProperties
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            // cellInited must have filled params and mProductInfo first; otherwise nothing is
            // bound or drawn.
            if (params == null || mProductInfo == null) {
                return
            }
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.apply {
                stateProperty = ParamCreateUtil.createParamImpl(this, "stateKey", params!!) as? BaseProperty<SwitchEnum>
                mStatusProperty = deviceStatusProperty
                mStatusProperty?.addOnParamChangeListener(onStatusChangelistener)


                onStateChangeListener = object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        showCurrentSwitch()
                    }
                }
                // Both listeners lead to showCurrentSwitch, so the tile redraws whenever the
                // switch property or the device status changes.
                stateProperty?.addOnParamChangeListener(onStateChangeListener!!)
                showCurrentSwitch()
            }
        }
    }

    /**
     * Removes the listeners added in postBindView so an unbound view no longer redraws.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onStateChangeListener?.let {
            stateProperty?.removeOnParamChangeListener(it)
        }
        mStatusProperty?.removeOnParamChangeListener(onStatusChangelistener)
    }

    /**
     * Redraws on device status changes, which decide whether the switch is enabled and which style
     * set applies.
     */
    private var onStatusChangelistener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            showCurrentSwitch()
        }
    }

}
