/*
 * Shows a switch and a close-time row bound to two integer device properties, and hands user
 * actions to an outside listener. setData looks both properties up on the device, subscribes to
 * their changes and draws once. Each change reposts refreshSwitchView, which reads both properties
 * back rather than using the reported value. Toggling or picking a time writes no property here;
 * it only calls OnClickListener, so the display changes once the device reports the new value.
 * postUnBindView drops the subscriptions from whichever properties are currently held.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener

class FireUnmannedView : FrameLayout {
    private val switchBtn: Switch
    private val bottomLayout: RelativeLayout
    private val closeTime: AppCompatTextView
    /**
     * Kept between opens but reset at the start of each selectTime call.
     */
    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null
    /**
     * Null until setData, or when the device's property is not a BaseProperty; the view then shows
     * the switch off.
     */
    private var mSwitchImpl: BaseProperty<Int>? = null
    /**
     * Read both for the row's text and for the picker's default selection.
     */
    private var mTimeImpl: BaseProperty<Int>? = null
    /**
     * Receives every user action; with no listener set, clicks do nothing beyond the switch's own
     * visual toggle.
     */
    private var mListener: OnClickListener? = null

    /**
     * All four constructors inflate the same layout and wire the same two click handlers, so a
     * change to one must be copied to the others.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_fire_unmanned_black, this)
        switchBtn = findViewById(R.id.switch_btn)
        bottomLayout = findViewById(R.id.hint_dev_induction_management_rl)
        closeTime = findViewById(R.id.tv_close_fire_time)
        // The row only responds while enabled, which refreshSwitchView ties to the switch being
        // on.
        bottomLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectTime()
            }
        })
        // Reports the state after the click's toggle; the switch stays as the user left it until
        // refreshSwitchView overwrites it from mSwitchImpl.
        switchBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(switchBtn.isChecked)
            }
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_fire_unmanned_black, this)
        switchBtn = findViewById(R.id.switch_btn)
        bottomLayout = findViewById(R.id.hint_dev_induction_management_rl)
        closeTime = findViewById(R.id.tv_close_fire_time)
        bottomLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectTime()
            }
        })
        switchBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(switchBtn.isChecked)
            }
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_fire_unmanned_black, this)
        switchBtn = findViewById(R.id.switch_btn)
        bottomLayout = findViewById(R.id.hint_dev_induction_management_rl)
        closeTime = findViewById(R.id.tv_close_fire_time)
        bottomLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectTime()
            }
        })
        switchBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(switchBtn.isChecked)
            }
        })
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_fire_unmanned_black, this)
        switchBtn = findViewById(R.id.switch_btn)
        bottomLayout = findViewById(R.id.hint_dev_induction_management_rl)
        closeTime = findViewById(R.id.tv_close_fire_time)
        bottomLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectTime()
            }
        })
        switchBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener?.onToggle(switchBtn.isChecked)
            }
        })
    }

    private fun selectTime() {
        // The dialog is rebuilt on each open, so its default selection reflects the current time
        // property.
        timerSelectDialog = null
        if (null == timerSelectDialog) {
            val dataList = ArrayList<Int>()
            // 31 choices: 30, 35, … 180; a bound time of 60 selects index 6.
            for (i in 30..180 step 5) {
                dataList.add(i)
            }
            val builder = SingleColumnPickerDialog.Builder<Int>().setList(dataList)
            // Falls back to 60 when no time property is bound. The picker takes an index, not a
            // value; a time not in the list leaves the wheel at its first entry.
            val defaultTime = mTimeImpl?.state ?: 60
            timerSelectDialog = builder.setDefaultSelectItem(dataList.indexOf(defaultTime))
                .setCyclic(false)
                .setUnit("\u5206\u949f")
                .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                    // A null selection is reported as 60, matching the unbound default above.
                    override fun onDateSet(dialog: DialogFragment?, selectItem: Int?) {
                        dialog?.dismiss()
                        mListener?.setTime(selectItem ?: 60)
                    }

                    override fun cancelDateSet(currentTime: Int?) {
                    }
                })
                .build()
        }
        // Requires the view's context to be a FragmentActivity; any other context fails the cast
        // here.
        timerSelectDialog?.commitShow(context as FragmentActivity)
    }

    /**
     * Refreshes the view when the switch state changes.
     */
    private val onSwitchListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, value: Int) {
            // Both listeners post rather than touching views inside the callback, and both redraw
            // the whole view.
            MainTaskHandler.post {
                refreshSwitchView()
            }

        }

    }

    /**
     * Refreshes the view when the close time changes.
     */
    private val onTimeListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, value: Int) {
            MainTaskHandler.post {
                refreshSwitchView()
            }

        }

    }

    /**
     * Removes listeners only from the properties currently held, so it must run before setData
     * replaces them, or the old properties keep calling back.
     */
    fun postUnBindView() {
        if (onSwitchListener != null)
            mSwitchImpl?.removeOnParamChangeListener(onSwitchListener)
        if (onTimeListener != null)
            mTimeImpl?.removeOnParamChangeListener(onTimeListener)
    }

    fun refreshSwitchView() {
        // Only the value 1 counts as on; null (unbound) or any other value shows off.
        val switchState = mSwitchImpl?.state
        switchBtn.isChecked = switchState == 1
        if (!switchBtn.isChecked) {
            // Called on every refresh that finds the switch off, not only on a change to off.
            mListener?.onChcek()
            // Dimming and disabling together keep the time picker from opening while the switch is
            // off.
            bottomLayout.alpha = 0.4f
            bottomLayout.isEnabled = false
        } else {
            bottomLayout.alpha = 1.0f
            bottomLayout.isEnabled = true
        }

        // Shows 0 when unbound, while the picker falls back to 60 in that case.
        val time = mTimeImpl?.state ?: 0
        UIUtils.setText(
            closeTime,
            "${time}\u5206\u949f"
        )
    }

    fun setData(data: HumMoveLinkData, mDevice: CommonMarsDevice) {
        // A failed cast leaves the field null, so no listener is added and the view stays in its
        // off state.
        mSwitchImpl = ParamCreateUtil.createParamImpl(mDevice, "RadCloFireSwitch") as? BaseProperty<Int>
        mSwitchImpl?.addOnParamChangeListener(onSwitchListener)
        mTimeImpl = ParamCreateUtil.createParamImpl(mDevice, "RadCloFireTime") as? BaseProperty<Int>
        mTimeImpl?.addOnParamChangeListener(onTimeListener)
        // Draws immediately so the view reflects current values before any change arrives.
        refreshSwitchView()
    }

    fun setListener(listener: OnClickListener) {
        mListener = listener
    }

    interface OnClickListener {
        fun onToggle(isChecked: Boolean)
        fun setTime(time: Int)
        fun onChcek()
    }
}
