/*
 * Lists collection folders followed by one trailing "add folder" row. The data list always ends
 * with an empty placeholder entity: it starts with only that placeholder, setData appends a fresh
 * one, and addData inserts before it. getItemViewType marks the last position as the bottom type,
 * onCreateViewHolder builds an AddFileListItemView for it, and only content rows are bound.
 * setListener must run before the first bottom row is created, because collectionCallback is
 * lateinit and reading it earlier throws.
 */
package com.torsavio.menu.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.menu.collection.CollectionCallback
import com.torsavio.menu.collection.bean.CollectionFileEntity
import com.torsavio.menu.collection.bean.CollectionFileItemEntity
import com.torsavio.menu.collection.view.AddFileListItemView
import com.torsavio.menu.collection.view.CookbookFileListItemView
import java.util.ArrayList

class CookBookFileListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var datas = arrayListOf(CollectionFileEntity<CollectionFileItemEntity>())
    private var mHeaderCount = 0//头部View个数
    private val mBottomCount = 1//底部View个数

    companion object {
        const val ITEM_TYPE_HEADER = 0 //头部类型
        const val ITEM_TYPE_CONTENT = 1 //内容类型
        const val ITEM_TYPE_BOTTOM = 2 //底部添加
    }

    private lateinit var collectionCallback : CollectionCallback

    override fun getItemCount(): Int {
        return datas.size
    }
    /**
     * Returns only the bottom or content type, never the header type. With two folders plus the
     * placeholder (size 3), position 2 is the bottom row and positions 0 and 1 are content.
     */
    override fun getItemViewType(position: Int): Int {
        val dataItemCount = datas.size
        if (mBottomCount != 0 && position == dataItemCount - 1) {
            return ITEM_TYPE_BOTTOM
        }
        return ITEM_TYPE_CONTENT
    }

    class HeaderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
    class ContentViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
    class BottomViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)

    /**
     * With no header rows and size 3, positions 2 and above count as the bottom view.
     */
    fun isBottomView(position: Int): Boolean {
        return mBottomCount != 0 && position >= mHeaderCount + datas.size - mBottomCount
    }

    /**
     * mHeaderCount stays 0 here, so this returns false for every position.
     */
    fun isHeaderView(position: Int): Boolean {
        return mHeaderCount != 0 && position < mHeaderCount
    }

    /**
     * The header and bottom holders need no binding. Content positions index datas directly
     * because there is no header offset.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder)
        else if (holder is ContentViewHolder){
            val itemView = holder.itemView as CookbookFileListItemView
            itemView.setData(
                datas[position]
            )
        }
        else if (holder is BottomViewHolder){
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_CONTENT -> {
                val itemView = CookbookFileListItemView(parent.context)
                return ContentViewHolder(itemView)
            }
            ITEM_TYPE_BOTTOM -> {
                val bottomView = AddFileListItemView(parent.context,collectionCallback)
                return BottomViewHolder(bottomView)
            }
            else ->{
                val bottomView = AddFileListItemView(parent.context,collectionCallback)
                return BottomViewHolder(bottomView)
            }
        }
    }
    fun setData(books: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>){
        datas?.clear()
        datas?.addAll(books)
        // Re-adds the placeholder so the add row stays last after a full replace.
        datas?.add(CollectionFileEntity<CollectionFileItemEntity>())
        notifyDataSetChanged()
    }
    /**
     * For example, with 4 current items and 2 books, positions 3 and 4 are reported as inserted.
     */
    fun addData(books: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>){
        val currentSize = datas?.size!!
        // Inserting at size minus one keeps the placeholder at the end.
        datas?.addAll(currentSize - mBottomCount, books)
        notifyItemRangeInserted(currentSize - mBottomCount,books.size)
    }

    fun setListener(listener: CollectionCallback) {
        this.collectionCallback = listener
    }

}
