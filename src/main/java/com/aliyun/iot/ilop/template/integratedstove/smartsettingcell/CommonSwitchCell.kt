/*
 * Binds one on/off device property to a Tangram cell that has a title, a tip line and a switch. On
 * bind, postBindView reads the text and the property key from the cell's extras and looks up that
 * property on the CommonMarsDevice service. It then adds a listener that copies device reports
 * onto the switch on the main thread, and wires clicks so they write ON or OFF for that key. The
 * two fields hold only the latest binding, and postUnBindView removes that listener and clears
 * both fields.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

/**
 * The suppression covers the unchecked cast of getParamImpl's result to BaseProperty<SwitchEnum>
 * in postBindView.
 */
@Suppress("UNCHECKED_CAST")
class CommonSwitchCell : FrameLayout, ITangramViewLifeCycle {

    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    /**
     * This field is set together with mParamChangeListener so that unbinding detaches exactly the
     * listener added on bind; both are null while the view is unbound.
     */
    private var mProperty: BaseProperty<SwitchEnum>? = null
    private var mParamChangeListener: OnParamChangeListener<SwitchEnum>? = null

    /**
     * Every constructor inflates the same layout into this view and looks up the same three
     * children, so the layout must contain all three ids.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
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
        inflate(context, R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    /**
     * Nothing is prepared here; all setup waits until the cell's extras and services are available
     * in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val serviceManager = cell.serviceManager
            val device = serviceManager?.getService(CommonMarsDevice::class.java)

            val title = cell.extras?.getString("title")
            val content = cell.extras?.getString("content")
            UIUtils.setText(mTitle, title)
            UIUtils.setText(mContent, content)

            // When the "property" extra is missing, an empty key is used for both the lookup and
            // the writes.
            val propertyKey = cell.extras?.getString("property") ?: ""
            val property = device?.getParamImpl(propertyKey) as BaseProperty<SwitchEnum>
            val paramChangeListener = object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    // Posting through MainTaskHandler keeps the Switch update on the UI thread,
                    // whichever thread calls onChange.
                    MainTaskHandler.post {
                        mSwitch.isChecked = data.businessValue
                    }
                }
            }
            property.addOnParamChangeListener(paramChangeListener)
            mProperty = property
            mParamChangeListener = paramChangeListener

            // The Switch has already toggled itself when the click listener runs, so isChecked is
            // the state the user asked for. A checked switch sends SwitchEnum.ON.value and an
            // unchecked one sends OFF.value, each in a one-entry map keyed by propertyKey.
            mSwitch.setOnClickListener {
                // When the device status state is not enabled, nothing is sent; a toast is shown
                // and the switch snaps back to the last known property value, which undoes the
                // user's toggle.
                if (device!!.getDeviceStatusProperty().state.enable) {
                    if (mSwitch.isChecked) {
                        val map = HashMap<String, Any>()
                        map[propertyKey] = SwitchEnum.ON.value
                        device.setProperties(map)
                    } else {
                        val map = HashMap<String, Any>()
                        map[propertyKey] = SwitchEnum.OFF.value
                        device.setProperties(map)
                    }
                } else {
                    ToastHelper.toast("设备已离线")
                    mSwitch.isChecked = property.state.businessValue
                }
            }

            // The switch is seeded from the current property value so it is correct before any
            // change report arrives.
            mSwitch.isChecked = property.state.businessValue
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The field is copied to a local so the null check smart-casts before the listener is
        // removed.
        val listener = mParamChangeListener
        if (listener != null) {
            mProperty?.removeOnParamChangeListener(listener)
        }
        mProperty = null
        mParamChangeListener = null
    }
}
