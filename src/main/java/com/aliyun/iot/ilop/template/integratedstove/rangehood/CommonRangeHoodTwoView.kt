/*
 * Draws a range-hood control panel with speed buttons, a smart-mode button and a delay banner, and
 * leaves the layout choice and the device commands to subclasses. Construction inflates the
 * subclass layout, looks up fixed view ids, gives each button a 41dp top icon and routes clicks to
 * the abstract send methods. Device state comes back through showRangeStateAndSmartState or
 * selectSpeed, which turn a work-mode code into one selected speed button via showState. Button
 * selection is the shared state: clicks on an already-selected button are ignored, and selection
 * changes only through the show and select methods, never in the click handlers.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

abstract class CommonRangeHoodTwoView : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Called from init while the superclass is still being built, so the result must not depend on
     * subclass fields; the layout it names must hold every id looked up in init.
     */
    abstract fun getLayoutId(): Int
    abstract fun sendHoodFast()
    abstract fun sendHoodMid()
    abstract fun sendHoodLow()
    abstract fun sendHoodStop()
    abstract fun sendHoodFire()

    abstract fun switchSmartState(isSmart: Boolean)

    /**
     * Assigned once in init from the inflated layout and never reassigned in this class.
     */
    var mCardDelay: CardView
    var mTvDelay: AppCompatTextView
    var mStateFastTv: AppCompatTextView
    var mStateMiddleTv: AppCompatTextView
    var mStateStopTv: AppCompatTextView
    var mStateLowTv: AppCompatTextView
    var mStateSmartTv: AppCompatTextView
    var mStateHighFiretTv: AppCompatTextView

    init {
        ViewGroup.inflate(context, getLayoutId(), this)
        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)
        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)

        // Each icon is a selector drawable, so its look follows the button's isSelected flag set
        // by showState.
        var drawable: Drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_high_speed_btn
        )!!
        // setCompoundDrawables draws with the drawable's own bounds, unlike the
        // WithIntrinsicBounds variant, so without these bounds the icon would have zero size.
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateFastTv.setCompoundDrawables(null, drawable, null, null)

        drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_middle_speed_btn
        )!!
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateMiddleTv.setCompoundDrawables(null, drawable, null, null)

        drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_low_speed_btn
        )!!
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateLowTv.setCompoundDrawables(null, drawable, null, null)

        drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_stop_speed_btn
        )!!
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateStopTv.setCompoundDrawables(null, drawable, null, null)

        drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_smart_speed_btn
        )!!
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateSmartTv.setCompoundDrawables(null, drawable, null, null)

        drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.template_selector_dev_high_fire_speed_btn
        )!!
        drawable.setBounds(
            0,
            0,
            SizeUtils.dp2px(41F),
            SizeUtils.dp2px(41F)
        )
        mStateHighFiretTv.setCompoundDrawables(null, drawable, null, null)

        // A click on the speed that is already shown as active sends nothing, so repeated taps do
        // not resend a command.
        mStateFastTv.setOnClickListener { it ->
            if (!it.isSelected) {
                sendHoodFast()
            }
        }
        mStateMiddleTv.setOnClickListener { it ->
            if (!it.isSelected) {
                sendHoodMid()
            }
        }
        mStateLowTv.setOnClickListener { it ->
            if (!it.isSelected) {
                sendHoodLow()
            }
        }
        // None of the shown mapping methods select the stop button, since STOP clears every
        // button, so this guard passes unless a caller passes this view to showState.
        mStateStopTv.setOnClickListener { it ->
            if (!it.isSelected) {
                sendHoodStop()
            }
        }
        mStateHighFiretTv.setOnClickListener { it ->
            if (!it.isSelected) {
                sendHoodFire()
            }
        }
        // Runs only while smart mode is shown as off, so the subclass is always asked to turn it
        // on. The button's selection waits for the device to report back through
        // showRangeStateAndSmartState.
        mStateSmartTv.setOnClickListener { it ->
            if (!it.isSelected) {
                switchSmartState(!it.isSelected)
            }
        }
    }

    fun showFastState() {
        showState(mStateFastTv)
    }

    fun showHighFireState() {
        showState(mStateHighFiretTv)
    }

    fun showLowState() {
        showState(mStateLowTv)
    }

    fun showMiddleState() {
        showState(mStateMiddleTv)
    }

    fun clearState() {
        showState(null)
    }

    /**
     * Codes that match no case clear the selection just as STOP does, and T20 shares the high-fire
     * button. For example, HoodSpeedEnum.LOW.value leaves only the low button selected.
     */
    open fun selectSpeed(workmode: Int) {
        when (workmode) {
            HoodSpeedEnum.STOP.value -> {
                showState(null)
            }
            HoodSpeedEnum.LOW.value -> {
                showState(mStateLowTv)
            }
            HoodSpeedEnum.MIDD.value -> {
                showState(mStateMiddleTv)
            }
            HoodSpeedEnum.FAST.value -> {
                showState(mStateFastTv)
            }
            HoodSpeedEnum.HIGH_FIRE.value -> {
                showState(mStateHighFiretTv)
            }
            HoodSpeedEnum.T20.value -> {
                showState(mStateHighFiretTv)
            }
            else -> {
                showState(null)
            }
        }
    }

    fun setAutoSpeedText(autoText: String) {
        UIUtils.setText(mStateSmartTv, autoText)
    }

    fun setLowSpeedText(lowText: String) {
        UIUtils.setText(mStateLowTv, lowText)
    }

    /**
     * Zero or negative times hide the whole card instead of showing a zero countdown.
     */
    fun showDelayTime(time: Int) {
        if (time > 0) {
            mCardDelay.visibility = View.VISIBLE
            // The time value is inserted into fixed message text.
            mTvDelay.text = "\u70df\u673a\u5ef6\u65f6\u8fd0\u884c${time}\u5206\u949f\u540e\u505c\u6b62"
        } else {
            mCardDelay.visibility = View.GONE
        }
    }

    fun showRangeStateAndSmartState(
        isAuto: Boolean,
        workmode: Int
    ) {

        // Toasts only when smart mode goes from off to on, so repeated reports with isAuto true
        // stay silent. The message uses the smart button's current label, which setAutoSpeedText
        // can change.
        if (mStateSmartTv.isSelected != isAuto && isAuto) {
            ToastHelper.toast("\u5df2\u542f\u52a8\u3010${mStateSmartTv.text?.toString() ?: ""}\u3011\u6a21\u5f0f")
        }
        mStateSmartTv.isSelected = isAuto

        // Smart state and speed are set apart from each other, so the smart button and one speed
        // button can be selected at once.
        selectSpeed(workmode)

    }

    /**
     * Clears all five speed buttons before selecting the given one, so at most one speed stays
     * selected. Null leaves none selected, and the smart button is never touched here.
     */
    fun showState(mTextView: TextView?) {
        mStateFastTv.isSelected = false
        mStateMiddleTv.isSelected = false
        mStateLowTv.isSelected = false
        mStateStopTv.isSelected = false
        mStateHighFiretTv.isSelected = false
        mTextView?.isSelected = true

    }

}
