/*
 * Turns a list of category entities into rows: every position except the last shows a
 * CategoryRightItemView, and the last position is always a blank EmptyItemView used as bottom
 * space. Data arrives all at once through setData. Sub-entry taps from every row go to the single
 * listener set by setListener, which must be set before any tap.
 */
package com.torsavio.menu.category

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torsavio.menu.data.CookBookClassifyEntity

class ClassifyDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Starts with one default entity, so before setData the adapter has exactly one item, the
     * blank bottom row.
     */
    private var datas: ArrayList<CookBookClassifyEntity> =
        arrayListOf<CookBookClassifyEntity>(CookBookClassifyEntity())
    private lateinit var monClickListener: CategoryRightItemView.onClickListener

    companion object{
        const val ITEM_TYPE_CONTENT = 1
        const val ITEM_TYPE_BOTTOM = 2
    }

    override fun getItemCount(): Int = datas.size

    // 最后一项作为底部空白项
    override fun getItemViewType(position: Int): Int
    {
        // With five entries, positions 0 to 3 are content rows and position 4 is the bottom row,
        // so the last entity in datas is never shown.
        return if(position == datas.size - 1) ITEM_TYPE_BOTTOM else ITEM_TYPE_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when(holder){
            is ContentViewHolder -> {
                (holder.itemView as CategoryRightItemView).setData(datas[position])
                (holder.itemView as CategoryRightItemView).setClickListener(object :CategoryRightItemView.onClickListener{
                    override fun onClick(dto: CookBookClassifyEntity.SubListDTO?) {
                        monClickListener.onClick(dto)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return when(viewType){
            ITEM_TYPE_BOTTOM ->{
                val itemView = EmptyItemView(parent.context)
                BottomViewHolder(itemView)
            }
            ITEM_TYPE_CONTENT ->{
                val itemView = CategoryRightItemView(parent.context)
                ContentViewHolder(itemView)
            }
            else ->{
                val itemView = CategoryRightItemView(parent.context)
                ContentViewHolder(itemView)
            }
        }
    }

    fun setData(books: ArrayList<CookBookClassifyEntity>)
    {
        // Clearing and then copying means later changes to the caller's list do not reach datas;
        // notifyDataSetChanged redraws every row.
        datas.clear()
        datas.addAll(books)
        notifyDataSetChanged()
    }

    class ContentViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
    {

    }

    class BottomViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
    {

    }

    fun setListener(onClickListener: CategoryRightItemView.onClickListener) {
        monClickListener = onClickListener
    }
}
