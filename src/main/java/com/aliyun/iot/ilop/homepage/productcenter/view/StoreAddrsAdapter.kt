/*
 * Binds ShopAddrEntity rows into the view_item_addr_list layout through BaseQuickAdapter: each row
 * shows the shop name, an address line, a distance in km and either a selected or a plain style.
 * selectPosition holds the one highlighted adapter position; setSelectItem sets it and convert
 * compares it with each holder's adapterPosition.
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

class StoreAddrsAdapter : BaseQuickAdapter<ShopAddrEntity, BaseViewHolder> {
    /**
     * -1 means no row is highlighted, since no adapter position equals it.
     */
    private var selectPosition = -1

    constructor(data: List<ShopAddrEntity>) : super(R.layout.view_item_addr_list, data) {
    }

    constructor() : super(R.layout.view_item_addr_list) {
    }



    override fun convert(helper: BaseViewHolder, item: ShopAddrEntity?) {
        val llLayout = helper.getView<LinearLayout>(R.id.ll_layout)
        val ivSelect = helper.getView<AppCompatImageView>(R.id.iv_select)

        val tvStoreName = helper.getView<AppCompatTextView>(R.id.tv_store_name)
        tvStoreName.setText(item?.shopName)

        val tvAddrDetail = helper.getView<AppCompatTextView>(R.id.tv_addr_detail)
        // When the address is empty, province, city and district are joined with no separator.
        if (TextUtils.isEmpty(item?.address)){
            tvAddrDetail.setText(item?.province + item?.city + item?.district)
        }else{
            tvAddrDetail.setText(item?.address)
        }

        val tvDistance = helper.getView<AppCompatTextView>(R.id.tv_distance)

        // The raw distance is divided by 1000 and labelled km, so 1234.0 shows as 1.23km;
        // 10000000.0 formats as 10000.00, eight characters, so the label is hidden.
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
            tvStoreName.setTextColor(mContext.resources.getColor(R.color.color_FADC95))
            tvAddrDetail.setTextColor(mContext.resources.getColor(R.color.color_FADC95))
            tvDistance.setTextColor(mContext.resources.getColor(R.color.color_FADC95))
        }else{
            ivSelect.visibility = View.GONE
            llLayout.isSelected = false
            tvStoreName.setTextColor(mContext.resources.getColor(R.color.white))
            tvAddrDetail.setTextColor(mContext.resources.getColor(R.color.color_A5A5A5))
            tvDistance.setTextColor(mContext.resources.getColor(R.color.color_A5A5A5))
        }
    }

    /**
     * Only the new position is redrawn; the row highlighted before keeps its style until it is
     * rebound or the whole list is refreshed.
     */
    fun setSelectItem(position: Int){
        selectPosition = position
        notifyItemChanged(position)
    }
}
