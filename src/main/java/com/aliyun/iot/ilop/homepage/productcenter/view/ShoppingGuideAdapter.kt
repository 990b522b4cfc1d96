/*
 * Binds ShoppingGuideEntity items to the shopping-guide row layout for a BaseQuickAdapter list.
 * Each bound row shows the entry's image and title. When a row is tapped, it records a click event
 * carrying the title, then opens either the entry's inline content or its link.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.ShoppingGuideEntity
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.web.LoadDataWebActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.libra.TextUtils

import android.view.View

class ShoppingGuideAdapter : BaseQuickAdapter<ShoppingGuideEntity, BaseViewHolder> {

    constructor() : super(R.layout.view_item_shopping_guide)

    /**
     * The click listener is set again on every bind so it captures the entity for this position,
     * and a recycled row does not keep the previous entity's action.
     */
    override fun convert(helper: BaseViewHolder, entity: ShoppingGuideEntity?) {
        ImageUtils.showImageWithDefault(mContext, helper.getView<AppCompatImageView>(R.id.iv_img), entity?.image)
        helper.getView<AppCompatTextView>(R.id.tv_title).text = entity?.title

        helper.getView<LinearLayout>(R.id.ll_layout).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                run {
                    var map = HashMap<String, String>()
                    // A null entity or title is recorded as an empty string.
                    map["title"] = entity?.title ?:""
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_STRATEGY_COLOMN_CLICK", map)

                }
                // show inline content when there is no link, otherwise route the link
                if (TextUtils.isEmpty(entity?.link) && !TextUtils.isEmpty(entity?.content)) {
                    LoadDataWebActivity.startAct(mContext, entity?.title, "", entity?.content)
                } else {
                    // Reached whenever a link exists or the content is empty, so an entry with
                    // neither passes an empty or null link to the router.
                    RouterUtil.excuter(entity?.link)
                }

            }

        })
    }

    /**
     * Like the no-argument constructor, but starts with the given list as the data.
     */
    constructor(data: MutableList<ShoppingGuideEntity>) : super(R.layout.view_item_shopping_guide, data)
}
