/*
 * Feeds a RecyclerView with DevInstructionEntity rows and picks each row's view from the entity's
 * model value: 0 builds a DevInstructionItemView, 1 builds a DevVideoItemView, and any other value
 * builds an empty plain View. setData replaces the whole list, while addData appends a page.
 * setListener supplies the callback that both bound row kinds call with their entity when clicked.
 */
package view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import data.DevInstructionEntity

class RightClassifyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts with one blank entity, so getItemCount is 1 until setData replaces the list; if
     * setData is never called, addData appends after that blank row.
     */
    private val datas = arrayListOf<DevInstructionEntity>().apply { add(DevInstructionEntity()) }//默认先加一个空数据
    /**
     * This is lateinit, so setListener must run before any bound row is clicked, or the click
     * handler throws UninitializedPropertyAccessException.
     */
    private lateinit var monClickListener: DevInstructionItemView.onClickListener


    fun setData(books: ArrayList<DevInstructionEntity>) {
        this.datas.clear()
        this.datas.addAll(books)
        notifyDataSetChanged()
    }

    fun addData(books: ArrayList<DevInstructionEntity>) {
        val preSize = this.datas.size
        this.datas.addAll(books)
        // Example: adding 5 new rows to 10 existing ones notifies positions 10 to 14, and the
        // first ten rows are not rebound.
        notifyItemRangeInserted(preSize, books.size)
    }
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].model
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The itemView check skips the plain View that onCreateViewHolder builds for unknown
        // types, such as ITEM_TYPE_SELF_ERROR_CHECK, so that row is never bound and gets no click
        // handler.
        if (holder is InstructionViewHolder && holder.itemView is DevInstructionItemView) {
            var itemView = holder.itemView as DevInstructionItemView
            itemView.setData(position, datas[position])
            holder.itemView.setOnClickListener { monClickListener.onClick(datas[position]) }
        } else if (holder is VideoViewHolder) {
            var itemView = holder.itemView as DevVideoItemView
            itemView.setData(position, datas[position])
            holder.itemView.setOnClickListener { monClickListener.onClick(datas[position]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_INSTRUCTION -> {
                InstructionViewHolder(
                    DevInstructionItemView(
                        parent.context
                    )
                )
            }
            ITEM_TYPE_VIDEO_GUIDEANCE -> {
                VideoViewHolder(
                    DevVideoItemView(
                        parent.context
                    )
                )
            }
            else -> {
                InstructionViewHolder(View(parent.context))
            }
        }
    }

    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class InstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setListener(onClickListener: DevInstructionItemView.onClickListener) {
        this.monClickListener = onClickListener
    }


    companion object {
        const val ITEM_TYPE_INSTRUCTION = 0
        const val ITEM_TYPE_VIDEO_GUIDEANCE = 1
        const val ITEM_TYPE_SELF_ERROR_CHECK = 2
    }

}
