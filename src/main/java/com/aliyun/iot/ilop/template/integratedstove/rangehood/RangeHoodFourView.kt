/*
 * Renders a range hood control panel with stop, high-fire and smart buttons plus a speed-level
 * row, and turns taps into commands through abstract hooks that subclasses implement. Each
 * constructor inflates the subclass's layout, binds the views, sizes the button icons and wires
 * the clicks, so getLayoutId must already work before any subclass field is initialised. Device
 * state comes in through showRangeStateAndSmartState and showDelayTime, which set selection flags,
 * the level icon and label, and the delay card. The speed picker popup is held in currentLevelView
 * while it is open. This lets selectSpeed and failed commands move its highlight until dismissal
 * clears it.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.CustomPopWindow
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * Subclasses supply the layout and decide how commands reach the device; the layout must contain
 * every view id looked up in the constructors.
 */
abstract class RangeHoodFourView : ConstraintLayout {
    /**
     * Layout resource inflated into this view as the first step of every constructor.
     */
    abstract fun getLayoutId(): Int
    private lateinit var mStateLevelTv: AppCompatTextView
    private lateinit var mStateSmartTv: AppCompatTextView
    private lateinit var mStateStopTv: AppCompatTextView
    private lateinit var mStateLevelIv: AppCompatImageView
    /**
     * Tappable row that hands off to the abstract showSelectLevel() when pressed.
     */
    private val mLlSelectLevel: LinearLayoutCompat
    /**
     * High-fire button; in this class its selected flag is set only by selectSpeed, matching
     * HoodSpeedEnum.T20.
     */
    private lateinit var mStateHighFiretTv: AppCompatTextView
    /**
     * Delay card, shown or hidden by showDelayTime together with mTvDelay.
     */
    private lateinit var mCardDelay: CardView
    private lateinit var mTvDelay: AppCompatTextView
    /**
     * Called when the speed row is tapped; the concrete showSelectLevel(Int) overload below is
     * available to open the picker at a given speed.
     */
    abstract fun showSelectLevel()

    /**
     * Sends a hood speed value with no result handling; used by the stop and high-fire buttons.
     */
    abstract fun sendHoodState(state: Int)

    /**
     * Used by the speed picker, whose callback reports success so that a failed change can be
     * rolled back in the popup.
     */
    abstract fun sendHoodState(state: Int, callback: IPanelCallback)

    /**
     * Receives the requested smart-mode state; the smart button fires only while unselected, so it
     * always passes true.
     */
    abstract fun switchSmartState(switchState: Boolean)

    abstract fun getLevelText(isAutoMode: Boolean, level: Int): String

    /**
     * Code-only constructor. Setup happens in each constructor body rather than an init block, so
     * all four constructors repeat the same steps and must be kept in step when one changes.
     */
    constructor(context: Context) : super(context) {
        inflate(context, getLayoutId(), this)
        mCardDelay = findViewById<CardView>(R.id.card_delay)
        mTvDelay = findViewById<AppCompatTextView>(R.id.tv_delay_runtime)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLevelTv = findViewById(R.id.tv_select_speed)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateLevelIv = findViewById(R.id.iv_select_speed)
        mLlSelectLevel = findViewById<LinearLayoutCompat>(R.id.ll_select_speed)
        mStateHighFiretTv = findViewById<AppCompatTextView>(R.id.hood_mode_high_fire_tv)

        // setCompoundDrawables draws with the drawable's existing bounds, so each icon is first
        // given an explicit 41dp square, and without setBounds it would not appear; the !! throws
        // if the resource cannot be loaded.
        var drawStop = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn_none)!!
        drawStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawStop, null, null)
        var drawSmart = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawSmart, null, null)
        var drawHighFire = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawHighFire, null, null)

        // Stop and high-fire taps are ignored while that button is already selected, so tapping
        // again does not resend the same state.
        mStateStopTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateStopTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.STOP.value)
                }
            }
        })
        mStateHighFiretTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateHighFiretTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.T20.value)
                }
            }
        })
        // The guard only lets the tap through while unselected, so !isSelected here is always true
        // and the call is switchSmartState(true); this button never requests leaving smart mode.
        mStateSmartTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateSmartTv.isSelected) {
                    switchSmartState(!mStateSmartTv.isSelected)
                }
            }
        })
        mLlSelectLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showSelectLevel()
            }
        })
        // Starts with the neutral icon, the 风速 label and the collapsed arrow until the first state
        // arrives through showRangeStateAndSmartState.
        showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        showExpand(false)
    }

    /**
     * XML inflation constructor; same setup as the code-only one.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, getLayoutId(), this)
        mCardDelay = findViewById<CardView>(R.id.card_delay)
        mTvDelay = findViewById<AppCompatTextView>(R.id.tv_delay_runtime)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLevelTv = findViewById(R.id.tv_select_speed)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateLevelIv = findViewById(R.id.iv_select_speed)
        mLlSelectLevel = findViewById<LinearLayoutCompat>(R.id.ll_select_speed)
        mStateHighFiretTv = findViewById<AppCompatTextView>(R.id.hood_mode_high_fire_tv)

        var drawStop = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn_none)!!
        drawStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawStop, null, null)
        var drawSmart = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawSmart, null, null)
        var drawHighFire = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawHighFire, null, null)

        mStateStopTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateStopTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.STOP.value)
                }
            }
        })
        mStateHighFiretTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateHighFiretTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.T20.value)
                }
            }
        })
        mStateSmartTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateSmartTv.isSelected) {
                    switchSmartState(!mStateSmartTv.isSelected)
                }
            }
        })
        mLlSelectLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showSelectLevel()
            }
        })
        showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        showExpand(false)
    }

    /**
     * Constructor with a default style attribute; same setup as the others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, getLayoutId(), this)
        mCardDelay = findViewById<CardView>(R.id.card_delay)
        mTvDelay = findViewById<AppCompatTextView>(R.id.tv_delay_runtime)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLevelTv = findViewById(R.id.tv_select_speed)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateLevelIv = findViewById(R.id.iv_select_speed)
        mLlSelectLevel = findViewById<LinearLayoutCompat>(R.id.ll_select_speed)
        mStateHighFiretTv = findViewById<AppCompatTextView>(R.id.hood_mode_high_fire_tv)

        var drawStop = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn_none)!!
        drawStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawStop, null, null)
        var drawSmart = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawSmart, null, null)
        var drawHighFire = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawHighFire, null, null)

        mStateStopTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateStopTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.STOP.value)
                }
            }
        })
        mStateHighFiretTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateHighFiretTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.T20.value)
                }
            }
        })
        mStateSmartTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateSmartTv.isSelected) {
                    switchSmartState(!mStateSmartTv.isSelected)
                }
            }
        })
        mLlSelectLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showSelectLevel()
            }
        })
        showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        showExpand(false)
    }

    /**
     * Constructor with a default style resource; same setup as the others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        inflate(context, getLayoutId(), this)
        mCardDelay = findViewById<CardView>(R.id.card_delay)
        mTvDelay = findViewById<AppCompatTextView>(R.id.tv_delay_runtime)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLevelTv = findViewById(R.id.tv_select_speed)
        mStateSmartTv = findViewById(R.id.hood_mode_auto_tv)
        mStateLevelIv = findViewById(R.id.iv_select_speed)
        mLlSelectLevel = findViewById<LinearLayoutCompat>(R.id.ll_select_speed)
        mStateHighFiretTv = findViewById<AppCompatTextView>(R.id.hood_mode_high_fire_tv)

        var drawStop = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn_none)!!
        drawStop.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, drawStop, null, null)
        var drawSmart = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_smart_speed_btn)!!
        drawSmart.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateSmartTv.setCompoundDrawables(null, drawSmart, null, null)
        var drawHighFire = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_fire_speed_btn)!!
        drawHighFire.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateHighFiretTv.setCompoundDrawables(null, drawHighFire, null, null)

        mStateStopTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateStopTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.STOP.value)
                }
            }
        })
        mStateHighFiretTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateHighFiretTv.isSelected) {
                    sendHoodState(HoodSpeedEnum.T20.value)
                }
            }
        })
        mStateSmartTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mStateSmartTv.isSelected) {
                    switchSmartState(!mStateSmartTv.isSelected)
                }
            }
        })
        mLlSelectLevel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                showSelectLevel()
            }
        })
        showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        showExpand(false)
    }

    /**
     * Last speed passed to selectSpeed; the picker reverts to it when a command fails.
     */
    var currentSpeed: Int = 0
    /**
     * Picker inside the open popup, or null when none is shown; set in showSelectLevel(Int) and
     * cleared on dismiss.
     */
    var currentLevelView: HoodSpeedLevelView? = null
    /**
     * Maps a reported speed to the row's icon and label. STOP and T20 are tested first, so they
     * win even if their values fall in a numeric range. Example: 4 misses both, hits 3..5 and
     * shows the middle-pressed icon with 4档. Any value that is neither STOP, T20 nor 1..7 falls
     * back to the neutral icon and 风速.
     */
    private fun selectSpeed(speedLevel: Int) {
        currentSpeed = speedLevel
        if (speedLevel == HoodSpeedEnum.STOP.value) {
            //关机
            showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        } else if (speedLevel == HoodSpeedEnum.T20.value) {
            //高功率
            showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        } else if (speedLevel in 1..2) {
            //低速
            showLevelView(R.mipmap.icon_dev_low_speed_pressed, "${speedLevel}档")
        } else if (speedLevel in 3..5) {
            //中速
            showLevelView(
                R.mipmap.icon_dev_middle_speed_pressed,
                "${speedLevel}档",
            )
        } else if (speedLevel in 6..7) {
            //高速
            showLevelView(
                R.mipmap.icon_dev_high_speed_pressed,
                "${speedLevel}档",
            )
        } else {
            showLevelView(R.mipmap.icon_dev_middle_speed, "风速")
        }
        // The high-fire highlight follows the reported speed, so it clears as soon as any other
        // speed is reported.
        mStateHighFiretTv.isSelected = speedLevel == HoodSpeedEnum.T20.value
        // Keeps an open picker's highlight in step with the reported speed; does nothing when no
        // popup is shown.
        currentLevelView?.initCurrentSelect(speedLevel)
    }

    /**
     * Sets the 12x7dp arrow at the end of the speed label, again with explicit bounds for
     * setCompoundDrawables; in this class it is only called with false.
     */
    private fun showExpand(isUp: Boolean) {
        var drawExpand =
            ContextCompat.getDrawable(
                context,
                when (isUp) {
                    true -> R.mipmap.hxr_icon_up_expand
                    false -> R.mipmap.hxr_icon_down_expand
                },
            )!!
        drawExpand.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(7f))
        mStateLevelTv.setCompoundDrawables(null, null, drawExpand, null)
    }

    /**
     * Updates the icon and label of the speed row together, so callers never set one without the
     * other.
     */
    private fun showLevelView(@DrawableRes levelIv: Int, levelText: String) {
        mStateLevelIv.setImageResource(levelIv)
        mStateLevelTv.text = levelText
    }

    /**
     * Relabels the smart button through UIUtils.setText.
     */
    fun setAutoSpeedText(autoText: String) {
        UIUtils.setText(mStateSmartTv, autoText)
    }

    /**
     * time is in minutes. A positive value shows the card with the number in the message, so 5
     * reads 烟机延时运行5分钟后停止. Zero or less hides the card and leaves the old text in place.
     */
    fun showDelayTime(time: Int) {
        if (time > 0) {
            mCardDelay.visibility = VISIBLE
            mTvDelay.setText("烟机延时运行${time}分钟后停止")
        } else {
            mCardDelay.visibility = GONE
        }
    }

    /**
     * @param isSmart 是否是智能模式
     * @param speedLevel 目前档位
     */
    fun showRangeStateAndSmartState(isSmart: Boolean, speedLevel: Int) {
        // Smart selection and speed are set independently, so one report can mark smart mode while
        // still showing a numeric level.
        mStateSmartTv.isSelected = isSmart
        selectSpeed(speedLevel)
    }

    /**
     * Builds a new picker and popup on every call, pre-selected at speedlevel. Calling it again
     * while a popup is open points currentLevelView at the newer picker.
     */
    fun showSelectLevel(speedlevel: Int) {
        currentLevelView =
            HoodSpeedLevelView(context!!)
        currentLevelView?.initCurrentSelect(speedlevel)
        val pop = CustomPopWindow.PopupWindowBuilder(context)
            .setView(currentLevelView)
            .setOnDissmissListener {
                // Dropping the reference stops selectSpeed and late command callbacks from
                // updating a picker that is no longer shown.
                currentLevelView = null
            }
            .create()

        currentLevelView?.onSelectSpeedListener = object :
            HoodSpeedLevelView.OnSelectSpeedListener {
            override fun onSelect(speedlevel: Int) {
                // Success changes nothing here; currentSpeed and the highlight only change when
                // showRangeStateAndSmartState is next called.
                sendHoodState(speedlevel, object : IPanelCallback {
                    override fun onComplete(isSuccess: Boolean, result: Any?) {
                        // The callback's thread is not relied on; the view update is posted
                        // through MainTaskHandler instead of running inline.
                        MainTaskHandler.post(Runnable {
                            // on failure, restore the selection to the current speed
                            if (!isSuccess) {
                                // Reverts the picker to the last reported speed; skipped if the
                                // popup was dismissed in the meantime.
                                currentLevelView?.initCurrentSelect(currentSpeed)
                            }
                        })
                    }
                })
            }
        }

        // Anchors the popup at the bottom of this view with no offset.
        pop.showAsDropDown(this@RangeHoodFourView, 0, 0, Gravity.BOTTOM)
    }
}
