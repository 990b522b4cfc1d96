/*
 * Binds each shopping-guide entity into a vertical item layout that shows its image and title. A
 * tap on the item's row logs a click event carrying the title. It then opens either the entity's
 * inline content in a web page or its link through the router. The host view fills the adapter
 * through the data constructor or setNewData.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.view.View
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
import android.widget.LinearLayout

class ShoppingGuideVerticalAdapter : BaseQuickAdapter<ShoppingGuideEntity,BaseViewHolder>{

    constructor() : super(R.layout.view_item_shopping_vertical_guide)

    constructor(data: MutableList<ShoppingGuideEntity>):super(R.layout.view_item_shopping_vertical_guide, data)

    /**
     * entity is nullable, so every field read uses a safe call and yields null when the entity is
     * absent.
     */
    override fun convert(helper: BaseViewHolder, entity: ShoppingGuideEntity?) {
        ImageUtils.showImageWithDefault(mContext,helper.getView<AppCompatImageView>(R.id.iv_img),entity?.image)
        helper.getView<AppCompatTextView>(R.id.tv_title).text=entity?.title
        helper.getView<LinearLayout>(R.id.ll_layout).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val params = HashMap<String, String>()
                // The event map only takes non-null strings, so a missing title is sent as an
                // empty string.
                params["title"] = entity?.title ?:""
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "PRODUCT_CENTER_STRATEGY_COLOMN_CLICK", params)

                // Without a link, show the inline content in a web page; otherwise route by link
                if (TextUtils.isEmpty(entity?.link) && !TextUtils.isEmpty(entity?.content)){
                    LoadDataWebActivity.startAct(mContext,entity?.title , "", entity?.content)
                }else{
                    // This branch is also taken when both link and content are empty, so the
                    // router then receives that empty or null link.
                    RouterUtil.excuter(entity?.link)
                }
            }
        })
    }
}
