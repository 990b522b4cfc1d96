/*
 * A Tangram cell binds the ventilation card to a device's mode, ventilation-status and
 * device-status properties. cellInited must run first: it stores the product info and the params
 * JSON and applies item padding. postBindView proceeds only when both values are present; it then
 * reads property keys from params, subscribes listeners and draws the current values. Property
 * changes are redrawn on the main thread through the base-class setters, and the device status
 * dims and disables the whole card. postUnBindView detaches the listeners again.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 智能换气  页面card
 */
class SmartVentilationCell : SmartVentilationBlackView, ITangramViewLifeCycle {
    /**
     * These are the cell's params extras: they supply the property keys and itemStyle, and are
     * forwarded as text to the config page.
     */
    private var params: JSONObject? = null
    private var cornerRadius: Int = 0
    /**
     * Reassigned on every postBindView that passes its checks, even when the lookup returns null.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mSmartVentilationKey: String? = null
    private var mSmartVentilationImpl: BaseProperty<SmartVenModeEnum>? = null
    private var mSmartVenStatusKey: String? = null
    private var mSmartVenStatusImpl: BaseProperty<SmartVenStatusEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            // If the service manager or the service is missing, mProductInfo stays null and
            // postBindView does nothing.
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // Item padding from params applies only when the style has no margin of its own.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val itemMargin = itemStyle.getObject<ArrayList<Int>>(
                        "margin",
                        object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
                    // The four values are read as top, right, bottom, left and passed in
                    // setPadding's left, top, right, bottom order. For example, [8, 12, 4, 16]
                    // gives left 16dp, top 8dp, right 12dp and bottom 4dp, each converted to
                    // pixels; any other length is ignored.
                    if (!itemMargin.isEmpty() && itemMargin.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(itemMargin[3].toFloat()),
                            SizeUtils.dp2px(itemMargin[0].toFloat()),
                            SizeUtils.dp2px(itemMargin[1].toFloat()),
                            SizeUtils.dp2px(itemMargin[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    override fun goToSmartVentilationConfigPage() {
        super.goToSmartVentilationConfigPage()
        val bundle = Bundle()
        // iotId is null until postBindView finds a device. params is sent as its JSON text, or as
        // the string "null" if cellInited found none.
        bundle.putString("iotId", mDevice?.iotId)
        bundle.putString("params", "$params")
        ARouter.getInstance().build("/iot/template/smartventilationconfig")
            .with(bundle).navigation()
    }


    override fun postBindView(cell: BaseCell?) {
        if (cell != null && params != null
            && mProductInfo != null
        ) {
            val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice = device
            if (device != null) {
                // A missing key becomes empty and that property is skipped. A property that is not
                // a BaseProperty casts to null, so no listener is added and the show method draws
                // the fallback 0.
                mSmartVentilationKey = params!!.getString("SmartVentilationKey") ?: ""
                if (!TextUtils.isEmpty(mSmartVentilationKey)) {
                    mSmartVentilationImpl =
                        device.getParamImpl(mSmartVentilationKey!!) as? BaseProperty<SmartVenModeEnum>
                    mSmartVentilationImpl?.addOnParamChangeListener(onSmartVentilationChangelistener)
                    // The mode is drawn before the status, so on bind the status call settles the
                    // description and visibilities that both setters write.
                    showSmartVentilation()
                }
                mSmartVenStatusKey = params!!.getString("SmartVenStatusKey") ?: ""
                if (!TextUtils.isEmpty(mSmartVenStatusKey)) {
                    mSmartVenStatusImpl =
                        device.getParamImpl(mSmartVenStatusKey!!) as? BaseProperty<SmartVenStatusEnum>
                    mSmartVenStatusImpl?.addOnParamChangeListener(onSmartVenStatusChangelistener)
                    showSmartVenStatus()
                }
                mStatusProperty = device.getDeviceStatusProperty()
                statusPropertyListener =
                    object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            refreshView()
                        }
                    }
                // Every bind adds this listener, so postUnBindView has to remove it to avoid
                // stacking duplicates across rebinds.
                mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)
                // Draws the enabled state once now, so the card reflects the current status
                // without waiting for a change.
                refreshView()
            }
        }
    }

    /**
     * Detaches the device-status, mode and ventilation-status listeners added in postBindView.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (null != statusPropertyListener) {
            mStatusProperty?.removeOnParamChangeListener(statusPropertyListener!!)
        }

        onSmartVentilationChangelistener?.let { mSmartVentilationImpl?.removeOnParamChangeListener(it) }
        mSmartVenStatusImpl?.removeOnParamChangeListener(onSmartVenStatusChangelistener)
    }

    /**
     * 刷新页面
     */
    fun refreshView() {
        // Posted to the view's queue, so callers on any thread end up touching views on the UI
        // thread. A missing property or state counts as disabled, which gives 40% opacity and
        // isEnabled false, and a disabled view does not dispatch clicks.
        post(Runnable {
            val enable = mStatusProperty?.state?.enable ?: false
            if (enable) {
                alpha = 1.0f
                isEnabled = true
            } else {
                alpha = 0.4f
                isEnabled = false
            }
        })
    }

    /**
     * 智能换气    模式改变监听
     */
    private val onSmartVentilationChangelistener: OnParamChangeListener<SmartVenModeEnum> =
        object : OnParamChangeListener<SmartVenModeEnum> {
            override fun onChange(paramName: String, data: SmartVenModeEnum) {
                // The handler ignores data, rereads the property's current state, and hops onto
                // the main thread before touching views.
                MainTaskHandler.post { showSmartVentilation() }
            }
        }

    /**
     * 智能换气   状态改变监听
     */
    private val onSmartVenStatusChangelistener: OnParamChangeListener<SmartVenStatusEnum> =
        object : OnParamChangeListener<SmartVenStatusEnum> {
            override fun onChange(paramName: String, data: SmartVenStatusEnum) {
                // Same pattern as the mode listener: the payload is ignored, and the status is
                // redrawn from the property on the main thread.
                MainTaskHandler.post { showSmartVenStatus() }
            }
        }

    fun showSmartVenStatus() {
        // A missing property or state falls back to 0, which setRunningState compares like any
        // other code.
        val value = mSmartVenStatusImpl?.state?.value ?: 0
        setRunningState(value)
    }

    /**
     * 页面显示的模式
     */
    fun showSmartVentilation() {
        // A missing property or state falls back to 0, which setMode compares against the mode
        // enum values.
        val value = mSmartVentilationImpl?.state?.value ?: 0
        setMode(value)
    }
}
