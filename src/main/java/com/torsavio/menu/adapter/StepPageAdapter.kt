/*
 * Pages through cooking steps using a pool of CookPreviewStepView instances, one created per step
 * up front. instantiateItem takes a view from the head of the pool and fills it with that
 * position's step. destroyItem puts the view back into the pool.
 */
package com.torsavio.menu.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.view.CookPreviewStepView

class StepPageAdapter(val mContext: Context,val datas:ArrayList<CookBookDetailMenuEntity.CookStepsDTO>): PagerAdapter(){

    private var stepViews = ArrayList<CookPreviewStepView>()
    init {
         stepViews = ArrayList()
        datas.mapTo(stepViews){
            CookPreviewStepView(mContext)
        }
    }

    // Returns the removed step view to the pool for reuse
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only step views are pooled; any other object is neither returned to the pool nor removed
        // from the container.
        if(`object` is CookPreviewStepView){
            stepViews.add(`object`)
            container.removeView(`object`)
        }
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // This throws if the pool is empty; with one view per step, there are enough for every
        // page the pager keeps alive.
        val stepView = stepViews.removeAt(0)
        val stepInfo = datas[position]
        container.addView(stepView)
        // The view receives its index and the total step count along with the step data.
        stepView.setStepInfo(position,datas.size,stepInfo)
        return stepView
    }

    override fun isViewFromObject(view: View, other: Any): Boolean {
        return view === other
    }
}
