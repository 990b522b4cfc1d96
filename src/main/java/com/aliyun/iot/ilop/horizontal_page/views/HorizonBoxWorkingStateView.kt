/*
 * Displays an oven box's working state as three stacked text lines over an animated background.
 * showWorkInfo turns a BoxWorkStateEntity into top, center and bottom strings and passes them to
 * showState, which writes them into the three text views. startShowView makes the view visible and
 * starts the background frame animation. hideView hides the view and stops that animation. Both
 * methods share the cached bgCycle drawable.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.horizontal_page.model.BoxWorkStateEntity
import com.tortelin.mylibrary.util.UIUtils

class HorizonBoxWorkingStateView : ConstraintLayout {
    private val layout_4: ConstraintLayout
    private val mTvTop: AppCompatTextView
    private val mTvCenter: AppCompatTextView
    private val mTvBottom: AppCompatTextView

    /**
     * Frame animation taken from the state layout's background on the first startShowView call. It
     * is null until then, so hideView before any show leaves it untouched.
     */
    var bgCycle: AnimationDrawable? = null

    /**
     * Each constructor inflates the same layout and binds the same four children, so those ids
     * must exist in that layout whichever constructor runs.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_horizon_box_working_state, this)
        layout_4 = findViewById(R.id.layout_state)
        mTvTop = findViewById(R.id.tv_top)
        mTvCenter = findViewById(R.id.tv_center)
        mTvBottom = findViewById(R.id.tv_bottom)

    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.view_horizon_box_working_state, this)
        layout_4 = findViewById(R.id.layout_state)
        mTvTop = findViewById(R.id.tv_top)
        mTvCenter = findViewById(R.id.tv_center)
        mTvBottom = findViewById(R.id.tv_bottom)

    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_horizon_box_working_state, this)
        layout_4 = findViewById(R.id.layout_state)
        mTvTop = findViewById(R.id.tv_top)
        mTvCenter = findViewById(R.id.tv_center)
        mTvBottom = findViewById(R.id.tv_bottom)

    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int, styleRes: Int) : super(
        context,
        attr,
        defStyleAttr,
        styleRes
    ) {
        inflate(context, R.layout.view_horizon_box_working_state, this)
        layout_4 = findViewById(R.id.layout_state)
        mTvTop = findViewById(R.id.tv_top)
        mTvCenter = findViewById(R.id.tv_center)
        mTvBottom = findViewById(R.id.tv_bottom)

    }

    fun hideView() {
        this.visibility = View.GONE
        if (bgCycle?.isRunning == true) {
            bgCycle?.stop()
        }
    }

    fun showState(topText: String, centerText: String, bottom: String) {
        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvCenter, centerText)
        UIUtils.setText(mTvBottom, bottom)
    }

    fun showWorkInfo(info: BoxWorkStateEntity) {
        // The default center text survives only in the two appointment states, which fill just the
        // bottom line. For example, APPOINTMENT with leftOrderTime 30 gives center 倒计时 and bottom
        // 30min.
        var tipText = "倒计时"//中间文字
        var downText = ""//底部文字

        val workState = info.workState
        if (workState == StOvStateEnum.RUNNING.value) {
            tipText = "${info.leftTime}min"

        } else if (workState == StOvStateEnum.PREHEATING.value) {
            tipText = "${info.runningTemp}℃"

        } else if (workState == StOvStateEnum.PREHEATING_PAUSE.value) {
            tipText = "${info.runningTemp}℃"

        } else if (workState == StOvStateEnum.APPOINTMENT.value) {
            downText = "${info.leftOrderTime}min"

        } else if (workState == StOvStateEnum.APPOINT_PAUSE.value) {
            downText = "${info.leftOrderTime}min"

        } else if (workState == StOvStateEnum.PAUSE.value) {
            tipText = "${info.leftTime}min"
        } else {
            // States outside the listed ones blank the center line, leaving the mode text on top
            // and an empty bottom line.
            tipText = ""
        }

        // The mode text always goes on top, and downText stays empty except in the two appointment
        // states.
        showState(info.modeText, tipText, downText)
    }

    fun startShowView() {
        this.visibility = View.VISIBLE
        if (bgCycle == null) {
            // The state layout's background must be an AnimationDrawable, or this cast throws. The
            // result is cached so later calls reuse the same drawable.
            bgCycle = layout_4.background as AnimationDrawable
        }
        // The running check keeps repeated show calls from issuing another start on an animation
        // that is already playing.
        if (bgCycle?.isRunning == false) {
            bgCycle?.start()
        }
    }


}
