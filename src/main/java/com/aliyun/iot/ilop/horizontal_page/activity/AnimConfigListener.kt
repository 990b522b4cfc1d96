/*
 * Implements all four Animator.AnimatorListener callbacks with empty bodies, so attaching it makes
 * start, end, cancel and repeat events do nothing.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.animation.Animator

class AnimConfigListener:Animator.AnimatorListener{
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
