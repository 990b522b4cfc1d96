package com.aliyun.iot.ilop.template.dishwasher.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class WorkStateAnimationUtil {
    companion object {

        fun startCellAnimation(view: View) {
            // Offsets are relative to the translation at call time, so each cycle returns there;
            // e.g. ty=10 swings 10→50→10.
            val tx = view.getTranslationX()
            val ty = view.getTranslationY()
            val animatorX = ObjectAnimator.ofFloat(view, "translationX", tx, tx+15, tx).apply {
                // -1 repeats forever; nothing here stops it.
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
            animatorSet.start()
        }
    }
}
