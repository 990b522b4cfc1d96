/*
 * Compares two water-level lists for RecyclerView's DiffUtil. Entries with the same type count as
 * the same item, and a row is redrawn only when its type or selection differs.
 */
package com.aliyun.iot.ilop.template.watercleaner.entity

import androidx.recyclerview.widget.DiffUtil

class WaterLevelDiffCallBack(
    val oldList: java.util.ArrayList<WaterLevelEntity>,
    val newList: java.util.ArrayList<WaterLevelEntity>,
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].type == newList[newItemPosition].type
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil calls this only for pairs that areItemsTheSame already matched by type, so a
        // change of isSelect alone marks the row as changed.
        return oldList[oldItemPosition].type == newList[newItemPosition].type && oldList[oldItemPosition].isSelect == newList[newItemPosition].isSelect
    }

    override fun getOldListSize(): Int {
        return  oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }
}
