/*
 * Light-themed counterpart of the device cookbook adapter, binding each menu into
 * CookbookListItemWhiteView with the shared listener, device id and collect-button flag.
 */
package com.torsavio.menu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemWhiteView
import com.torsavio.menu.data.MenuEntity

class CookBookWhiteAdapter : BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    var mFromIotId = ""
    var mCollectListener: CookbookListItemWhiteView.OnCollectListener? = null
    var mIsCollectShow = false

    /**
     * The default form leaves the device id empty and the collect button hidden.
     */
    constructor() : super(R.layout.view_cookbook_quick_listitem_white) {}
    constructor(fromIotId: String, data: List<MenuEntity?>, mCollectListener: CookbookListItemWhiteView.OnCollectListener?, mIsCollectShow: Boolean) : super(R.layout.view_cookbook_quick_listitem_white, data) {
        mFromIotId = fromIotId
        this.mCollectListener = mCollectListener
        this.mIsCollectShow = mIsCollectShow
    }

    /**
     * Null items are not bound. The listener is set on each bind, so updating mCollectListener
     * takes effect as rows rebind.
     */
    override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
        item?.apply {
            holder?.getView<CookbookListItemWhiteView>(R.id.view_item)?.apply {
                mOnCollectListener = mCollectListener
            }
            holder?.getView<CookbookListItemWhiteView>(R.id.view_item)?.setDevData(item,mFromIotId, "8")
            holder?.getView<CookbookListItemWhiteView>(R.id.view_item)?.setIsCollectShow(mIsCollectShow)
        }
    }
}
