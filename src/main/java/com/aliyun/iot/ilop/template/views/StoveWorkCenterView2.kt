/*
 * Shows a stove work summary card with four text lines, a hidden-state text, a stage indicator and
 * a spinning work-state icon, all bound once in init. Callers push texts and stage info through
 * showData, drive the icon through showRunAnimation, and switch displays with showSelected and
 * showUnSelected. The isShowCenter flag saved by showData only takes effect on the next
 * showSelected call, so visibility updates need showData followed by showSelected. One
 * ObjectAnimator is kept for the view's lifetime and reused across runs.
 */
package com.aliyun.iot.ilop.template.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.UIUtils

class StoveWorkCenterView2 : ConstraintLayout {


    /**
     * Created on the first run request and kept after cancel, so later runs restart this same
     * animator instead of building a new one.
     */
    private var animator: ObjectAnimator? = null

    private lateinit var mTvTop: AppCompatTextView//工作显示
    private lateinit var mTvCenter: AppCompatTextView//烹饪显示
    private lateinit var mTvLineThrid: AppCompatTextView
    private lateinit var mLayoutMode: LinearLayoutCompat
    private lateinit var mIvModeSteam: AppCompatImageView
    private lateinit var mTvLineFour: AppCompatTextView


    private lateinit var mViewRunStep: NewArrowRunStepView
    private lateinit var mShowLayout: ConstraintLayout//中间的内容
    private lateinit var mTvHideState: AppCompatTextView//未选中的状态

    private lateinit var mIvWorkState: AppCompatImageView

    private var isSelectItem = false
    private var isShowCenter = false

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        ViewGroup.inflate(getContext(), R.layout.view_stove_work_center_2, this)
        mTvTop = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_time)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mLayoutMode = findViewById(R.id.layout_mode)
        mIvModeSteam = findViewById(R.id.iv_mode_steam)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)//中间的内容
        mTvHideState = findViewById(R.id.tv_hidetext)//未选中的状态
        mIvWorkState = findViewById(R.id.iv_work_state)
        setOnClickListener {
            Logger.t("StoveWorkCenterView").d("----")
        }
        // Runs while isShowCenter is still false, so the card starts with the middle content
        // visible and the hidden-state text invisible.
        showSelected()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    /**
     * A null prop or a single stage hides the indicator, and INVISIBLE keeps its space so the
     * layout does not shift. With cnt 3 and current 1, the indicator is rebuilt for three steps
     * and index 1 is marked.
     */
    private fun showMultiStep(prop: MultiStageStateProp?) {
        if (prop == null || prop.cnt == 1) {
            mViewRunStep.setVisibility(INVISIBLE)
            return
        }
        mViewRunStep.setVisibility(VISIBLE)
        mViewRunStep.initViews(prop.cnt)
        mViewRunStep.setCurrentIndex(prop.current)
    }


    /**
     * The duration is applied only when the animator is first built; later calls just swap the
     * image and restart a stopped animator, so a different duration has no effect.
     */
    private fun startAnimation(duration: Long, strImageId: Int) {
        if (this.animator == null) {
            mIvWorkState.setImageResource(strImageId)
            this.animator = ObjectAnimator.ofFloat(mIvWorkState, "rotation", 0.0f, 360.0f).apply {
                interpolator = LinearInterpolator()
                setDuration(duration)
                // -1 repeats without end, so the icon turns 360 degrees once per duration until
                // cancelled; from showRunAnimation that is one turn every 3000 ms.
                repeatCount = -1
            }
            this.animator?.start()
        } else {
            mIvWorkState.setImageResource(strImageId)
            if (this.animator?.isRunning == false) {
                this.animator?.start()
            }
        }
    }

    /**
     * Stops the spin but leaves the icon at whatever angle it reached, unlike
     * showRunAnimation(false).
     */
    fun cancelAnim() {
        this.animator?.cancel()
    }


    fun showData(
        isShowCenter: Boolean,
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        hideStateText: String, prop: MultiStageStateProp?,
    ) {
        this.isShowCenter = isShowCenter
        Logger.t("StoveWorkCenterView")
            .d("mTvTop=${topText}--centerText=${centerText}--thirdText=${thirdText}--fourText=${fourText}")
        UIUtils.setText(mTvTop, topText)

        UIUtils.setText(mTvHideState, hideStateText)
        UIUtils.setText(mTvCenter, centerText)
        UIUtils.setText(mTvLineThrid, thirdText)
        UIUtils.setText(mTvLineFour, fourText)
        showMultiStep(prop)
    }

    fun showRunAnimation(run: Boolean, strImageId: Int) {
        if (run) {
            startAnimation(3000, strImageId)
        } else {
            this.animator?.cancel()
            // Resets the angle so a stopped icon sits upright instead of frozen mid-turn.
            mIvWorkState.rotation = 0f
            mIvWorkState.setImageResource(strImageId)
        }
    }

    fun showSelected() {
        isSelectItem = true
        // With isShowCenter true the middle content is hidden and the hidden-state text shown;
        // with false it is the reverse.
        mShowLayout.setVisibility(if (isShowCenter) INVISIBLE else VISIBLE)
        mTvHideState.setVisibility(if (isShowCenter) VISIBLE else INVISIBLE)
    }

    fun showUnSelected() {
        isSelectItem = false
        mShowLayout.setVisibility(INVISIBLE)
        mTvHideState.setVisibility(VISIBLE)
    }


}
