/*
 * A reusable range-hood control panel: each constructor inflates the layout named by the subclass,
 * binds eight child views, gives six mode buttons a 41dp top icon and wires their taps to the
 * abstract sendHoodState and switchSmartState callbacks. Taps never change the selection here. The
 * selected look only moves when the host pushes device state back through
 * showRangeStateAndSmartState, which selects the smart button directly and maps the speed value to
 * one speed button via selectSpeed and showState. showDelayTime and the two text setters update
 * labels on their own. All four constructors repeat the same setup, so any change must be copied
 * to each of them.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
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
import com.renlano.huofen.util.SizeUtils

/**
 * Subclasses supply the layout and decide what a tap does. getLayoutId is called from these
 * superclass constructors, before the subclass's own property initializers have run, so it must
 * return a constant and not read subclass fields.
 */
abstract class RangeHoodSevenView : ConstraintLayout {
    /**
     * Card that wraps the delay message; only showDelayTime shows or hides it.
     */
    private lateinit var mCardDelay: CardView
    private lateinit var mTvDelay: AppCompatTextView
    /**
     * Speed buttons. At most one of the five (fast, middle, stop, low, high fire) is selected at a
     * time, because showState clears all five before selecting one.
     */
    private lateinit var mStateFastTv: AppCompatTextView
    private lateinit var mStateMiddleTv: AppCompatTextView
    private lateinit var mStateStopTv: AppCompatTextView
    private lateinit var mStateLowTv: AppCompatTextView
    /**
     * The smart button is kept outside the speed set: showState never touches it, and only
     * showRangeStateAndSmartState changes its selection.
     */
    private lateinit var mStateSmartTv: AppCompatTextView
    private lateinit var mStateHighFiretTv: AppCompatTextView

    constructor(context: Context) : super(context) {
        // Inflation must come first because every findViewById below searches the children it
        // attaches, so the chosen layout has to contain all eight ids.
        ViewGroup.inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)

        // The !! throws if the drawable resource can't be resolved, failing construction instead
        // of leaving a button without an icon.
        val drawableFast =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!
        // setCompoundDrawables uses the drawable's current bounds, so they are set here to a 41dp
        // square; dp2px converts that size to pixels for the screen density.
        drawableFast.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        // In the top slot the icon sits above the label, and as a compound drawable it receives
        // the TextView's state, including isSelected.
        mStateFastTv.setCompoundDrawables(null, drawableFast, null, null)
        val drawableMiddle =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!
        drawableMiddle.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)
        val drawableLow =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!
        drawableLow.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, drawableLow, null, null)
        val drawableStop =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)!!
        drawableStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawableStop, null, null)
        val drawableSmart =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawableSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawableSmart, null, null)
        val drawableHighFire =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawableHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawableHighFire, null, null)

        // A tap only reports the wanted speed and doesn't select the button. Tapping the speed
        // that is already selected sends nothing, so repeated taps don't resend the current state.
        mStateFastTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.FAST.value) }
        mStateMiddleTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.MIDD.value) }
        mStateLowTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.LOW.value) }
        mStateStopTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.STOP.value) }
        // High fire is sent as HoodSpeedEnum.T20, the same value that selectSpeed maps back to
        // this button.
        mStateHighFiretTv.setOnClickListener { if (!it.isSelected) sendHoodState(HoodSpeedEnum.T20.value) }
        // Inside the guard !it.isSelected is always true, so this tap only asks to turn smart mode
        // on; when smart is already selected the tap is ignored.
        mStateSmartTv.setOnClickListener { if (!it.isSelected) switchSmartState(!it.isSelected) }


    }


    /**
     * Called with a HoodSpeedEnum value when an unselected speed button is tapped; the
     * implementation decides how to apply it.
     */
    abstract fun sendHoodState(state: Int)

    /**
     * Receives true from a tap on the unselected smart button.
     */
    abstract fun switchSmartState(turn: Boolean)

    /**
     * Layout resource inflated into this view; it must hold every id looked up in the
     * constructors.
     */
    abstract fun getLayoutId(): Int

    /**
     * Maps a device speed value to the button to highlight. For example, LOW.value selects
     * mStateLowTv and clears the other four. STOP and any value not listed both clear every speed
     * button, so the stop button itself is never shown as selected and a tap on it always reaches
     * sendHoodState.
     */
    private fun selectSpeed(speed: Int) {
        if (speed == HoodSpeedEnum.STOP.value) {
            showState(null)
        } else if (speed == HoodSpeedEnum.LOW.value) {
            showState(mStateLowTv)
        } else if (speed == HoodSpeedEnum.MIDD.value) {
            showState(mStateMiddleTv)
        } else if (speed == HoodSpeedEnum.FAST.value) {
            showState(mStateFastTv)
        } else if (speed == HoodSpeedEnum.T20.value) {
            showState(mStateHighFiretTv)
        } else {
            showState(null)
        }
    }

    /**
     * Clearing all five first keeps at most one selected, and passing null leaves none selected.
     * Smart is not touched, so smart and a speed can be selected together.
     */
    private fun showState(selView: TextView?) {
        mStateFastTv.isSelected = false
        mStateMiddleTv.isSelected = false
        mStateLowTv.isSelected = false
        mStateStopTv.isSelected = false
        mStateHighFiretTv.isSelected = false
        selView?.isSelected = true
    }

    /**
     * Replaces the smart button's label through UIUtils.setText; selection and icon are
     * unaffected.
     */
    fun setAutoSpeedText(autoText:String){
        UIUtils.setText(mStateSmartTv,autoText)
    }

    /**
     * Replaces the low-speed button's label the same way.
     */
    fun setLowSpeedText(lowText: String){
        UIUtils.setText(mStateLowTv,lowText)
    }

    /**
     * 显示延迟 时间
     */
    fun showDelayTime(delayDown: Int) {
        // Any positive count shows the card, and zero or a negative count hides it with GONE so it
        // takes no space. For example, 5 shows the message with 5 minutes in it.
        if (delayDown > 0) {
            mCardDelay.visibility = View.VISIBLE
            mTvDelay.text = "烟机延时运行${delayDown}分钟后停止"
        } else {
            mCardDelay.visibility = View.GONE
        }
    }

    /**
     * 设置烟机数据
     */
    fun showRangeStateAndSmartState(autoState: Boolean, rangeState: Int) {
        // Host entry point for device state: autoState sets the smart button directly, apart from
        // the speed buttons, and rangeState goes through selectSpeed. Because the click guards
        // read isSelected, this call also decides which later taps will be sent.
        mStateSmartTv.isSelected = autoState
        selectSpeed(rangeState)

    }

    /**
     * Constructor used when the view is inflated from XML; it repeats the setup of the
     * one-argument constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val drawableFast =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!
        drawableFast.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, drawableFast, null, null)
        val drawableMiddle =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!
        drawableMiddle.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)
        val drawableLow =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!
        drawableLow.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, drawableLow, null, null)
        val drawableStop =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)!!
        drawableStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawableStop, null, null)
        val drawableSmart =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawableSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawableSmart, null, null)
        val drawableHighFire =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawableHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawableHighFire, null, null)
        // Same guarded listeners as in the first constructor: a tap on an already selected button
        // is ignored.
        mStateFastTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.FAST.value) }
        mStateMiddleTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.MIDD.value) }
        mStateLowTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.LOW.value) }
        mStateStopTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.STOP.value) }
        mStateHighFiretTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.T20.value) }
        mStateSmartTv.setOnClickListener { if (!it.isSelected) switchSmartState(!it.isSelected) }

    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val drawableFast =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!
        drawableFast.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, drawableFast, null, null)
        val drawableMiddle =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!
        drawableMiddle.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)
        val drawableLow =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!
        drawableLow.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, drawableLow, null, null)
        val drawableStop =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)!!
        drawableStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawableStop, null, null)
        val drawableSmart =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawableSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawableSmart, null, null)
        val drawableHighFire =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawableHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawableHighFire, null, null)

        mStateFastTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.FAST.value) }
        mStateMiddleTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.MIDD.value) }
        mStateLowTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.LOW.value) }
        mStateStopTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.STOP.value) }
        mStateHighFiretTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.T20.value) }
        mStateSmartTv.setOnClickListener { if (!it.isSelected) switchSmartState(!it.isSelected) }

    }

    /**
     * Four-argument form passing defStyleRes on; the setup below matches the other constructors
     * and must be kept in step with them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        ViewGroup.inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val drawableFast =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)!!
        drawableFast.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, drawableFast, null, null)
        val drawableMiddle =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)!!
        drawableMiddle.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, drawableMiddle, null, null)
        val drawableLow =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)!!
        drawableLow.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, drawableLow, null, null)
        val drawableStop =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)!!
        drawableStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawableStop, null, null)
        val drawableSmart =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawableSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawableSmart, null, null)
        val drawableHighFire =
            ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawableHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawableHighFire, null, null)
        mStateFastTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.FAST.value) }
        mStateMiddleTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.MIDD.value) }
        mStateLowTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.LOW.value) }
        mStateStopTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.STOP.value) }
        mStateHighFiretTv.setOnClickListener { if (!it.isSelected)sendHoodState(HoodSpeedEnum.T20.value) }
        mStateSmartTv.setOnClickListener { if (!it.isSelected) switchSmartState(!it.isSelected) }
    }


}
