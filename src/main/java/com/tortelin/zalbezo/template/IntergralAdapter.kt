/*
 * Feeds a list of task entities into a RecyclerView in which every row is a TaskItemView. datas is
 * a var so the owner can swap in a new list and dispatch diff updates itself.
 */
package com.tortelin.zalbezo.template

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.zalbezo.template.data.IntergralTaskEntity

class IntergralAdapter(var datas: ArrayList<IntergralTaskEntity>, private val listener: TaskItemView.OnStateChangeListener) :
    RecyclerView.Adapter<IntergralAdapter.IntergralViewHolder>() {
    class IntergralViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The casts hold because onCreateViewHolder only ever builds TaskItemView rows. The shared
     * listener is reassigned on every bind.
     */
    override fun onBindViewHolder(holder: IntergralViewHolder, position: Int) {
        (holder.itemView as TaskItemView).setData(datas.get(position))
        (holder.itemView as TaskItemView).listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntergralViewHolder {
        val itemView = TaskItemView(parent.context)
        return IntergralViewHolder(itemView)
    }

}
