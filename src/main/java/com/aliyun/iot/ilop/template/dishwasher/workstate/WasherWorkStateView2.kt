/*
 * A custom ConstraintLayout that draws a dishwasher status card. The init block inflates its
 * layout once and binds every child view. Callers then switch the card between four states with
 * showEmpty, showNoHistory, showSelectMode and showWorking. Each of these resets the background
 * image and the visibility of the intro, top, bottom, center and fruit views, and updates the
 * isEmpty flag. When the rotation is stopped, showRunAnimation reads isEmpty to restore the
 * matching image. The keep row and the door label are controlled separately by showSave and
 * showDoorState.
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

open class WasherWorkStateView2 : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(
        context,
        attributeSet,
        style
    )
    constructor(context: Context, attributeSet: AttributeSet?, style: Int, styleRes: Int) : super(
        context,
        attributeSet,
        style,
        styleRes
    )

    private val mIvBg: AppCompatImageView
    private val mBottomLayout: LinearLayoutCompat
    private val mTvSetTemp: AppCompatTextView
    private val mTvSetTime: AppCompatTextView
    private val mTopLayout: LinearLayoutCompat
    private val mTvTop: AppCompatTextView
    private val mTvLeftTime: AppCompatTextView
    private val mTvMainMode: AppCompatTextView
    private val mTvAttachMode: AppCompatTextView
    private val mTvCenter: AppCompatTextView
    private val mTvSaveState: AppCompatTextView
    private val mTvDoorState: AppCompatTextView
    private val mTvFruitState: AppCompatTextView
    private val mLayoutTemp: LinearLayoutCompat
    private val mLayoutTime: LinearLayoutCompat
    private val mTvNewUserIntro: AppCompatTextView

    private val mLlKeep: LinearLayoutCompat
    private val mTvKeepState: AppCompatTextView
    private val mTvKeepTime: AppCompatTextView

    /**
     * True only after showEmpty and until another state method runs; showRunAnimation(false) uses
     * it to pick the background image.
     */
    private var isEmpty = false

    /**
     * Runs for every constructor, after the superclass constructor. The layout must be inflated
     * before the findViewById calls, because each non-null val is assigned from those lookups.
     */
    init {
        inflate(context, R.layout.view_device_washer_work_state2, this)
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

        mLayoutTemp =  findViewById(R.id.layout_temp)
        mLayoutTime =  findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        // Clicks on the intro link go through the overridable jumpToNewUserIntro.
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })

        mLlKeep = findViewById(R.id.ll_keep)
        mTvKeepState = findViewById(R.id.tv_keep_state)
        mTvKeepTime = findViewById(R.id.tv_keep_time)
    }

    /**
     * Stays null until the first startAnimation call, then the same instance is reused, so later
     * duration arguments have no effect.
     */
    private var animator: ObjectAnimator? = null
    /**
     * The first call builds a 0 to 360 degree rotation of the background image with a linear
     * interpolator and repeatCount -1 (infinite), so it spins one full turn per duration. With
     * 3000 ms that is 120 degrees per second. Later calls only restart the animator when it is not
     * running.
     */
    private fun startAnimation(duration: Long) {

        if(animator == null){
            val anim = ObjectAnimator.ofFloat(
                mIvBg,
                "rotation",
                0f, 360f
            )
            animator = anim

            anim.setInterpolator(LinearInterpolator())
            anim.setDuration(duration)
            anim.repeatCount = -1
            anim.start()

        }else if(animator != null && !animator!!.isRunning){
            animator?.start()
        }
    }

    /**
     * Stops the spin at its current angle; unlike showRunAnimation(false), it neither resets the
     * rotation nor reapplies the image.
     */
    fun cancelAnim(){
        if(animator != null ){
            animator?.cancel()
        }
    }


    /**
     * Open so subclasses can route elsewhere; by default it passes a fixed route string to
     * RouterUtil.excuter.
     */
    open fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devinstruction");
    }

    fun showDoorState(open: Boolean) {
        mTvDoorState.visibility = if (open) View.VISIBLE else View.GONE
    }

    /**
     * 空
     */
    fun showEmpty() {
        // Leaves the save label, keep row and door label untouched, so callers set those on their
        // own.
        isEmpty = true
        mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
        mTvNewUserIntro.visibility = View.VISIBLE
        mTopLayout.visibility = View.GONE
        mBottomLayout.visibility = View.GONE
        mTvCenter.visibility = View.GONE
        mTvFruitState.visibility = View.GONE
    }

    /**
     * Only sets the text. Visibility comes from the state methods, so text set while the card is
     * empty stays hidden until another state shows it.
     */
    fun showFruitState(state: String) {
        UIUtils.setText(mTvFruitState, state)
    }

    /**
     * 有信息可以显示  中间显示文字信息
     */
    fun showNoHistory(workState: String) {
        // Shows only the center text and the fruit label, hiding both the top and bottom info
        // blocks.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE

        mTopLayout.visibility = View.GONE
        mBottomLayout.visibility = View.GONE

        mTvCenter.visibility = View.VISIBLE
        mTvFruitState.visibility = View.VISIBLE
        UIUtils.setText(mTvCenter, workState)
    }

    /**
     * 是否显示动画
     */
    fun showRunAnimation(run: Boolean) {
        if (run) {
            // Always spins at 3000 ms per turn.
            startAnimation(3000)
        } else {
            // Cancels the spin and sets the rotation back to 0 so the image sits upright, then
            // reapplies the image that matches the current state.
            animator?.cancel()
            mIvBg.rotation = 0F
            if(isEmpty){
                mIvBg.setImageResource(R.drawable.device_icon_washer_d70);
            }else{
                mIvBg.setImageResource(R.drawable.device_bg_washer_workstate);
            }
        }
    }

    fun showSave(text: String) {
        // Visibility follows whether text is empty: the label is hidden for an empty string and
        // shown otherwise.
        if (TextUtils.isEmpty(text)) {
            mTvSaveState.visibility = View.GONE
            UIUtils.setText(mTvSaveState, "保管中")
        } else {
            mTvSaveState.visibility = View.VISIBLE
            UIUtils.setText(mTvSaveState, "保管中")
        }
    }

    /**
     * 展示预约/定时/选择模式
     */
    fun showSelectMode(
        topText: String,
        mainMode: String,
        attachMode: String,
        setTime: String,
        setTemp: String,
    ) {
        // Shows both info blocks with the attach mode in place of the remaining time, which is the
        // reverse of showWorking.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE
        mTvFruitState.visibility = View.VISIBLE

        mTopLayout.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE

        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.GONE
        mTvAttachMode.visibility = View.VISIBLE

        UIUtils.setText(mTvSetTemp, setTemp)
        // The temperature row is hidden only when setTemp equals the placeholder "--℃" exactly; a
        // value such as "65℃" keeps it visible.
        mLayoutTemp.visibility = if("--℃".equals(setTemp)) View.GONE else View.VISIBLE

        UIUtils.setText(mTvSetTime,setTime)

        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvMainMode, mainMode)

        UIUtils.setText(mTvAttachMode, attachMode)
    }

    /**
     * 正在工作
     */
    fun showWorking(
        workState: String,
        leftTime: String, //剩余时间
        currentMode: String,
        setTime: String, setTemp: String,
    ) {
        // Mirrors showSelectMode, but shows the remaining time and hides the attach mode;
        // workState fills the top text.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE
        mTvFruitState.visibility = View.VISIBLE

        mTopLayout.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE

        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.VISIBLE
        mTvAttachMode.visibility = View.GONE

        UIUtils.setText(mTvSetTemp, setTemp)
        mLayoutTemp.visibility = if("--℃".equals(setTemp)) View.GONE else View.VISIBLE

        UIUtils.setText(mTvSetTime,setTime)

        UIUtils.setText(mTvTop, workState)
        UIUtils.setText(mTvLeftTime, leftTime)
        UIUtils.setText(mTvMainMode, currentMode)
    }

    fun showSave(show: Boolean, text: String,time:String) {
        // Hides the single save label in both cases, so the keep row shows instead of it. The text
        // and time are written only when show is true.
        mTvSaveState.visibility = View.GONE
        if (show) {
            mLlKeep.visibility = View.VISIBLE
            mTvKeepState.text = text
            mTvKeepTime.text = time
        } else {
            mLlKeep.visibility = View.GONE
        }
    }
}
