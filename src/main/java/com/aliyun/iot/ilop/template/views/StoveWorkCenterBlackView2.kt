/*
 * Drives a stove cooking panel that shows one of three text layouts: a standby label, a last-use
 * summary, or a hint with a main value. It also shows a multi-step progress strip and two circle
 * animations. Each of the three constructors inflates the same layout, binds the child views,
 * builds a slow endless rotation and two chained text fades, then calls showSelected. Callers push
 * content with showData and motion with showRunAnimation, which compares the new work state with
 * lastWorkState and rewrites it at the end of every call. isShowCenter is stored by showData but
 * only applied to the layout the next time showSelected runs.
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

/**
 * The three constructors repeat identical setup, so any change to view binding or animation setup
 * has to be made in all of them.
 */
class StoveWorkCenterBlackView2 : FrameLayout {
    private var isSelectItem: Boolean = false
    private val mTvRunState: AppCompatTextView
    private val mTvCenter: AppCompatTextView
    private val mTvCenter2: AppCompatTextView
    private var mTvTopHintStr: TextView
    private var mRlLastUse: RelativeLayout
    private val mTvLineThrid: AppCompatTextView
    private val mTvLineFour: AppCompatTextView
    private val mViewRunStep: BlackArrowRunStepView
    private val mShowLayout: ConstraintLayout
    private val mTvHideState: AppCompatTextView

    /**
     * The view whose background frame animation and rotation are driven; an alpha of 0 hides it
     * while the work state is 0.
     */
    private var mCircleAnim: View? = null
    private var mCircleAnim2: BoxBallAnimView? = null
    private var mCircleDrawable: AnimationDrawable? = null
    private var mRotateAnim: RotateAnimation? = null
    private var mAnim1: Animation? = null
    private var mAnim2: Animation? = null
    /**
     * Work state from the previous showRunAnimation call; it starts at 0, so a first call with 0
     * plays the static idle rather than the transition.
     */
    var lastWorkState = 0
    /**
     * Set by showData; when true, showSelected hides the main content layout instead of showing
     * it.
     */
    private var isShowCenter: Boolean = false

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_stove_work_center_black2, this)
        mTvRunState = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_content)
        mTvCenter2 = findViewById(R.id.tv_content2)
        mTvTopHintStr = findViewById(R.id.tv_hint_str)
        mRlLastUse = findViewById(R.id.rl_lastuse)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)
        // The cast is not nullable, so the layout must give circle_anim1 an AnimationDrawable
        // background or construction throws.
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable

        // The pivot is the view's centre (0.5 of its own width and height), and one full turn
        // takes 12000 ms; repeatCount -1 repeats it forever, and fillAfter keeps the final
        // transformation once it ends.
        mRotateAnim = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnim?.duration = 12000
        mRotateAnim?.repeatCount = -1
        mRotateAnim?.fillAfter = true

        // Runs while isShowCenter is still false, so the content layout starts visible.
        showSelected()


        mAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_1)
        if (mAnim1 != null) {
            mAnim1?.interpolator = LinearInterpolator()
        }
        mAnim1?.duration = 750

        mAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_2)
        if (mAnim2 != null) {
            mAnim2?.interpolator = LinearInterpolator()
        }
        mAnim2?.duration = 750
        // Each fade's end starts the other on mTvCenter, so once showRunAnimation starts mAnim1
        // the text alternates between the two 750 ms fades with no end of its own.
        mAnim1?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim2)
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        mAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim1)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }

    /**
     * Hides the step strip with INVISIBLE, keeping its space, when there is no prop or only one
     * stage. For example, cnt 3 and current 1 give initViews(3) then setCurrentIndex(1), and a cnt
     * of 0 still takes the visible branch.
     */
    private fun showMultiStep(prop: MultiStageStateProp?) {
        if (prop?.cnt == 1 || prop == null) {
            mViewRunStep.visibility = View.INVISIBLE
        } else {
            mViewRunStep.visibility = View.VISIBLE
            mViewRunStep.initViews(prop.cnt)
            mViewRunStep.setCurrentIndex(prop.current)
        }
    }

    /**
     * Picks a text layout by checking hideStateText first, then thirdText; only whether
     * hideStateText is empty matters, since its content is never shown.
     */
    fun showData(isShowCenter:Boolean, topText: String, centerText: String, thirdText: String,
                 fourText: String, bottomText: String, hideStateText: String, prop: MultiStageStateProp?
    ,modeName: String
    ,temp: String,time: String) {
        this.isShowCenter = isShowCenter
        Logger.t("StoveWorkCenterView").d("mTvTop=$topText--centerText=$centerText--thirdText=$thirdText--fourText=$fourText")
        // In standby the last-use values in mTvLineThrid and mTvLineFour are hidden with their
        // parent but not cleared.
        if (!TextUtils.isEmpty(hideStateText)) {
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
            // The last-use branch blanks the hint and both centre views, so besides the last-use
            // lines only bottomText still shows, in mTvRunState.
            if(!TextUtils.isEmpty(thirdText)) {               //展示上次使用的数据
                mRlLastUse.visibility = View.VISIBLE
                mTvLineThrid.text = thirdText
                mTvLineFour.text = fourText
                mTvTopHintStr.text = ""
                mTvCenter.text = ""
                mTvCenter2.text = ""
                mTvRunState.text = bottomText
            } else {
                mRlLastUse.visibility = View.GONE
                mTvLineThrid.text = ""
                mTvLineFour.text = ""
                mTvTopHintStr.text = topText
                // Only the exact remaining-time label routes centerText into mTvCenter, the view
                // the text fades run on; any other topText puts it in mTvCenter2 and empties
                // mTvCenter.
                if (topText == "剩余时间") {
                    mTvCenter.text = centerText
                    mTvCenter2.text = ""
                }else{
                    mTvCenter2.text = centerText
                    mTvCenter.text =""
                }
                mTvRunState.text = bottomText
            }
        }

        // Runs after every branch, standby included, so the step strip follows prop whichever text
        // layout was chosen.
        showMultiStep(prop)
    }

    /**
     * Used when the view is inflated from XML; it repeats the setup of the Context-only
     * constructor step for step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_stove_work_center_black2, this)
        mTvRunState = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_content)
        mTvCenter2 = findViewById(R.id.tv_content2)
        mTvTopHintStr = findViewById(R.id.tv_hint_str)
        mRlLastUse = findViewById(R.id.rl_lastuse)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable

        mRotateAnim = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnim?.duration = 12000
        mRotateAnim?.repeatCount = -1
        mRotateAnim?.fillAfter = true

        showSelected()


        mAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_1)
        if (mAnim1 != null) {
            mAnim1?.interpolator = LinearInterpolator()
        }
        mAnim1?.duration = 750

        mAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_2)
        if (mAnim2 != null) {
            mAnim2?.interpolator = LinearInterpolator()
        }
        mAnim2?.duration = 750
        mAnim1?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim2)
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        mAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim1)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_stove_work_center_black2, this)
        mTvRunState = findViewById(R.id.tv_runstate)
        mTvCenter = findViewById(R.id.tv_content)
        mTvCenter2 = findViewById(R.id.tv_content2)
        mTvTopHintStr = findViewById(R.id.tv_hint_str)
        mRlLastUse = findViewById(R.id.rl_lastuse)
        mTvLineThrid = findViewById(R.id.tv_cookmode)
        mTvLineFour = findViewById(R.id.tv_temp_time)
        mViewRunStep = findViewById(R.id.view_run_step)
        mShowLayout = findViewById(R.id.layout_showing)
        mTvHideState = findViewById(R.id.tv_hidetext)
        mCircleAnim = findViewById(R.id.circle_anim1)
        mCircleAnim2 = findViewById(R.id.circle_anim2)
        mCircleDrawable = mCircleAnim?.background as AnimationDrawable

        mRotateAnim = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnim?.duration = 12000
        mRotateAnim?.repeatCount = -1
        mRotateAnim?.fillAfter = true

        showSelected()


        mAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_1)
        if (mAnim1 != null) {
            mAnim1?.interpolator = LinearInterpolator()
        }
        mAnim1?.duration = 750

        mAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.text_fade_2)
        if (mAnim2 != null) {
            mAnim2?.interpolator = LinearInterpolator()
        }
        mAnim2?.duration = 750
        mAnim1?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim2)
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        mAnim2?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                mTvCenter?.startAnimation(mAnim1)
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }


    // 根据工作状态切换动画
    fun showRunAnimation(isRunning: Boolean,workState: Int, animateText: Boolean) {//是否播放动画
        // Work state 0 hides the first circle and stops the second one's motion. Comparing with
        // lastWorkState before it is overwritten picks the transition or a static idle: going from
        // 2 to 0 plays showIdleAnim, while a second 0 in a row only calls showIdle.
        if(workState == 0){
            mCircleAnim?.alpha = 0f
            mCircleAnim2?.stopAnim()
            //从其他状态转到非工作状态时，先播放动画再转换到idle
            if(lastWorkState != workState){
                mCircleAnim2?.showIdleAnim()
            }else{
                mCircleAnim2?.showIdle()
            }
        }else{
            mCircleAnim?.alpha = 1f
            // Active but not running: states 1 to 3 get their static look, and any other value
            // leaves the second circle's look unchanged.
            if (!isRunning) {
                when(workState){
                    0->{//待机
                        mCircleAnim2?.showIdle()
                    }
                    1->{//蒸汽
                        mCircleAnim2?.showSteam()
                    }
                    2->{//烤
                        mCircleAnim2?.showRoast()
                    }
                    3->{
                        mCircleAnim2?.showDison()
                    }
                }
                // The fade loop is started only here; clearing the animation field, here and in
                // the running branch, is how this class detaches it from mTvCenter.
                if (animateText) {
                    mTvCenter.startAnimation(mAnim1)
                } else {
                    mTvCenter.animation = null
                }
                // Cancels the rotation, then rewinds the frame animation to its first frame and
                // stops it, so the paused circle shows one fixed frame.
                if (mCircleAnim?.animation != null) {//停止动画
                    mCircleAnim?.animation?.cancel()
                }
                mCircleDrawable?.selectDrawable(0)
                mCircleDrawable?.stop()
                mCircleAnim2?.stopAnim()
            } else {
                // Running: the first circle spins and the text fade is dropped, while the frame
                // animation starts only for states 1 to 3.
                mCircleAnim?.startAnimation(mRotateAnim)
                mTvCenter.animation = null
                //开始播放动画
                mCircleAnim2?.startRotateAnim()
                when(workState){
                    0->{}
                    1->{//蒸汽
                        mCircleDrawable?.start()
                        mCircleAnim2?.showSteamAnim()
                    }
                    2->{//烤
                        mCircleDrawable?.start()
                        mCircleAnim2?.showRoastAnim()
                    }
                    3->{
                        mCircleDrawable?.start()
                        mCircleAnim2?.showDisonAnim()
                    }
                }
            }
        }
        // Recorded after every branch so the next call can detect a change into state 0.
        lastWorkState = workState
    }

    /**
     * Marks the item selected and applies the isShowCenter value saved by the last showData call.
     */
    fun showSelected() {
        isSelectItem = true
        mShowLayout.visibility = if(isShowCenter) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Shows mTvHideState with whatever text it last held, since showData sets that text only in
     * the standby branch.
     */
    fun showUnSelected() {
        isSelectItem = false
        mShowLayout.visibility = View.INVISIBLE
        mTvHideState.visibility = View.VISIBLE
    }
}
