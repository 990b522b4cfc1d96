/*
 * Shows a title, a subtitle and a switch bound to one device property, as a Tangram cell view.
 * cellInited reads the device config service, the "params" extras and the style, and may turn a
 * four-value itemStyle margin into padding. postBindView needs params and the config to be
 * present. It fills the texts and looks up the property named by switchKey. It subscribes a
 * listener that mirrors that property into the switch and makes clicks write ON or OFF to the
 * device. postUnBindView removes that listener.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatCommonSwitchCell : FrameLayout, ITangramViewLifeCycle {

    private var property: BaseProperty<Any>? = null
    private var onParamChangeListener: OnParamChangeListener<Any>? = null
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var params: JSONObject? = null

    private var cornerRadius: Int = 0

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        setBackgroundResource(R.color.hxr_color_white)
    }

    /**
     * An Int is mapped through SwitchEnum.getSwitchByValue and a SwitchEnum is used as is; any
     * other type stays OFF. The result is its businessValue, and the !! throws if the Int lookup
     * yields null.
     */
    private fun tranState(state: Any): Boolean {
        var se = SwitchEnum.OFF
        if (state is Int) {
            se = SwitchEnum.getSwitchByValue(state)
        } else if (state is SwitchEnum) {
            se = state
        }

        return se!!.businessValue
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            mProductInfo =
                cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius")?:0
            // Padding from itemStyle is applied only when the cell style sets no margin of its
            // own.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                itemStyle?.run {
                    val itemMargin = getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})?: arrayListOf()
                    // Any list whose size is not four is ignored, leaving padding unchanged. For
                    // example, [4, 12, 8, 16] gives left 16dp, top 4dp, right 12dp and bottom 8dp.
                    if (itemMargin.isNullOrEmpty() || itemMargin.size != 4) {
                        return@run
                    }
                    // margin is ordered top, right, bottom, left
                    setPadding(SizeUtils.dp2px(itemMargin[3].toFloat()), SizeUtils.dp2px(itemMargin[0].toFloat()), SizeUtils.dp2px(itemMargin[1].toFloat()), SizeUtils.dp2px(itemMargin[2].toFloat()))
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        // Each early return leaves the texts, switch state and click listener as the last
        // successful bind set them.
        if (params == null) {
            return
        }
        if (mProductInfo == null) {
            return
        }

        val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)

        if (device == null) {
            return
        }

        val title = params?.getString("title")
        val subTitle = params?.getString("subTitle")
        UIUtils.setText(mTitle, title)
        UIUtils.setText(mContent, subTitle)

        val switchKey = params?.getString("switchKey")?:""
        val paramImpl = device.getParamImpl(switchKey)


        // When the parameter is not a BaseProperty, property is null and no listener is
        // registered. The switch then shows OFF, but clicks still send values for switchKey.
        property = if (paramImpl is BaseProperty<*>) {
            paramImpl as BaseProperty<Any>
        } else  {
            null
        }

        // Every bind creates a new listener and replaces this field, so postUnBindView can only
        // remove the most recent one.
        onParamChangeListener =
            object : OnParamChangeListener<Any> {
                override fun onChange(paramName: String, data: Any) {
                    mSwitch.isChecked = tranState(data)
                }
            }

        onParamChangeListener?.run {
            property?.addOnParamChangeListener(this)
        }

        // A Switch toggles before its click listener runs, so isChecked here is already the
        // requested new position.
        mSwitch.setOnClickListener {
            if (device.deviceStatusProperty.state.enable) {
                if (mSwitch.isChecked) {
                    val map = hashMapOf(switchKey to SwitchEnum.ON.value)
                    device.setProperties(map)
                } else {
                    val map = hashMapOf(switchKey to SwitchEnum.OFF.value)
                    device.setProperties(map)
                }
            } else {
                ToastHelper.toast("设备已离线")
                mSwitch.isChecked = tranState(property?.state?:SwitchEnum.OFF)
            }
        }
        // The initial position comes from the property's current state, or OFF when there is no
        // property or state.
        mSwitch.isChecked = tranState(property?.state?:SwitchEnum.OFF)
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaching the listener keeps a recycled view from reacting to the property of its
        // previous binding.
        onParamChangeListener?.run {
            property?.removeOnParamChangeListener(this)
        }

    }

}
