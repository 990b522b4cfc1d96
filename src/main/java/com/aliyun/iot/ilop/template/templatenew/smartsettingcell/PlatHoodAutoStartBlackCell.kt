/*
 * Tangram cell with a switch and a row of fan speed buttons, both of which set one device property
 * (key "HoodStoveLink" unless the params give another). cellInited reads the cell params and the
 * product's hood list, then builds the speed buttons. postBindView looks up the device, its status
 * property and that property, registers a change listener and draws the current state.
 * postBindView does nothing unless cellInited has already set params. Taps send setProperties, and
 * every UI change goes through updateHoodStoveLink on the main thread.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.views.CommonSpeedBlackView
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 平台风机启动内控
 */
class PlatHoodAutoStartBlackCell : FrameLayout, ITangramViewLifeCycle{
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private var cornerRadius = 0
    private var mDevice: CommonMarsDevice? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null
    private var productModel: String = ""
    /**
     * Product hood entries whose code appears in the params' attachHoodSpeeds, in the
     * attachHoodSpeeds order.
     */
    private var showHoodList: ArrayList<HxrHoodListEntity> = arrayListOf()
    /**
     * One view for each entry of showHoodList, in the same order; each view's tag holds its
     * entry's code.
     */
    private var showHoodListViews: ArrayList<CommonSpeedBlackView> = arrayListOf()
    /**
     * Speed sent when the switch is turned on; cellInited replaces it with the params value,
     * falling back to 2.
     */
    private var defaultSelectSpeed: Int = 2

    private var hoodStoveLinkKey: String = "HoodStoveLink"   // 开关风机内控key
    private var mStatusImpl: StatusPropertyImpl? = null
    private var mHoodStoveLinkImpl: BaseProperty<HoodSpeedEnum>? = null
    /**
     * Kept so postUnBindView can remove the same listener instance it added.
     */
    private var onParamChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    private lateinit var mSwitch: Switch
    private lateinit var mHoodSpeedLl: LinearLayout

    constructor(context: Context) : super(context) {
        inflate(context)
    }

    private fun initSpeed() {
        // Removes the views from an earlier call, so running cellInited again does not duplicate
        // buttons.
        showHoodListViews.forEach { mHoodSpeedLl.removeView(it) }
        showHoodListViews.clear()
        showHoodList.forEach {
            val view = CommonSpeedBlackView(context)
            // Zero width with weight 1 splits the row equally, e.g. three speeds each get one
            // third.
            view.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            view.showInit(it.iconSelect ?: "", it.iconDefault ?: "", it.title ?: "")
            // updateHoodStoveLink reads this tag back to decide which view is highlighted.
            view.tag = it.code
            view.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // An entry without a code sends speed 0.
                    sendHoodStoveLink(it.code?.toInt() ?: 0)
                }
            })
            mHoodSpeedLl.addView(view)
            showHoodListViews.add(view)
        }

    }

    /**
     * 发送风机档位
     */
    private fun sendHoodStoveLink(hoodSpeed: Int) {
        // When the device is offline, statuEnable shows a toast and nothing is sent.
        if (statuEnable()) {
            val tmpParams: MutableMap<String, Any> = HashMap()
            tmpParams[hoodStoveLinkKey] = hoodSpeed
            // On success the sent speed is drawn; on failure only a toast is shown and the current
            // highlight stays.
            mDevice?.setProperties(tmpParams, IPanelCallback { isSuccess: Boolean, data: Any? ->
                if (isSuccess) {
                    updateHoodStoveLink(hoodSpeed)
                } else {
                    ToastHelper.toast(R.string.err_operate_failed)
                }
            })
        }
    }
    private fun statuEnable() : Boolean{
        // Only the OFFLINE state blocks; a missing status property lets the request through.
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return false
        }
        return true
    }
    private fun updateHoodStoveLink(hoodSpeed: Int) {
        // Posted to the main thread because device callbacks and property listeners call this
        // method.
        MainTaskHandler.post {
            // STOP hides the speed row and unchecks the switch. Any other value shows the row and
            // highlights only the view whose tag matches; if none matches, nothing is highlighted.
            if (hoodSpeed == HoodSpeedEnum.STOP.value) {
                mHoodSpeedLl.visibility = View.GONE
                mSwitch.isChecked = false
            } else {
                mHoodSpeedLl.visibility = View.VISIBLE
                mSwitch.isChecked = true
                showHoodListViews.forEach {
                    it.showSelect(it.tag as Int == hoodSpeed)
                }
            }
        }
    }
    private fun inflate(context: Context) {
        inflate(context, R.layout.view_template_smartsetting_hood_auto_plat_black, this)
        mSwitch = findViewById(R.id.switch_btn)
        mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        // The Switch has already toggled when the click arrives, so isChecked is the state the
        // user asked for.
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()) {
                    if (mSwitch.isChecked) {
                        // The speed row appears before the device confirms. The speed highlight, or
                        // on failure the last reported state, is applied in setHoodStoveLinkCallBack.
                        mHoodSpeedLl.visibility = View.VISIBLE
                        val deviceParams: MutableMap<String, Any> = HashMap()
                        deviceParams[hoodStoveLinkKey] = defaultSelectSpeed
                        mDevice?.setProperties(deviceParams, setHoodStoveLinkCallBack)
                    } else {
                        val deviceStatusParams: MutableMap<String, Any> = HashMap()
                        deviceStatusParams[hoodStoveLinkKey] = HoodSpeedEnum.STOP.value
                        // Sent without a callback, so the row stays visible until
                        // updateHoodStoveLink runs, for example from the property listener.
                        mDevice?.setProperties(deviceStatusParams)
                    }
                } else {
                    // Offline: redraws from the last reported state (0 if unknown), which resets
                    // the switch the user just toggled.
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                }
            }
        })
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let { cell ->
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding is set only when the style has no margin and itemStyle.margin has exactly
            // four entries; the fixed 21dp/7dp values are used, not the listed ones.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyleJson = params?.getJSONObject("itemStyle")
                itemStyleJson?.let {
                    val margin = itemStyleJson.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                    if (margin.isNotEmpty() && margin.size == 4) {
                        setPadding(SizeUtils.dp2px(21F), SizeUtils.dp2px(7F), SizeUtils.dp2px(21F), SizeUtils.dp2px(7F))
                    }
                }
            }
            params?.let {
                UIUtils.setText(mTitle, it.getString("title") ?: "")
                UIUtils.setText(mSubTitle, it.getString("subTitle") ?: "")
                val attachHoodSpeeds = it.getObject<ArrayList<Int>>("attachHoodSpeeds", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                showHoodList.clear()
                // attachHoodSpeeds [3, 1] against hood codes 1, 2, 3 gives the entries for 3 then
                // 1; a speed listed twice adds its entry twice.
                mProductInfo?.hoodList?.let { hoodList ->
                    attachHoodSpeeds.forEach { speed ->
                        hoodList.forEach { hoodBean ->
                            if (speed == hoodBean.code?.toInt()) {
                                showHoodList.add(hoodBean)
                            }
                        }
                    }
                }
                defaultSelectSpeed = it.getInteger("defaultSelectSpeed") ?: 2
                // The key is looked up in params under "HoodStoveLinkKey"; requests use the
                // default key when the lookup gives null.
                hoodStoveLinkKey = ParamCreateUtil.getCellParamKey(it, "HoodStoveLinkKey") ?: "HoodStoveLink"
            }
            // Called even without params, in which case the previous showHoodList is reused.
            initSpeed()
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let { cell ->
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let { device ->
                params?.let { json ->
                    mStatusImpl = device.deviceStatusProperty
                    // 风机联动
                    mHoodStoveLinkImpl = ParamCreateUtil.createParamImpl(device, "HoodStoveLinkKey", "HoodStoveLink", json) as? BaseProperty<HoodSpeedEnum>
                    val listener = object : OnParamChangeListener<HoodSpeedEnum> {
                        override fun onChange(paramName: String, data: HoodSpeedEnum) {
                            // Device-side changes are drawn the same way as confirmed requests.
                            updateHoodStoveLink(data.value)
                        }
                    }
                    onParamChangeListener = listener
                    mHoodStoveLinkImpl?.addOnParamChangeListener(listener)
                    // 初始化UI
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                }
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches the listener added in postBindView; the property and listener references
        // themselves are kept.
        onParamChangeListener?.let {
            mHoodStoveLinkImpl?.removeOnParamChangeListener(it)
        }
    }

    /**
     * Result of the switch-on request. Success highlights defaultSelectSpeed. Failure redraws the
     * last reported state, which hides the row again if it is STOP, and shows a toast.
     */
    private val setHoodStoveLinkCallBack = IPanelCallback { success: Boolean, apiResult: Any? ->
        if (success) {
            //设备时事状态更改，重新设置展示风机状态
            updateHoodStoveLink(defaultSelectSpeed)
        } else {
            updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    /**
     * Every constructor inflates the layout, so the lateinit views exist before any listener or
     * lifecycle call uses them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context)
    }
}
