/*
 * A control bar for an appliance program whose buttons fire different listener callbacks depending
 * on an integer state code. Each set* method stores a state in currentState, relabels the left and
 * right buttons, and shows or hides the confirm button and the cooking-state layout. leftClick,
 * rightClick and ensureClick read currentState to pick the OnItemClickListener callback.
 * currentState starts at 0, the waiting code, and only a set* call changes it, so callers must
 * keep it in step with the device. Taps reach these methods through OnMultiClickListener.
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

class NewRunStateControlView : ConstraintLayout {

    private val mBtnLeft: AppCompatTextView
    private val mBtnRight: AppCompatTextView
    private val mBtnEnsure: AppCompatTextView
    private val mLayoutCookingState: ConstraintLayout
    /**
     * Keeps the confirm button's original label from the layout, because setTempDown overwrites it
     * with a cancel string and setOnComplete puts this one back.
     */
    private val mEnsureText: CharSequence

    /**
     * State codes 0 to 5 kept in currentState. They are only compared for equality, never ordered.
     */
    private var waiting = 0
    private val running = 1
    private val appointing = 2
    private val pause = 3
    private val complete = 4
    private val tempdown = 5
    private var currentState = 0
    /**
     * While this is null, every click is ignored.
     */
    var onItemClick: OnItemClickListener? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    /**
     * The init block runs whichever constructor is used, so the views and mEnsureText are bound
     * before any set* call.
     */
    init {
        ViewGroup.inflate(context, R.layout.view_new_runstate_control, this)
        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnEnsure = findViewById(R.id.tv_complete)
        mEnsureText = mBtnEnsure.text
        mLayoutCookingState = findViewById(R.id.layout_cooking)
        mBtnLeft.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mBtnRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })

        mBtnEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                ensureClick()
            }
        })
    }

    /**
     * Complete fires onEnsure and tempdown fires onCancel. Every other state does nothing, and
     * those are the states in which the set* methods hide this button.
     */
    fun ensureClick() {
        if (currentState == complete) {
            onItemClick?.onEnsure()
        } else if (currentState == tempdown) {
            onItemClick?.onCancel()
        }
    }

    /**
     * Waiting fires onAppoint. Every other state fires onCancel, including complete and tempdown,
     * whose left label is cancel.
     */
    fun leftClick() {
        if (currentState == waiting) {
            onItemClick?.onAppoint()
        } else {
            onItemClick?.onCancel()
        }
    }

    /**
     * Appointing fires onStart, running fires onPause, pause fires onContinue and waiting fires
     * onStartLastMode. In complete and tempdown the button reads start, but a tap fires nothing.
     */
    fun rightClick() {
        if (currentState == appointing) {
            onItemClick?.onStart()
        } else if (currentState == running) {
            onItemClick?.onPause()
        } else if (currentState == pause) {
            onItemClick?.onContinue()
        } else if (currentState == waiting) {
            onItemClick?.onStartLastMode()
        }
    }

    /**
     * Same as setWaiting except the cooking layout becomes INVISIBLE. It keeps its space, so the
     * surrounding layout does not shift.
     */
    fun setWaitingWithEmpty() {
        currentState = waiting
        mBtnEnsure.visibility = GONE
        mLayoutCookingState.visibility = View.INVISIBLE
        mBtnLeft.setText(R.string.template_appointment_title)
        mBtnRight.text = "启动"
    }

    fun setWaiting() {
        currentState = waiting
        mBtnEnsure.visibility = GONE
        mLayoutCookingState.visibility = View.VISIBLE
        mBtnLeft.setText(R.string.template_appointment_title)
        mBtnRight.text = "启动"
    }

    /**
     * In the appointed state, left cancels the appointment and right starts at once through
     * onStart.
     */
    fun setAppoint() {
        mBtnEnsure.visibility = GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = appointing
        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_start)
    }

    fun setRunning() {
        mBtnEnsure.visibility = GONE
        mLayoutCookingState.visibility = View.VISIBLE

        currentState = running
        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_pause)
    }

    //暂停可执行取消 继续
    fun setOnPause() {
        mBtnEnsure.visibility = GONE
        mLayoutCookingState.visibility = View.VISIBLE

        currentState = pause
        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_continue)
    }

    //完成可执行确认 启动
    fun setOnComplete() {
        // Unlike INVISIBLE, GONE frees the cooking layout's space for the confirm button.
        mBtnEnsure.visibility = View.VISIBLE
        mLayoutCookingState.visibility = View.GONE
        currentState = complete
        mBtnEnsure.text = mEnsureText
        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_start)
    }


    //设备高温状态可执行取消 启动
    fun setTempDown() {
        mBtnEnsure.visibility = VISIBLE
        mLayoutCookingState.visibility = GONE
        currentState = tempdown
        // The confirm button now reads cancel, which matches ensureClick firing onCancel in
        // tempdown.
        mBtnEnsure.setText(R.string.template_cancel)
        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_start)
    }


    /**
     * Which method fires depends on the current state code and the button tapped. See leftClick,
     * rightClick and ensureClick.
     */
    interface OnItemClickListener {
        fun onCancel()
        fun onAppoint()
        fun onStart()
        fun onEnsure()
        fun onStartLastMode()
        fun onPause()
        fun onContinue()
    }

}
