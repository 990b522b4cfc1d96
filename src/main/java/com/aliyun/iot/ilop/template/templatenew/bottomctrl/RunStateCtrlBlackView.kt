/*
 * Drives a three-slot bottom control bar: a power slot and two action slots whose icons, labels
 * and click meaning follow a run state. Callers pick the state with one of the set* methods, which
 * stores it in currentState and redraws the two action slots. powerOn and powerOff redraw only the
 * power slot. Each slot's icon and label share one handler. The power slot goes straight to
 * powerToggle, while leftClick and rightClick read currentState to choose which
 * OnRunStateCtrlChangeListener callback to fire. With no listener set, every tap is dropped by the
 * safe calls.
 */
package com.aliyun.iot.ilop.template.templatenew.bottomctrl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * Declared abstract although no abstract member appears here, so it can only be instantiated
 * through a subclass.
 */
abstract class RunStateCtrlBlackView : FrameLayout {

    /**
     * Containers for slots 1 to 3. Only slots 2 and 3 are ever hidden, by setWaitingWithEmpty, and
     * every other state setter makes them visible again.
     */
    private lateinit var mRl1: RelativeLayout
    private lateinit var mRl2: RelativeLayout
    private lateinit var mRl3: RelativeLayout
    /**
     * Icon and label of each slot are wired to the same action, so either one can be tapped.
     */
    private lateinit var mIv1: ImageView
    private lateinit var mIv2: ImageView
    private lateinit var mIv3: ImageView
    private lateinit var mTv1: TextView
    private lateinit var mTv2: TextView
    private lateinit var mTv3: TextView
    /**
     * Receives every bar action. It is public and also set through setListener; both write this
     * one field, so the last assignment wins.
     */
    var onItemClick: OnRunStateCtrlChangeListener? = null

    // Run states; they decide what the left and right buttons do
    private val appointing = 1
    /**
     * States are compared only with ==, so each value must stay distinct; no state uses 2.
     */
    private var waiting = 0
    private val running = 3
    private val complete = 4
    private val pause = 5
    private val appointpause = 6

    /**
     * Starts at 0, which equals waiting. Before any setter runs, a left tap therefore calls
     * onAppoint and a right tap calls onStartLastMode.
     */
    private var currentState = 0

    fun setListener(listener: OnRunStateCtrlChangeListener) {
        onItemClick = listener
    }

    /**
     * All four constructors repeat the same inflate, lookup and wiring, so a change to the layout
     * or the handlers must be made in each of them.
     */
    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout inside the view. The lookups below must
        // come after it, because the ids exist only in that inflated layout.
        FrameLayout.inflate(context, R.layout.view_template_bottom_box_ctrl_black, this)

        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mRl3 = findViewById(R.id.rl_layout3)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mIv3 = findViewById(R.id.iv_layout3)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)
        mTv3 = findViewById(R.id.tv_layout3)

        // Slot 1 toggles power whatever currentState is.
        mIv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })
        mTv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })

        // Slot 2 taps go through leftClick, so their meaning is decided by currentState at the
        // moment of the tap, not at wiring time.
        mIv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mTv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        // Slot 3 taps go through rightClick and likewise depend on currentState when tapped.
        mIv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })

        mTv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        FrameLayout.inflate(context, R.layout.view_template_bottom_box_ctrl_black, this)

        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mRl3 = findViewById(R.id.rl_layout3)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mIv3 = findViewById(R.id.iv_layout3)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)
        mTv3 = findViewById(R.id.tv_layout3)

        mIv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })
        mTv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })

        mIv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mTv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mIv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })

        mTv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    /**
     * Same setup again, passing a default style attribute through to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(context, R.layout.view_template_bottom_box_ctrl_black, this)

        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mRl3 = findViewById(R.id.rl_layout3)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mIv3 = findViewById(R.id.iv_layout3)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)
        mTv3 = findViewById(R.id.tv_layout3)

        mIv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })
        mTv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })

        mIv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mTv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mIv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })

        mTv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    /**
     * Passes defStyleRes to FrameLayout, a constructor the platform offers only from API 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        FrameLayout.inflate(context, R.layout.view_template_bottom_box_ctrl_black, this)
        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mRl3 = findViewById(R.id.rl_layout3)

        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mIv3 = findViewById(R.id.iv_layout3)

        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)
        mTv3 = findViewById(R.id.tv_layout3)

        mIv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })
        mTv1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onItemClick?.powerToggle()
            }
        })

        mIv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mTv2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mIv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })

        mTv3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    /**
     * Shows the off icon with a label naming the switch-on action that a tap requests through
     * powerToggle.
     */
    fun powerOff() {
        mIv1.setImageResource(R.mipmap.icon_power_off_white_m)
        mTv1.setText("开机")
    }

    /**
     * Counterpart of powerOff. Neither method touches currentState or the two action slots.
     */
    fun powerOn() {
        mIv1.setImageResource(R.mipmap.icon_power_on_blue_m)
        mTv1.setText("关机")
    }

    /**
     * Idle state. The left slot offers an appointment, and the right slot starts through
     * onStartLastMode.
     */
    fun setWaiting() {
        currentState = waiting
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_appoint_m)
        mIv3.setImageResource(R.mipmap.icon_start_m)
        mTv2.setText(R.string.template_appointment_title)
        mTv3.setText(R.string.template_onekeystart)
    }

    /**
     * Appointment pending. A left tap cancels, and a right tap calls onStart.
     */
    fun setAppoint() {
        currentState = appointing
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mIv3.setImageResource(R.mipmap.icon_start_m)
        mTv2.setText(R.string.template_cancel_appoint)
        mTv3.setText(R.string.template_startimmediately)
    }

    /**
     * isWash changes only the right label. Either way, a right tap calls onContinueForAppointPause
     * and a left tap calls onCancel.
     */
    fun setAppointPause(isWash: Boolean) {
        currentState = appointpause
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mIv3.setImageResource(R.mipmap.icon_start_m)
        mTv2.setText(R.string.template_cancelappoint)

        if (isWash) mTv3.setText(R.string.template_start_wash)
        else mTv3.setText(R.string.template_start2)
    }

    /**
     * Draws the same icons and labels as setPause, but stores a different state. In the complete
     * state rightClick matches no branch, so a right tap sends nothing, while a left tap still
     * calls onCancel.
     */
    fun setOnComplete() {
        currentState = complete
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mIv3.setImageResource(R.mipmap.icon_start_m)
        mTv2.setText(R.string.template_cancel)
        mTv3.setText(R.string.template_start2)
    }

    /**
     * Paused state. A right tap calls onContinue, and a left tap cancels.
     */
    fun setPause() {
        currentState = pause
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mIv3.setImageResource(R.mipmap.icon_start_m)
        mTv2.setText(R.string.template_cancel)
        mTv3.setText(R.string.template_start2)
    }

    /**
     * The only state that shows the pause icon. A right tap calls onPause, and a left tap calls
     * onCancel.
     */
    fun setRunning() {
        currentState = running
        mRl2.setVisibility(View.VISIBLE)
        mRl3.setVisibility(View.VISIBLE)
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mIv3.setImageResource(R.mipmap.icon_pause_m)
        mTv2.setText(R.string.template_cancel)
        mTv3.setText(R.string.template_pause)
    }

    /**
     * Keeps the waiting state but removes slots 2 and 3 from the layout. leftClick and rightClick
     * can still be called from code and then act as they do after setWaiting.
     */
    fun setWaitingWithEmpty() {
        currentState = waiting
        mRl2.setVisibility(View.GONE)
        mRl3.setVisibility(View.GONE)
    }

    /**
     * Only waiting maps to onAppoint; every other state maps to onCancel. Example: after
     * setRunning, currentState is 3, so a left tap calls onCancel.
     */
    fun leftClick() {
        if (currentState == waiting) {
            onItemClick?.onAppoint()
        } else {
            onItemClick?.onCancel()
        }
    }

    /**
     * Lets code trigger the same power action as tapping slot 1.
     */
    fun powerClick() {
        onItemClick?.powerToggle()
    }

    /**
     * Picks the callback by currentState: 1 calls onStart, 3 onPause, 5 onContinue, 6
     * onContinueForAppointPause and 0 onStartLastMode. State 4, complete, matches no branch, so
     * nothing is called.
     */
    fun rightClick() {
        if (currentState == appointing) {
            onItemClick?.onStart()
        } else if (currentState == running) {
            onItemClick?.onPause()
        } else if (currentState == pause) {
            onItemClick?.onContinue()
        } else if (currentState == appointpause) {
            onItemClick?.onContinueForAppointPause()
        } else if (currentState == waiting) {
            onItemClick?.onStartLastMode()
        }
    }
}
