/*
 * Shows a two-column grid of ranked menu entries. The presenter pages them in through the
 * QuickSimpleListActivity base class, and each grid cell is a FoodRankingDetailListItemView bound
 * by the adapter built here. Collect and uncollect taps in a cell go through collectListener to
 * the presenter. The presenter reports the outcome back through itemChanged, which updates the
 * matching entity in the adapter data and redraws that one cell.
 */
package com.torsavio.menu.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.simplelist.QuickSimpleListActivity
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.collection.view.FoodRankingDetailListItemView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils

/**
 * 美食榜单详情
 */
@Route(path = "/menu/foodRankingList")
class FoodRankingListDetailActivity :
    QuickSimpleListActivity<FoodRankingListDetailPresenter, MenuEntity>(), FoodRankingListDetailContract.View {
    override fun createPresenter(): FoodRankingListDetailPresenter {
        return FoodRankingListDetailPresenter(this)
    }

    override fun initAdapter(datas: ArrayList<MenuEntity>) {
        adapter =
            object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_fank_quick_listitem, datas) {
                // The rank passed to setData is the entity's position in the whole adapter list,
                // not the holder's layout position. If no entry matches, the rank stays -1. If the
                // same menuId appears twice, the later index wins.
                override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
                    item?.apply {
                        var globalId = -1
                        run {
                            adapter.data.forEachIndexed { index, entity ->
                                if (entity.menuId == menuId) {
                                    globalId = index
                                }
                            }
                        }
                        // collectListener is read each time a cell is bound, not when the adapter
                        // is built, so a cell bound before initContentView assigns it gets a null
                        // listener.
                        holder.getView<FoodRankingDetailListItemView>(R.id.view_item)
                            ?.mOnCollectListener = collectListener
                        holder.getView<FoodRankingDetailListItemView>(R.id.view_item)
                            ?.setData(item, globalId)
                    }
                }

            }
    }

    override fun initContentView(contextView: View?) {
        super.initContentView(contextView)
        viewExtras.titleBar.setDefaultTitleBarStyle("美食榜单")
        // Two columns, a 10f grid divider and 15dp side padding, so both outer columns get the
        // same inset.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        val itemDecoration = DividerGridItemDecoration(2, 10f)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setPadding(SizeUtils.dp2px(15f), 0, SizeUtils.dp2px(15f), 0)
        // Every cell shares this one listener, and it only forwards the menuId to the presenter,
        // which later calls itemChanged with the result.
        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }
        }
    }

    var collectListener: CookbookListItemView.OnCollectListener? = null

    /**
     * Sets isSubscribe on every entry with this menuId, but only the last match is redrawn. That
     * entity is passed as the payload of a partial change.
     */
    override fun itemChanged(menuId: Int, subscribe: Boolean) {
        var index:Int?=null
        var changeOne:MenuEntity?=null
        adapter.data.forEachIndexed { globalIndex, menuEntity ->
            if(menuEntity.menuId == menuId){
                index = globalIndex
                changeOne = menuEntity
                menuEntity.isSubscribe = subscribe
            }
        }
        index?.apply {
            adapter.notifyItemChanged(this,changeOne)
        }
    }
}
