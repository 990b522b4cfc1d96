/*
 * A two-state control bar with a cancel button, a start button that can be enabled or disabled,
 * and a separate start button. Every constructor calls initView, which inflates the layout, binds
 * the lateinit views and attaches the click listeners. A left tap always fires onCancel, and both
 * start paths fire onStart. The right button fires only while mBtnRightEnable is true. setRunning
 * and setStopped swap the separate start button with the cooking-state layout and record
 * currentState, which no click handler reads.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.UICompatUtils

class NfcTempControlView : ConstraintLayout {

    //控件
    private lateinit var mBtnLeft: AppCompatTextView
    /**
     * Reading these before initView runs throws UninitializedPropertyAccessException. Every
     * constructor calls initView, so that cannot happen.
     */
    private lateinit var mBtnRight: AppCompatTextView
    private lateinit var mBtnStart: AppCompatTextView
    private lateinit var mLayoutCookingState: ConstraintLayout

    private var stopped = 0
    private val running = 1
    private var currentState = 0
    /**
     * Starts false, so right taps are ignored until setRightBtnEnable(true) is called, even though
     * the button looks like whatever the layout defines.
     */
    private var mBtnRightEnable: Boolean = false
    var onItemClick: OnItemClickListener? = null


    /**
     * Each constructor calls initView itself, because this class has no init block.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        ViewGroup.inflate(context, R.layout.view_template_nfc_temp_control, this)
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
                // Taps are dropped here rather than through View.setEnabled. The button still
                // receives clicks and still shows any press feedback.
                if (mBtnRightEnable) {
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
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * This and rightClick both fire onStart, so the listener cannot tell which start button was
     * tapped.
     */
    fun ensureClick() {
        onItemClick?.onStart()
    }

    fun leftClick() {
        onItemClick?.onCancel()
    }

    fun rightClick() {
        onItemClick?.onStart()
    }

    //启动
    fun setRunning() {
        mBtnStart.visibility = View.GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = running
    }

    //停止
    fun setStopped() {
        mBtnStart.visibility = View.VISIBLE
        mLayoutCookingState.visibility = View.GONE
        currentState = stopped
    }

    /**
     * Sets the gate flag and the look together: an orange background with white text when enabled,
     * light gray with gray text when disabled.
     */
    fun setRightBtnEnable(enable: Boolean) {
        this.mBtnRightEnable = enable
        if (enable) {
            mBtnRight.setBackgroundDrawable(UICompatUtils.getDrawable(context, R.drawable.bg_orange_btn))
            mBtnRight.setTextColor(UICompatUtils.getColor(context, R.color.white))
        } else {
            mBtnRight.setBackgroundDrawable(UICompatUtils.getDrawable(context, R.drawable.bg_gray_light_btn))
            mBtnRight.setTextColor(UICompatUtils.getColor(context, R.color.color_b2b2b2))
        }
    }

    interface OnItemClickListener {
        fun onCancel()
        fun onStart()
    }

}
