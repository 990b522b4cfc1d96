/*
 * Binds MenuEntity rows into CookbookListItemView items. Each view gets the collect listener, then
 * the entry with the device id and the fixed "8" argument, then the collect icon for skinning. The
 * no-argument constructor leaves the id empty and the listener and icon null, so those stay unset
 * unless assigned later.
 */
package com.torsavio.menu.adapter

import com.tortelin.mylibrary.entry.IconEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity

class DevAndRecommendAdapter:BaseQuickAdapter<MenuEntity, BaseViewHolder> {

    constructor() : super(R.layout.view_cookbook_quick_listitem)

    constructor(fromIotId: String, data: List<MenuEntity>, collectIcon: IconEntity?, collectListener: CookbookListItemView.OnCollectListener) : super(
        R.layout.view_cookbook_quick_listitem, data){
        mFromIotId = fromIotId
        this.collectIcon = collectIcon
        mCollectListener = collectListener

    }

    /**
     * These initializers run before the secondary constructor body, so the values assigned there
     * are not overwritten.
     */
    var mFromIotId = ""
    private var collectIcon: IconEntity? = null
    var mCollectListener: CookbookListItemView.OnCollectListener? = null

    override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
        // A null item skips all binding, so the row keeps whatever the recycled view last showed.
        item?.apply {
            helper.getView<CookbookListItemView>(R.id.view_item)?.mOnCollectListener = mCollectListener
            helper.getView<CookbookListItemView>(R.id.view_item)?.setDevData(this, mFromIotId,"8")
            helper.getView<CookbookListItemView>(R.id.view_item)?.refreshSkin(collectIcon)
        }

    }
}
