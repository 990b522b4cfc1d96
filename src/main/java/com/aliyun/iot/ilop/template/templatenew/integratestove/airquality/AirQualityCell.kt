/*
 * Shows an air-quality reading for an integrated stove as a Tangram card, and dims or hides the
 * card based on live device properties. cellInited runs first: it stores the product info and the
 * "params" object from the cell and turns an itemStyle margin into padding. postBindView uses
 * those stored values to look up properties by the keys in params, registers listeners on them and
 * draws the current values. postUnBindView removes the same listener objects. Property callbacks
 * post to the main thread before calling showOvState or showAirStatus, and refreshView posts its
 * alpha and enabled change to the view's own queue.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.airquality

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.VocAirQuaStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class AirQualityCell : AirQualityBlackView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context) {
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
    /**
     * Set in cellInited; postBindView only checks that it is non-null before binding.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var cornerRadius = 0
    private var params: JSONObject? = null
    private var mSmartVentilationImpl: BaseProperty<SmartVenModeEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Kept so postUnBindView can remove the exact anonymous listener that postBindView added.
     */
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null


    private var mVocAirQuaStatusImpl: BaseProperty<VocAirQuaStatusEnum>? = null
    private var mVocAirQuaSwitchImpl: BaseProperty<SwitchEnum>? = null
    /**
     * Stove work-state property; showOvState compares its value with AWAIT.
     */
    private var lstOvState: BaseProperty<StOvStateEnum>? = null

    override fun cellInited(cell: BaseCell?) {
        if (cell!=null) {
            mProductInfo =
                cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            val paramsObj = cell.extras.getJSONObject("params") as JSONObject?
            params = paramsObj

            val cr = cell.style.extras?.let {
                it.getInteger("cornerRadius")
            }
            cornerRadius = cr ?: 0
            // The itemStyle margin is used only when the cell style sets no margin of its own.
            if (cell.style.extras?.get("margin")==null) {
                val item =
                    paramsObj?.getJSONObject("itemStyle")
                if (item != null) {
                    // margin order: top, right, bottom, left
                    val margin =
                        item.getObject<ArrayList<Int>>("margin",
                            object : TypeReference<ArrayList<Int>>() {})
                            ?: arrayListOf()

                    // Only a four-entry list is applied. For example, [8, 12, 8, 12] gives 12dp
                    // left, 8dp top, 12dp right and 8dp bottom padding. Any other length leaves
                    // the padding unchanged.
                    if (!margin.isEmpty() && margin.size == 4) {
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
        if (cell == null) return
        // Does nothing if cellInited has not stored both params and mProductInfo, or if the cell
        // has no CommonMarsDevice service.
        params?.let { pro ->
            mProductInfo?.also {
                val comm = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                comm?.apply {
                    // A missing key becomes an empty string, so that property is skipped and its
                    // field stays as it was.
                    val key = pro.getString("workStateKey")?:""

                    val key1 = pro.getString("VocAirQuaStatusKey")?:""
                    val key2 = pro.getString("VocAirQuaSwitchKey")?:""
                    if (!TextUtils.isEmpty(key)) {
                        // Unchecked cast. The key in params must name a property whose state is a
                        // StOvStateEnum.
                        lstOvState = getParamImpl(key) as BaseProperty<StOvStateEnum>
                        lstOvState?.addOnParamChangeListener(onlstOvStateChangelistener)
                        showOvState()
                    }
                    if (!TextUtils.isEmpty(key1)) {
                        mVocAirQuaStatusImpl = getParamImpl(key1) as BaseProperty<VocAirQuaStatusEnum>
                        mVocAirQuaStatusImpl?.addOnParamChangeListener(onVocAirQuaStatusChangelistener)
                        // Draws the current reading at once, falling back to 0 when the property
                        // has no state yet.
                        showAirStatus((mVocAirQuaStatusImpl?.state as VocAirQuaStatusEnum?)?.value ?:0)
                    }
                    if (!TextUtils.isEmpty(key2)) {
                        mVocAirQuaSwitchImpl = getParamImpl(key2) as BaseProperty<SwitchEnum>
                        mVocAirQuaSwitchImpl?.addOnParamChangeListener(onVocAirQuaSwitchChangelistener)
                        // Visibility depends on both the work state and the switch, so it is
                        // recomputed after each one is bound.
                        showOvState()
                    }

                    mStatusProperty = deviceStatusProperty

                    val listener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, status: StatusEnum) {
                           refreshView()
                        }
                    }
                    statusPropertyListener = listener
                    mStatusProperty?.addOnParamChangeListener(listener)
                    // Applies the current enabled state at once, without waiting for the first
                    // status change.
                    refreshView()
                }
            }
        }
    }

    /**
     * Removal works because the three property listeners are fields, so the same instances that
     * were added are passed here.
     */
    override fun postUnBindView(cell: BaseCell?) {
        val listener = statusPropertyListener
        if (listener != null) {
            mStatusProperty?.removeOnParamChangeListener(listener)
        }
        lstOvState?.removeOnParamChangeListener(onlstOvStateChangelistener)
        mVocAirQuaStatusImpl?.removeOnParamChangeListener(onVocAirQuaStatusChangelistener)
        mVocAirQuaSwitchImpl?.removeOnParamChangeListener(onVocAirQuaSwitchChangelistener)

    }

    /**
     * An enable flag that is true gives full opacity and an enabled view. A flag that is false, or
     * a missing status or state, gives alpha 0.4 and a disabled view.
     */
    fun refreshView(){
        post {
           if (mStatusProperty?.state?.enable == true) {
               alpha = 1f
               isEnabled = true
           } else {
               alpha = 0.4f
               isEnabled = false
           }
        }
    }


    /**
     * Fires on work-state changes. It reposts to the main thread because callbacks may arrive off
     * the UI thread.
     */
    private val onlstOvStateChangelistener =
        object : OnParamChangeListener<StOvStateEnum> {
            override fun onChange(paramName: String, data: StOvStateEnum) {
                MainTaskHandler.post {
                    showOvState()
                }
            }

        }

    private val onVocAirQuaStatusChangelistener =
        object : OnParamChangeListener<VocAirQuaStatusEnum> {
            override fun onChange(paramName: String, data: VocAirQuaStatusEnum) {
                MainTaskHandler.post {
                    showAirStatus(data.value)
                }
            }

        }
    private val onVocAirQuaSwitchChangelistener =
        object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                MainTaskHandler.post {
                    showOvState()
                }
            }

        }


    /**
     * Passes the raw integer value unchanged to the parent view's setData.
     */
    fun showAirStatus(status : Int){
        setData(status)
    }


    fun showOvState(){
        // The view is visible only when the work state equals AWAIT and the switch value is 1. If
        // either property is unbound or has no state, the view is hidden.
        if (lstOvState?.state?.value==StOvStateEnum.AWAIT.value && mVocAirQuaSwitchImpl?.state?.value==1) {
            setVisibility(true)
        }else{
            setVisibility(false)
        }
    }




}
