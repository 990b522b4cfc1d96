package com.aliyun.iot.ilop.template.dishwasher.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import java.util.WeakHashMap

class WorkStateAnimationUtil {
    companion object {

        private val runningAnimations = WeakHashMap<View, AnimatorSet>()

        fun startCellAnimation(view: View) {
            runningAnimations.remove(view)?.cancel()
            // Offsets are relative to the translation at call time, so each cycle returns there;
            // e.g. ty=10 swings 10→50→10.
            val tx = view.getTranslationX()
            val ty = view.getTranslationY()
            val animatorX = ObjectAnimator.ofFloat(view, "translationX", tx, tx+15, tx).apply {
                // -1 repeats forever; it is cancelled on restart and while the view is detached.
                repeatCount = -1
            }
            val animatorY = ObjectAnimator.ofFloat(view, "translationY", ty, ty+40, ty).apply {
                repeatCount = -1
            }
            val animatorSet = AnimatorSet()
            animatorSet.play(animatorX).with(animatorY)
            // Set on the AnimatorSet, 3000 ms applies to both children, keeping the axes in one
            // shared cycle.
            animatorSet.duration = 3000
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // The view is reached through the animator, which holds it weakly, so the
                    // map entry does not keep the view alive.
                    (animatorX.target as? View)?.apply {
                        translationX = tx
                        translationY = ty
                    }
                }
            })
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // A view shown again, e.g. a recycled cell, runs its animation again.
                    if (runningAnimations[v] === animatorSet && !animatorSet.isStarted) {
                        animatorSet.start()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    animatorSet.cancel()
                    if (runningAnimations[v] !== animatorSet) {
                        v.removeOnAttachStateChangeListener(this)
                    }
                }
            })
            runningAnimations[view] = animatorSet
            animatorSet.start()
        }
    }
}
