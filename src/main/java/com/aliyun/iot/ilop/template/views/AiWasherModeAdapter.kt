/*
 * Feeds a RecyclerView an effectively endless strip that cycles through a fixed list of views,
 * giving each item the shared click listener.
 */
package com.aliyun.iot.ilop.template.views

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class AiWasherModeAdapter(var views: List<View>, var clickListener: OnMultiClickListener) :
    RecyclerView.Adapter<AiWasherModeHolder>() {
    override fun getItemViewType(position: Int): Int {
        // Maps any position back onto the list by remainder, e.g. with 3 views position 7 gives
        // type 1.
        return position % views.size
    }

    override fun onBindViewHolder(holder: AiWasherModeHolder, position: Int) {
        holder.itemView.setTag(position)
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiWasherModeHolder {
        return AiWasherModeHolder(views[viewType])
    }

    override fun getItemCount(): Int {
        // An empty list gives no items, so getItemViewType never divides by zero.
        return if (views.isEmpty()) 0 else Int.MAX_VALUE
    }

}
