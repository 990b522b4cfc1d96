/*
 * Feeds a ViewPager one ImageView per BigpicEntity and loads its url with Glide. instantiateItem
 * makes each page and destroyItem removes it. The ImageView is its own page key, which
 * isViewFromObject compares by identity.
 */
package com.tortelin.mylibrary.page.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * Pages of the full-screen picture viewers: one picture a page, fitted to the screen.
 */
class PhotoVpAdapter(private val context: Context, private val datas: List<BigpicEntity>) : PagerAdapter() {

    override fun getCount(): Int = datas.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // FIT_CENTER with adjustViewBounds keeps the picture's aspect ratio inside the full-size
        // page.
        imageView.adjustViewBounds = true
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Loading runs in the background: the page is returned at once and fills in when the image
        // arrives.
        Glide.with(context).load(datas[position].url).into(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the ImageView that instantiateItem returned, so the cast holds.
        container.removeView(`object` as View)
    }
}
