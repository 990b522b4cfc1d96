/*
 * RecyclerView that shows the given mode views as a horizontal gallery. initLayout wires a
 * GalleryLayoutManager with the selection listener and the scaling transformer, then sets an
 * AiWasherModeAdapter over the models. clean, refresh and notifyView only act on that adapter, so
 * initLayout must run first, since clean and refresh cast it directly.
 */
package com.aliyun.iot.ilop.template.views

import com.tortelin.mylibrary.view.GalleryLayoutManager
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.horizontal_page.washer.views.WasherModeSateView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class AiWasherModeLayout : RecyclerView {
    /**
     * Holds the list given to the last initLayout; refresh and clean change only the adapter's
     * list, not this one.
     */
    var currentViews: ArrayList<WasherModeSateView>? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun initLayout(
        models: ArrayList<WasherModeSateView>,
        onItemSelectedListener: GalleryLayoutManager.OnItemSelectedListener,
        clickListener: OnMultiClickListener
    ) {
        currentViews = models
        val layoutManager = GalleryLayoutManager(OrientationHelper.HORIZONTAL)
        layoutManager.setOnItemSelectedListener(onItemSelectedListener)
        layoutManager.attach(this);
        layoutManager.setItemTransformer(AiWasherModeTransformer())
        adapter = AiWasherModeAdapter(models, clickListener)
    }

    fun initLayout(
        models: ArrayList<WasherModeSateView>,
        onItemSelectedListener: GalleryLayoutManager.OnItemSelectedListener,
        clickListener: OnMultiClickListener, currentItem: Int
    ) {
        currentViews = models
        val layoutManager = GalleryLayoutManager(OrientationHelper.HORIZONTAL)
        // Starts the gallery on currentItem instead of the manager's default; otherwise this
        // overload matches the first.
        layoutManager.setInitialSelectedPosition(currentItem)
        layoutManager.setOnItemSelectedListener(onItemSelectedListener)
        layoutManager.attach(this);
        layoutManager.setItemTransformer(AiWasherModeTransformer())
        adapter = AiWasherModeAdapter(models, clickListener)
    }

    /**
     * Empties the adapter's list, so getItemCount drops to 0 and the strip shows nothing.
     */
    fun clean() {
        (adapter as AiWasherModeAdapter).views = ArrayList<View>()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the shown views; any non-empty list makes the strip endless again.
     */
    fun refresh(models: List<View>) {
        (adapter as AiWasherModeAdapter).views = models
        adapter?.notifyDataSetChanged()
    }

    /**
     * Redraws with the current list, for when the views themselves changed.
     */
    fun notifyView() {
        adapter?.notifyDataSetChanged()
    }
}
