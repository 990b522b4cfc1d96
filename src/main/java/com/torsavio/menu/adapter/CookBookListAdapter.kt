/*
 * Plain RecyclerView list of menus using CookbookListItemView. The click and collect listeners are
 * attached when rows are created, and setData or addData mutate the constructor's list before
 * notifying the adapter.
 */
package com.torsavio.menu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import java.util.ArrayList

class CookBookListAdapter(val datas: ArrayList<MenuEntity>) : RecyclerView.Adapter<BaseViewHolder>() {
    var itemClick: CookbookListItemView.OnItemClickListener? = null
    var collectListener: CookbookListItemView.OnCollectListener? = null
    override fun getItemCount(): Int {
        return datas?.size!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemView = holder.itemView as CookbookListItemView
        itemView.setData(datas?.get(position)!!)
    }

    /**
     * The listeners are read at creation time, so assign itemClick and collectListener before the
     * list first lays out rows.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            CookbookListItemView(viewGroup.context).apply {
                mOnClickListener = itemClick
                mOnCollectListener = collectListener
            }
        )
    }
    fun setData(books: ArrayList<MenuEntity>){
        datas?.clear()
        datas?.addAll(books)
        notifyDataSetChanged()
    }
    /**
     * Appends the new menus and reports only the new range. With 10 items and 5 added, positions
     * 10 to 14 are inserted.
     */
    fun addData(books: ArrayList<MenuEntity>){
        val currentSize = datas!!.size
        datas?.addAll(books)
        notifyItemRangeInserted(currentSize,books.size)
    }
}
