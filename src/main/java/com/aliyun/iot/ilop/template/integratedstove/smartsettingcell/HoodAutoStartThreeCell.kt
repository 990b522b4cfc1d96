/*
 * A list cell view that shows and changes a range hood's stove-link setting: a switch that turns
 * linkage on or off and four speed buttons. postBindView gets the device from the cell, looks up
 * the link, error-code and status properties, subscribes to link changes and draws the current
 * state. Each user action first passes the online check (statuEnable) and the error-code check
 * (hoodSpeedEnable), then writes "HoodStoveLink" with setProperties. Device pushes and successful
 * writes both go through updateHoodStoveLink, which keeps the switch, panel visibility and
 * selected speed in step. postUnBindView removes the listener that postBindView added.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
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
import com.aliyun.iot.ilop.device.model.HoodStoveLinkEnum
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

import java.util.HashMap

class HoodAutoStartThreeCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes), ITangramViewLifeCycle {
    /**
     * Created in postBindView for the bound device; supplies the custom low-speed label.
     */
    private var mRangImpl: IRangeHood? = null
    private val mSwitch: Switch
    private val mHoodSpeedLl: LinearLayout
    private val mHoodSlowTv: TextView
    private val mHoodMiddleTv: TextView
    private val mHoodFastTv: TextView
    private val mHoodAutoTv: TextView
    /**
     * Source of the current link value; until bind it is null, and callers fall back to 0.
     */
    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Error-code property whose state is passed to mErrorService to decide whether speed changes
     * are allowed.
     */
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * Kept as a field so postUnBindView can remove this exact instance.
     */
    private var mHoodStoveLinkListener: OnParamChangeListener<HoodSpeedEnum>? = null

    private val setHoodStoveLinkCallBack: IPanelCallback

    init {
        // Used only when the switch is turned on. Enabling sends the middle speed (TWO), so
        // success shows that speed selected. On failure a toast is shown and the view is restored
        // to the device's current state.
        setHoodStoveLinkCallBack = IPanelCallback { success, result ->
            if (success){
                updateHoodStoveLink(HoodStoveLinkEnum.TWO.value)
            }else{
                ToastHelper.toast(R.string.err_operate_failed)
                updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
            }
        }
        // Must run before the findViewById calls below, which look up views in the inflated
        // layout.
        inflate(getContext(), R.layout.view_template_smartsetting_hood_auto_three, this);
        mSwitch = findViewById(R.id.switch_btn)
        mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        mHoodSlowTv = findViewById(R.id.hood_mode_slow_tv)
        mHoodMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mHoodFastTv = findViewById(R.id.hood_mode_fast_tv)
        mHoodAutoTv = findViewById(R.id.hood_mode_auto_tv)

        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given a 41dp
        // square first; at density 3.0 that is 123 by 123 px.
        val drawable1 =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_high_speed_btn)!!.apply {
                setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(41f),
                    SizeUtils.dp2px(41f)
                )
            }

        mHoodFastTv.setCompoundDrawables(null, drawable1, null, null)

        val drawable2 =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_middle_speed_btn)!!.apply {
                setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(41f),
                    SizeUtils.dp2px(41f)
                )
            }

        mHoodMiddleTv.setCompoundDrawables(null, drawable2, null, null)

        val drawable3 =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_low_speed_btn)!!.apply {
                setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(41f),
                    SizeUtils.dp2px(41f)
                )
            }

        mHoodSlowTv.setCompoundDrawables(null, drawable3, null, null)

        val drawable4 =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_smart_speed_btn)!!.apply {
                setBounds(
                    0,
                    0,
                    SizeUtils.dp2px(41f),
                    SizeUtils.dp2px(41f)
                )
            }

        mHoodAutoTv.setCompoundDrawables(null, drawable4, null, null)

        // The click has already toggled the switch, so isChecked is the state the user asked for.
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable() && hoodSpeedEnable()) {
                    if (mSwitch.isChecked) {
                        // The speed panel appears before the device answers; a failed write hides
                        // it again through the callback's restore.
                        mHoodSpeedLl.visibility = View.VISIBLE
                        HashMap<String, Any>().let {
                            it["HoodStoveLink"] = HoodStoveLinkEnum.TWO.value
                            mDevice?.setProperties(it, setHoodStoveLinkCallBack)
                        }
                    } else {
                        // Turning off passes no callback, so the view changes only when the device
                        // later reports the new link value.
                        HashMap<String, Any>().let {
                            it["HoodStoveLink"] = HoodStoveLinkEnum.STOP.value
                            mDevice?.setProperties(it)
                        }
                    }
                } else {
                    // Not allowed to change: restore the switch to the device's current state
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)
                }
            }
        })

        // Button to value mapping: auto FOUR, slow ONE, middle TWO, fast THREE;
        // updateHoodStoveLink uses the same mapping.
        mHoodAutoTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodStoveLinkEnum.FOUR.value)
            }
        })

        mHoodSlowTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodStoveLinkEnum.ONE.value)
            }
        })

        mHoodFastTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodStoveLinkEnum.THREE.value)
            }
        })

        mHoodMiddleTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodStoveLinkEnum.TWO.value)
            }
        })


    }

    /**
     * Blocks only when the service returns false. Before bind mErrorService is null, the
     * comparison is false, and the change is allowed. A missing error code is checked as 0.
     */
    private fun hoodSpeedEnable(): Boolean {
        if (mErrorService?.isHoodSpeedEnable(errorCodeImpl?.state?.toInt() ?: 0 ) == false) {
            ToastHelper.toast(R.string.hint_error_warning)
            return false
        }
        return true;
    }

    /**
     * Clears all four buttons before selecting one, so at most one speed shows as selected.
     */
    private fun selectSpeed(view: TextView) {
        mHoodFastTv.isSelected = false
        mHoodMiddleTv.isSelected = false
        mHoodSlowTv.isSelected = false
        mHoodAutoTv.isSelected = false
        view.isSelected = true
    }

    /**
     * The view is not touched before the reply. On failure it still shows the old speed, so a
     * toast is enough.
     */
    private fun sendHoodStoveLink(linkValue: Int) {
        if (statuEnable() && hoodSpeedEnable()){
        HashMap<String, Any>().let {
            it["HoodStoveLink"] = linkValue
            mDevice?.setProperties(it, object : IPanelCallback {
                // On success the sent value is applied at once rather than waiting for the device
                // to report it.
                override fun onComplete(success: Boolean, data: Any?) {
                    if (success) {
                        updateHoodStoveLink(linkValue)
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                    }
                }

            })
        }
        }
    }

    /**
     * Only an OFFLINE status blocks. A null status, as before bind, lets the action go ahead.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return false
        }
        return true
    }

    /**
     * STOP hides the panel and unchecks the switch. Any other value shows the panel and checks the
     * switch. A value outside ONE to FOUR leaves the previous selection as it is.
     */
    private fun updateHoodStoveLink(value: Int) {
        if (value == HoodStoveLinkEnum.STOP.value) {
            mHoodSpeedLl.visibility = View.GONE
            mSwitch.isChecked = false
        } else {
            mHoodSpeedLl.visibility = View.VISIBLE
            mSwitch.isChecked = true
            if (value == HoodStoveLinkEnum.ONE.value) {
                selectSpeed(mHoodSlowTv)
            } else if (value == HoodStoveLinkEnum.TWO.value) {
                selectSpeed(mHoodMiddleTv)
            } else if (value == HoodStoveLinkEnum.THREE.value) {
                selectSpeed(mHoodFastTv)
            } else if (value == HoodStoveLinkEnum.FOUR.value) {
                selectSpeed(mHoodAutoTv)
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * Runs each time the cell is bound. Every property impl is fetched again from the cell's
     * device, so the view follows whichever device the cell now holds.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = it.serviceManager?.getService(
                CommonMarsDevice::class.java
            )
            mDevice?.let {
                // A null productKey is passed as an empty string here and to ErrorCodeServiceImpl
                // below.
                mRangImpl = RangeHoodImpl(it.productKey ?: "", mDevice!!)
                errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
                mStatusImpl = it.getDeviceStatusProperty()
                mErrorService = ErrorCodeServiceImpl(it.productKey ?: "")

                // The listener receives HoodSpeedEnum values and uses only their value, which is
                // compared against HoodStoveLinkEnum values in updateHoodStoveLink.
                mHoodStoveLinkImpl = mDevice!!.getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                mHoodStoveLinkListener = object :
                    OnParamChangeListener<HoodSpeedEnum> {
                    override fun onChange(paramName: String, data: HoodSpeedEnum) {
                        updateHoodStoveLink(data.value)
                    }

                }
                // The listener is registered before the first draw, so a change arriving after
                // this point also reaches the view.
                mHoodStoveLinkImpl?.addOnParamChangeListener(mHoodStoveLinkListener!!)
                // Draws the state the device already holds, because the listener fires only on
                // later changes.
                updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value ?: 0)

                // initProxy is called before lowSpeedText is read, and the label is replaced only
                // when that text is non-null.
                mRangImpl?.initProxy()
                mRangImpl?.lowSpeedText?.let {
                    setLowSpeedText(it)
                }


            }
        }
    }

    /**
     * Public, so the slow-speed label can also be set from outside this view.
     */
    public fun setLowSpeedText(lowText: String){
        UIUtils.setText(mHoodSlowTv, lowText)
    }

    /**
     * Without this removal, a recycled view would keep its old listener and could be redrawn by
     * the previous device's link changes.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mHoodStoveLinkListener?.let { mHoodStoveLinkImpl?.removeOnParamChangeListener(it) }
    }
}
