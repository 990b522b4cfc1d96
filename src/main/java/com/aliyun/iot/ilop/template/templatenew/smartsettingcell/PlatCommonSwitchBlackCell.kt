/*
 * Shows a dark-styled Tangram cell with a title, a subtitle, an optional help icon and a switch
 * tied to one device property. cellInited must run first: it caches the product info and the
 * "params" JSON, and may apply padding. postBindView reads that cached state, fills the texts,
 * subscribes to the property named by "switchKey", and turns switch clicks into device property
 * writes. postUnBindView removes that subscription. Property pushes and user clicks both pass
 * through tranState to set the switch.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonPrimitive
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.ArrayList

class PlatCommonSwitchBlackCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): FrameLayout(context,attrs,defStyleAttr,defStyleRes),ITangramViewLifeCycle {

    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    private val mIvQuestion: ImageView

    private var cornerRadius: Int = 0
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null
    /**
     * Keeps the exact listener instance so postUnBindView can remove it from the same property.
     */
    private var onParamChangeListener: OnParamChangeListener<Any>? = null
    /**
     * Null when the device has no matching BaseProperty for "switchKey"; the switch then starts
     * OFF and gets no pushed updates.
     */
    private var property :BaseProperty<Any>? = null

    init {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = cell.serviceManager
                ?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0

            // A margin in the style extras takes precedence, so the params itemStyle is only
            // checked when the style has none.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val margin = itemStyle.getObject<ArrayList<Int>>("margin",
                        object : TypeReference<ArrayList<Int>>() {}
                    ) ?: arrayListOf()
                    // Only a four-element margin list triggers padding; its values are not
                    // applied, and the padding is a fixed 21dp horizontally and 7dp vertically.
                    if (!margin.isEmpty() && margin.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f),
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f)
                        )
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            // Binding stops silently if cellInited found no "params", if there is no product info,
            // or if there is no device service, which leaves the views unfilled.
            val params = this.params ?: return
            if(mProductInfo == null)
                return
            val device = cell.serviceManager
                ?.getService(CommonMarsDevice::class.java) ?: return
            val title = params.getString("title")
            val subTitle = params.getString("subTitle")
            UIUtils.setText(mTitle, title)
            UIUtils.setText(mContent, subTitle)
            val isQuestionMarkVisible = params.getBoolean("isQuestionMarkVisible") ?: false
            // These strings are captured by the click listener below, so each dialog shows the
            // values read at bind time.
            var questionTitle = params.getString("questionTitle") ?: ""
            var questionContent = params.getString("questionContent") ?: ""
            if (isQuestionMarkVisible) {
                mIvQuestion.visibility = View.VISIBLE
                mIvQuestion.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(view: View) {
                        HxrDialogBlack.builder(context)
                            .setTitle(questionTitle)
                            .setContent(questionContent)
                            .setLeftTxet("我知道了")
                            .setLeftColorRes(context.resources.getColor(R.color.white))
                            .setLeftClick { dialog1: DialogInterface, i: Int -> dialog1.dismiss() }
                            .show()
                    }
                })
            } else {
                mIvQuestion.visibility = View.GONE
            }
            val propertyName = params.getString("switchKey") ?: ""
            // The safe cast gives null rather than throwing when the parameter is missing or of
            // another type.
            this.property = device.getParamImpl(propertyName) as? BaseProperty<Any>
            val listener = object :OnParamChangeListener<Any>{
                override fun onChange(paramName: String, data: Any) {
                    // Keeps the switch in step with state pushed from the device, whichever code
                    // path changed it.
                    mSwitch.isChecked = tranState(data)
                }
            }
            onParamChangeListener = listener
            property?.addOnParamChangeListener(listener)

            // When the click listener runs, the Switch has already toggled, so isChecked is the
            // state the user asked for.
            mSwitch.setOnClickListener {
                // Writes are sent only while the device status reports enabled; otherwise nothing
                // is sent.
                if (device.deviceStatusProperty.state.enable) {
                    if (mSwitch.isChecked) {
                        device.setProperties(hashMapOf(propertyName to SwitchEnum.ON.value))
                    }else{
                        device.setProperties(hashMapOf(propertyName to SwitchEnum.OFF.value))
                    }
                }else{
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                    // Reverts the toggle the user just made, so the switch matches the property's
                    // last known state.
                    mSwitch.isChecked = tranState(property?.state ?: SwitchEnum.OFF)
                }
            }
            // Initial sync on bind; a null property or null state shows as OFF.
            mSwitch.isChecked = tranState(property?.state ?: SwitchEnum.OFF)
        }
    }

    /**
     * Normalises the three value shapes a property can carry into a SwitchEnum, then returns its
     * businessValue as the checked state. For example, an Int or a numeric JsonPrimitive is looked
     * up with getSwitchByValue. Any other type counts as OFF.
     */
    private fun tranState(state:Any):Boolean {
        var state = when(state){
            is Int ->{
                SwitchEnum.getSwitchByValue(state)
            }
            is SwitchEnum ->{
                state
            }
            is JsonPrimitive ->{
                SwitchEnum.getSwitchByValue(state.asInt)
            }
            else ->{
                SwitchEnum.OFF
            }
        }
        return state.businessValue
    }


    /**
     * Unsubscribing stops a recycled view from being driven by a property it no longer shows. The
     * field is not cleared, and the next bind replaces it.
     */
    override fun postUnBindView(cell: BaseCell?) {
        val listener = onParamChangeListener
        if(listener != null){
            property?.removeOnParamChangeListener(listener)
        }
    }



}
