/*
 * Image view that slides itself left by its own width and then wobbles when shown, and slides back
 * to its resting offset when hidden. The isShowing flag is flipped at the start of each call, not
 * when the animation ends. So a repeated show or hide is a no-op and only alternating calls
 * animate.
 */
package com.tortelin.zalbezo.ui.home.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatImageView

class FloatImageView : androidx.appcompat.widget.AppCompatImageView {

    private val duration = 500L
    private var isShowing = false

    constructor(context: Context) : super(context) {
        setViewResource()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setViewResource()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setViewResource()
    }

    fun setViewResource() {
    }

    fun hideView() {

        if (!isShowing) return
        isShowing = false
        // Starting from the current translationX rather than a fixed value keeps the motion
        // continuous if the show animation is still running; 0 is the laid-out position.
        val start = translationX
        Log.d("FloatImageView  hide", "translationX=$translationX")
        val animator = ObjectAnimator.ofFloat(this, "translationX", start, 0f)
        animator.duration = duration
        animator.start()

        Log.d("FloatImageView  hide", "left=$left ==right=$right")
    }

    fun showView() {
        if (isShowing) return
        isShowing = true
        val start = translationX
        Log.d("FloatImageView show", "translationX=${translationX}==width${width}")
        // A view 120 px wide ends 120 px left of its laid-out position; before layout width is 0
        // and it does not move.
        val transion = ObjectAnimator.ofFloat(this, "translationX", start, -width.toFloat())
        transion.duration = duration

        val showRotation = ObjectAnimator.ofFloat(this, "rotation", 0f, -29f, 0f, 25f, 0f)
        // Two reverse repeats give three passes of 320 ms (500 - 180), so the 960 ms wobble played
        // after the 500 ms slide makes the whole show last about 1460 ms.
        showRotation.repeatCount = 2
        showRotation.repeatMode = ValueAnimator.REVERSE
        showRotation.duration = duration - 180

        val set = AnimatorSet()
        set.play(transion).before(showRotation)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        set.start()
    }
}
