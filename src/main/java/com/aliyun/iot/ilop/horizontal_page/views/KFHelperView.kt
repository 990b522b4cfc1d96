/*
 * A floating customer-service button: a text view with a 38dp icon above its text that pulses all
 * the time and slides half out of view when a countdown ends. initView must be called to attach
 * the click handler, start the countdown and start the pulse. The isShow flag, the single reused
 * ScaleAnimation and the shared TimeDownUtil tie the hide, show and click steps together.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class KFHelperView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        // Bounds are set explicitly because setCompoundDrawables draws a drawable only at the
        // bounds it already has. The top slot puts the icon above the text.
        val d = ContextCompat.getDrawable(getContext(), R.drawable.hxr_device_horizon_icon_kefu)
        d?.setBounds(0, 0, SizeUtils.dp2px(38f), SizeUtils.dp2px(38f))
        setCompoundDrawables(null,d,null,null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val d = ContextCompat.getDrawable(getContext(), R.drawable.hxr_device_horizon_icon_kefu)
        d?.setBounds(0, 0, SizeUtils.dp2px(38f), SizeUtils.dp2px(38f))
        setCompoundDrawables(null,d,null,null)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val d = ContextCompat.getDrawable(getContext(), R.drawable.hxr_device_horizon_icon_kefu)
        d?.setBounds(0, 0, SizeUtils.dp2px(38f), SizeUtils.dp2px(38f))
        setCompoundDrawables(null,d,null,null)
    }

    private var valueAnimator: ValueAnimator? = null
    private val timeTask = TimeDownUtil()
    /**
     * True after show and false after hide. The click handler uses it to choose between opening
     * the service screen and bringing the button back.
     */
    private var isShow = true

    private var  scaleAnimation:ScaleAnimation? = null

    /**
     * The pulse stops first. translationX then animates from its current value through 0 to half
     * the width; for example, a 120px wide view ends shifted 60px to the right.
     */
    private fun hide() {
        clearAnimation()
        val start = translationX
        Log.d("FloatImageView  hide", "translationX=" + translationX)
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            this, "translationX",
            start, 0f, width.toFloat() / 2
        )
        animator.duration = 500
        animator.start()
        isShow = false
    }

    /**
     * Slides back to translationX 0 from wherever it is and restarts the pulse with a 1000ms
     * cycle.
     */
    private fun show() {
        val start = translationX
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            this, "translationX",
            start, 0f
        )
        animator.duration = 500
        animator.start()
        startAnimation(1000)
        isShow = true
    }
    /**
     * Scales between 90% and 110% around the centre, reversing forever. The animation is created
     * on the first call; later calls clear the current animation, update the duration and restart
     * the same object.
     */
    private fun startAnimation(time:Long) {
        if(scaleAnimation == null){
            scaleAnimation = ScaleAnimation(
                0.9f, 1.1f, 0.9f,
                1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            )
            scaleAnimation!!.interpolator = LinearInterpolator()
            scaleAnimation!!.duration = time
            scaleAnimation!!.fillAfter = true
            scaleAnimation!!.repeatCount = Animation.INFINITE
            scaleAnimation!!.repeatMode = Animation.REVERSE
            startAnimation(scaleAnimation)
        }else{
            clearAnimation()
            scaleAnimation?.duration = time
            startAnimation(scaleAnimation)
        }
    }

    @SuppressLint("WrongConstant", "CheckResult")
    private fun startTimer() {
        // Cancelling first means a click while hidden restarts the countdown rather than adding a
        // second one.
        timeTask.cancel()
        timeTask.downTime(10, 1, object : TimeDownUtil.CallBack {
            override fun onChange(time: Int) {
                if (time == 0) {
                    hide()
                }
            }
        })
    }

    fun initView(){
        setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                if(isShow){
                    KefuHelper.enterCommonKefu(context,"AI屏")
                }else{
                    show()
                    startTimer()
                }
            }
        })
        startTimer()
        startAnimation(1000)
    }

}
