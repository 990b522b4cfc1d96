/*
 * A Tangram cell view that shows and sets a range hood's stove-link speed. A switch turns linking
 * on or off, and three text buttons pick speed 3, FIVE or SEVEN. postBindView takes the device
 * service from the cell, reads its HoodStoveLink, ErrorCode and status properties, registers a
 * change listener and draws the current value; postUnBindView removes that listener. Every write
 * sends the key "HoodStoveLink" through setProperties, after an offline check and then an
 * error-code check. updateHoodStoveLink is the one place that turns a value into switch state,
 * panel visibility and the selected button.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.IRangeHood
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.RangeHoodImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class HoodAutoStartTwoCell:FrameLayout,ITangramViewLifeCycle {
    private lateinit var mSwitch:Switch
    private lateinit var mHoodSpeedLl:LinearLayout
    private lateinit var mHoodSlowTv:TextView
    private lateinit var mHoodMiddleTv:TextView
    private lateinit var mHoodFastTv:TextView
    /**
     * These fields stay null until postBindView finds a device, so the handlers use safe calls.
     * Before binding, both gates pass and no property is sent because mDevice is null.
     */
    private var mRangImpl: IRangeHood?=null
    private var mDevice: CommonMarsDevice?=null
    private var errorCodeImpl: ErrorCodeImpl?=null
    private var mStatusImpl:StatusPropertyImpl?=null
    private var mHoodStoveLinkImpl:HoodStoveLinkImpl?=null
    /**
     * The listener is kept in a field so that postUnBindView can remove the same instance it
     * registered.
     */
    private var mHoodStoveLinkListener:OnParamChangeListener<HoodSpeedEnum>?=null
    private var mErrorService: ErrorCodeServiceImpl?=null
    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }


    private fun initView(){
        // The layout is attached to this view, and the findViewById calls below depend on that.
        inflate(context, R.layout.view_template_smartsetting_hood_auto, this)
        mSwitch = this.findViewById(R.id.switch_btn)
        mHoodSpeedLl = this.findViewById(R.id.hood_speed_ll)
        mHoodSlowTv = this.findViewById(R.id.hood_mode_slow_tv)
        mHoodMiddleTv = this.findViewById(R.id.hood_mode_middle_tv)
        mHoodFastTv = this.findViewById(R.id.hood_mode_fast_tv)
        var drawable: Drawable = ContextCompat.getDrawable(
            context,
            R.drawable.template_selector_dev_high_speed_btn
        )!!
        // setCompoundDrawables draws with the drawable's current bounds, so without this 41dp
        // square the icon would have no size.
        drawable.setBounds(0, 0, SizeUtils.dp2px(41F), SizeUtils.dp2px(41F))
        mHoodFastTv.setCompoundDrawables(null, drawable, null, null)
        drawable = ContextCompat.getDrawable(
            context,
            R.drawable.template_selector_dev_middle_speed_btn
        )!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(41F), SizeUtils.dp2px(41F))
        mHoodMiddleTv.setCompoundDrawables(null, drawable, null, null)
        drawable = ContextCompat.getDrawable(
            context,
            R.drawable.template_selector_dev_low_speed_btn
        )!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(41F), SizeUtils.dp2px(41F))
        mHoodSlowTv.setCompoundDrawables(null, drawable, null, null)
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The Switch has already toggled before doClick runs. When a gate fails, the
                // switch and panel are reset from the last reported device value (0 if none is
                // known), which undoes the user's toggle.
                if (!statuEnable()) {
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                    return
                }
                if (!hoodSpeedEnable()) {
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                    return
                }
                // Turning on shows the panel at once and sends FIVE, and setHoodStoveLinkCallBack
                // settles the UI. Turning off sends STOP with no callback, so the panel stays
                // visible until the property listener reports the new value.
                if (mSwitch.isChecked) {
                    mHoodSpeedLl.visibility = View.VISIBLE
                    val params = HashMap<String, Any>()
                    params["HoodStoveLink"] = HoodSpeedEnum.FIVE.value
                    mDevice?.setProperties(params,setHoodStoveLinkCallBack)
                }else{
                    val params = HashMap<String, Any>()
                    params["HoodStoveLink"] = HoodSpeedEnum.STOP.value
                    mDevice?.setProperties(params)
                }
            }
        })
        mHoodSlowTv.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The literal 3 matches the value that updateHoodStoveLink maps to the slow
                // button.
                sendHoodStoveLink(3)
            }
        })
        mHoodFastTv.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.SEVEN.value)
            }
        })
        mHoodMiddleTv.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.FIVE.value)
            }
        })
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {

            // If the cell has no CommonMarsDevice service, every device field stays null and
            // clicks change only the local widgets.
            val mDevice: CommonMarsDevice? = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            this.mDevice = mDevice
            mDevice?.let {
                mRangImpl = RangeHoodImpl(mDevice.productKey?:"",mDevice)
                // These as casts throw if getParamImpl returns null or an object of another type.
                errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
                mStatusImpl = it.deviceStatusProperty
                mErrorService = ErrorCodeServiceImpl(mDevice.getDeviceInfo()?.productKey ?: "")
                mHoodStoveLinkImpl = it.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                mHoodStoveLinkListener = object : OnParamChangeListener<HoodSpeedEnum> {
                    override fun onChange(name: String, newState: HoodSpeedEnum) {
                        updateHoodStoveLink(newState.value)
                    }
                }
                mHoodStoveLinkImpl?.addOnParamChangeListener(mHoodStoveLinkListener!!)
                // Draws the current value right away instead of waiting for the next change event.
                updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                mRangImpl?.initProxy()
                // The low label comes from the RangeHoodImpl text. The middle and high labels are
                // fixed strings, set only when the matching impl text is non-null.
                mRangImpl?.lowSpeedText?.let { setLowSpeedText(it) }
                mRangImpl?.middSpeedText?.let {
                    UIUtils.setText(mHoodMiddleTv,"5档")
                }
                mRangImpl?.highSpeedText?.let {
                    UIUtils.setText(mHoodFastTv,"7档")
                }
            }
        }
    }
    /**
     * All three are cleared first, so exactly one button ends up selected.
     */
    private fun selectSpeed(selectTv: TextView) {
        mHoodFastTv.isSelected = false
        mHoodMiddleTv.isSelected = false
        mHoodSlowTv.isSelected = false
        selectTv.isSelected = true
    }


    /**
     * On success the panel is redrawn with HoodSpeedEnum.MIDD. On failure a toast is shown and the
     * UI goes back to the last reported state, which turns the switch off again if the device
     * still reports STOP.
     */
    private val setHoodStoveLinkCallBack: IPanelCallback = object : IPanelCallback {
        override fun onComplete(isSuccess: Boolean, data: Any?) {
            if (isSuccess) {
                updateHoodStoveLink(HoodSpeedEnum.MIDD.value)
            } else {
                ToastHelper.toast(R.string.err_operate_failed)
                updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
            }
        }
    }

    /**
     * A failing gate here only shows its toast, because clicking a speed button does not change
     * the selection by itself. After a successful write the UI is updated locally to the sent
     * speed, so it does not wait for the listener; a failed write changes nothing but the toast.
     */
    private fun sendHoodStoveLink(speed: Int) {
        if (!statuEnable()) return
        if (!hoodSpeedEnable()) return
        val params = HashMap<String, Any>()
        params["HoodStoveLink"] = speed
         mDevice?.setProperties(params, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
                if (isSuccess) {
                    updateHoodStoveLink(speed)
                } else {
                    ToastHelper.toast(R.string.err_operate_failed)
                }
            }
        })
    }

    /**
     * For example, value 3 makes the panel visible, checks the switch and selects the slow button.
     * Any value other than STOP, 3, FIVE or SEVEN shows the panel but leaves the previous
     * selection as it was.
     */
    private fun updateHoodStoveLink(value: Int) {
        if (value == HoodSpeedEnum.STOP.value) {
            mHoodSpeedLl.visibility = View.GONE
            mSwitch.isChecked = false
        } else {
            mHoodSpeedLl.visibility = View.VISIBLE
            mSwitch.isChecked = true
            if (value == 3) {
                selectSpeed(mHoodSlowTv)
            } else if (value == HoodSpeedEnum.FIVE.value) {
                selectSpeed(mHoodMiddleTv)
            } else if (value == HoodSpeedEnum.SEVEN.value) {
                selectSpeed(mHoodFastTv)
            }
        }
    }

    private fun statuEnable(): Boolean {
        // Only an explicit OFFLINE status blocks the action. A null status, as before binding,
        // lets it through.
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return false
        }
        return true
    }

    private fun hoodSpeedEnable(): Boolean {
        // The error code is read as an Int, with 0 when it is absent. The check is skipped
        // entirely while mErrorService is null.
        if(mErrorService != null &&
            !mErrorService!!.isHoodSpeedEnable(errorCodeImpl?.state?.toInt()?:0)){
            ToastHelper.toast(R.string.hint_error_warning)
            return false
        }
        return true
    }

    //设置低档档位文本
    fun setLowSpeedText(lowText:String){
        UIUtils.setText(mHoodSlowTv,lowText)
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregistering stops device changes from updating a view that Tangram may recycle. The
        // fields are not cleared, and the next postBindView replaces them.
        mHoodStoveLinkListener?.let { mHoodStoveLinkImpl?.removeOnParamChangeListener(it) }
    }

}
