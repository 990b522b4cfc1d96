/*
 * Renders a dishwasher's work-state card as a composite ConstraintLayout: it inflates one layout,
 * binds its child views, and exposes show methods the caller uses to switch the card between
 * mutually exclusive displays. showEmpty, showNoHistory, showSelectMode and showWorking each pick
 * the background image and the visibility of the top, bottom and center sections. showEmpty sets
 * isEmpty and the other three clear it. showRunAnimation reads that flag when it stops rotating
 * the background, so the stopped image matches the last shown state. The rotation animator is
 * created lazily on first use and reused afterwards.
 */
package com.aliyun.iot.ilop.template.dishwasher.workstate

import android.animation.ObjectAnimator
import android.content.Context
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

/**
 * Open so that subclasses can override jumpToNewUserIntro and change where the intro text leads.
 */
open class WasherWorkStateOneView : ConstraintLayout {

    /**
     * The only view that rotates, and the one whose image is swapped between the empty icon and
     * the work-state background.
     */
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
    private val mLayoutTemp: LinearLayoutCompat
    private val mLayoutTime: LinearLayoutCompat
    private val mTvNewUserIntro: AppCompatTextView
    private val mLlKeep: LinearLayoutCompat
    private val mTvKeepState: AppCompatTextView
    private val mTvKeepTime: AppCompatTextView
    /**
     * Stays null until the first showRunAnimation(true). After that the same instance is cancelled
     * and restarted rather than rebuilt.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Set by the show methods and read only by showRunAnimation(false) to choose which image to
     * restore.
     */
    private var isEmpty: Boolean = false

    /**
     * All four constructors repeat the same body because every val must be assigned in each
     * constructor path.
     */
    constructor(context: Context) : super(context) {
        // Inflation has to come before the findViewById calls, since the ids only exist once the
        // layout is attached to this view.
        inflate(getContext(), R.layout.view_device_washer_work_state, this)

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
        mLayoutTemp = findViewById(R.id.layout_temp)
        mLayoutTime = findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        // The intro click goes through the overridable jumpToNewUserIntro instead of routing
        // directly, so subclasses can redirect it.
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
     * Used when the view is declared in XML. It binds the same views and listener as the other
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_device_washer_work_state, this)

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
        mLayoutTemp = findViewById(R.id.layout_temp)
        mLayoutTime = findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })

        mLlKeep = findViewById(R.id.ll_keep)
        mTvKeepState = findViewById(R.id.tv_keep_state)
        mTvKeepTime = findViewById(R.id.tv_keep_time)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_device_washer_work_state, this)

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
        mLayoutTemp = findViewById(R.id.layout_temp)
        mLayoutTime = findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
        mTvNewUserIntro.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                jumpToNewUserIntro()
            }
        })

        mLlKeep = findViewById(R.id.ll_keep)
        mTvKeepState = findViewById(R.id.tv_keep_state)
        mTvKeepTime = findViewById(R.id.tv_keep_time)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_device_washer_work_state, this)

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
        mLayoutTemp = findViewById(R.id.layout_temp)
        mLayoutTime = findViewById(R.id.layout_time)
        mTvNewUserIntro = findViewById(R.id.tv_new_user_intro)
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
     * Builds a linear 0 to 360 degree rotation on mIvBg that repeats forever. For example, 3000 ms
     * gives one full turn every three seconds.
     */
    private fun startAnimation(duration: Long) {
        // The duration only takes effect here at creation. Later calls with a different duration
        // still reuse the first animator's timing.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(mIvBg, "rotation", 0f, 360f).apply {
                interpolator = LinearInterpolator()
                setDuration(duration)
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        } else if (!animator!!.isRunning) {
            animator?.start()
        }
    }

    /**
     * Unlike showRunAnimation(false), this leaves the rotation angle and image where they stopped.
     */
    fun cancelAnim() {
        animator?.cancel()
    }

    /**
     * Hands a route string to RouterUtil.excuter. Subclasses may replace this with another
     * destination.
     */
    open fun jumpToNewUserIntro() {
        RouterUtil.excuter("huofen://aftersales/devinstruction")
    }

    fun showFruitState(state: String) {

    }

    /**
     * Marks the card empty and shows only the device icon and the intro link. Every work-info
     * section is hidden.
     */
    fun showEmpty() {
        isEmpty = true
        mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
        mTvNewUserIntro.visibility = View.VISIBLE

        mTopLayout.visibility = View.GONE
        mBottomLayout.visibility = View.GONE
        mTvCenter.visibility = View.GONE
    }

    /**
     * Shows the supplied state text in the center section only. The top and bottom sections stay
     * hidden.
     */
    fun showNoHistory(workState: String) {
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE

        mTopLayout.visibility = View.GONE
        mBottomLayout.visibility = View.GONE
        mTvCenter.visibility = View.VISIBLE
        UIUtils.setText(mTvCenter, workState)
    }

    /*
     * 预选程序中
     */
    fun showSelectMode(topText: String, mainMode: String, attachMode: String, setTime: String, setTemp: String) {
        // Hides the remaining-time view and shows the attached mode. The visibility settings here
        // are the reverse of showWorking.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE

        mTopLayout.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE
        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.GONE
        mTvAttachMode.visibility = View.VISIBLE

        UIUtils.setText(mTvSetTemp, setTemp)
        // The temperature row is hidden only on an exact match with "--℃". For example, "--℃"
        // hides it and "60℃" shows it. The text is still written first, so the row holds the
        // placeholder while hidden.
        mLayoutTemp.visibility = if ("--℃".equals(setTemp)) View.GONE else View.VISIBLE
        UIUtils.setText(mTvSetTime, setTime)
        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvMainMode, mainMode)
        UIUtils.setText(mTvAttachMode, attachMode)
    }

    /*
     * 工作中
     */
    fun showWorking(workState: String, leftTime: String, currentMode: String, setTime: String, setTemp: String) {
        // Shows the remaining time and hides the attached mode. mTvAttachMode keeps whatever text
        // showSelectMode last wrote to it.
        isEmpty = false
        mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
        mTvNewUserIntro.visibility = View.GONE

        mTopLayout.visibility = View.VISIBLE
        mBottomLayout.visibility = View.VISIBLE
        mTvCenter.visibility = View.GONE
        mTvLeftTime.visibility = View.VISIBLE
        mTvAttachMode.visibility = View.GONE

        UIUtils.setText(mTvSetTemp, setTemp)
        // Uses the same exact-match placeholder rule for the temperature row as showSelectMode.
        mLayoutTemp.visibility = if ("--℃".equals(setTemp)) View.GONE else View.VISIBLE
        UIUtils.setText(mTvSetTime, setTime)
        UIUtils.setText(mTvTop, workState)
        UIUtils.setText(mTvLeftTime, leftTime)
        UIUtils.setText(mTvMainMode, currentMode)
    }

    /*
     * 工作完成保存
     */
    fun showSave(show: Boolean, text: String, time: String) {
        // mTvSaveState is always hidden. The saved state appears only through the keep row, and
        // only when show is true.
        mTvSaveState.visibility = View.GONE

        if (show) {
            mLlKeep.visibility = View.VISIBLE
            mTvKeepState.setText(text)
            mTvKeepTime.setText(time)
        } else {
            mLlKeep.visibility = View.GONE
        }
    }

    /**
     * Only toggles visibility and leaves every other section unchanged.
     */
    fun showDoorState(show: Boolean) {
        mTvDoorState.visibility = if (show) View.VISIBLE else View.GONE
    }

    /*
     * 工作中
     */
    fun showRunAnimation(run: Boolean) {
        if (run) {
            // Passes 3000 ms, which sets the speed only if the animator does not exist yet.
            startAnimation(1000 * 3L)
        } else {
            // Cancelling keeps the current angle, so the rotation is reset explicitly to leave the
            // image upright.
            animator?.cancel()
            mIvBg.setRotation(0f)

            // Re-applies the image for the last shown state, chosen by isEmpty from showEmpty or
            // the other show methods. This method never changes the flag itself.
            if (isEmpty) {
                mIvBg.setImageResource(R.drawable.device_icon_washer_d70)
            } else {
                mIvBg.setImageResource(R.drawable.device_bg_washer_workstate)
            }
        }
    }

}
