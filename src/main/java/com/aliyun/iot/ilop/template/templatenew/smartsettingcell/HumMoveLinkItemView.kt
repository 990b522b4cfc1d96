/*
 * Shows a titled row with a switch that mirrors an integer device property and reports user
 * toggles to a listener. setData binds the texts, builds the property from the device and key,
 * registers a change listener and refreshes the switch. Each property change posts a refresh, and
 * postUnBindView removes that registration.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HumMoveLinkItemView : LinearLayout {
    /**
     * onToggle gets the switch's checked state after a click; onChcek fires whenever a refresh
     * leaves the switch unchecked.
     */
    public interface onClickListener {
        fun onToggle(isOpen: Boolean)
        fun onChcek()
    }

    constructor(context: Context) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.item_hum_move_link_manage_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        // Clicks are dropped while no listener has been set.
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(mSwitch.isChecked)
            }
        })
    }

    /**
     * True only when a property is bound and its state converts to 1; no property, or a state such
     * as 0 or 2, reads false.
     */
    val switchResult: Boolean
        get() = mSwitchImpl != null && mSwitchImpl!!.getState().toInt() == 1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.item_hum_move_link_manage_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(mSwitch.isChecked())
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(getContext(), R.layout.item_hum_move_link_manage_black, this)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(mSwitch.isChecked())
            }
        })
    }

    private var mSwitchImpl: BaseProperty<Int>? = null
    /**
     * Undoes the registration made in setData.
     */
    fun postUnBindView() {
        mSwitchImpl?.removeOnParamChangeListener(onSwitchListener)
    }

    // 是否打开
    fun refreshSwitchView() {
        // Example: state 1 checks the switch; state 0 or no property unchecks it and calls
        // onChcek, also on the refresh run by setData.
        mSwitch?.isChecked = (mSwitchImpl != null && mSwitchImpl!!.getState().toInt() == 1)
        if (!mSwitch.isChecked()) {
            mListener?.onChcek()
        }
    }

    fun setData(
        data: HumMoveLinkData,
        mDevice: CommonMarsDevice
    ) {
        mTitle.text = data.title
        mSubTitle.text = data.subtitle

        // The as? cast yields null for any other param type, so no listener is added and the
        // switch shows off.
        mSwitchImpl = ParamCreateUtil.createParamImpl(
            mDevice,
            data.switchKey
        ) as? BaseProperty<Int>
        mSwitchImpl?.addOnParamChangeListener(onSwitchListener)

        refreshSwitchView()
    }

    lateinit var mTitle: TextView
    lateinit var mSubTitle: TextView
    lateinit var mSwitch: Switch

    private val onSwitchListener: OnParamChangeListener<Int> =
        object : OnParamChangeListener<Int> {
            // The key and value are ignored; the state is re-read in a refresh posted through
            // MainTaskHandler.
            override fun onChange(param: String, value: Int) {
                MainTaskHandler.post(Runnable { this@HumMoveLinkItemView.refreshSwitchView() })
            }
        }

    fun setListener(listener: onClickListener) {
        mListener = listener
    }

    private var mListener: onClickListener? = null

}
