/*
 * Shows a range hood's speed state in an integrated-stove screen and turns button taps into
 * commands. Each constructor inflates the layout chosen by the subclass and finds the speed
 * buttons and the delay card. It then gives each button a 41dp icon and adds click listeners that
 * pass HoodSpeedEnum values to the subclass. Device state comes back in through
 * showRangeStateAndSmartState, which sets the smart button and selects at most one speed button
 * through selectSpeed and showState. showDelayTime shows or hides a separate run-on countdown
 * card.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
 * 集成灶两档烟机状态view
 */
abstract class RangeHoodTwoView :ConstraintLayout {
    /**
     * Speed buttons whose isSelected flag drives the selector icons set in the constructors. Tap
     * handlers read this flag to skip commands for the speed already shown.
     */
    private val mStateFastTv : AppCompatTextView
    private val mStateMiddleTv : AppCompatTextView
    private val mStateLowTv : AppCompatTextView
    private val mStateStopTv : AppCompatTextView
    /**
     * The smart button's selection is set only by showRangeStateAndSmartState, never by showState,
     * so it can show as selected alongside any speed button.
     */
    private val mStateSmartTv : AppCompatTextView
    private val mStateHighFiretTv : AppCompatTextView

    /**
     * Card that holds the run-on text in mTvDelay; showDelayTime makes it visible only for a
     * positive number of minutes.
     */
    private val mCardDelay : CardView
    private val mTvDelay : AppCompatTextView

    /**
     * The four constructors repeat the same setup, so any change here must be copied into all of
     * them. inflate has to run before the findViewById calls because the ids live in the layout it
     * adds. getLayoutId is called while the superclass is still being built, so a subclass must
     * return its id without using its own fields, which are not yet set at that point.
     */
    constructor(context : Context) : super(context){
        inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        // setCompoundDrawables draws a drawable at its current bounds, so each icon gets a 41dp by
        // 41dp square in pixels first. Without this the top icon would have empty bounds. The !!
        // throws at construction if the drawable resource cannot be loaded.
        val dragP1 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)
        dragP1!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, dragP1, null, null);
        val dragP2 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)
        dragP2!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, dragP2, null, null);
        val dragP3 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)
        dragP3!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, dragP3, null, null);
        val dragP4 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)
        dragP4!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, dragP4, null, null);
        val dragP5 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)
        dragP5!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, dragP5, null, null);
        val dragP6 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)
        dragP6!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, dragP6, null, null);
        //event
        mStateFastTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.FAST.value)}
        // Like the FAST handler above it, each speed handler sends a command only when its button
        // is not already selected, so tapping the current speed sends nothing. A tap never changes
        // the selection itself; the highlight moves only when the device state is fed back through
        // showRangeStateAndSmartState.
        mStateMiddleTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.MIDD.value)}
        mStateLowTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.LOW.value)}
        mStateStopTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.STOP.value)}
        mStateHighFiretTv.setOnClickListener{ v -> if(!v.isSelected) sendHoodState(HoodSpeedEnum.HIGH_FIRE.value)}

        // Because of the guard, switchSmartState is only called while the button is unselected, so
        // its argument is always true. Tapping a selected smart button does nothing.
        mStateSmartTv.setOnClickListener { v -> if(!v.isSelected) switchSmartState(!v.isSelected)}
    }

    /**
     * Same setup as the one-argument constructor; the attributes only reach the ConstraintLayout
     * superclass.
     */
    constructor(context : Context, attributes : AttributeSet?) : super(context, attributes){
        inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val dragP1 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)
        dragP1!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, dragP1, null, null);
        val dragP2 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)
        dragP2!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, dragP2, null, null);
        val dragP3 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)
        dragP3!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, dragP3, null, null);
        val dragP4 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)
        dragP4!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, dragP4, null, null);
        val dragP5 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)
        dragP5!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, dragP5, null, null);
        val dragP6 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)
        dragP6!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, dragP6, null, null);
        //event
        mStateFastTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.FAST.value)}
        mStateMiddleTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.MIDD.value)}
        mStateLowTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.LOW.value)}
        mStateStopTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.STOP.value)}
        mStateHighFiretTv.setOnClickListener{ v -> if(!v.isSelected) sendHoodState(HoodSpeedEnum.HIGH_FIRE.value)}

        mStateSmartTv.setOnClickListener { v -> if(!v.isSelected) switchSmartState(!v.isSelected)}
    }

    /**
     * Same setup again, with a default style attribute passed on to the superclass.
     */
    constructor(context : Context, attributes : AttributeSet?, defStyleAttr : Int) : super(context, attributes, defStyleAttr){
        inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val dragP1 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)
        dragP1!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, dragP1, null, null);
        val dragP2 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)
        dragP2!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, dragP2, null, null);
        val dragP3 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)
        dragP3!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, dragP3, null, null);
        val dragP4 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)
        dragP4!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, dragP4, null, null);
        val dragP5 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)
        dragP5!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, dragP5, null, null);
        val dragP6 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)
        dragP6!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, dragP6, null, null);
        //event
        mStateFastTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.FAST.value)}
        mStateMiddleTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.MIDD.value)}
        mStateLowTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.LOW.value)}
        mStateStopTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.STOP.value)}
        mStateHighFiretTv.setOnClickListener{ v -> if(!v.isSelected) sendHoodState(HoodSpeedEnum.HIGH_FIRE.value)}

        mStateSmartTv.setOnClickListener { v -> if(!v.isSelected) switchSmartState(!v.isSelected)}
    }

    /**
     * Same setup again, with both the default style attribute and the default style resource
     * passed on to the superclass.
     */
    constructor(context : Context, attributes: AttributeSet?, defStyleAttr: Int, deFstyleRes: Int) : super(context, attributes, defStyleAttr, deFstyleRes){
        inflate(context, getLayoutId(), this)

        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)

        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateHighFiretTv = findViewById(R.id.hood_mode_high_fire_tv)
        val dragP1 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)
        dragP1!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, dragP1, null, null);
        val dragP2 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)
        dragP2!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, dragP2, null, null);
        val dragP3 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)
        dragP3!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, dragP3, null, null);
        val dragP4 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)
        dragP4!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, dragP4, null, null);
        val dragP5 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)
        dragP5!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, dragP5, null, null);
        val dragP6 = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)
        dragP6!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, dragP6, null, null);
        //event
        mStateFastTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.FAST.value)}
        mStateMiddleTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.MIDD.value)}
        mStateLowTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.LOW.value)}
        mStateStopTv.setOnClickListener { v ->  if(!v.isSelected) sendHoodState(HoodSpeedEnum.STOP.value)}
        mStateHighFiretTv.setOnClickListener{ v -> if(!v.isSelected) sendHoodState(HoodSpeedEnum.HIGH_FIRE.value)}

        mStateSmartTv.setOnClickListener { v -> if(!v.isSelected) switchSmartState(!v.isSelected)}
    }

    /**
     * The returned layout must contain card_delay, tv_delay_runtime and all six hood_mode ids,
     * with view types that match the fields they are assigned to.
     */
    abstract fun getLayoutId() : Int

    /**
     * Receives one of the HoodSpeedEnum values FAST, MIDD, LOW, STOP or HIGH_FIRE. The only
     * callers are the tap handlers, and only for a button that is not selected.
     */
    abstract fun sendHoodState(mode : Int)

    /**
     * Called only from the smart button's handler, and always with true.
     */
    abstract fun switchSmartState(state : Boolean)

    /**
     * Maps a reported speed to the button to highlight. For example, speed ==
     * HoodSpeedEnum.MIDD.value selects mStateMiddleTv and clears the other four. STOP, like any
     * value that matches no entry, passes null, so the stop button is never shown as selected and
     * stays tappable.
     */
    private fun selectSpeed(speed : Int){
        if(speed == HoodSpeedEnum.STOP.value) showState(null)
            else if(speed == HoodSpeedEnum.LOW.value) showState(mStateLowTv)
                else if(speed == HoodSpeedEnum.MIDD.value) showState(mStateMiddleTv)
                else if(speed == HoodSpeedEnum.FAST.value) showState(mStateFastTv)
                else if(speed == HoodSpeedEnum.HIGH_FIRE.value) showState(mStateHighFiretTv)
                    else showState(null)
    }

    /**
     * Clears all five speed buttons before selecting one, so at most one speed is highlighted.
     * Passing null leaves them all cleared. The smart button is not touched here.
     */
    private fun showState(state : TextView?){
        mStateFastTv.isSelected = false
        mStateMiddleTv.isSelected = false
        mStateLowTv.isSelected = false
        mStateStopTv.isSelected = false
        mStateHighFiretTv.isSelected = false
        state?.isSelected = true
    }

    /**
     * Replaces the smart button's label through UIUtils.setText; this does not change its
     * selection or its click behaviour.
     */
    fun setAutoSpeedText(autoText: String){
        UIUtils.setText(mStateSmartTv, autoText)
    }

    /**
     * Replaces only the low-speed button's label; the value it sends on tap is still
     * HoodSpeedEnum.LOW.
     */
    fun setLowSpeedText(lowText: String){
        UIUtils.setText(mStateLowTv, lowText)
    }

    /**
     * A positive value shows the card with the minutes placed into the message. For example, 5
     * gives the text with 5 between its two parts. Zero or a negative value hides the card with
     * GONE, so it takes no layout space, and the old text is left in place.
     */
    fun showDelayTime(minutes : Int){
        if(minutes > 0){
            mCardDelay.visibility = View.VISIBLE
            mTvDelay.text = "烟机延时运行" + minutes + "分钟后停止"
        }else{
            mCardDelay.visibility = View.GONE
        }
    }

    /**
     * Single entry point for device state. autoState and mode are applied independently, so smart
     * can be on while a speed is highlighted. The order of the two steps does not matter because
     * selectSpeed never touches the smart button.
     */
    fun showRangeStateAndSmartState(autoState : Boolean, mode : Int){
        mStateSmartTv.isSelected = autoState
        selectSpeed(mode)
    }

}
