/*
 * Displays a run-state panel with four text lines, a multi-stage step indicator and a work-state
 * icon that can spin. showData fills the texts and the step indicator, and showRunAnimation spins
 * or stops the icon. showSelected and showUnSelected switch between the full layout and a single
 * hide-state text. The isShowCenter flag passed to showData decides what showSelected shows, but
 * it only takes effect at the next showSelected call.
 */
package com.aliyun.iot.ilop.template.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.UIUtils

class DoubleStoveWorkCenterView2 : FrameLayout {
    private lateinit var mTvTop: AppCompatTextView
    private lateinit var mTvCenter: AppCompatTextView
    private lateinit var mTvLineThrid: AppCompatTextView
    private lateinit var mLayoutMode : LinearLayoutCompat
    private lateinit var mIvModeSteam : AppCompatImageView
    private lateinit var mTvLineFour: AppCompatTextView
    private lateinit var mViewRunStep : NewArrowRunStepView

    private lateinit var mShowLayout : ConstraintLayout
    private lateinit var mTvHideState : AppCompatTextView
    private lateinit var mIvWorkState : AppCompatImageView

    private var isSelectItem = false
    private var isShowCenter = false

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context)
    }

    private fun init(context: Context){
        FrameLayout.inflate(context, R.layout.view_stove_work_double_center_2, this)
        mTvTop = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_time)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mLayoutMode = findViewById(R.id.layout_mode)
        mIvModeSteam = findViewById(R.id.iv_mode_steam)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)

        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mIvWorkState = findViewById(R.id.iv_work_state)

        setOnClickListener {
            Logger.t("StoveWorkCenterView").d("----")
        }

        // isShowCenter is still false here, so the view starts with the full layout visible and
        // the hide-state text invisible.
        showSelected()
    }

    /**
     * Created lazily by startAnimation and kept after cancel, so a later start reuses the same
     * animator instead of building a new one.
     */
    private var animator : ObjectAnimator? = null

    private fun showMultiStep(prop : MultiStageStateProp?){
        // No prop, or a single-stage count, hides the step indicator; INVISIBLE rather than GONE
        // keeps its space in the layout. For cnt = 3 and current = 1, the indicator is built with
        // 3 steps and given index 1.
        if(prop == null || prop.cnt == 1){
            mViewRunStep.visibility = View.INVISIBLE
            return
        }

        mViewRunStep.visibility = View.VISIBLE
        mViewRunStep.initViews(prop.cnt)
        mViewRunStep.setCurrentIndex(prop.current)
    }

    /**
     * 旋转动画
     */
    private fun startAnimation(duration: Long,imageRes : Int) {
        // The animator is built once. Later calls only swap the image and restart it if stopped,
        // so a different duration passed later is ignored.
        if(animator == null){
            mIvWorkState.setImageResource(imageRes)
            // One full turn per duration with linear interpolation, so the speed is constant,
            // repeated without end; the 3000 passed by showRunAnimation gives one turn every 3
            // seconds.
            animator = ObjectAnimator.ofFloat(mIvWorkState, "rotation", 0f, 360f)
            animator!!.interpolator = LinearInterpolator()
            animator!!.duration = duration
            animator!!.repeatCount = ObjectAnimator.INFINITE
            animator!!.start()
        }else{
            mIvWorkState.setImageResource(imageRes)
            if(!animator!!.isRunning) animator!!.start()
        }
    }

    fun cancelAnim(){
        // Stops the spin but, unlike showRunAnimation(false), leaves the icon at whatever angle it
        // stopped.
        animator?.cancel()

    }

    fun showData(isShowCenter : Boolean,topText: String, centerText: String, thirdText: String, fourText : String,hideStateText : String,prop :MultiStageStateProp?){
        // Only stored here for the next showSelected call; the visibility of the two layouts is
        // not changed by showData.
        this.isShowCenter = isShowCenter
        Logger.t("StoveWorkCenterView").d("mTvTop=$topText--centerText=$centerText--thirdText=$thirdText--fourText=$fourText")

        UIUtils.setText(mTvTop, topText)
        UIUtils.setText(mTvHideState, hideStateText)

        UIUtils.setText(mTvCenter, centerText)
        UIUtils.setText(mTvLineThrid, thirdText)
        UIUtils.setText(mTvLineFour, fourText)
        showMultiStep(prop)
    }

    fun showRunAnimation(animation : Boolean,imageRes: Int){
        if(animation) {
            startAnimation(3000, imageRes)
        }
        else {
            animator?.cancel()
            // Resetting rotation after cancel puts the static icon back upright instead of leaving
            // it at the angle where the spin stopped.
            mIvWorkState.rotation = 0f
            mIvWorkState.setImageResource(imageRes)
        }
    }

    fun showSelected(){
        isSelectItem = true
        // With isShowCenter true, the selected state shows only the hide-state text, the same as
        // unselected; otherwise it shows the full layout.
        mShowLayout.visibility = if(isShowCenter) View.INVISIBLE else View.VISIBLE
        mTvHideState.visibility = if(isShowCenter) View.VISIBLE else View.INVISIBLE

    }

    fun showUnSelected(){
        isSelectItem = false
        // Unselected always hides the full layout, whatever isShowCenter is.
        mShowLayout.visibility = View.INVISIBLE
        mTvHideState.visibility = View.VISIBLE
    }

}
