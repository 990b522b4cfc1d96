/*
 * A two-cell bottom control bar: the first cell turns power on and off, and the second cell's icon
 * and label follow a run state that callers set through the set methods. Every constructor
 * inflates the same layout, looks up both cells' container, image and text, and binds the image
 * and text of cell 1 to powerToggle and those of cell 2 to leftClick. All actions go to
 * onItemClick, so taps do nothing until a listener is set. currentState changes only through the
 * set methods, and leftClick and rightClick read it at tap time.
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
 *
 * 功能描述：设备运行状态切换
 *
 */

abstract class RunStateCtrlBlackTwoCellView : FrameLayout {
    /**
     * Receives every action; each call uses ?. so with no listener the action is skipped silently.
     */
    var onItemClick: OnRunStateCtrlChangeListener? = null

    /**
     * State codes compared against currentState; 2 is not among them, and waiting is a var while
     * the rest are val.
     */
    private var waiting = 0
    private val appointing = 1
    private val running = 3
    private val complete = 4
    private val pause = 5
    private val appointpause = 6

    /**
     * Starts at 0, the waiting code, so before any setter runs leftClick calls onAppoint and
     * rightClick calls onStartLastMode.
     */
    private var currentState: Int = 0

    /**
     * All six are assigned in each constructor right after inflation; touching them before that
     * would throw.
     */
    private lateinit var mRl1: RelativeLayout
    private lateinit var mRl2: RelativeLayout
    private lateinit var mIv1: ImageView
    private lateinit var mIv2: ImageView
    private lateinit var mTv1: TextView
    private lateinit var mTv2: TextView


    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_bottom_box_ctrl_two_cell_black, this)
        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)

        // Image and label of cell 1 both call powerToggle, so a tap on either one works.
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
        // Cell 2 goes through leftClick, so the callback it fires depends on currentState when
        // tapped, not when the listener was attached.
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
    }

    /**
     * Waiting calls onAppoint; every other state calls onCancel. For example, after setRunning
     * currentState is 3, so a tap calls onCancel, which matches the cancel icon shown.
     */
    fun leftClick() {
        if (currentState == waiting) {
            onItemClick?.onAppoint()
        } else {
            onItemClick?.onCancel()
        }
    }

    /**
     * Same callback as tapping cell 1.
     */
    fun powerClick() {
        onItemClick?.powerToggle()
    }

    /**
     * Changes only cell 1's icon and fixed text and leaves currentState alone; powerOn does the
     * same with the other icon and text.
     */
    fun powerOff() {
        mIv1.setImageResource(R.mipmap.icon_power_off_white_m)
        mTv1.text = "开机"
    }

    fun powerOn() {
        mIv1.setImageResource(R.mipmap.icon_power_on_blue_m)
        mTv1.text = "关机"
    }

    /**
     * Appointing calls onStart, running calls onPause, pause or appointpause calls onContinue, and
     * waiting calls onStartLastMode. Complete (4) matches no branch, so nothing is called.
     */
    fun rightClick() {
        if (currentState == appointing) {
            onItemClick?.onStart()
        } else if (currentState == running) {
            onItemClick?.onPause()
        } else if (currentState == appointpause || currentState == pause) {
            onItemClick?.onContinue()
        } else if (currentState == waiting) {
            onItemClick?.onStartLastMode()
        }
    }

    /**
     * Each state setter stores the code first, then shows cell 2 and sets its icon and label, so
     * the next tap already sees the new state.
     */
    fun setAppoint() {
        currentState = appointing
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mTv2.setText(R.string.template_cancel_appoint)
    }

    /**
     * Uses the string template_cancelappoint, a different resource from the
     * template_cancel_appoint used by setAppoint.
     */
    fun setAppointPause() {
        currentState = appointpause
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mTv2.setText(R.string.template_cancelappoint)
    }

    /**
     * Replaces any earlier listener; this is the same as assigning onItemClick.
     */
    fun setListener(listener: OnRunStateCtrlChangeListener) {
        this.onItemClick = listener
    }

    /**
     * Complete, pause and running set the same icon and label and differ only in the stored code,
     * which changes what rightClick does.
     */
    fun setOnComplete() {
        currentState = complete
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mTv2.setText(R.string.template_cancel)
    }

    fun setPause() {
        currentState = pause
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mTv2.setText(R.string.template_cancel)
    }

    fun setRunning() {
        currentState = running
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_cancel_m)
        mTv2.setText(R.string.template_cancel)
    }

    /**
     * The only setter that shows the appoint icon, which matches the onAppoint branch that
     * leftClick takes in this state.
     */
    fun setWaiting() {
        currentState = waiting
        mRl2.visibility = View.VISIBLE
        mIv2.setImageResource(R.mipmap.icon_appoint_m)
        mTv2.setText(R.string.template_appointment_title)
    }

    /**
     * Same state as setWaiting, but GONE hides cell 2 so it takes no space. The icon and label
     * stay as they were until a later setter makes the cell VISIBLE again.
     */
    fun setWaitingWithEmpty() {
        currentState = waiting
        mRl2.visibility = View.GONE
    }

    /**
     * Repeats the setup of the one-argument constructor; any change to the wiring must be made in
     * all four constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_bottom_box_ctrl_two_cell_black, this)
        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)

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
    }

    /**
     * Same setup, with defStyleAttr passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_bottom_box_ctrl_two_cell_black, this)
        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)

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
    }

    /**
     * Same setup. This FrameLayout constructor with four arguments exists only from Android API
     * 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_bottom_box_ctrl_two_cell_black, this)
        mRl1 = findViewById(R.id.rl_layout1)
        mRl2 = findViewById(R.id.rl_layout2)
        mIv1 = findViewById(R.id.iv_layout1)
        mIv2 = findViewById(R.id.iv_layout2)
        mTv1 = findViewById(R.id.tv_layout1)
        mTv2 = findViewById(R.id.tv_layout2)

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
    }

}
