package com.torsavio.menu.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag-to-reorder for a list: rows are dragged up or down and the backing list is reordered with
 * them. Subclasses decide what a swipe and the drag highlight do.
 */
abstract class MyItemTouchHelper<T>(
    private val datas: ArrayList<T>,
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (from < 0 || to < 0 || from >= datas.size || to >= datas.size) {
            return false
        }
        if (from < to) {
            for (i in from until to) {
                Collections.swap(datas, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(datas, i, i - 1)
            }
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false
}
