/*
 * Adapts a fixed list of ready-made views to a RecyclerView, with one item per view. Because the
 * view type equals the position, onCreateViewHolder wraps views[position] directly and binding has
 * nothing left to do.
 */
package com.aliyun.iot.ilop.template.views

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ScrollNotScaleAdapter(views: List<View>) :
    RecyclerView.Adapter<ScrollNotScaleHodler>() {
    var views: List<View>

    // every position has its own view type, so each view gets its own holder
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScrollNotScaleHodler {
        return ScrollNotScaleHodler(views[viewType])
    }

    override fun onBindViewHolder(hodler: ScrollNotScaleHodler, position: Int) {}

    override fun getItemCount(): Int {
        return views.size
    }

    init {
        this.views = views
    }
}
