/*
 * Pages through cookbook steps, one step per ViewPager page, and reuses a pool of step views that
 * is built once with one view per step. instantiateItem takes a view from the front of the pool
 * and binds it to its step with setStepInfo. destroyItem puts that view back at the end of the
 * pool.
 */
package com.torsavio.menu.aiscreen.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torsavio.menu.aiscreen.view.CookbookPreviewStepView
import com.torsavio.menu.data.CookBookDetailMenuEntity

class CookbookStepPageAdapter(
    val mContext: Context,
    val datas: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>,
) : PagerAdapter() {

    private var stepViews = arrayListOf<CookbookPreviewStepView>()

    init {
        datas.forEach {
            stepViews.add(CookbookPreviewStepView(mContext))
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is CookbookPreviewStepView) {
            stepViews.add(`object`)
            container.removeView(`object`)
        }
    }

    override fun getCount(): Int = datas.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pool starts with one view per step, so it has a view for every page the pager can
        // keep live at once.
        val itemView = stepViews.removeAt(0)
        val data = datas[position]
        container.addView(itemView)
        itemView.setStepInfo(position, datas.size, data)
        return itemView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
}
