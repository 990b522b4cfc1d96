package com.aliyun.iot.ilop.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.view.GalleryLayoutManager

/**
 * Horizontal gallery of caller-built views (the left and right stove panels): the centred item is
 * full size, the others shrink through ScrollScaleTransformer. The selection listener reports the
 * item that a scroll settles on.
 */
class ScrollScaleLayout : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Call this first: refresh, notifyView and clean work on the ScrollScaleAdapter it sets.
     */
    fun initLayout(views: List<View>, onItemSelectedListener: GalleryLayoutManager.OnItemSelectedListener) {
        val layoutManager = GalleryLayoutManager(0)
        layoutManager.setOnItemSelectedListener(onItemSelectedListener)
        layoutManager.attach(this)
        layoutManager.setItemTransformer(ScrollScaleTransformer())
        adapter = ScrollScaleAdapter(views)
    }

    fun refresh(views: List<View>) {
        (adapter as ScrollScaleAdapter).views = views
        adapter?.notifyDataSetChanged()
    }

    fun notifyView() {
        adapter?.notifyDataSetChanged()
    }

    fun clean() {
        (adapter as ScrollScaleAdapter).views = ArrayList()
        adapter?.notifyDataSetChanged()
    }
}
