/*
 * Binds a user's contributed feed items into list rows, showing a state icon, a title, a time, the
 * content and a three-column grid of images. Each time a row is bound, convert gives that row's
 * image grid a new grid layout and a new nested adapter built over that item's image list. The
 * divider is the only part of the grid that carries over between binds. Recycled rows keep their
 * divider, and the layout and image adapter are replaced each time.
 */
package com.torsavio.component_explore.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.MyFeedItemDTO

class MyContributeListAdapter : BaseQuickAdapter<MyFeedItemDTO, BaseViewHolder> {

    constructor() : super(R.layout.view_item_contribute)

    constructor(data: MutableList<MyFeedItemDTO>) : super(R.layout.view_item_contribute, data)

    /**
     * Callback slot for like clicks, reporting the row position and the new like flag; convert
     * does not use it.
     */
    var clickLikeListener: OnClickLikeListener? = null

    interface OnClickLikeListener {
        fun clickLike(position: Int, like: Boolean)
    }

    /**
     * Fills one row; item may be null, in which case every text falls back to an empty string.
     */
    override fun convert(helper: BaseViewHolder, item: MyFeedItemDTO?) {
        val ivState = helper.getView<ImageView>(R.id.iv_state)
        // Only states 1, 2 and 3 set an icon; any other value leaves whatever image the recycled
        // view already had.
        if (item?.state == 1) {
            ivState.setImageResource(R.drawable.explore_icon_state_waiting)
        } else if (item?.state == 2) {
            ivState.setImageResource(R.drawable.explore_icon_state_green)
        } else if (item?.state == 3) {
            ivState.setImageResource(R.drawable.explore_icon_state_fail)
        }

        helper.getView<TextView>(R.id.tv_title)?.text = item?.title ?: ""
        // A null title shows empty text but stays VISIBLE, because null does not equal "" in this
        // check; the same holds for content below.
        if (item?.title == "") {
            helper.getView<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_title).visibility = View.VISIBLE
        }
        helper.getView<TextView>(R.id.tv_time)?.text = item?.createTime ?: ""
        helper.getView<TextView>(R.id.tv_content)?.text = item?.content ?: ""
        if (item?.content == "") {
            helper.getView<TextView>(R.id.tv_content).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.tv_content).visibility = View.VISIBLE
        }
        val rvImgs = helper.getView<RecyclerView>(R.id.rv_imgs)
        rvImgs.layoutManager = GridLayoutManager(mContext, 3)
        // Rows are recycled, so the divider is added only once; without this check every rebind
        // would stack another decoration and widen the gaps.
        if (rvImgs.itemDecorationCount == 0){
            rvImgs.addItemDecoration(DividerGridItemDecorationNoTop(3, 10F))
        }

        // A fresh image adapter is built for every bind over the item's own images list, so the
        // grid always mirrors the current item rather than a shared list.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_item_simpleimg, item?.images) {
            override fun convert(helper2: BaseViewHolder, item: String?) {
                val ivImg = helper2.getView<ImageView>(R.id.iv_img)
                ImageUtils.showImageWithDefault(mContext, ivImg, item)
            }
        }
        rvImgs.adapter = adapter
    }
}
