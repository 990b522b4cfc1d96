/*
 * Shows one washer mode as a card that switches between an idle face (mode name, intro text and
 * icon) and a running panel (run mode, set temperature and time, time left and run state) with a
 * spinning ring. showMode must be called first to store the mode; until then showState does
 * nothing. After that, each showState call compares the stored mode with the live run data and
 * picks a face. The ring's ObjectAnimator is created on the first running state and reused. Window
 * attach and detach pause and resume it through mResumeAnim.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.horizontal_page.washer.data.WasherRunDataEntity
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.tortelin.mylibrary.util.UIUtils
import com.renlano.huofen.util.SizeUtils

/**
 * Both faces and the ring are declared in view_horizon_washer_mode_item, which every constructor
 * inflates into this layout before looking up the child views.
 */
class WasherModeSateView : ConstraintLayout {
    private val mAnimBg: ImageView
    private val runAnim: ImageView
    private val mIvMode: ImageView
    private val mTvMode: TextView
    private val mTvModeDesc: TextView
    private val mLayoutMode: LinearLayoutCompat
    private val mLayoutRunMode: ConstraintLayout
    private val mTvRunMode: TextView
    private val mTvSetTemp: TextView
    private val mTvSetTime: TextView
    private val mTvLeftTime: TextView
    private val mTvRunState: TextView
    /**
     * Stays null until showMode runs, and showState reads it to decide which run data applies to
     * this card.
     */
    private var mModeInfo: WasherModeEntity? = null
    /**
     * Built lazily by startAnimation and then reused, so pausing and resuming act on the same
     * instance rather than creating new ones.
     */
    private var mAnimator: ObjectAnimator? = null
    /**
     * True when the ring was spinning at the moment the card left the window, so it spins again
     * once the card is attached.
     */
    private var mResumeAnim = false

    /**
     * Each of the four constructors runs the same setup: it inflates the layout, binds every child
     * view and puts a 12 dp icon to the left of the temperature and set-time texts.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_horizon_washer_mode_item, this)
        mAnimBg = findViewById<ImageView>(R.id.view_anime_bg)
        runAnim = findViewById<ImageView>(R.id.view_running_anim)
        mIvMode = findViewById<ImageView>(R.id.iv_mode)
        mTvMode = findViewById<TextView>(R.id.tv_mode_name)
        mTvModeDesc = findViewById<TextView>(R.id.tv_mode_desc)
        mLayoutMode = findViewById<LinearLayoutCompat>(R.id.layout_mode_content)
        mLayoutRunMode = findViewById<ConstraintLayout>(R.id.layout_run_state)
        mTvRunMode = findViewById<TextView>(R.id.tv_run_mode)
        mTvSetTemp = findViewById<TextView>(R.id.tv_temp)
        mTvSetTime = findViewById<TextView>(R.id.tv_set_time)
        mTvLeftTime = findViewById<TextView>(R.id.tv_left_time)
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)
        var drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_temp)
        // setCompoundDrawables draws the drawable at its current bounds, so the icon needs bounds
        // set here; with its default empty bounds the icon would not be drawn.
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTemp.setCompoundDrawables(it, null, null, null) }
        drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_time)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTime.setCompoundDrawables(it, null, null, null) }
    }

    /**
     * Same setup as the single-argument constructor. attrs is only forwarded to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_horizon_washer_mode_item, this)
        mAnimBg = findViewById<ImageView>(R.id.view_anime_bg)
        runAnim = findViewById<ImageView>(R.id.view_running_anim)
        mIvMode = findViewById<ImageView>(R.id.iv_mode)
        mTvMode = findViewById<TextView>(R.id.tv_mode_name)
        mTvModeDesc = findViewById<TextView>(R.id.tv_mode_desc)
        mLayoutMode = findViewById<LinearLayoutCompat>(R.id.layout_mode_content)
        mLayoutRunMode = findViewById<ConstraintLayout>(R.id.layout_run_state)
        mTvRunMode = findViewById<TextView>(R.id.tv_run_mode)
        mTvSetTemp = findViewById<TextView>(R.id.tv_temp)
        mTvSetTime = findViewById<TextView>(R.id.tv_set_time)
        mTvLeftTime = findViewById<TextView>(R.id.tv_left_time)
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)
        var drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_temp)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTemp.setCompoundDrawables(it, null, null, null) }
        drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_time)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTime.setCompoundDrawables(it, null, null, null) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_horizon_washer_mode_item, this)
        mAnimBg = findViewById<ImageView>(R.id.view_anime_bg)
        runAnim = findViewById<ImageView>(R.id.view_running_anim)
        mIvMode = findViewById<ImageView>(R.id.iv_mode)
        mTvMode = findViewById<TextView>(R.id.tv_mode_name)
        mTvModeDesc = findViewById<TextView>(R.id.tv_mode_desc)
        mLayoutMode = findViewById<LinearLayoutCompat>(R.id.layout_mode_content)
        mLayoutRunMode = findViewById<ConstraintLayout>(R.id.layout_run_state)
        mTvRunMode = findViewById<TextView>(R.id.tv_run_mode)
        mTvSetTemp = findViewById<TextView>(R.id.tv_temp)
        mTvSetTime = findViewById<TextView>(R.id.tv_set_time)
        mTvLeftTime = findViewById<TextView>(R.id.tv_left_time)
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)

        var drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_temp)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTemp.setCompoundDrawables(it, null, null, null) }
        drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_time)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTime.setCompoundDrawables(it, null, null, null) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.view_horizon_washer_mode_item, this)
        mAnimBg = findViewById<ImageView>(R.id.view_anime_bg)
        runAnim = findViewById<ImageView>(R.id.view_running_anim)
        mIvMode = findViewById<ImageView>(R.id.iv_mode)
        mTvMode = findViewById<TextView>(R.id.tv_mode_name)
        mTvModeDesc = findViewById<TextView>(R.id.tv_mode_desc)
        mLayoutMode = findViewById<LinearLayoutCompat>(R.id.layout_mode_content)
        mLayoutRunMode = findViewById<ConstraintLayout>(R.id.layout_run_state)
        mTvRunMode = findViewById<TextView>(R.id.tv_run_mode)
        mTvSetTemp = findViewById<TextView>(R.id.tv_temp)
        mTvSetTime = findViewById<TextView>(R.id.tv_set_time)
        mTvLeftTime = findViewById<TextView>(R.id.tv_left_time)
        mTvRunState = findViewById<TextView>(R.id.tv_run_state)
        var drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_temp)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTemp.setCompoundDrawables(it, null, null, null) }
        drawable = ContextCompat.getDrawable(context, R.drawable.device_icon_horizon_time)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(12f), SizeUtils.dp2px(12f))
        drawable?.let { mTvSetTime.setCompoundDrawables(it, null, null, null) }
    }

    /**
     * 显示工作信息
     */
    private fun showRunInfo(entity: WasherRunDataEntity) {
        // Fills the running panel from one run record; showState calls it only when that record
        // matches this card's mode and the device is on.
        UIUtils.setText(mTvRunMode, entity.runModeText)
        // The temperature shows only for a real value, e.g. "45" becomes "45℃". An empty value or
        // "--" hides the view.
        if (!TextUtils.isEmpty(entity.setTemp) && "--" != entity.setTemp) {
            mTvSetTemp.setVisibility(View.VISIBLE)
            UIUtils.setText(mTvSetTemp, "${entity.setTemp}℃")
        } else {
            mTvSetTemp.setVisibility(View.GONE)
            UIUtils.setText(mTvSetTemp, "${entity.setTemp}℃")
        }

        // The set time always gets a "min" suffix, while the time left is shown exactly as
        // received.
        UIUtils.setText(mTvSetTime, "${entity.setTime}min")
        UIUtils.setText(mTvLeftTime, entity.leftTime)
        // The state label is looked up with the D75 product key whatever the mode's deviceType is.
        UIUtils.setText(
            mTvRunState,
            DataRunStateEnum.getStateByValue(DeviceInfoEnum.D75.productKey, entity.runState).desc
        )
        // Only running, appointment and the two pause states set a colour. Any other state keeps
        // whatever colour the text had from an earlier call.
        if (entity.runState == DataRunStateEnum.RUNNING.value) {
            mTvRunState.setTextColor(context.getColor(R.color.hxr_color_01C44D))
        } else if (entity.runState == DataRunStateEnum.APPOINTMENT.value) {
            mTvRunState.setTextColor(context.getColor(R.color.hxr_color_3C98FF))
        } else if (entity.runState == DataRunStateEnum.PAUSE.value || entity.runState == DataRunStateEnum.APPOINT_PAUSE.value) {
            mTvRunState.setTextColor(context.getColor(R.color.hxr_color_F59A41))
        }
    }

    /**
     * 显示模式
     */
    fun showMode(modeInfo: WasherModeEntity) {
        // Saved so that later showState calls can match run data against this mode.
        this.mModeInfo = modeInfo

        UIUtils.setText(mTvMode, modeInfo.desc)
        UIUtils.setText(mTvModeDesc, modeInfo.modeIntroduce)
        mIvMode.setImageResource(modeInfo.aiIcon)
        // deviceType 1 draws the intro text in the white font colour. Every other type uses the
        // colour resource also used for paused states.
        if (modeInfo.deviceType == 1) {
            mTvModeDesc.setTextColor(context.getResources().getColor(R.color.hxr_font_color_white))
        } else {
            mTvModeDesc.setTextColor(context.getResources().getColor(R.color.hxr_color_F59A41))
        }
    }

    /**
     * 显示工作状态
     */
    fun showState(entity: WasherRunDataEntity?, otherEntity: WasherRunDataEntity?, onOff: Boolean) {
        // Any exception is printed and swallowed, so the card can be left with only some of its
        // views updated.
        try {
            // If showMode has not run yet, the call is a no-op and the card keeps its current
            // face.
            mModeInfo?.let {
                // deviceType 1 is matched against entity and every other type against otherEntity.
                // Example: mode 3, otherEntity.runMode 3 and onOff true gives the running face.
                // With onOff false the card shows idle even though the mode matches.
                if (it.deviceType == 1) {

                    if (entity != null && it.mode == entity.runMode && onOff) {
                        // 工作中
                        this.mLayoutMode.visibility = View.INVISIBLE
                        this.mLayoutRunMode.visibility = View.VISIBLE
                        this.runAnim.visibility = View.VISIBLE
                        this.mAnimBg.setImageResource(R.drawable.device_bg_horizon_washer_mode_select)
                        showRunInfo(entity)
                        // Appointment or paused records still show the running panel, but the ring
                        // stays still at 0°. Only the RUNNING state spins it.
                        showRunning(entity.runState == DataRunStateEnum.RUNNING.value)
                    } else {
                        // Idle face: mode details, the unselected background and a stopped ring,
                        // used whenever the record is missing, belongs to another mode or the
                        // device is off.
                        this.mLayoutMode.visibility = View.VISIBLE
                        this.mLayoutRunMode.visibility = View.INVISIBLE
                        this.runAnim.visibility = View.INVISIBLE
                        this.mAnimBg.setImageResource(R.drawable.device_bg_horizon_washer_mode_unselect)
                        showRunning(false)
                    }
                } else {
                    if (otherEntity != null && it.mode == otherEntity.runMode && onOff) {
                        // 工作中
                        this.mLayoutMode.visibility = View.INVISIBLE
                        this.mLayoutRunMode.visibility = View.VISIBLE
                        this.runAnim.visibility = View.VISIBLE
                        this.mAnimBg.setImageResource(R.drawable.device_bg_horizon_washer_mode_select)
                        showRunInfo(otherEntity)
                        showRunning(otherEntity.runState == DataRunStateEnum.RUNNING.value)
                    } else {
                        this.mLayoutMode.visibility = View.VISIBLE
                        this.mLayoutRunMode.visibility = View.INVISIBLE
                        this.runAnim.visibility = View.INVISIBLE
                        this.mAnimBg.setImageResource(R.drawable.device_bg_horizon_washer_mode_unselect)
                        showRunning(false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 运行中旋转动画，停止时复位
     */
    private fun showRunning(isRun: Boolean) {
        // 3000 ms is the length of one full turn.
        if (isRun) {
            startAnimation(3000)
        } else {
            // Cleared so that a ring that was stopped on purpose does not start again in
            // onAttachedToWindow.
            mResumeAnim = false
            mAnimator?.cancel()
            // cancel leaves the image at the angle it had reached, so the rotation is set back to
            // 0 to show an upright ring.
            runAnim.rotation = 0f
        }
    }

    private fun stopAnim() {
    }

    /**
     * Restarts a ring that was spinning when the card was detached. start() begins again from 0°,
     * not from the angle where it stopped.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mResumeAnim) {
            mResumeAnim = false
            mAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Read before cancel, because after cancel isRunning reports false and the resume flag
        // would be lost.
        mResumeAnim = mAnimator?.isRunning == true
        mAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * The duration is applied only when the animator is first created, so a later call with a
     * different duration does not change the speed.
     */
    private fun startAnimation(duration: Long) {
        if (null == mAnimator) {
            // The "rotation" property drives the view's setRotation, turning the ring image
            // 0°→360° at constant speed and repeating without end.
            mAnimator = ObjectAnimator.ofFloat(runAnim, "rotation", 0f, 360f)
            mAnimator!!.interpolator = LinearInterpolator()
            mAnimator!!.duration = duration
            mAnimator!!.repeatCount = ValueAnimator.INFINITE
            mAnimator!!.start()
        } else if (!mAnimator!!.isRunning) {
            mAnimator!!.start()
        }
    }
}
