/*
 * Horizontal item gallery over a RecyclerView whose items are caller-supplied views with no
 * scaling transform. initLayout must run first, because it attaches a GalleryLayoutManager
 * carrying the selection listener and installs the adapter. refresh and clean cast that adapter
 * and fail when it is absent.
 */
package com.aliyun.iot.ilop.template.views

import com.tortelin.mylibrary.view.GalleryLayoutManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScrollNotScaleLayout : RecyclerView {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun initLayout(views: List<View>, onItemSelectedListener: GalleryLayoutManager.OnItemSelectedListener) {
        val layouManager = GalleryLayoutManager(0)
        layouManager.setOnItemSelectedListener(onItemSelectedListener)
        layouManager.attach(this)
        adapter = ScrollNotScaleAdapter(views)
    }

    fun refresh(views: List<View>) {
        // The same views keep their holders and the scroll position; only new views need a new adapter.
        if ((adapter as ScrollNotScaleAdapter).views == views) {
            adapter!!.notifyDataSetChanged()
        } else {
            adapter = ScrollNotScaleAdapter(views)
        }
    }

    /**
     * Does nothing when no adapter is set yet.
     */
    fun notifyView() {
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    /**
     * Swaps in an empty list, so the item count becomes zero and every view leaves the gallery;
     * the adapter itself is kept.
     */
    fun clean() {
        (adapter as ScrollNotScaleAdapter).views = ArrayList()
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }
}
