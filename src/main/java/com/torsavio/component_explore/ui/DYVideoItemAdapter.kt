/*
 * Binds each video entry to a DYVideoItemView inside an item_dyvideo row. Each row receives its
 * adapter position and the one listener given through setListener.
 */
package com.torsavio.component_explore.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.ChosenItemEntity
import com.torsavio.component_explore.views.DYVideoItemView

class DYVideoItemAdapter : BaseQuickAdapter<ChosenItemEntity, BaseViewHolder> {
    /**
     * Must be set through setListener before any row is bound, since convert reads it and an unset
     * lateinit throws.
     */
    private lateinit var mListener: OnDYVideoItemListener

    constructor(data: List<ChosenItemEntity>) : super(R.layout.item_dyvideo, data)

    constructor() : super(R.layout.item_dyvideo)

    fun setListener(listener: OnDYVideoItemListener){
        this.mListener = listener
    }

    fun getListener(): OnDYVideoItemListener {
        return mListener
    }

    override fun convert(helper: BaseViewHolder, item: ChosenItemEntity) {
        val position = helper.adapterPosition
        val itemView = helper.getView<DYVideoItemView>(R.id.item_view)
        itemView.setData(position, item, mListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
