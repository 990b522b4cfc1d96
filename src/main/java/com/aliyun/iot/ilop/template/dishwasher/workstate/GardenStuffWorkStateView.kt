/*
 * Shows a washer's work state in one compound view built from an inflated layout. Each show method
 * puts the view into one screen state (choose mode, centre message, first-use welcome, working) by
 * switching child visibility, setting texts and choosing the background drawable. The isEmpty flag
 * records whether the welcome screen is active. showRunAnimation(false) reads it to restore the
 * matching background after the rotation stops. The rotation animator is created on first start
 * and then reused, and subclasses react to the intro link by overriding jumpToNewUserIntro.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * @Desc: view_device_gardenstuff_work_state
 */
open class GardenStuffWorkStateView : ConstraintLayout {

    /**
     * Holds the background image, which the show methods swap and which the animator rotates.
     */
    private val mIvBg: AppCompatImageView
    private val mTvSetTime: AppCompatTextView
    private val mTopLayout: LinearLayoutCompat
    private val mTvTop: AppCompatTextView
    private val mTvLeftTime: AppCompatTextView
    private val mTvMainMode: AppCompatTextView
    private val mTvCenter: AppCompatTextView
    private val mTvDoorState: AppCompatTextView
    private val mTvWasherState: AppCompatTextView
    private val mTvNewUserIntro: AppCompatTextView
    /**
     * Only showEmpty sets this to true, and the other three show methods reset it to false. It
     * decides which drawable the background gets back when the rotation is stopped.
     */
    private var isEmpty = false

    /**
     * Stays null until the first startAnimation call. After that the same instance is kept and
     * restarted, even after cancel.
     */
    private var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls below can resolve them. Every constructor repeats this block because
        // each one must assign all the non-null vals.
        inflate(getContext(), R.layout.view_device_gardenstuff_work_state, this)

        mIvBg = findViewById(R.id.view_bg)
        mTvSetTime = findViewById(R.id.tv_time)
        mTopLayout = findViewById(R.id.layout_work_info)
        mTvTop = findViewById(R.id.tv_top_tips)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMainMode = findViewById(R.id.tv_mode)
        mTvCenter = findViewById(R.id.tv_center_work_state)
        mTvDoorState = findViewById(R.id.tv_door_state)
        mTvWasherState = findViewById(R.id.tv_washer_state)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        // A tap on the intro text is passed to jumpToNewUserIntro, so subclasses decide what the
        // tap opens.
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })
    }


    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        inflate(getContext(), R.layout.view_device_gardenstuff_work_state, this)

        mIvBg = findViewById(R.id.view_bg)
        mTvSetTime = findViewById(R.id.tv_time)
        mTopLayout = findViewById(R.id.layout_work_info)
        mTvTop = findViewById(R.id.tv_top_tips)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMainMode = findViewById(R.id.tv_mode)
        mTvCenter = findViewById(R.id.tv_center_work_state)
        mTvDoorState = findViewById(R.id.tv_door_state)
        mTvWasherState = findViewById(R.id.tv_washer_state)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })
    }
    /**
     * Does nothing here, so the intro link has no effect unless a subclass overrides this.
     */
    open fun jumpToNewUserIntro() {}

    /**
     * 洗碗机状态显示
     * @param state
     */
    fun showWasherState(state: String){
        // Changes only the text. After showEmpty the label stays hidden until another show method
        // makes it visible again.
        UIUtils.setText(mTvWasherState,state)
    }

    /**
     * 空闲-选择模式界面显示
     * @param topText
     * @param mainMode
     * @param setTime
     */
    fun showSelectMode(topText: String, mainMode: String, setTime: String) {
        // Hides the remaining-time and centre texts, so only the top line, mode and set time show
        // in the info block. The door-state label is left as it was.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE
        mTopLayout.visibility = View.VISIBLE
        mTvWasherState.visibility = View.VISIBLE
        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.GONE
        UIUtils.setText(mTvSetTime,setTime)
        UIUtils.setText(mTvTop,topText)
        UIUtils.setText(mTvMainMode,mainMode)
    }

    /**
     * 中间工作状态显示
     * @param workState
     */
    fun showNoHistory(workState:String){
        // Unlike the other non-empty states, this does not touch mTvLeftTime's visibility or the
        // set-time text.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE
        mTopLayout.visibility = View.GONE
        mTvCenter.visibility = View.VISIBLE
        mTvWasherState.visibility = View.VISIBLE
        UIUtils.setText(mTvCenter,workState)
    }

    /**
     * 空闲-初次使用-欢迎文案显示
     */
    fun showEmpty(){
        // Uses a different drawable from the other states, and does not stop a running rotation.
        isEmpty = true
        mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
        mTvNewUserIntro.visibility = View.VISIBLE
        mTopLayout.visibility = View.GONE
        mTvCenter.visibility = View.GONE
        mTvWasherState.visibility = View.GONE
    }

    /**
     * 工作中-工作各状态显示
     * @param workState
     * @param leftTime
     * @param currentMode
     * @param setTime
     */
    fun showWorking(workState : String,leftTime: String,currentMode:String,setTime: String) {
        // The only state that makes the remaining-time text visible. The top line shows the work
        // state instead of a prompt.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE
        mTopLayout.visibility = View.VISIBLE
        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.VISIBLE
        mTvWasherState.visibility = View.VISIBLE
        UIUtils.setText(mTvSetTime,setTime)
        UIUtils.setText(mTvTop,workState)
        UIUtils.setText(mTvLeftTime,leftTime)
        UIUtils.setText(mTvMainMode,currentMode)
    }
    /**
     * 洗衣中-背景旋转效果-的控制
     * @param start 是否开启
     */
    fun showRunAnimation(start:Boolean){
        if(start){
            // One full turn takes 3 × 1000 = 3000 ms.
            startAnimation(3*1000L)
        }else{
            // Cancelling leaves the image at whatever angle it had reached, so rotation is reset
            // to 0 here. For example, after showEmpty, stopping restores the d70 icon upright.
            animator?.cancel()
            mIvBg.rotation = 0f
            if(isEmpty){
                mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
            }else{
                mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
            }
        }
    }

    /**
     * 洗衣中-背景旋转效果-的控制
     * @param duration
     */
    private fun startAnimation(duration: Long) {
        // Copies the mutable property into a local so the null check can smart-cast it.
        var animator = animator
        if (animator == null) {
            // Animates the rotation from 0 to 360 degrees, with a linear interpolator and infinite
            // repeats, so the background spins at a constant speed without pausing.
            animator = ObjectAnimator.ofFloat(mIvBg, "rotation", 0f, 360f)
            this.animator = animator
            animator!!.interpolator = LinearInterpolator()
            animator.duration = duration
            animator.repeatCount = ObjectAnimator.INFINITE
            animator.start()
        } else {
            // A cancelled animator is started again from 0 degrees. An animator that is already
            // running is left alone, so repeated calls do not make it jump.
            if (!animator.isRunning) {
                animator.start()
            }
        }

    }

    /**
     * Runs independently of the show methods, none of which change the door label's visibility.
     */
    fun showDoorState(show: Boolean) {
        mTvDoorState.visibility = if(show) View.VISIBLE else View.GONE
    }

     /**
     * 停止动画
     */
    fun cancelAnim() {
        // Unlike showRunAnimation(false), this leaves the current angle and image as they are.
        animator?.cancel()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_device_gardenstuff_work_state, this)

        mIvBg = findViewById(R.id.view_bg)
        mTvSetTime = findViewById(R.id.tv_time)
        mTopLayout = findViewById(R.id.layout_work_info)
        mTvTop = findViewById(R.id.tv_top_tips)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMainMode = findViewById(R.id.tv_mode)
        mTvCenter = findViewById(R.id.tv_center_work_state)
        mTvDoorState = findViewById(R.id.tv_door_state)
        mTvWasherState = findViewById(R.id.tv_washer_state)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })
    }

    /**
     * The four-argument ConstraintLayout super constructor needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_device_gardenstuff_work_state, this)

        mIvBg = findViewById(R.id.view_bg)
        mTvSetTime = findViewById(R.id.tv_time)
        mTopLayout = findViewById(R.id.layout_work_info)
        mTvTop = findViewById(R.id.tv_top_tips)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMainMode = findViewById(R.id.tv_mode)
        mTvCenter = findViewById(R.id.tv_center_work_state)
        mTvDoorState = findViewById(R.id.tv_door_state)
        mTvWasherState = findViewById(R.id.tv_washer_state)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })
    }
}
