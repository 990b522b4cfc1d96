/*
 * Shows bookmarked menus in a RecyclerView, building one CookbookListItemViewRefactor per row and
 * binding it from a shared list that setData replaces in place.
 */
package com.torsavio.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.data.MenuEntity
import java.util.ArrayList

class BookMarkDetailAdapter (val datas: ArrayList<MenuEntity>): RecyclerView.Adapter<MarkBaseViewHolder>() {
    var onItemSelect: CookbookListItemViewRefactor.OnItemSelectListener? = null
    var mOnCollectListener: CookbookListItemViewRefactor.OnCollectListener? = null
    override fun getItemCount(): Int {
        return datas?.size!!
    }

    /**
     * The collect listener is reassigned on every bind, so changing mOnCollectListener reaches
     * recycled rows.
     */
    override fun onBindViewHolder(holder: MarkBaseViewHolder, position: Int) {
        (holder.itemView as CookbookListItemViewRefactor).mOnCollectListener = mOnCollectListener
        (holder.itemView as CookbookListItemViewRefactor).setData(datas?.get(position)!!,"14")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarkBaseViewHolder {
        val itemView = CookbookListItemViewRefactor(parent.context)
        // The select listener is copied only at creation, so later changes to onItemSelect reach
        // new rows only.
        itemView.itemSelectListener = onItemSelect
        return MarkBaseViewHolder(itemView)
    }
    fun setData(datas:ArrayList<MenuEntity>){
        // Empties and refills the constructor's list, so any other holder of that list sees the
        // new contents.
        this.datas?.clear()
        this.datas?.addAll(datas)
        notifyDataSetChanged()
    }
}
