/*
 * Scales each gallery item about its center by 1 - |fraction| * 0.276, so a centered item
 * (fraction 0) keeps full size and one at fraction ±1 shrinks to 0.724.
 */
package com.torsavio.menu.adapter

import android.view.View
import com.tortelin.mylibrary.view.GalleryLayoutManager

/**
 * @类描述 对缩略图的 转换，让它产生3D 视觉差，凸显中间部分
 */
class StepThumbTransformer : GalleryLayoutManager.ItemTransformer {
    override fun transformItem(layoutManager: GalleryLayoutManager?, item: View?, fraction: Float) {
        item!!.pivotX = item.width / 2f
        item!!.pivotY = item.height / 2f
        val scale = 1 - Math.abs(fraction) * 0.276f
        item!!.scaleX = scale
        item!!.scaleY = scale
    }

}
