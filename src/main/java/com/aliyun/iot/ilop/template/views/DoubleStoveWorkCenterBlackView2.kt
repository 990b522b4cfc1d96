/*
 * Drives one black-styled cooking-zone panel: it inflates a fixed layout, fills its text fields
 * from caller strings, and animates a rotating ring plus a BoxBallAnimView according to a numeric
 * work state. `showData` decides which text block is visible (standby, last-use, or live hint with
 * a centre value) and then updates the multi-stage step bar. `showRunAnimation` runs independently
 * and remembers the previous work state in `lastWorkState` to decide whether standby plays a
 * transition or a still image. `mTvCenter` can loop a two-part fade, but only while `isFading` is
 * true, and only `showRunAnimation` changes that flag. `showSelected` and `showUnSelected` swap
 * between the main layout and the hidden-state text.
 */
package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.tortelin.mylibrary.logger.Logger

class DoubleStoveWorkCenterBlackView2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Every view field is lateinit and assigned in init, so no method may run before init has
     * finished looking them up.
     */
    private lateinit var mTvRunState: AppCompatTextView
    private lateinit var mTvCenter: AppCompatTextView
    private lateinit var mTvCenter2: AppCompatTextView
    private lateinit var mTvTopHintStr: TextView
    private lateinit var mRlLastUse: RelativeLayout
    private lateinit var mTvLineThrid: AppCompatTextView
    private lateinit var mTvLineFour: AppCompatTextView
    private lateinit var mViewRunStep: BlackArrowRunStepView
    private lateinit var mShowLayout: ConstraintLayout
    private lateinit var mTvHideState: AppCompatTextView

    //旋转动画
    private var mCircleAnim: View? = null
    private var mCircleAnim2:BoxBallAnimView?=null
    private var mCircleDrawable: AnimationDrawable? = null
    private var mRotateAnim: RotateAnimation? = null
    private var mAnim1: Animation? = null
    private var mAnim2: Animation? = null
    /**
     * Reset to false by `showData` and read by `showSelected` to choose between the main layout
     * and the hidden-state text.
     */
    private var isShowCenter = false
    /**
     * Keeps the `mAnim1`/`mAnim2` fade loop alive; once it is false, the loop stops after the
     * running half finishes.
     */
    private var isFading = false
    //当前是否是选中的item
    private var isSelectItem = false

    init {
        inflate(context, R.layout.view_stove_work_double_center_black2, this)
        mTvRunState = findViewById(R.id.tv_runstate)


        mTvCenter = findViewById<View>(R.id.tv_content) as AppCompatTextView
        mTvCenter2 = findViewById<View>(R.id.tv_content2) as AppCompatTextView

        mTvTopHintStr = findViewById<View>(R.id.tv_hint_str) as TextView
        mRlLastUse = findViewById<View>(R.id.rl_lastuse) as RelativeLayout
        mTvLineThrid = findViewById<View>(R.id.tv_cookmode) as AppCompatTextView
        mTvLineFour = findViewById<View>(R.id.tv_temp_time) as AppCompatTextView

        mViewRunStep = findViewById<View>(R.id.view_run_step) as BlackArrowRunStepView
        mShowLayout = findViewById<View>(R.id.layout_showing) as ConstraintLayout
        mTvHideState = findViewById<View>(R.id.tv_hidetext) as AppCompatTextView

        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)

        // The cast assumes the ring's background in the layout is an AnimationDrawable.
        mCircleDrawable = (mCircleAnim?.background) as AnimationDrawable

        // Spins 0 to 360 degrees around the view's centre (0.5f of its own width and height),
        // taking 24000 ms per turn and repeating without end until cancelled.
        mRotateAnim = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
        mRotateAnim?.setDuration(24 * 1000)
        mRotateAnim?.repeatCount = Animation.INFINITE
        mRotateAnim?.fillAfter = true
        // Called only after `mShowLayout` and `mTvHideState` are assigned, because it reads them;
        // with `isShowCenter` still false it shows the main layout and hides the hidden-state
        // text.
        showSelected()

        mAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_1)
        mAnim1?.setInterpolator(LinearInterpolator())
        mAnim1?.setDuration(750)
        mAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_2)
        mAnim2?.setInterpolator(LinearInterpolator())
        mAnim2?.setDuration(750)
        // Both fades last 750 ms. Each listener starts the other fade when its own ends, so one
        // full fade cycle takes 1500 ms while `isFading` stays true.
        if (mAnim1 != null) {
            mAnim1!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (isFading) mTvCenter.startAnimation(mAnim2)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
        if (mAnim2 != null) {
            mAnim2!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (isFading) mTvCenter.startAnimation(mAnim1)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
        }
    }
    /**
     * 多段式显示
     *
     * @param oldMultiStageStateProp
     */
    private fun showMultiStep(oldMultiStageStateProp: MultiStageStateProp?) {
        // The step bar appears only for a non-null prop whose cnt is not 1. For example, cnt 3
        // with current 1 builds three steps and highlights the step at index 1. A null prop or a
        // single stage leaves it INVISIBLE, so it still takes up space.
        if (oldMultiStageStateProp != null && oldMultiStageStateProp.cnt != 1) {
            mViewRunStep.visibility = View.VISIBLE
            mViewRunStep.initViews(oldMultiStageStateProp.cnt)
            mViewRunStep.setCurrentIndex(oldMultiStageStateProp.current)
            return
        }
        mViewRunStep.visibility = View.INVISIBLE
    }
    /**
     * Only the strings from topText to hideStateText and prop are read here. Any non-empty
     * hideStateText forces standby mode and shows the fixed text "待机中" instead of that argument.
     */
    fun showData(topText: String,
                 centerText: String,
                 thirdText: String,
                 fourText: String,
                 bottomText: String,
                 hideStateText: String,
                 prop: MultiStageStateProp?,
                 modeName: String,
                 temp: String,
                 time: String) {

        isShowCenter = false
        Logger.t("StoveWorkCenterView").d("mTvTop=$topText--centerText=$centerText--thirdText=$thirdText--fourText=$fourText")
        if (!TextUtils.isEmpty(hideStateText)) {
            // In standby, `mTvRunState` is hidden but keeps its old text; the last-use lines are
            // hidden but not cleared.
            mRlLastUse.visibility = View.GONE
            mTvTopHintStr.text = ""
            mTvCenter.text = ""
            mTvCenter2.text = ""

            mTvRunState.visibility = View.GONE
            mTvHideState.text = "待机中"
            mTvHideState.visibility = View.VISIBLE
        } else {
            mTvRunState.visibility = View.VISIBLE
            mTvHideState.visibility = View.GONE
            // A non-empty thirdText selects the last-use layout: lines three and four get
            // thirdText and fourText, and the hint and both centre fields are blanked.
            if (!TextUtils.isEmpty(thirdText)) {
                mRlLastUse.visibility = View.VISIBLE
                mTvLineThrid.text = thirdText
                mTvLineFour.text = fourText


                //上一次使用 这种布局只需要显示
                mTvTopHintStr.text = ""
                mTvCenter.text = ""
                mTvCenter2.text = ""

                //设置左右和 下面的值
                mTvRunState.text = bottomText
            } else {
                mRlLastUse.visibility = View.GONE
                mTvLineThrid.text = ""
                mTvLineFour.text = ""

                //提示语
                mTvTopHintStr.text = topText
                //中间的值 （多段 or 1段）
                if (topText.equals("剩余时间")) {
                    mTvCenter.text = centerText
                    mTvCenter2.text = ""
                }else{
                    mTvCenter2.text = centerText
                    mTvCenter.text = ""
                }
                //设置左右和 下面的值
                mTvRunState.text = bottomText
            }


        }
        // This runs in every branch, including standby, so the step bar always follows the latest
        // prop.
        showMultiStep(prop)

    }

    /**
     * Written at the end of every `showRunAnimation` call and read only by its standby branch.
     */
    var lastWorkState = 0//上次的工作状态

    fun showRunAnimation(
            isRunning: Boolean,
            workState: Int,
            isShowingAnim: Boolean
    ) {
        //工作状态 0--待机状态 1---蒸模式 2---油炸 3---脱水
        if (workState == 0) {
            //待机
            if (mCircleAnim != null) {
                // In standby the ring is hidden, but its rotation and frame animation are not
                // cancelled here.
                mCircleAnim!!.visibility = View.INVISIBLE
            }
            if (mCircleAnim2!=null)
                mCircleAnim2!!.stopAnim()
            // For example, a change from state 2 to 0 calls `showIdleAnim`, and a later call with
            // 0 again calls `showIdle`.
            if (lastWorkState != workState) {
                //不同的工作状态 播放一次动画
                if (mCircleAnim2!=null)
                    mCircleAnim2!!.showIdleAnim()
            } else {
                //相同的工作状态 直接显示一张图 停止动画
                if (mCircleAnim2!=null)
                    mCircleAnim2!!.showIdle()
            }
        } else {
            if (mCircleAnim != null) {
                mCircleAnim!!.visibility = View.VISIBLE
            }

            // While running, the centre-text fade is stopped by clearing `isFading` before
            // cancelling, so the end listener does not restart the other half.
            if (isRunning) {
                //开始启动
                if (mCircleAnim != null) {
                    mCircleAnim!!.startAnimation(mRotateAnim)
                }
                isFading = false
                if (mTvCenter.animation != null) {
                    mTvCenter.animation.cancel()
                }

                if (mCircleAnim2!=null)
                    mCircleAnim2!!.startRotateAnim()
                //播放动画
                when (workState) {
                    1 -> {
                        //蒸
                        if (mCircleDrawable != null) {
                            mCircleDrawable!!.start()
                        }
                        //开始运行
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showSteamAnim()
                    }
                    2 -> {
                        //炸
                        if (mCircleDrawable != null) {
                            mCircleDrawable!!.start()
                        }
                        //开始运行
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showRoastAnim()
                    }
                    3 -> {
                        //脱水
                        if (mCircleDrawable != null) {
                            mCircleDrawable!!.start()
                        }
                        //开始运行
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showDisonAnim()
                    }
                }


            } else {
                // Paused in a non-zero state: the mode's static picture is chosen first, then
                // `stopAnim` is called on the same view further down.
                when (workState) {
                    0 -> {
                        //待机
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showIdle()
                    }
                    1 -> {
                        //蒸
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showSteam()
                    }
                    2 -> {
                        //炸
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showRoast()
                    }
                    3 -> {
                        //脱水
                        if (mCircleAnim2!=null)
                            mCircleAnim2!!.showDison()
                    }
                }
                // Setting `isFading` before the first fade lets the end listeners keep alternating
                // `mAnim1` and `mAnim2`.
                if (isShowingAnim) {
                    isFading = true
                    mTvCenter.startAnimation(mAnim1)
                } else {
                    isFading = false
                    if (mTvCenter.animation != null)
                        mTvCenter.animation.cancel()
                }
                if (mCircleAnim?.getAnimation() != null) {
                    mCircleAnim?.getAnimation()?.cancel()
                }
                // Rewinds the frame animation to frame 0 before stopping it, so the ring rests on
                // its first frame.
                if (mCircleDrawable != null) {
                    mCircleDrawable!!.selectDrawable(0)
                    mCircleDrawable!!.stop()
                }
                if (mCircleAnim2!=null)
                    mCircleAnim2!!.stopAnim()
            }
        }
        // Updated after every branch so that the next standby call can compare against it.
        lastWorkState = workState
    }

    fun showSelected() {
        isSelectItem = true
        // The result depends on `isShowCenter`, which `showData` sets to false, so after any
        // `showData` call this shows the main layout.
        mShowLayout.visibility = if (isShowCenter) View.INVISIBLE else View.VISIBLE
        mTvHideState.visibility = if (isShowCenter) View.VISIBLE else View.INVISIBLE
    }

    fun showUnSelected() {
        isSelectItem = false
        // Always hides the main layout and shows the hidden-state text, whatever `isShowCenter`
        // holds.
        mShowLayout.visibility = View.INVISIBLE
        mTvHideState.visibility = View.VISIBLE
    }
}
