/*
 * Shows a settings row whose switch mirrors and controls the device's LightStoveLink parameter. On
 * bind it fills the title and tips from the cell extras and finds the CommonMarsDevice service. It
 * registers one listener on that device's LightStoveLink parameter object so that remote changes
 * move the switch, and it sets a click handler that writes ON or OFF back to the device.
 * mListenedImpl records which parameter object holds the listener, and postUnBindView detaches it.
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
import com.aliyun.iot.ilop.device.properties.integratedstove.LightStoveLinkImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class StoveLightLinkStateCell : FrameLayout, ITangramViewLifeCycle {

    private val mTitle : AppCompatTextView
    private val mContent : AppCompatTextView
    private val mSwitch : Switch
    /**
     * The parameter object that currently holds mLinkListener. It is compared by identity so that
     * rebinding to the same object does not register the listener twice, and it is null after
     * unbind.
     */
    private var mListenedImpl : LightStoveLinkImpl? = null
    /**
     * The update is posted to MainTaskHandler so the switch is changed there whichever thread
     * delivers the change. A value of 1 checks the switch and any other value unchecks it.
     */
    private val mLinkListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, value: Int) {
            MainTaskHandler.post { mSwitch.isChecked = value == 1 }
        }
    }

    /**
     * There is no primary constructor, so every constructor must inflate the layout and assign all
     * three val views itself; the four constructors do the same work.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch, this)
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
        inflate(getContext(), R.layout.view_template_smartsetting_common_switch, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
    }

    /**
     * Steps: fill the texts, attach the parameter listener once, install the click handler, then
     * sync the switch with the current parameter state.
     */
    override fun postBindView(cell: BaseCell?) {
    cell?.let {
        val service = cell.serviceManager?.getService(
                CommonMarsDevice::class.java)
        val title=it.extras?.getString("title")
        val content=it.extras?.getString("content")
        UIUtils.setText(mTitle,title)
        UIUtils.setText(mContent,content)

        // The non-null cast requires the device service to be present and to expose a
        // LightStoveLink parameter of this type.
        val lStoveStateImpl = service?.getParamImpl("LightStoveLink") as LightStoveLinkImpl
        if (mListenedImpl !== lStoveStateImpl) {
            mListenedImpl = lStoveStateImpl
            lStoveStateImpl.addOnParamChangeListener(mLinkListener)
        }
        service?.let {device ->
            mSwitch.setOnClickListener {
                if (device.deviceStatusProperty.state.enable) {
                    if (mSwitch.isChecked) {
                        device.setProperties(HashMap<String, Any>().apply { this["LightStoveLink"] = SwitchEnum.ON.value })

                    } else {
                        device.setProperties(HashMap<String, Any>().apply { this["LightStoveLink"] = SwitchEnum.OFF.value })
                    }
                } else {
                    // When the device is offline, a toast asks the user to reconnect, and the
                    // switch is snapped back to the stored state, for example state 0 unchecks it.
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                    mSwitch.isChecked = lStoveStateImpl.state.toInt() == 1
                }
            }
        }
        // Sets the initial position from the cached state, because the listener only reports later
        // changes.
        mSwitch.isChecked = lStoveStateImpl.state.toInt() == 1

    }


    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Detaches the listener from the object it was added to, so a recycled view does not keep
        // receiving that device's changes.
        mListenedImpl?.removeOnParamChangeListener(mLinkListener)
        mListenedImpl = null
    }

}
