package com.torsavio.menu.view.bannerViewPager.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a BannerViewPager: subclasses give the page layout, build the holder and bind one
 * item. With looping on, the pager shows a long run of pages that map onto the items in turn.
 */
abstract class BaseBannerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val mList: MutableList<T> = ArrayList()

    internal var isCanLoop = false

    fun getData(): List<T> = mList

    internal fun setData(list: List<T>?) {
        mList.clear()
        if (list != null) {
            mList.addAll(list)
        }
    }

    /**
     * Number of items, without the looping copies.
     */
    fun getListSize(): Int = mList.size

    /**
     * The item index that pager position [position] shows.
     */
    fun getRealPosition(position: Int): Int {
        val size = mList.size
        return if (size == 0) 0 else position % size
    }

    override fun getItemCount(): Int {
        return if (isCanLoop && mList.size > 1) LOOP_COUNT else mList.size
    }

    override fun getItemViewType(position: Int): Int = getViewType(getRealPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return createViewHolder(parent, itemView, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val realPosition = getRealPosition(position)
        onBind(holder, mList[realPosition], realPosition, mList.size)
    }

    protected open fun getViewType(realPosition: Int): Int = 0

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): VH

    /**
     * Binds item [data] at index [position]; [extra] is the number of items.
     */
    protected abstract fun onBind(holder: VH, data: T, position: Int, extra: Int)

    companion object {
        const val LOOP_COUNT = 500
    }
}
