/*
 * Drives a Tangram smart-ventilation card for a stove. cellInited must run first: it stores the
 * product config, the cell's "params" JSON and an optional itemStyle padding. postBindView then
 * looks up the CommonMarsDevice and sets visibility from the firmware minimums. It subscribes to
 * the mode, run-status, countdown and device-status properties and redraws through the inherited
 * setters whenever any of them changes. postUnBindView detaches those same listener instances. The
 * config-page override opens the E35 activity with the device iotId and the params text.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.ComSWVersionImpl
import com.aliyun.iot.ilop.device.properties.common.ElcSWVersionImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenLeftTimeImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.SmartVentilationBlackE35Activity
import com.tortelin.mylibrary.util.HxrVersionUtil
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class E35SmartVentilationCell : SmartVentilationBlackView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Set in cellInited; while null, postBindView does nothing at all.
     */
    private var params:JSONObject? = null
    //最低固件版本，不满足时隐藏
    private var minElcSWVersion = ""
    /**
     * Both minimums are read at bind time, with "" when the key is absent, and are compared in
     * checkIsVisible.
     */
    private var minComSwVersion = ""
    /**
     * When null, postBindView still reads the version minimums but binds no device and registers
     * no listeners.
     */
    private var mProductInfo:HxrDeviceConfigInfoEntity? = null

    private var cornerRadius = 0

    override fun defaultTitle(): String {
        return "厨房换气"
    }

    /**
     * Returns early without touching the view when the cell, params, product info or device is
     * null.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let { param ->
                minComSwVersion = param.getString("MinComSWVersion")?:""
                minElcSWVersion = param.getString("MinElcSWVersion")?:""
                //无产品配置信息时不绑定设备
                if(mProductInfo == null)
                    // This is a non-local return through the inline let blocks, so it leaves
                    // postBindView entirely.
                    return
                mDevice =  cell.serviceManager?.getService(CommonMarsDevice::class.java)
                mDevice?.let { device->
                    mComSWVersionImpl =
                        device.getParamImpl("ComSWVersion") as ComSWVersionImpl
                    mElcSWVersionImpl = device.getParamImpl("ElcSWVersion") as ElcSWVersionImpl
                    // Visibility is only evaluated here. No listener is added on the version
                    // properties, so it is not re-checked until the next bind.
                    checkIsVisible()

                    //智能换气
                    mSmartVentilationKey = param.getString("SmartVentilationKey")?:""
                    if(!TextUtils.isEmpty(mSmartVentilationKey))
                    {
                        // The safe cast gives null for a missing or differently typed property;
                        // showSmartVentilation then falls back to mode 0.
                        mSmartVentilationImpl = device.getParamImpl(mSmartVentilationKey!!) as? BaseProperty<SmartVenModeEnum>
                        mSmartVentilationImpl?.run {
                            addOnParamChangeListener(onSmartVentilationChangelistener)
                        }
                        showSmartVentilation()
                    }
                    //智能换气状态
                    mSmartVenStatusKey = param.getString("SmartVenStatusKey")?:""
                    //智能换气倒计时
                    mSmartVenLeftTimeKey = param.getString("SmartVenLeftTimeKey")?:""
                    //智能换气状态
                    if(!TextUtils.isEmpty(mSmartVenStatusKey))
                    {
                        mSmartVenStatusImpl = device.getParamImpl(mSmartVenStatusKey!!) as? BaseProperty<SmartVenStatusEnum>
                        mSmartVenStatusImpl?.run {
                            addOnParamChangeListener(onSmartVenStatusChangelistener)
                        }
                        showSmartVenStatus()
                    }
                    //智能换气倒计时
                    mSmartVenLeftTimeKey?.let {
                        mSmartVenLeftTimeImpl = device.getParamImpl(it) as? SmartVenLeftTimeImpl
                        mSmartVenLeftTimeImpl?.addOnParamChangeListener(onSmartVenLeftTimeChangelistener)
                        showLeftTime()
                    }

                    mStatusProperty = device.getDeviceStatusProperty()
                    // Kept in a field so postUnBindView can remove this exact instance.
                    statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            refreshView()
                        }
                    }
                    mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)
                    // Sets the initial enabled state without waiting for the first status change.
                    refreshView()
                }

            }
        }
    }

    /**
     * Removes each listener added in postBindView; the property references themselves stay
     * assigned.
     */
    override fun postUnBindView(cell: BaseCell?) {
        statusPropertyListener?.let {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
        mSmartVentilationImpl?.removeOnParamChangeListener(onSmartVentilationChangelistener)
        mSmartVenStatusImpl?.removeOnParamChangeListener(onSmartVenStatusChangelistener)
        mSmartVenLeftTimeImpl?.removeOnParamChangeListener(onSmartVenLeftTimeChangelistener)
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Must run before postBindView, which reads params and mProductInfo.
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius")?:0

            //style 未配置 margin 时，使用 itemStyle 中的 margin 作为内边距
            if(cell.style.extras?.get("margin") == null)
            {
                // itemStyle margin is taken as [top, right, bottom, left] in dp.
                params?.getJSONObject("itemStyle")?.let { item->
                    var margin = item.getObject("margin", object : TypeReference<ArrayList<Int>>() {
                    })?: arrayListOf<Int>()
                    // For example, [8,12,8,12] gives left 12, top 8, right 12 and bottom 8 dp
                    // padding. Any other size leaves the padding as it was.
                    if(margin.isNotEmpty() && margin.size ==4)
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat()))
                }
            }


        }
    }

    /**
     * Each property listener posts to MainTaskHandler before redrawing, so view updates run there
     * whatever thread reports the change.
     */
    private var onSmartVentilationChangelistener = object : OnParamChangeListener<SmartVenModeEnum>
    {
        override fun onChange(paramName: String, data: SmartVenModeEnum) {
            MainTaskHandler.post { showSmartVentilation() }
        }
    }

    private var onSmartVenStatusChangelistener = object : OnParamChangeListener<SmartVenStatusEnum>
    {
        override fun onChange(paramName: String, data: SmartVenStatusEnum) {
            MainTaskHandler.post { showSmartVenStatus() }
        }
    }

    private var onSmartVenLeftTimeChangelistener = object : OnParamChangeListener<Int>
    {
        override fun onChange(paramName: String, i: Int) {
            MainTaskHandler.post { showLeftTime() }
        }
    }

    /**
     * Shows the view only when both compareVersion checks pass. A missing version state is
     * compared as "". When hidden, the height is also forced to 0 so the card takes no space.
     */
    private fun checkIsVisible() {
        val comSWVersion = mComSWVersionImpl?.state ?:""
        val elcSWVersion = mElcSWVersionImpl?.state ?:""
        if(HxrVersionUtil.compareVersion(comSWVersion, minComSwVersion) && HxrVersionUtil.compareVersion(elcSWVersion,minElcSWVersion))
        {
            this.visibility = View.VISIBLE
            this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        else
        {
            this.visibility = View.GONE
            this.layoutParams.height = 0
        }
    }

    /**
     * Falls back to 0 when the property or its state is missing.
     */
    fun showSmartVentilation()
    {
        //智能换气
        var venMode = mSmartVentilationImpl?.state?.value ?:0
        setMode(venMode)
    }

    /**
     * Status and countdown share one setter, so a change to either redraws with the latest values
     * of both, each defaulting to 0.
     */
    fun showSmartVenStatus()
    {
        setRunningStateAndLeftTime(mSmartVenStatusImpl?.state?.value?:0,
                                    mSmartVenLeftTimeImpl?.state?:0)
    }

    fun showLeftTime()
    {
        setRunningStateAndLeftTime(mSmartVenStatusImpl?.state?.value?:0,
                                    mSmartVenLeftTimeImpl?.state?:0)
    }

    /**
     * Runs through View.post so the alpha and enabled changes happen on the view's UI thread. A
     * missing status counts as disabled, which dims the card to 0.4 alpha.
     */
    fun refreshView(){
        this.post {
            val enable =  mStatusProperty?.getState()?.enable ?: false
            if(enable)
            {
                this.alpha = 1f
                this.isEnabled = true
            } else {
                this.alpha = 0.4f
                this.isEnabled = false
            }

        }
    }

    override fun goToSmartVentilationConfigPage() {
        val bundle = Bundle()
        bundle.putString("iotId",mDevice?.iotId)
        // The string template passes params as its text form, which is "null" when params is null.
        bundle.putString("params","$params")
        var intent = Intent(context, SmartVentilationBlackE35Activity::class.java)
        intent?.putExtras(bundle)
        context.startActivity(intent)
    }


    //智能换气
    private var mSmartVentilationImpl:BaseProperty<SmartVenModeEnum>? = null
    /**
     * Property keys come from params; the Impl fields are set in postBindView and read by the show
     * methods.
     */
    private var mSmartVentilationKey:String? = null
    private var mSmartVenStatusImpl:BaseProperty<SmartVenStatusEnum>? = null
    private var mSmartVenStatusKey:String? = null
    private var mSmartVenLeftTimeImpl: SmartVenLeftTimeImpl? = null
    private var mSmartVenLeftTimeKey:String? = null
    //固件版本
    private var mElcSWVersionImpl: ElcSWVersionImpl? = null
    private var mComSWVersionImpl: ComSWVersionImpl? = null

    private var mStatusProperty:StatusPropertyImpl? = null
    private var statusPropertyListener:OnParamChangeListener<StatusEnum>? = null
    private var mDevice: CommonMarsDevice? = null

}
