/*
 * Control panel for a run cycle with five states: waiting, appointing, running, paused and
 * complete. Each setX method shows or hides the run-mode button, start-animation image, ensure
 * button and cooking layout, stores currentState and relabels the two buttons. Clicks are
 * forwarded to onItemClick, and the right button picks its callback from currentState. The
 * run-mode button asks the listener to run; on success runMode swaps the button's looping
 * background animation for the image's start animation, and funModeFail swaps them back.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HorizonRunStateControlView : ConstraintLayout {

    //  控制按钮
    private val mBtnLeft: AppCompatTextView
    private val mBtnRight: AppCompatTextView
    private val mBtnEnsure: AppCompatTextView
    private val mBtnRunMode: AppCompatTextView
    private val mIVStart: AppCompatImageView
    /**
     * The run-mode button's background is cast to AnimationDrawable at construction, so that
     * background must be an animation drawable or construction throws.
     */
    private var mRunAnim: AnimationDrawable
    /**
     * Stays null until the first runMode call, which takes it from the image's drawable; that is
     * why the setX methods stop it with a null-safe call.
     */
    var runStartAnim: AnimationDrawable? = null

    private val running = 1
    private val appointing = 2
    private val pause = 3
    private val complete = 4
    /**
     * Waiting is 0, the same as currentState's starting value, so a new view counts as waiting
     * even before setWaiting has started its animation.
     */
    private var waiting = 0
    private var currentState = 0

    private val mLayoutCookingState: ConstraintLayout

    init {
        inflate(context,R.layout.view_horizon_runstate_control, this)

        mBtnLeft = findViewById(R.id.tv_leftbtn)
        mBtnRight = findViewById(R.id.tv_rightbtn)
        mBtnEnsure = findViewById(R.id.tv_complete)
        mBtnRunMode = findViewById(R.id.tv_run)
        mIVStart = findViewById(R.id.view_run_progress)
        mRunAnim = mBtnRunMode.background as AnimationDrawable;
        mLayoutCookingState = findViewById(R.id.layout_cooking)

        mBtnLeft.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                leftClick()
            }
        })
        mBtnRight.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                rightClick()
            }
        })
        mBtnEnsure.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                ensureClick()
            }
        })
        mBtnRunMode.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                //请求运行，成功后播放启动动画，失败则提示
                onItemClick?.runMode(object : OnDeviceActionListener{
                    override fun onActionFail(code: Int, msg: String) {
                        HorizonToastHelper.toast(msg)
                    }

                    override fun onActionSuccess() {
                        runMode()
                    }

                })
            }
        })
    }

    interface OnItemClickListener {
        fun onCancel()
        fun onStart()
        fun onPause()
        fun onContinue()
        fun runMode(listener: OnDeviceActionListener)
        fun onEnsure()
    }

    var onItemClick: OnItemClickListener? = null

    fun ensureClick() {
        onItemClick?.onEnsure()
    }

    /**
     * Undoes runMode: stops the start animation, hides its image and restarts the run-mode
     * button's looping background.
     */
    fun funModeFail() {
        if (null != runStartAnim && runStartAnim!!.isRunning) {
            runStartAnim!!.stop()
        }
        mIVStart.visibility = View.GONE
        if (!mRunAnim.isRunning) {
            mRunAnim.start()
        }
    }

    fun leftClick() {
        onItemClick?.onCancel()
    }

    fun rightClick() {
        // Only these three states react. In waiting or complete state the right click does
        // nothing, even though setOnComplete labels the button "start".
        when (currentState) {
            appointing -> onItemClick?.onStart()
            running -> onItemClick?.onPause()
            pause -> onItemClick?.onContinue()
        }

    }

    fun runMode() {
        mIVStart.visibility = View.VISIBLE;
        mRunAnim.stop()
        if (null == runStartAnim) {
            // The drawable is read once and then reused, so later calls to runMode restart the
            // same animation object.
            runStartAnim = mIVStart.drawable as AnimationDrawable
        }
        if (null != runStartAnim && !runStartAnim!!.isRunning) {
            runStartAnim!!.start()
        }
    }

    /*预约*/
    fun setAppoint() {
        // Each of the four non-waiting states hides the run-mode button and the start image and
        // stops the start animation, but leaves the button's background animation as it is.
        mBtnRunMode.visibility = View.GONE
        mIVStart.visibility = View.GONE
        runStartAnim?.stop()
        mBtnEnsure.visibility = View.GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = appointing

        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_start)
    }

    /*完成*/
    fun setOnComplete() {
        mBtnRunMode.visibility = View.GONE
        mIVStart.visibility = View.GONE
        runStartAnim?.stop()
        // Complete is the only state that shows the ensure button and hides the cooking layout.
        mBtnEnsure.visibility = View.VISIBLE
        mLayoutCookingState.visibility = View.GONE
        currentState = complete

        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_start)
    }

    /*暂停*/
    fun setOnPause() {
        mBtnRunMode.visibility = View.GONE
        mIVStart.visibility = View.GONE
        runStartAnim?.stop()
        mBtnEnsure.visibility = View.GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = pause

        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_continue)
    }

    /*运行中*/
    fun setRunning() {
        mBtnRunMode.visibility = View.GONE
        mIVStart.visibility = View.GONE
        runStartAnim?.stop()
        mBtnEnsure.visibility = View.GONE
        mLayoutCookingState.visibility = View.VISIBLE
        currentState = running

        mBtnLeft.setText(R.string.template_cancel)
        mBtnRight.setText(R.string.template_pause)

    }

    /*待机*/
    fun setWaiting() {
        mBtnEnsure.visibility = View.GONE
        mLayoutCookingState.visibility = View.GONE
        // Waiting is the only state that shows the run-mode button. Its looping animation is
        // started only if it is not already running, so repeated calls do not restart it.
        mBtnRunMode.visibility = View.VISIBLE
        mIVStart.visibility = View.GONE
        currentState = waiting
        if (!mRunAnim.isRunning) {
            mRunAnim.start()
        }
        runStartAnim?.stop()

    }

    /**
     * Each constructor runs the init block after its super call, so the layout is inflated and the
     * click listeners are attached however the view is created.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
