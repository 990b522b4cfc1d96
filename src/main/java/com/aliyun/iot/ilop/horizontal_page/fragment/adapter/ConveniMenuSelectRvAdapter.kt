/*
 * Shows quick-menu entries as square items, each with a name, a circular icon and a background
 * highlight that is visible only on the selected position. A click reports its position and entry
 * to the listener but does not move the highlight; the owner moves it by calling
 * setSelectedPosition, which redraws all items. Because mListener is lateinit,
 * setOnSelectedItemPositionListener must be called before any item is clicked, or the click throws
 * UninitializedPropertyAccessException.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 菜单选择列表
 */
class ConveniMenuSelectRvAdapter(data: List<QuickMenuEntity>,
                                 private val itemwidth: Int) : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.item_convenient_cook_round, data) {

    private lateinit var mListener: OnSelectedItemPositionListener

    /**
     * 当前选中的菜单位置
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: QuickMenuEntity) {
        val flLayout = helper.getView<FrameLayout>(R.id.fl_layout)
        // The same itemwidth is used for both sides, so each item is square, for example 120 by
        // 120 pixels.
        val layoutParams = FrameLayout.LayoutParams(itemwidth, itemwidth)
        flLayout?.layoutParams = layoutParams

        val backgroundImg : ImageView? = helper.getView(R.id.bg_img)
        if (selectedPosition == helper.adapterPosition) {
            backgroundImg?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the highlight's layout space, so selecting an item does not change
            // its size.
            backgroundImg?.visibility = View.INVISIBLE
        }

        val textView: TextView? = helper.getView(R.id.tv_type)
        textView?.text = item.menuName

        val imageView: ImageView? = helper.getView(R.id.iv_img)
        ImageUtils.showImageWithCycle(mContext, imageView, item.icon, R.drawable.hxr_img_cycle_placeholder_common)


        helper.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, so it gives the item's current
            // position rather than the position at bind time.
            mListener.onClick(helper.adapterPosition, item)
        }
    }

    fun setOnSelectedItemPositionListener(listener: OnSelectedItemPositionListener) {
        mListener = listener
    }

    /**
     * 设置当前选中的菜单
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh rebinds every item, which hides the old highlight and shows the new one.
        notifyDataSetChanged()
    }
}
