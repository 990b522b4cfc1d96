/*
 * Renders history groups as RecyclerView rows: each row shows the group's time and a LinearLayout
 * that is filled at bind time with one inflated TextView per title. Data arrives only through
 * submitData, which replaces the whole list. A tap on any title passes that title object to the
 * onSelect callback given to the constructor.
 */
package com.tortelin.zalbezo.chatgpt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.chatgpt.model.McookHistoryGroup
import com.tortelin.zalbezo.chatgpt.model.McookHistoryTitle

class McookHistoryAdapter(
    private val onSelect: (McookHistoryTitle) -> Unit,
) : RecyclerView.Adapter<McookHistoryAdapter.GroupViewHolder>() {

    private val groups = mutableListOf<McookHistoryGroup>()

    fun submitData(list: List<McookHistoryGroup>) {
        groups.clear()
        groups.addAll(list)
        // Full refresh: every row rebinds, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mcook_history_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.tvTime.text = group.time
        // Clears title views left over from the group this recycled holder showed before; without
        // this step, titles would pile up across binds.
        holder.llTitles.removeAllViews()
        
        for (t in group.title) {
            val tv = LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.item_mcook_history_title, holder.llTitles, false) as TextView
            tv.text = t.value
            tv.setOnClickListener { onSelect(t) }
            holder.llTitles.addView(tv)
        }
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val llTitles: LinearLayout = itemView.findViewById(R.id.ll_titles)
    }
}
