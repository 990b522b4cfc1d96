/*
 * Binds each HotSaleProductsEntity to a view_item_product_list row and highlights at most one row.
 * setSelectItem stores the chosen adapter position and rebinds every row. convert then compares
 * each row's position with that value to choose the highlighted or plain style.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductListAdapter : BaseQuickAdapter<HotSaleProductsEntity,BaseViewHolder> {

    constructor(): super(R.layout.view_item_product_list)

    constructor(data: MutableList<HotSaleProductsEntity>): super(R.layout.view_item_product_list,data)


    /**
     * Loads the first image and fills the name and a "category | cabinet type" line. For example,
     * category A with cabinetTypeName B shows as "A | B".
     */
    override fun convert(helper: BaseViewHolder, entity: HotSaleProductsEntity?) {
        val llLayout = helper.getView<LinearLayout>(R.id.ll_layout)
        val ivSelect = helper.getView<AppCompatImageView>(R.id.iv_select)

        val ivImg = helper.getView<AppCompatImageView>(R.id.iv_img)
        ImageUtils.showImageWithDefault(mContext,ivImg,entity?.firstImage)
        val tvProductName = helper.getView<AppCompatTextView>(R.id.tv_product_name)
        tvProductName.text = entity?.deviceType
        val tvCategory = helper.getView<AppCompatTextView>(R.id.tv_category)
        tvCategory.text = "${entity?.category} | ${entity?.cabinetTypeName}"


        // The selected row shows the check image, marks the container selected and colors both
        // texts FADC95. Every other row resets all three, so a recycled row does not keep an old
        // highlight.
        if(helper.adapterPosition == selectPosition){
            ivSelect.visibility = View.VISIBLE
            llLayout.isSelected = true
            tvProductName.setTextColor(mContext.resources.getColor(R.color.color_FADC95))
            tvCategory.setTextColor(mContext.resources.getColor(R.color.color_FADC95))

        }else{
            ivSelect.visibility = View.GONE
            llLayout.isSelected = false
            tvProductName.setTextColor(mContext.resources.getColor(R.color.white))
            tvCategory.setTextColor(mContext.resources.getColor(R.color.color_A5A5A5))
        }
    }

    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private var selectPosition = -1

    fun setSelectItem(position : Int){
        selectPosition = position
        // Rebinds every row, so the old highlight is cleared and the new one is drawn. The
        // position is not range-checked: one outside the list simply highlights nothing.
        notifyDataSetChanged()
    }
}
