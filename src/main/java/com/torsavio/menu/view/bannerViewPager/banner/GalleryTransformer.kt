/*
 * Shrinks ViewPager2 pages vertically as they leave the centre: the centred page is full height,
 * and pages one or more slots away are held at 0.8.
 */
package com.torsavio.menu.view.bannerViewPager.banner

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class GalleryTransformer : ViewPager2.PageTransformer {

    // 最小缩放比例
    private val MIN_SCALE_Y = 0.8f

    override fun transformPage(page: View, position: Float) {
        if (position >= 1 || position <= -1) {
            page.scaleY = MIN_SCALE_Y
        } else if (position < 0) {
            // Scale rises linearly toward 1 at the centre. For example, position -0.5 gives 0.8 +
            // 0.5 * 0.2 = 0.9.
            page.scaleY = MIN_SCALE_Y + (position + 1) * (1 - MIN_SCALE_Y)
        } else {
            page.scaleY = MIN_SCALE_Y + (1 - position) * (1 - MIN_SCALE_Y)
        }
    }
}
