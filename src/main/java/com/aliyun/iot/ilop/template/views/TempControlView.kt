/*
 * Provides a control bar for a temperature-controlled cook with cancel, confirm and start buttons,
 * and forwards their taps to a single OnItemClickListener. The start and right buttons both end in
 * onStart, and the left button ends in onCancel. The right button forwards a tap only while it is
 * marked selected through setRightBtnEnable. setRunning and setStopped decide which is shown, the
 * start button or the cooking-state layout, and they record that choice in currentState.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class TempControlView : ConstraintLayout {
    private val mBtnLeft: AppCompatTextView
    private val mBtnRight: AppCompatTextView
    private val mBtnStart: AppCompatTextView
    private val mLayoutCookingState: ConstraintLayout

    /**
     * Only setRunning and setStopped write this field. It holds stopped (0) until one of them is
     * called.
     */
    private var currentState = 0
    private val stopped = 0
    private val running = 1

    /**
     * While this is null, every button tap is ignored.
     */
    var onItemClick: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onCancel()
        fun onStart()
    }


    /**
     * This goes to the same onStart callback as rightClick, so the listener cannot tell the two
     * buttons apart.
     */
    fun ensureClick() {
        onItemClick?.onStart()
    }

    /**
     * Calls onCancel whenever the left button is tapped, with no state check.
     */
    fun leftClick() {
        onItemClick?.onCancel()
    }

    fun rightClick() {
        onItemClick?.onStart()
    }

    // The right button's selected state marks it as enabled
    fun setRightBtnEnable(enable: Boolean) {
        mBtnRight.isSelected = enable
    }

    /**
     * All three constructors repeat the same inflation and wiring. A changed layout id or handler
     * has to be changed in each of them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_temp_control, this)
        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnStart = findViewById(R.id.tv_start)
        mLayoutCookingState = findViewById(R.id.layout_cooking)
        mBtnLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mBtnRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Until setRightBtnEnable(true) is called, taps here are dropped, unless the
                // layout already marks the button as selected.
                if (mBtnRight.isSelected) {
                    rightClick()
                }
            }
        })
        mBtnStart.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                ensureClick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_temp_control, this)
        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnStart = findViewById(R.id.tv_start)
        mLayoutCookingState = findViewById(R.id.layout_cooking)
        mBtnLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mBtnRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mBtnRight.isSelected) {
                    rightClick()
                }
            }
        })
        mBtnStart.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                ensureClick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_template_temp_control, this)
        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnStart = findViewById(R.id.tv_start)
        mLayoutCookingState = findViewById(R.id.layout_cooking)
        mBtnLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mBtnRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (mBtnRight.isSelected) {
                    rightClick()
                }
            }
        })
        mBtnStart.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                ensureClick()
            }
        })
    }

    /**
     * This only swaps which views are visible and records the state. It does not call the
     * listener.
     */
    fun setRunning() {
        mBtnStart.visibility = View.GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = running
    }

    /**
     * This is the reverse of setRunning. It shows the start button again and hides the
     * cooking-state layout.
     */
    fun setStopped() {
        mBtnStart.visibility = View.VISIBLE
        mLayoutCookingState.visibility = View.GONE
        currentState = stopped
    }


}
