/*
 * Shows a row of step thumbnails in which the selected one is wider (104dp vs 75dp) and its image
 * is scaled 1.4x. A click or a call to selectIndex stores the index and rebinds all items. A click
 * then reports the index and step to the listener. getItemViewType returns the position, so each
 * position gets its own view type.
 */
package com.torsavio.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.renlano.huofen.util.SizeUtils

class StepThumbPicAdapter(
    val mContext: Context,
    val data: ArrayList<CookBookDetailMenuEntity.CookStepsDTO>,
    val itemClick: OnItemClickListener
) : RecyclerView.Adapter<StepThumbHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Starts at 0, so the first step is highlighted until another one is selected.
     */
    private var selectIndex = 0

    fun selectIndex(index: Int) {
        selectIndex = index
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: StepThumbHolder, position: Int) {

        val viewTemp = holder.itemView
        val image_temp = viewTemp.findViewById<ImageView>(R.id.iv_image)
        val selectViewWidth = SizeUtils.dp2px(104f)
        val linearViewWidth = SizeUtils.dp2px(75f)

        // For example, with selectIndex 2, position 2 gets 104dp and positions 0, 1 and 3 get
        // 75dp.
        val width = if (position == selectIndex) {
            //选择中的
            selectViewWidth
        } else {
            linearViewWidth
        }
        // This overrides the 104dp width set at creation, so a holder rebound after the selection
        // changes gets the right width.
        viewTemp.layoutParams.width = width
        val data = data[position];

        if (position == selectIndex) {
            image_temp.scaleX = 1.4f
            image_temp.scaleY = 1.4f
        } else {
            image_temp.scaleX = 1f
            image_temp.scaleY = 1f
        }

        ImageUtils.showImageWithPlaceholder(
            mContext,
            image_temp,
            data.stepUrl,
            R.drawable.hxr_img_placeholder_common//图片加载出来前，显示的图片
        )
    }

    /**
     * pos is the view type, which getItemViewType makes equal to the adapter position, so the
     * click handler below can use it as the item's index.
     */
    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): StepThumbHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.view_scale_image, null
        );

        val image_temp = itemView.findViewById<ImageView>(R.id.iv_image)

        val selectViewWidth = SizeUtils.dp2px(104f)
        val linearViewWidth = SizeUtils.dp2px(75f)

        val Width = if (pos == selectIndex) {
            //选择中的
            selectViewWidth
        } else {
            linearViewWidth
        }
        // The height is fixed at 80dp; the width here is always 104dp, and onBindViewHolder
        // narrows it for unselected items.
        itemView.layoutParams = LinearLayout.LayoutParams(
            SizeUtils.dp2px(104f), SizeUtils.dp2px(80f)
        )

        itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                selectIndex = pos
                notifyDataSetChanged()
                // The listener is called after the rebind is requested and receives the step at
                // the clicked position.
                itemClick.itemClick(pos, data[pos])
            }
        })

        return StepThumbHolder(itemView)
    }

    interface OnItemClickListener {
        fun itemClick(index: Int, data: CookBookDetailMenuEntity.CookStepsDTO)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

}
