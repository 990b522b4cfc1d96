/*
 * Shows VideoPlayEntity rows in ServicePromiseListItemView cells, each bound with its entity and
 * position. The backing list comes from the caller and is changed in place.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import data.VideoPlayEntity
import view.ServicePromiseListItemView

class ServicePromiseListAdapter(
    val datas: ArrayList<VideoPlayEntity>
) : RecyclerView.Adapter<BaseViewHolder>() {
    var itemClick: ServicePromiseListItemView.onClickListener? = null

    fun addData(books: ArrayList<VideoPlayEntity>) {
        val startPos = datas.size
        datas.addAll(books)
        // Only the appended range is announced: with 3 rows held and 2 added, positions 3 and 4
        // are inserted.
        notifyItemRangeInserted(startPos, books.size)
    }

    fun setData(books: ArrayList<VideoPlayEntity>) {
        datas.clear()
        datas.addAll(books)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder.itemView as ServicePromiseListItemView).setData(datas[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val mDevCardView = ServicePromiseListItemView(parent.context)
        // itemClick must be set before the first cell is created, or this throws.
        mDevCardView.setClickListener(itemClick!!)
        return BaseViewHolder(mDevCardView)
    }
}
