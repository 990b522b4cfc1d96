/*
 * Shows a dry-fire switch in a Tangram cell and sends ON/OFF commands for it to the device.
 * postBindView fills the title and tip from extras, and when the "side" extra is anything but 1 it
 * binds the RDryFireSwitch property and records its name for the command methods. A listener on
 * that property pushes reported values into the switch through showState. Clicks call openSwitch
 * or closeSwitch, which write propertyName on mDevice and show a timeout toast on failure.
 * postUnBindView detaches the listener, and the public fields stay set afterwards.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.integratedstove.RDryFireSwitchImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

@Suppress("UNCHECKED_CAST")
class DryFiredControlCell : FrameLayout, ITangramViewLifeCycle {

    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    /**
     * mDevice, property and propertyName are shared between postBindView and the two command
     * methods. propertyName stays empty until a side other than 1 is bound.
     */
    var mDevice: CommonMarsDevice? = null
    var property: BaseProperty<SwitchEnum>? = null
    var propertyName = ""
    /**
     * The listener instance is kept so that postUnBindView can remove the same object that was
     * added.
     */
    private var switchListener: OnParamChangeListener<SwitchEnum>? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_dryfired_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_dryfired_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smartsetting_dryfired_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_template_smartsetting_dryfired_control, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val serviceManager = cell.serviceManager
            mDevice = serviceManager?.getService(CommonMarsDevice::class.java)

            val title = cell.extras?.getString("title")
            val content = cell.extras?.getString("content")
            // side defaults to 1 when the extras or the key are missing. For example, side 2
            // selects RDryFireSwitch, while side 1 or an absent value leaves property as it is.
            val side = cell.extras?.getInteger("side") ?: 1

            UIUtils.setText(mTitle, title)
            UIUtils.setText(mContent, content)

            if (side != 1) {
                property = mDevice?.getParamImpl("RDryFireSwitch") as RDryFireSwitchImpl
                propertyName = "RDryFireSwitch"
            }

            switchListener = object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    showState(data.businessValue)
                }
            }
            // The !! holds because switchListener was assigned just above; with a null property,
            // no listener is added.
            property?.addOnParamChangeListener(switchListener!!)

            mSwitch.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // The switch has already toggled when the click arrives, so checked means the
                    // user asked for on. That toggle is undone and ON is sent, which leaves the
                    // switch off until switchListener reports ON. Unchecked sends OFF and leaves
                    // the switch unchecked without waiting for a report.
                    if (mSwitch.isChecked) {
                        mSwitch.isChecked = false
                        openSwitch()
                    } else {
                        closeSwitch()
                    }
                }
            })

            // A null property or state shows the switch as off.
            showState(property?.state?.businessValue ?: false)
        }
    }

    /**
     * This is the single place where device data sets the switch; it is called from the listener
     * callback and from the initial bind.
     */
    private fun showState(isOpen: Boolean) {
        mSwitch.isChecked = isOpen
    }

    /**
     * closeSwitch sends a one-entry map of propertyName to SwitchEnum.OFF.value and does nothing
     * when mDevice is null. On failure it shows the timeout toast; on success the switch is left
     * to the property listener.
     */
    fun closeSwitch() {
        val map = HashMap<String, Any>()
        map[propertyName] = SwitchEnum.OFF.value
        mDevice?.setProperties(map) { success, _ ->
            if (!success) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
        }
    }

    /**
     * openSwitch mirrors closeSwitch with ON.value. The switch turns on only after the device
     * reports the new state through switchListener.
     */
    fun openSwitch() {
        val map = HashMap<String, Any>()
        map[propertyName] = SwitchEnum.ON.value
        mDevice?.setProperties(map) { success, _ ->
            if (!success) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
        }
    }

    /**
     * Only the listener is detached here; mDevice, property and propertyName keep their values
     * after unbind.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (switchListener != null) {
            property?.removeOnParamChangeListener(switchListener!!)
        }
    }
}
