/*
 * A Tangram cell view that turns the hood–stove link on or off and picks which hood speed the link
 * uses. cellInited reads the cell's params and the product config, then builds one speed view per
 * matching hood entry. postBindView attaches to the device's link property and draws its current
 * value; postUnBindView detaches that listener again. Taps go through statuEnable and then
 * setProperties under hoodStoveLinkKey, and device replies and property change events all end in
 * updateHoodStoveLink, the one place that syncs the switch, the row's visibility and the selected
 * speed. postBindView does nothing until cellInited has set params.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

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
import com.aliyun.iot.ilop.template.views.CommonSpeedView
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatHoodAutoStartCell : FrameLayout, ITangramViewLifeCycle {
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var cornerRadius: Int = 0
    private var params: JSONObject? = null

    private var mDevice: CommonMarsDevice? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    private var onParamChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    private var mHoodStoveLinkImpl: BaseProperty<HoodSpeedEnum>? = null

    private var productModel: String = ""

    /**
     * Filled in the order of attachHoodSpeeds from params, and holds only entries whose code is
     * non-null.
     */
    private var showHoodList: ArrayList<HxrHoodListEntity> = ArrayList()

    private var showHoodListViews: ArrayList<CommonSpeedView> = ArrayList()

    /**
     * Speed sent when the switch is turned on. cellInited replaces it with params
     * "defaultSelectSpeed", falling back to 2.
     */
    private var defaultSelectSpeed: Int = 2

    /**
     * Property name used in every setProperties map. cellInited replaces it with the key resolved
     * by ParamCreateUtil.
     */
    private var hoodStoveLinkKey: String = "HoodStoveLink"

    /**
     * Reply to the switch-on request. On success it marks defaultSelectSpeed as selected. On
     * failure it redraws from the property's last state, or 0 if there is none, and shows a toast.
     */
    private val setHoodStoveLinkCallBack: IPanelCallback = IPanelCallback { success: Boolean, result: Any? ->
        if (success) {
            updateHoodStoveLink(defaultSelectSpeed)
        } else {
            updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }

    private fun initSpeed() {
        // Removes the views from an earlier cellInited call so that rebinding does not stack
        // duplicate rows.
        showHoodListViews.forEach { mHoodSpeedLl.removeView(it) }
        showHoodListViews.clear()
        for (hood in showHoodList) {
            val commonSpeedView = CommonSpeedView(context)
            val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.weight = 1f
            commonSpeedView.layoutParams = layoutParams
            commonSpeedView.showInit(hood.iconSelect ?: "", hood.iconDefault ?: "", hood.title ?: "")
            // The tag carries the hood code back to updateHoodStoveLink. The filter in cellInited
            // means it is always a non-null Int here.
            commonSpeedView.tag = hood.code
            commonSpeedView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View?) {
                    sendHoodStoveLink(hood.code ?: 0)
                }
            })
            mHoodSpeedLl.addView(commonSpeedView)
            showHoodListViews.add(commonSpeedView)
        }
    }

    /**
     * Unlike the switch-on path, the row changes only after the device reports success. A failure
     * leaves the current selection as it is.
     */
    private fun sendHoodStoveLink(code: Int) {
        if (statuEnable()) {
            val map = hashMapOf(Pair<String, Any>(hoodStoveLinkKey, code))
            mDevice?.setProperties(map, object : IPanelCallback {
                override fun onComplete(success: Boolean, result: Any?) {
                    if (success) {
                        updateHoodStoveLink(code)
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                    }
                }
            })
        }
    }

    /**
     * Only OFFLINE blocks a request. Before postBindView sets mStatusImpl, the state is null, so
     * requests are allowed.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    /**
     * If realValue equals STOP.value, the row is hidden and the switch is set off. Otherwise each
     * view is selected only if its tag matches. For example, views tagged 1, 2 and 3 with
     * realValue 3 select only the third. A value that matches no tag leaves all of them
     * unselected.
     */
    private fun updateHoodStoveLink(realValue: Int) {
        if (realValue == HoodSpeedEnum.STOP.value) {
            mHoodSpeedLl.visibility = View.GONE
            mSwitch.isChecked = false
        } else {
            mHoodSpeedLl.visibility = View.VISIBLE
            mSwitch.isChecked = true
            for (item in showHoodListViews) {
                val code = item.tag as Int
                item.showSelect(code == realValue)
            }
        }
    }

    private val mSwitch: Switch
    private val mHoodSpeedLl: LinearLayout
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        FrameLayout.inflate(getContext(), R.layout.view_template_smartsetting_hood_auto_plat, this)
        mSwitch = findViewById(R.id.switch_btn)
        mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        setBackgroundResource(R.color.hxr_color_white)

        // A Switch has already flipped isChecked by the time its click listener runs, so isChecked
        // is the state the user asked for.
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()) {
                    if (mSwitch.isChecked) {
                        // The speed row is shown before the device confirms. A failure re-applies
                        // the last reported state and shows a toast.
                        mHoodSpeedLl.visibility = View.VISIBLE
                        val map = hashMapOf(Pair<String, Any>(hoodStoveLinkKey, defaultSelectSpeed))
                        mDevice?.setProperties(map, setHoodStoveLinkCallBack)
                    } else {
                        val map =
                            hashMapOf(Pair<String, Any>(hoodStoveLinkKey, HoodSpeedEnum.STOP.value))
                        // Turning off has no callback, so the view waits for the property change
                        // event to confirm it.
                        mDevice?.setProperties(map)
                    }
                } else {
                    // While the device is offline, this reverts the toggle the user just made to
                    // the last reported state.
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                }
            }
        })
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)

            params = this.extras.getJSONObject("params") as JSONObject?

            cornerRadius = this@apply.style.extras?.getInteger("cornerRadius") ?: 0

            // The margin from itemStyle is applied as padding, and only when the style itself has
            // no margin.
            if (this.style.extras?.get("margin") == null) {
                // margin is given as [top, right, bottom, left]
                val margin =
                    params?.getJSONObject("itemStyle")?.getObject<ArrayList<Int>>("margin", object :
                        TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                // For example, [8, 16, 8, 16] gives top dp2px(8) and left dp2px(16). Lists of any
                // other length are ignored.
                if (margin.isNotEmpty() && margin.size == 4) {
                    this@PlatHoodAutoStartCell.setPadding(
                        SizeUtils.dp2px(margin[3].toFloat()),
                        SizeUtils.dp2px(margin[0].toFloat()),
                        SizeUtils.dp2px(margin[1].toFloat()),
                        SizeUtils.dp2px(margin[2].toFloat())
                    )
                }
            }

            params?.apply {
                UIUtils.setText(mTitle, this.getString("title") ?: "")
                UIUtils.setText(mSubTitle, this.getString("subTitle") ?: "")
                val attachHoodSpeeds = this.getObject<ArrayList<Int>>("attachHoodSpeeds", object :
                    TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                showHoodList.clear()
                mProductInfo?.hoodList?.apply {
                    // The outer loop runs over attachHoodSpeeds, so views follow the order in
                    // params. For example, [3, 1] against hoodList codes 1, 2, 3 yields views for
                    // 3 and then 1. A speed with no matching code is skipped.
                    for (speed in attachHoodSpeeds) {
                        for (item in this) {
                            if (item.code != null && speed == item.code!!) {
                                showHoodList.add(item)
                            }
                        }
                    }
                }
                // getInteger gives null when the key is absent, which selects the default of 2.
                defaultSelectSpeed = this.getInteger("defaultSelectSpeed")?.toInt() ?: 2
                val key = ParamCreateUtil.getCellParamKey(this, "HoodStoveLinkKey")
                hoodStoveLinkKey = key ?: "HoodStoveLink"
            }
            initSpeed()
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.also { device ->
                params?.also { param ->
                    mStatusImpl = device.deviceStatusProperty
                    // The as? cast gives null when the returned object is not a BaseProperty. The
                    // listener is then not attached, and the view is drawn with 0.
                    val impl = ParamCreateUtil.createParamImpl(
                        device, "HoodStoveLinkKey", "HoodStoveLink", param
                    ) as? BaseProperty<HoodSpeedEnum>
                    mHoodStoveLinkImpl = impl

                    onParamChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
                        override fun onChange(paramName: String, data: HoodSpeedEnum) {
                            updateHoodStoveLink(data.value)
                        }
                    }

                    // A new listener is added on each bind. postUnBindView removes it, so an
                    // unbound cell stops reacting to this property.
                    mHoodStoveLinkImpl?.addOnParamChangeListener(onParamChangeListener!!)

                    // Draws the state the property already holds, so the view is correct before
                    // any change event arrives.
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                }
            }

        }
    }

    /**
     * Only the listener is removed. mDevice, mStatusImpl and mHoodStoveLinkImpl keep their values
     * until the next bind overwrites them.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onParamChangeListener?.also {
            mHoodStoveLinkImpl?.removeOnParamChangeListener(it)
        }
    }
}
