/*
 * Shrinks gallery items by their distance from the centre and slides them toward it, so the
 * centred item looks largest.
 */
package com.aliyun.iot.ilop.template.views

import com.tortelin.mylibrary.view.GalleryLayoutManager
import android.view.View

class ScrollScaleTransformer : GalleryLayoutManager.ItemTransformer {

    override fun transformItem(layouManager: GalleryLayoutManager?, child: View?, fraction: Float) {
        // A centred pivot makes the scale shrink the item evenly about its middle.
        child!!.pivotX = child.width / 2.0f
        child.pivotY = child.height / 2.0f

        //(1)物体从中心线（即 fraction=0）处逐渐缩小，物体完全离开中心线时（即 fraction=1），此时减小的比例是0.648，
        //(2)物体缩小后，水平平移相应的像素值，
        //实现的效果是中心线上的物体高占有比例大一点，其它的依次均匀变小
        val scale: Float = 1 - (0.648f * Math.abs(fraction))

        child.scaleX = scale
        child.scaleY = scale

        // Example with width 100: fraction 1 gives scale 0.352 and translationX -25.92, and
        // fraction -0.5 gives scale 0.676 and translationX +12.96.
        val value = if (fraction >= 0) -1 else 1
        //水平平移 = 平移方向 * 物体宽 * （物体缩小变化的比例*调整参数）/2
        //物体缩小变化的比例 = （1-scale）
        val translationX: Float = (value *
                child.width * ((1 - scale) * 0.8f) / 2)
        child.translationX = translationX
    }
}
