/*
 * Shows a Tangram cell with a titled on/off switch tied to one device property, plus an optional
 * question-mark help dialog. cellInited reads the product config and the "params" JSON from the
 * cell and may set padding. postBindView needs both of those, and it fills the texts, finds the
 * switch property and the SmartVenMode property, and registers a listener that mirrors the
 * property into the switch. Turning the switch on sends ON at once. Turning it off sends OFF
 * directly only when SmartVenMode already reports off or null; otherwise a dialog turns
 * SmartVenMode off first. postUnBindView removes the listener added at bind.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.text.TextUtils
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
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatAirQualitySwitchBlackCell : FrameLayout,ITangramViewLifeCycle {
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice:CommonMarsDevice? = null
    /**
     * Set in postBindView from "switchKey"; null when the device has no impl for that key or the
     * impl is not a BaseProperty.
     */
    private var property:BaseProperty<Any>? = null
    private var params: JSONObject? = null
    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    private val mIvQuestion: ImageView
    /**
     * Kept so postUnBindView can remove exactly the listener that postBindView added.
     */
    private var onParamChangeListener: OnParamChangeListener<Any>? = null
    //智能换气的propertyImpl
    private var mSmartVentilationImpl: BaseProperty<SmartVenModeEnum>? = null
    //智能换气key
    private var mSmartVentilationKey = "SmartVenMode"
    private var cornerRadius:Int=0

    /**
     * Every constructor repeats the same inflate and lookups because the four view fields are vals
     * with no initializer, so each constructor must assign them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    override fun cellInited(cell: BaseCell?) {
        if(null!=cell) {
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Without a "params" object in the extras, params stays null and postBindView skips the
            // bind.
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // A "margin" in the cell style wins; only without it is the itemStyle margin in params
            // consulted.
            if(cell.style.extras?.get("margin")==null){

                val jsonObject = params?.getJSONObject("itemStyle")
                if (jsonObject != null) {
                    var margin = jsonObject.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                    if(margin==null){
                        margin=java.util.ArrayList()
                    }
                    // Only a list of exactly four entries changes the padding, and the padding is
                    // then fixed at 21 dp on the sides and 7 dp top and bottom whatever numbers
                    // the list holds. For example, [0,8,0,8] gives 21/7/21/7 dp, while [8,8]
                    // leaves the padding unchanged.
                    if(!margin.isNullOrEmpty() && margin.size==4){
                        setPadding(
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f),
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f))
                    }


                }
            }


        }
    }

    override fun postBindView(cell: BaseCell?) {

        // If cellInited found no params or no product config, nothing is bound: texts stay empty
        // and no listener or click handler is set.
        if(null!=cell && null!=params && null!=mProductInfo) {

            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            val device = mDevice

            if(null!=device){
                var title = params!!.getString("title")
                var subTitle = params!!.getString("subTitle")
                UIUtils.setText(mTitle,title)
                UIUtils.setText(mContent,subTitle)
                //问号显隐开关 问号的标题和内容
                val questionIsShow = params!!.getBoolean("isQuestionMarkVisible")?:false
                val questionTitle = params!!.getString("questionTitle")?:""
                val questionContent = params!!.getString("questionContent")?:""
                if (questionIsShow){
                    mIvQuestion.visibility=View.VISIBLE
                    // The help dialog has only one button, which just dismisses it.
                    mIvQuestion.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(view: View) {
                            HxrDialogBlack.builder(context)
                                .setTitle(questionTitle)
                                .setContent(questionContent)
                                .setLeftTxet("我知道了")
                                .setLeftColorRes(context.resources.getColor(R.color.white))
                                .setLeftClick{
                                        i, s ->i.dismiss()
                                }.show()
                        }
                    })

                }else{
                    mIvQuestion.visibility = View.GONE
                }

                //property名
                val switchKey = params!!.getString("switchKey")?:""


                // The safe cast gives null for an unknown key; the listener is then not added and
                // the switch shows the OFF state.
                property =
                    device.getParamImpl(switchKey) as? BaseProperty<Any>
                // mSmartVentilationKey starts as "SmartVenMode" and is never reassigned here, so
                // this lookup always runs.
                if(!TextUtils.isEmpty(mSmartVentilationKey)){
                    val smartVentilationImpl = device.getParamImpl(mSmartVentilationKey)
                    mSmartVentilationImpl =  smartVentilationImpl as? BaseProperty<SmartVenModeEnum>
                }

                val listener = object : OnParamChangeListener<Any> {
                    override fun onChange(paramName: String, data: Any) {
                        // Device pushes may carry an Int or a SwitchEnum; tranState maps either to
                        // the switch's checked state.
                        mSwitch.isChecked = tranState(data)
                    }

                }
                onParamChangeListener = listener
                property?.addOnParamChangeListener(listener)
                mSwitch.setOnClickListener {
                    // The Switch has already toggled itself before this click handler runs, so
                    // isChecked is the state the user asked for, not the old one.
                    if(device.getDeviceStatusProperty().getState().enable) {
                        if (mSwitch.isChecked) {
                            //下发属性
                            val setProperties = HashMap<String, Any>()
                            setProperties.put(switchKey, SwitchEnum.ON.value)
                            device.setProperties(setProperties)
                        } else {
                            // && binds tighter than ||, so this is (impl present and state OFF) or
                            // state NULL. If the impl or its state is null, the let does not run,
                            // isOffFlag is null and the dialog is shown. Example: state STATUS_OFF
                            // gives true, so OFF is sent straight away.
                            val isOffFlag = mSmartVentilationImpl?.getState()?.let {
                                var flag = mSmartVentilationImpl != null && it.value == SmartVenModeEnum.STATUS_OFF.value || it.value == SmartVenModeEnum.STATUS_NULL.value
                                flag
                            }
                            if (isOffFlag == true) {
                                val setProperties = HashMap<String, Any>()
                                setProperties.put(switchKey, SwitchEnum.OFF.value)
                                device.setProperties(setProperties)
                            } else {
                                showBlackDialog(switchKey)
                            }

                        }
                    }else{
                        ToastHelper.toast("设备已离线，请联网成功后设置")
                        // The switch has already flipped locally, so it is reset to the property's
                        // current state because nothing was sent.
                        mSwitch.isChecked = tranState(property?.getState() ?: SwitchEnum.OFF) == true
                    }
                }

                // Initial state is set after the listener is added; with no property the switch
                // falls back to OFF's business value.
                mSwitch.isChecked =tranState(property?.getState()?:SwitchEnum.OFF)==true
            }



        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // If the bind was skipped, the listener is null and nothing is removed.
        onParamChangeListener?.let { property?.removeOnParamChangeListener(it) }
    }

    /**
     * Asks before turning detection off while smart ventilation may still be on; propertyName is
     * the switch property to turn off.
     */
    fun showBlackDialog(propertyName:String) {
        HxrDialogBlack.builder(context)
            .setTitle("确认关闭此功能?")
            .setContent("空气质量是运行智能换气功能的重要因素之一，关闭检测将同时关闭换气功能，确认要继续吗？")
            .setLeftTxet("取消")
            .setLeftClick{ dialog, which -> dialog.dismiss()
                // Cancel undoes the local toggle by reloading the property's state into the
                // switch.
                mSwitch.isChecked= tranState(property?.getState()?:SwitchEnum.OFF)==true
            }
            .setRightText("确认关闭")
            .setRightClick{ dialog, which ->
                dialog.dismiss()
                //先关闭换气再关闭检测
                if(!TextUtils.isEmpty(mSmartVentilationKey )){
                    val setProperties = HashMap<String, Any>()
                    setProperties.put(mSmartVentilationKey, SmartVenModeEnum.STATUS_OFF.value)
                    // The switch property is only set to OFF inside the success callback, so a
                    // failed ventilation change never turns detection off.
                    mDevice?.setProperties(setProperties) { success, message ->
                        if(success){

                            val setProperties2 = HashMap<String, Any>()
                            setProperties2[propertyName]= SwitchEnum.OFF.value
                            mDevice?.setProperties(setProperties2)
                        }else{
                            ToastHelper.toast("操作下发失败")
                            // The revert is posted to the switch so that the view change runs on
                            // its UI thread from inside the device callback.
                            mSwitch.post {
                                mSwitch.isChecked = tranState(property?.getState() ?: SwitchEnum.OFF) == true
                            }
                        }
                    }
                }else{
                    // Cannot happen with the current key value, but if it did, the switch would
                    // stay in its toggled-off state without a revert.
                    ToastHelper.toast("未配置SmartVentilationKey")
                }

            }
            .show()
    }

    /**
     * An Int is mapped through getSwitchByValue and a SwitchEnum is used as it is; any other type,
     * such as a String "1", falls back to OFF. The result is the enum's businessValue.
     */
    private fun tranState(ob:Any):Boolean{
        var fb = SwitchEnum.OFF
        if(ob is Int){
            fb = SwitchEnum.getSwitchByValue(ob)
        }else if(ob is SwitchEnum){
            fb = ob
        }
        return fb.businessValue
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_smartsetting_common_switch_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

}
