/*
 * Binds ShopAddrEntity rows into the view_item_addr_list2 layout for StoreAddrListView2, showing
 * name, address line and distance in km, with a blue style for the selected row and dark grey text
 * otherwise. selectPosition is the single highlighted adapter position: setSelectItem stores it,
 * and convert styles a row as selected only when its holder's adapterPosition matches.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoreAddrsAdapter2 : BaseQuickAdapter<ShopAddrEntity, BaseViewHolder> {
    /**
     * Starts at -1, the same value as RecyclerView.NO_POSITION, which StoreAddrListView2 passes in
     * to clear the highlight.
     */
    private var selectPosition = -1

    constructor(data: List<ShopAddrEntity>) : super(R.layout.view_item_addr_list2, data)

    constructor() : super(R.layout.view_item_addr_list2)

    override fun convert(helper: BaseViewHolder, item: ShopAddrEntity?) {
        val llLayout = helper.getView<LinearLayout>(R.id.ll_layout)
        val ivSelect = helper.getView<AppCompatImageView>(R.id.iv_select)

        val tvStoreName = helper.getView<AppCompatTextView>(R.id.tv_store_name)
        tvStoreName.setText(item?.shopName)

        val tvAddrDetail = helper.getView<AppCompatTextView>(R.id.tv_addr_detail)
        // An empty address falls back to province, city and district joined directly.
        if (TextUtils.isEmpty(item?.address)){
            tvAddrDetail.setText(item?.province + item?.city + item?.district)
        }else{
            tvAddrDetail.setText(item?.address)
        }

        val tvDistance = helper.getView<AppCompatTextView>(R.id.tv_distance)

        // Dividing by 1000 turns the raw distance into km: 2500.0 gives 2.50km. A formatted value
        // longer than seven characters, such as 12345.00 from 12345000.0, hides the label.
        val distance = (item?.distance ?: 0.0)/1000.0
        val temp = String.format("%.2f", distance)
        tvDistance.setText(temp + "km")
        // Hide overly long distances
        if (temp.length > 7)
            tvDistance.visibility = View.GONE
        else
            tvDistance.visibility = View.VISIBLE

        if(helper.adapterPosition == selectPosition){
            ivSelect.visibility = View.VISIBLE
            llLayout.isSelected = true
            tvStoreName.setTextColor(mContext.resources.getColor(R.color.color_1955FF))
            tvAddrDetail.setTextColor(mContext.resources.getColor(R.color.color_1955FF))
            tvDistance.setTextColor(mContext.resources.getColor(R.color.color_1955FF))
        }else{
            ivSelect.visibility = View.GONE
            llLayout.isSelected = false
            tvStoreName.setTextColor(mContext.resources.getColor(R.color.color_black))
            tvAddrDetail.setTextColor(mContext.resources.getColor(R.color.color_646464))
            tvDistance.setTextColor(mContext.resources.getColor(R.color.color_646464))
        }
    }

    /**
     * Redraws only the given position; StoreAddrListView2 follows it with notifyDataSetChanged
     * after a tap so the old highlight is cleared too.
     */
    fun setSelectItem(position: Int){
        selectPosition = position
        notifyItemChanged(position)
    }
}
