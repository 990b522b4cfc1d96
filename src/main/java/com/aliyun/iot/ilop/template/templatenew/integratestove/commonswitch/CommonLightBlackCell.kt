/*
 * Shows a light switch tile inside a Tangram layout and sets a device property from it. cellInited
 * reads the cell's "params" JSON and optional padding. postBindView then finds the device, builds
 * the switch property named by "stateKey", attaches listeners to it and to the device status, and
 * draws the first state. postUnBindView removes both listeners. Every redraw goes through
 * showCurrentSwitch, and icon taps from the base view reach toggleSwitch, which sends the opposite
 * value only after an error-code check passes.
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

class CommonLightBlackCell : CommonLightBlackView, ITangramViewLifeCycle {

    /**
     * Device status property; its enable flag decides whether the tile can be used.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Switch property created from params in postBindView; it is null until then, and null reads
     * as off everywhere.
     */
    private var stateProperty: BaseProperty<SwitchEnum>? = null
    /**
     * The cell's "params" JSON, set in cellInited; postBindView, showCurrentSwitch and both send
     * methods read their keys from it.
     */
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Rebuilt on each bind and kept so that postUnBindView removes the same instance it added.
     */
    private var onStateChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var cornerRadius : Int = 0

    /**
     * One instance for the view's whole lifetime, so the object passed to add and to remove is the
     * same.
     */
    private val onStatusChangelistener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            showCurrentSwitch()
        }
    }

    /**
     * Deferred with post so the redraw runs on the UI thread whichever thread a listener fires on.
     * A missing property counts as off and disabled, so an unbound cell shows a dimmed off icon.
     */
    private fun showCurrentSwitch() {
        post {
            val currentState = stateProperty?.state?.businessValue ?: false
            val currentEnable = mStatusProperty?.state?.enable ?: false
            val tvName = this.params?.getString("switchTitle") ?: ""
            showTvName(tvName)
            when (currentEnable) {
                true -> {
                    switchEnable(true)
                    alpha = 1f
                    when (currentState) {
                        true -> {
                            showIcon(R.mipmap.icon_light_on_black)
                            showIconSelect(true)
                        }
                        false -> {
                            showIcon(R.mipmap.icon_light_off_black)
                            showIconSelect(false)
                        }
                    }
                }
                // When disabled, the icon cannot be tapped, the tile is drawn at 40% opacity and
                // the off icon is shown whatever the switch state.
                false -> {
                    switchEnable(false)
                    alpha = 0.4f
                    showIcon(R.mipmap.icon_light_off_black)
                    showIconSelect(false)
                }
            }
            // Runs after both branches, so whenever the switch property exists, the selected state
            // and state text follow its value, also in the disabled case.
            stateProperty?.let {
                showIconSelect(it.state.businessValue)
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            val serviceManager = it.serviceManager
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Must run before postBindView, which returns early while these params or mProductInfo
            // are still null.
            this.params = it.extras.getJSONObject("params") as JSONObject?

            // 圆角半径，未配置时为 0
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from itemStyle is used only when the style has no margin of its own. The
            // array is top, right, bottom, left in dp; for example, [4, 8, 12, 16] gives left 16,
            // top 4, right 8 and bottom 12. Arrays of any other length are ignored.
            if (it.style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.let { jsonObject ->
                    val margin =
                        jsonObject.getObject<ArrayList<Int>>("margin",
                            object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
                    if (margin.isNotEmpty() && margin.size == 4) {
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
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            // Without params, product info or a device, nothing is bound or drawn.
            val params = this.params ?: return
            mProductInfo ?: return
            val marsDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice = marsDevice
            if (marsDevice == null) return
            stateProperty = ParamCreateUtil.createParamImpl(
                device = marsDevice,
                paramKey = "stateKey",
                mParams = params
            ) as? BaseProperty<SwitchEnum>

            mStatusProperty = marsDevice.deviceStatusProperty
        mStatusProperty?.addOnParamChangeListener(onStatusChangelistener)

        onStateChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showCurrentSwitch()
            }
        }
        stateProperty?.addOnParamChangeListener(onStateChangeListener!!)
            // Draws the current state right away instead of waiting for the next change
            // notification.
            showCurrentSwitch()
        }
    }

    /**
     * Undoes both registrations from postBindView; the properties stay in place until the next
     * bind replaces them.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onStateChangeListener?.let {
            stateProperty?.removeOnParamChangeListener(it)
        }
        mStatusProperty?.removeOnParamChangeListener(onStatusChangelistener)
    }

    /**
     * An unknown state counts as off, so a tap then tries to turn the light on.
     */
    override fun toggleSwitch() {
        val switch = stateProperty?.state?.businessValue ?: false
        when (switch) {
            true -> closeSwitch()
            false -> openSwitch()
        }
    }

    /**
     * Sends OFF for the "stateKey" property. The current error code comes from the property built
     * for "errorCodeKey", cast to Int, and is 0 when that property is missing. The command goes
     * out only when checkErrorCodeEnable accepts that code together with the "attachErrors" list;
     * otherwise a start error toast is shown.
     */
    fun closeSwitch() {
        params?.let {
            val attachErrors =
                it.getObject<ArrayList<Int>>(
                    "attachErrors",
                    object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
            val errorParamImpl = ParamCreateUtil.createParamImpl(
                mDevice,
                "errorCodeKey",
                "ErrorCode",
                it
            )
            var errorCode: Int = 0
            errorParamImpl?.let { errorProperty ->
                errorCode =
                    (errorProperty as? BaseProperty<*>)?.let { (errorProperty as BaseProperty<*>).state as Int }
                        ?: 0
            }
            if (IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, attachErrors)) {
                val map = hashMapOf<String, Any>()
                map[it.getString("stateKey") ?: ""] = SwitchEnum.OFF.value
                // On success the view is not touched here. On failure it is redrawn from the
                // unchanged property state so it matches the device again, and a failure toast is
                // shown.
                mDevice?.setProperties(map) { isSuccess, msg ->
                    if (!isSuccess) {
                        showCurrentSwitch()
                        ToastHelper.toast("操作下发失败")
                    }
                }
            } else {
                ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            }
        }
    }

    /**
     * Uses the same error gate as closeSwitch, but sends ON and may also turn on system power in
     * the same request.
     */
    fun openSwitch() {
        params?.let {
            val attachErrors =
                it.getObject<ArrayList<Int>>(
                    "attachErrors",
                    object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
            val errorParamImpl = ParamCreateUtil.createParamImpl(
                mDevice,
                "errorCodeKey",
                "ErrorCode",
                it
            )
            var errorCode: Int = 0
            errorParamImpl?.let { errorProperty ->
                errorCode =
                    (errorProperty as? BaseProperty<*>)?.let { (errorProperty as BaseProperty<*>).state as Int }
                        ?: 0
            }
            if (IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, attachErrors)) {
                val map = hashMapOf<String, Any>()
                map[it.getString("stateKey") ?: ""] = SwitchEnum.ON.value
                val isNeedOpenSysPower = it.getBoolean("isNeedOpenSysPower") ?: false
                // Applies only when params enable it and set a sysPowerKey. Power is added to the
                // map only if its property now reads off, so both values go out in one
                // setProperties call.
                if (isNeedOpenSysPower && TextUtils.isEmpty(it.getString("sysPowerKey")).not()) {
                    //系统电没开,则打开系统电
                    val sysPowerParamImpl = ParamCreateUtil.createParamImpl(
                        mDevice,
                        "sysPowerKey",
                        "SysPower",
                        it
                    )
                    sysPowerParamImpl?.let { sysPowerProperty ->
                        (sysPowerProperty as? BaseProperty<*>)?.state?.let { state ->
                            (state as SwitchEnum).let { switchState ->
                                if (!switchState.businessValue) {
                                    map[it.getString("sysPowerKey") ?: ""] = SwitchEnum.ON.value
                                }
                            }
                        }
                    }
                }

                // Failure is handled as in closeSwitch: the tile is redrawn from the property
                // state and a toast is shown.
                mDevice?.setProperties(map) { isSuccess, _ ->
                    if (!isSuccess) {
                        showCurrentSwitch()
                        ToastHelper.toast("操作下发失败")
                    }
                }
            } else {
                ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            }
        }
    }
}
