/*
 * Builds and starts a three-second animation on a view, scaling it vertically while sliding it
 * vertically, with both played together through an AnimatorSet. The target height is that of a
 * 16:9 frame as wide as the display.
 */
package com.jalnenex.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.tortelin.mylibrary.util.PhoneUtils

class AnimationPlayVideoUtil {
    companion object {
        fun animationPlay(
            context: Context,
            showView: View,
            recoderWidth: Int,
            recoderHeight: Int, //录制的宽高
            videoHeight: Int,
            currentY: Int
        ) {
            val displayWidth = PhoneUtils.displayWidth(context)
            val displayHeight = PhoneUtils.displayHeight(context)
            //16:9 画面高度
            val parentHeight = displayWidth * 9 / 16
            // On a 1080x1920 display the frame height is 1080*9/16 = 607 (integer division), so
            // the slide ends at (1920-607)/2 = 656.
            val animationTranslationY = (displayHeight - parentHeight) / 2
            // The end scale is parentHeight/currentY as a float, so a currentY of zero gives an
            // infinite scale.
            val aniY =
                ObjectAnimator.ofFloat(
                    showView,
                    "scaleY",
                    1f,
                    parentHeight.toFloat() / currentY
                )
            val aniH =
                ObjectAnimator.ofFloat(
                    showView,
                    "translationY",
                    recoderHeight.toFloat(),
                    animationTranslationY.toFloat()
                );
            val animatorSet = AnimatorSet()
            animatorSet.play(aniY).with(aniH)
            animatorSet.duration = 3000
            animatorSet.start()
        }
    }

}
