/*
 * Shows a box's run state as colored text with two icon buttons, and turns taps on them into
 * callbacks on onItemClick. showAppoint, showPause and showRunning (or showWorkInfo, which picks
 * one from a BoxWorkStateEntity's workState) set currentState, the text, its color and the right
 * button's icon. rightClick later reads currentState to choose onStart, onPause or onContinue,
 * while the left button always means cancel, so a show call must come before right taps do
 * anything. Each constructor inflates the same layout and wires both buttons the same way.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HorizonBoxRunStateControlView : ConstraintLayout {

    /**
     * Private codes for currentState, separate from the StOvStateEnum values that showWorkInfo
     * compares against.
     */
    private val running = 1
    private val appointing = 2
    private val pause = 3

    /**
     * Starts at 0, which matches none of the three codes, so rightClick does nothing until a show
     * method has run.
     */
    private var currentState = 0


    private val mRunState:AppCompatTextView
    private val mLeftBtn:AppCompatImageView
    private val mRightBtn:AppCompatImageView


    /**
     * Receives the button callbacks; while it is null, taps do nothing, because every call site
     * checks it first.
     */
    var onItemClick:HorizonRunStateControlView.OnItemClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_box_running_control_state, this)
        mRunState = findViewById(R.id.tv_run_state)
        mLeftBtn = findViewById(R.id.iv_left_control)
        mRightBtn = findViewById(R.id.iv_right_control)
        // Both buttons go through OnMultiClickListener's doClick, which forwards to leftClick or
        // rightClick.
        mLeftBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    /**
     * Sends onCancel in every state, including the initial one before any show call.
     */
    fun leftClick(){
        if(onItemClick!=null){
            onItemClick!!.onCancel()
        }
    }

    /**
     * Maps the last shown state to an action: appointing starts, running pauses and paused
     * continues. For example, after showWorkInfo with PREHEATING, currentState is running, so a
     * tap here calls onPause.
     */
    fun rightClick(){
        if(currentState==appointing){
            if(onItemClick!=null){
                onItemClick!!.onStart()
            }
        }else if(currentState==running){
            if(onItemClick!=null){
                onItemClick!!.onPause()
            }
        }else if(currentState==pause){
            if(onItemClick!=null){
                onItemClick!!.onContinue()
            }
        }
    }

    fun hideView(){
    }

    /**
     * Appointment and pause show the same start icon on the right button but store different
     * codes, so that icon leads to onStart here and to onContinue after showPause.
     */
    fun showAppoint(runStateText: String){
        currentState = appointing
        UIUtils.setText(mRunState, runStateText)
        // If resources are unavailable, the text keeps its earlier color while the text and both
        // icons still change.
        if(context!=null) {
            val color = context.resources?.getColor(R.color.hxr_color_F59A41)
            if (color != null) {
                mRunState.setTextColor(color)
            }
        }
        mLeftBtn!!.setImageResource(R.drawable.device_horizon_icon_control_cancel)
        mRightBtn!!.setImageResource(R.drawable.device_horizon_icon_control_start)
    }

    fun showPause(runStateText: String){
        currentState = pause
        UIUtils.setText(mRunState, runStateText)
        if(context!=null) {
            val color = context.resources?.getColor(R.color.hxr_font_color_E64340)
            if (color != null) {
                mRunState.setTextColor(color)
            }
        }
        mLeftBtn!!.setImageResource(R.drawable.device_horizon_icon_control_cancel)
        mRightBtn!!.setImageResource(R.drawable.device_horizon_icon_control_start)
    }

    /**
     * Only this state swaps the right icon to pause, in step with rightClick sending onPause while
     * running.
     */
    fun showRunning(runStateText: String){
        currentState = running
        UIUtils.setText(mRunState, runStateText)

        if(context!=null) {
            val color = context.resources?.getColor(R.color.hxr_color_01C44D)
            if (color != null) {
                mRunState.setTextColor(color)
            }
        }
        mLeftBtn!!.setImageResource(R.drawable.device_horizon_icon_control_cancel)
        mRightBtn!!.setImageResource(R.drawable.device_horizon_icon_control_pause)
    }


    /**
     * Running and preheating map to showRunning; pause, appoint-pause and preheating-pause map to
     * showPause; appointment maps to showAppoint, each showing workStateText as given. Any other
     * workState returns without touching the view, so currentState, text and icons stay as they
     * were.
     */
    fun showWorkInfo(workInfo: BoxWorkStateEntity) {
        if (workInfo.workState == StOvStateEnum.RUNNING.value
            || workInfo.workState == StOvStateEnum.PREHEATING.value){
            showRunning(workInfo.workStateText)
        } else if (workInfo.workState == StOvStateEnum.PAUSE.value || workInfo.workState == StOvStateEnum.APPOINT_PAUSE.value || workInfo.workState == StOvStateEnum.PREHEATING_PAUSE.value) {
            showPause(workInfo.workStateText)
        } else if (workInfo.workState == StOvStateEnum.APPOINTMENT.value) {

            showAppoint(workInfo.workStateText)
        }
    }



    /**
     * Same setup as the single-argument constructor; this is the form Android calls when inflating
     * the view from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_box_running_control_state, this)
        mRunState = findViewById(R.id.tv_run_state)
        mLeftBtn = findViewById(R.id.iv_left_control)
        mRightBtn = findViewById(R.id.iv_right_control)

        mLeftBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_box_running_control_state, this)
        mRunState = findViewById(R.id.tv_run_state)
        mLeftBtn = findViewById(R.id.iv_left_control)
        mRightBtn = findViewById(R.id.iv_right_control)
        mLeftBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_box_running_control_state, this)
        mRunState = findViewById(R.id.tv_run_state)
        mLeftBtn = findViewById(R.id.iv_left_control)
        mRightBtn = findViewById(R.id.iv_right_control)

        mLeftBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                leftClick()
            }
        })

        mRightBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                rightClick()
            }
        })
    }

}
