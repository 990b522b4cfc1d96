/*
 * Dark-themed cookbook list for a device page. Each row's CookbookListItemBlackView receives the
 * shared collect listener, the menu with the device id, and the collect-button visibility flag.
 */
package com.torsavio.menu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemBlackView
import com.torsavio.menu.data.MenuEntity

class CookBookForDevAdapter : BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    var mFromIotId = ""
    var mCollectListener: CookbookListItemBlackView.OnCollectListener? = null
    var mIsCollectShow = false

    /**
     * The no-argument form leaves the device id empty, the listener null and the collect button
     * hidden until the fields are set.
     */
    constructor() : super(R.layout.view_cookbook_quick_listitem_black) {}
    constructor(fromIotId: String, data: List<MenuEntity?>, mCollectListener: CookbookListItemBlackView.OnCollectListener?, mIsCollectShow: Boolean) : super(R.layout.view_cookbook_quick_listitem_black, data) {
        mFromIotId = fromIotId
        this.mCollectListener = mCollectListener
        this.mIsCollectShow = mIsCollectShow
    }

    /**
     * A null item is skipped. Otherwise the same view is looked up three times, once for the
     * listener, once for the data and once for visibility.
     */
    override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
        item?.apply {
            holder?.getView<CookbookListItemBlackView>(R.id.view_item)?.apply {
                mOnCollectListener = mCollectListener
            }
            holder?.getView<CookbookListItemBlackView>(R.id.view_item)
                ?.setDevData(item, mFromIotId, "8")
            holder?.getView<CookbookListItemBlackView>(R.id.view_item)?.setIsCollectShow(mIsCollectShow)
        }
    }
}
