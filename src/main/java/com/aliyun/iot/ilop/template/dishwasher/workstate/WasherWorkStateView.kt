/*
 * Shows a dishwasher's state in one inflated layout, with a background image that can spin.
 * Callers pick one of four modes by calling showEmpty, showNoHistory, showSelectMode or
 * showWorking, and each one sets its own mix of visible and hidden child views. The isEmpty flag
 * records whether the last mode was the empty one, so showRunAnimation can put back the matching
 * background image after it stops the spin. The spinning is a single ObjectAnimator that is
 * created lazily and then reused. The door, fruit and save labels can be updated separately from
 * the mode.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

open class WasherWorkStateView : ConstraintLayout{

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    private val mIvBg : AppCompatImageView
    private val mBottomLayout : LinearLayoutCompat
    private val mTvSetTemp : AppCompatTextView
    private val mTvSetTime : AppCompatTextView
    private val mTopLayout : LinearLayoutCompat
    private val mTvTop : AppCompatTextView
    private val mTvLeftTime : AppCompatTextView
    private val mTvMainMode : AppCompatTextView
    private val mTvAttachMode : AppCompatTextView
    private val mTvCenter : AppCompatTextView
    private val mTvSaveState : AppCompatTextView

    private val mTvDoorState : AppCompatTextView
    private val mTvFruitState : AppCompatTextView
    private val mLayoutTemp : LinearLayoutCompat
    private val mLayoutTime : LinearLayoutCompat
    private val mTvNewUserIntro : AppCompatTextView

    /**
     * Runs after whichever constructor was called, so every child reference is bound before any
     * public method can use it. Clicking the intro text calls the overridable jumpToNewUserIntro.
     */
    init {
        inflate(context, R.layout.view_device_washer_work_state, this)
        mIvBg = findViewById(R.id.view_bg)
        mBottomLayout = findViewById(R.id.layout_bottom_info)
        mTvSetTemp = findViewById(R.id.tv_temp)
        mTvSetTime = findViewById(R.id.tv_time)
        mTopLayout = findViewById(R.id.layout_work_info)
        mTvTop = findViewById(R.id.tv_top_tips)
        mTvLeftTime = findViewById(R.id.tv_left_time)
        mTvMainMode = findViewById(R.id.tv_mode)
        mTvAttachMode = findViewById(R.id.tv_attach)
        mTvCenter = findViewById(R.id.tv_center_work_state)
        mTvSaveState = findViewById(R.id.tv_after_work_state)
        mTvDoorState = findViewById(R.id.tv_door_state)
        mTvFruitState = findViewById(R.id.tv_fruit_state)
        mLayoutTemp = findViewById(R.id.layout_temp)
        mLayoutTime = findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })
    }


    /**
     * This initializer runs after the init block above, because Kotlin runs initializers in the
     * order they are declared, so init must not start an animation.
     */
    private var animator:ObjectAnimator? = null

    /**
     * The duration only takes effect when the animator is first created. Later calls reuse the
     * same animator, so a different duration is ignored. A call while it is already running does
     * nothing.
     */
    private fun startAnimation(duration: Long){
        if(animator == null){
            animator = ObjectAnimator.ofFloat(mIvBg, "rotation", 0f,360f).apply {
                interpolator = LinearInterpolator()
                setDuration(duration)
                // -1 is ObjectAnimator.INFINITE, so the linear 0→360 rotation repeats until it is
                // cancelled.
                setRepeatCount(-1)
                start()
            }
        } else if(animator !=null && !animator!!.isRunning){
            animator?.start()
        }
    }

    /**
     * Unlike showRunAnimation(false), this leaves the image at whatever angle it had reached and
     * keeps the current image.
     */
    fun cancelAnim(){
        animator?.cancel()
    }

    open fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devinstruction")
    }

    fun showDoorState(show: Boolean){
        mTvDoorState.visibility = if (show) VISIBLE else GONE
    }


    /**
     * 居中显示状态文字
     * */
    fun showNoHistory(workState:String){
        // Marks the view as not empty, so a later showRunAnimation(false) puts back the work-state
        // background and not the idle icon.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = GONE
        mTopLayout.visibility =  GONE
        mBottomLayout.visibility = GONE
        mTvCenter.visibility = VISIBLE
        mTvFruitState.visibility = VISIBLE
        UIUtils.setText(mTvCenter, workState)
    }

    fun showFruitState(state:String){
        UIUtils.setText(mTvFruitState, state)
    }

    /**
     * 显示保管状态，text 为空时隐藏
     * */
    fun showSave(text:String){
        // Only the visibility depends on text: empty or null hides the label, and anything else
        // shows it. The label's own text is fixed either way.
        if(TextUtils.isEmpty(text)){
            mTvSaveState.visibility = GONE
            UIUtils.setText(mTvSaveState, "保管中")
        } else{
            mTvSaveState.visibility = VISIBLE
            UIUtils.setText(mTvSaveState, "保管中")
        }
    }

    /**
     * This is true only after showEmpty. Every other show method sets it back to false.
     */
    private var isEmpty :Boolean = false

    /**
     * 显示空状态及新手引导入口
     * */

    fun showEmpty(){
        isEmpty = true
        mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
        mTvNewUserIntro.visibility = VISIBLE
        mTopLayout.visibility = GONE
        mBottomLayout.visibility = GONE
        mTvCenter.visibility = GONE
        mTvFruitState.visibility = GONE
    }


    /**
     * 展示选择模式
     * */

    fun showSelectMode(topText: String, mainMode: String, attachMode: String, setTime:String, setTemp: String){
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = GONE
        mTvFruitState.visibility = VISIBLE
        mTopLayout.visibility = VISIBLE
        mBottomLayout.visibility = VISIBLE
        mTvCenter.visibility = GONE
        mTvLeftTime.visibility = GONE
        mTvAttachMode.visibility = VISIBLE
        UIUtils.setText(mTvSetTemp, setTemp)
        // The temperature row hides only when setTemp is exactly "--℃". Any other text, including
        // an empty string, keeps it visible.
        mLayoutTemp.visibility = if ("--℃".equals(setTemp)) GONE else VISIBLE
        UIUtils.setText(mTvSetTime, setTime)
        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvMainMode, mainMode)
        UIUtils.setText(mTvAttachMode, attachMode)
    }

    /**
     * 显示工作中状态
     */
    fun showWorking(workState:String, leftTime:String, currentMode:String, setTime:String, setTemp:String){
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = GONE

        mTvFruitState.visibility = VISIBLE
        mTopLayout.visibility = VISIBLE
        mBottomLayout.visibility = VISIBLE
        mTvCenter.visibility = GONE
        mTvLeftTime.visibility = VISIBLE
        // Compared with showSelectMode, working mode swaps the attach-mode label for the
        // remaining-time label. The top line shows workState and not a tip.
        mTvAttachMode.visibility = GONE
        UIUtils.setText(mTvSetTemp, setTemp)
        mLayoutTemp.visibility = if ("--℃".equals(setTemp)) GONE else VISIBLE
        UIUtils.setText(mTvSetTime, setTime)
        UIUtils.setText(mTvTop, workState)
        UIUtils.setText(mTvLeftTime, leftTime)
        UIUtils.setText(mTvMainMode, currentMode)
    }

    fun showRunAnimation(show: Boolean){
        if(show){
            startAnimation(3000)
        }else{
            // cancel() leaves the view at its current angle, so the rotation is reset to 0 next.
            // For example, stopping at 270° would otherwise leave the image turned.
            animator?.cancel()
            mIvBg.setRotation(0f)
            // Picks the image from the last mode: the idle icon after showEmpty, and the
            // work-state background after any other show method.
            if(isEmpty){
                mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
            } else{
                mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
            }
        }
    }

}
