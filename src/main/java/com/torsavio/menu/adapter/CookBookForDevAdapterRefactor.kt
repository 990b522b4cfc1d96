/*
 * Device cookbook list using the refactored item view. Each bind passes the adapter's current
 * listener, device id and collect flag to CookbookListItemViewRefactor, so changing the fields
 * affects rows bound afterwards.
 */
package com.torsavio.menu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.data.MenuEntity

class CookBookForDevAdapterRefactor : BaseQuickAdapter<MenuEntity, BaseViewHolder>{
    var mFromIotId = ""
    var mCollectListener :CookbookListItemViewRefactor.OnCollectListener?=null
    var mIsCollectShow = false

    /**
     * This constructor starts with an empty device id, no listener and the collect button hidden.
     */
    constructor():super(R.layout.view_cookbook_quick_listitem_refactor){}

    constructor(fromIotId: String ,data: List<MenuEntity?>, mCollectListener: CookbookListItemViewRefactor.OnCollectListener?, mIsCollectShow: Boolean):super(R.layout.view_cookbook_quick_listitem_refactor,data){
        mFromIotId = fromIotId
        this.mCollectListener = mCollectListener
        this.mIsCollectShow = mIsCollectShow
    }


    /**
     * A null item is skipped, leaving the recycled view showing its previous content.
     */
    override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
        item?.apply {
            holder?.getView<CookbookListItemViewRefactor>(R.id.view_item)?.apply {
                mOnCollectListener = mCollectListener
            }
            holder?.getView<CookbookListItemViewRefactor>(R.id.view_item)?.setDevData(item,mFromIotId, "8")
            holder?.getView<CookbookListItemViewRefactor>(R.id.view_item)?.setIsCollectShow(mIsCollectShow)
        }
    }

}
