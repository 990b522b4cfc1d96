/*
 * Shrinks gallery items as the position passed by GalleryLayoutManager moves away from 0, scaling
 * around each item's center.
 */
package com.aliyun.iot.ilop.template.views

import com.tortelin.mylibrary.view.GalleryLayoutManager
import android.view.View

class AiWasherModeTransformer : GalleryLayoutManager.ItemTransformer {
    override fun transformItem(manager: GalleryLayoutManager?, item: View?, position: Float) {
        //对称缩放
        item!!.pivotX = item.getWidth() / 2.0F
        item.pivotY = item.getHeight() / 2.0F
        // E.g. position 0 gives 1.0, ±1 gives 0.7, ±2 gives 0.4.
        val scale = 1 - Math.abs(position) * 0.3f
        item.scaleX = scale
        item.scaleY = scale
    }

}
