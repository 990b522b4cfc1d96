/*
 * Turns the end of an animation into a FinishActEvent posted on the default EventBus, so any
 * subscriber can close its screen.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.animation.Animator

import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent

import org.greenrobot.eventbus.EventBus

class AnimationFinishListener : Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * This also fires after a cancel, because Android calls onAnimationEnd following
     * onAnimationCancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        EventBus.getDefault().post(FinishActEvent())
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
