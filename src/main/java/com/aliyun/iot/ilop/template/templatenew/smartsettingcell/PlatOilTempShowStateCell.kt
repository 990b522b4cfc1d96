/*
 * Shows a titled on/off switch in a Tangram cell, tied to an oil-temperature display property of
 * the device. cellInited reads the product info service, the "params" JSON and the style extras,
 * and may turn item margins into padding. postBindView then gets the device service, fills in the
 * texts, registers a listener that copies property changes onto the switch, and sets up the click
 * handler. Turning the switch off is refused while auxiliary temperature control is on or a
 * one-key recipe is running. postUnBindView removes the listener added at bind time, so bind and
 * unbind calls must come in pairs.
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
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeStateProp
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatOilTempShowStateCell : FrameLayout, ITangramViewLifeCycle {

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    init {
        // Init blocks and property initializers run in declaration order, so this inflate must
        // stay above the findViewById fields below, or those lookups would run before the layout
        // exists.
        FrameLayout.inflate(getContext(), R.layout.view_template_smartsetting_common_switch, this)
    }

    private val mTitle: AppCompatTextView = findViewById(R.id.tv_cell_title)
    private val mContent: AppCompatTextView = findViewById(R.id.tv_cell_tips)
    private val mSwitch: Switch = findViewById(R.id.switch_btn)

    private var params: JSONObject? = null
    private var property: BaseProperty<SwitchEnum>? = null
    private var onParamChangeListener: OnParamChangeListener<SwitchEnum>? = null

    private var cornerRadius: Int = 0

    /**
     * Each constructor sets the same white background, whichever one the framework calls.
     */
    constructor(context: Context) : super(context) {
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        setBackgroundResource(R.color.hxr_color_white)
    }


    override fun cellInited(cell: BaseCell?) {
        cell?.let { cell ->

            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)

            // If "params" is missing, this stays null and postBindView binds nothing.
            params = cell.extras.getJSONObject("params") as JSONObject?

            this.cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0

            // Item margin from params is only applied when the style has no margin of its own
            if (cell.style.extras?.get("margin") == null) {
                params
                    ?.getJSONObject("itemStyle")
                    ?.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                    ?.let {
                        // The margin list is read as [top, right, bottom, left] and passed to
                        // setPadding as left, top, right, bottom. For example, [8, 16, 8, 16]
                        // gives 16dp on the left and right and 8dp on the top and bottom. Lists of
                        // any other length are ignored.
                        if (it.isNotEmpty() && it.size == 4) {
                            setPadding(
                                SizeUtils.dp2px(it[3].toFloat()),
                                SizeUtils.dp2px(it[0].toFloat()),
                                SizeUtils.dp2px(it[1].toFloat()),
                                SizeUtils.dp2px(it[2].toFloat())
                            )
                        }
                    }
            }
        }

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let { params ->
                if (mProductInfo == null) return
                val server =
                    cell.serviceManager?.getService(CommonMarsDevice::class.java) ?: return
                UIUtils.setText(mTitle, params.getString("title"))
                UIUtils.setText(mContent, params.getString("subTitle"))
                // The safe cast gives null when the key is absent or has the wrong type. A null
                // property never blocks the switch from being turned off.
                val auxiliarySwitch =
                    ParamCreateUtil.createParamImpl(
                        server,
                        "auxiliarySwitchKey",
                        params
                    ) as? BaseProperty<SwitchEnum>
                val oneKeyRecipeProp =
                    ParamCreateUtil.createParamImpl(
                        server,
                        "oneKeyRecipeStateKey",
                        params
                    ) as? BaseProperty<ROneKeyRecipeStateProp>
                // A missing switchKey falls back to an empty key, and that key is used both for
                // the lookup and for the writes below.
                val switchKey = params.getString("switchKey") ?: ""
                property = (server.getParamImpl(switchKey) as? BaseProperty<SwitchEnum>)
                // The listener is kept in a field so postUnBindView can remove this same instance.
                onParamChangeListener =
                    object : OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, data: SwitchEnum) {
                            mSwitch.isChecked = data.businessValue
                        }
                    }
                onParamChangeListener?.apply {
                    property?.addOnParamChangeListener(this)
                }

                // The Switch toggles itself before the click listener runs, so isChecked already
                // holds the state the user asked for.
                mSwitch.setOnClickListener {
                    if (server.deviceStatusProperty.state.enable) {
                        if (mSwitch.isChecked) {
                            // The switch is not reverted here. The registered listener updates it
                            // when the property reports its new value.
                            server.setProperties(
                                hashMapOf(
                                    switchKey to SwitchEnum.ON.value
                                )
                            )
                        } else {
                            val auxiliaryState = auxiliarySwitch?.state
                            // This is true only when the property exists, has a state, and that
                            // state's businessValue is true.
                            val auxiliaryOpen =
                                auxiliarySwitch != null && auxiliaryState != null && auxiliaryState.businessValue
                            val recipeState = oneKeyRecipeProp?.state
                            // The auxiliary check comes first, so when both conditions hold, only
                            // the auxiliary dialog is shown. A recipe blocks turning off whenever
                            // RecipeSwitch is nonzero.
                            if (auxiliaryOpen) {
                                // Undoes the user's toggle by restoring the property's value, or
                                // off when no state is known.
                                mSwitch.isChecked = property?.state?.businessValue ?: false
                                HxrDialog.builder(context)
                                    .setTitle("辅助控温时,油温显示不可关闭")
                                    .setLeftTxet("好的")
                                    .setLeftClick { dialog, which -> dialog.dismiss() }
                                    .show()
                            } else if (recipeState != null && recipeState.RecipeSwitch != 0) {
                                mSwitch.isChecked = property?.state?.businessValue ?: false
                                HxrDialog.builder(context)
                                    .setTitle("一键烹饪时,油温显示不可关闭")
                                    .setLeftTxet("好的")
                                    .setLeftClick { dialog, which -> dialog.dismiss() }
                                    .show()
                            } else {
                                server.setProperties(
                                    hashMapOf(
                                        switchKey to SwitchEnum.OFF.value
                                    )
                                )
                            }
                        }
                    } else {
                        // When the device is offline, no command is sent, and the switch is reset
                        // from the property so it does not show a change that never happened.
                        ToastHelper.toast("设备已离线")
                        mSwitch.isChecked = property?.state?.businessValue ?: false
                    }
                }
                // Sets the switch to the current value right away instead of waiting for the next
                // change event.
                mSwitch.isChecked = property?.state?.businessValue ?: false
            }
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Removes the listener from the property found during the last bind. Both fields keep
        // their values after unbinding.
        onParamChangeListener?.apply {
            property?.removeOnParamChangeListener(this)
        }
    }

}
