/*
 * Shows the user's browse history as a two-column grid of menu cards with pull-to-refresh and
 * load-more, while BrowseHistoryPresenter does the loading. Each onShow() shows loading and asks
 * the presenter for page 1. The presenter answers through showRefresh() or showMore(), which stop
 * the matching spinner and enable load-more only when the returned page was non-empty. Collect and
 * uncollect taps on a card go through collectListener to the presenter, which reports the new
 * state back through itemChanged() so that only the affected card is rebound.
 */
package com.torsavio.menu.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.activity.foodMainRefactor.view.CookbookListItemViewRefactor
import com.torsavio.menu.data.MenuEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class BrowseHistoryFragment : ViewPagerDelayedFragment<BrowseHistoryPresenter>() ,
    BrowseHistoryContract.View {

    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    var collectListener: CookbookListItemViewRefactor.OnCollectListener? = null
    private lateinit var adapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>

    override fun createPresenter(): BrowseHistoryPresenter {
        return BrowseHistoryPresenter(this)
    }

    override fun getContentLayoutId() = R.layout.common_layout_refreshlist

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        //去智能添加吧
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        viewExtras.dataEmptyView.setActionButtonText(getString(R.string.hint_goto_smartcook))
        viewExtras.dataEmptyView.setBackground(R.color.hxr_color_bg_default)
        viewExtras.dataEmptyView.hideTip()
        viewExtras.dataEmptyView.setSubTip(getString(R.string.hint_no_history_visit_record))
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_no_data_found)
        viewExtras.dataEmptyView.setOnActionButtonClickListener {
            RouterUtil.excuter("huofen://page/main?tab=1")
        }

        mSmartRefresh = findViewById(R.id.smart_refresh)
        mRvList = findViewById(R.id.rv_list)

        // Assigned before the adapter exists; convert() reads it at bind time, so every bound card
        // gets this listener.
        collectListener = object : CookbookListItemViewRefactor.OnCollectListener {
            override fun collectMenu(id: Int) {
                presenter.collect(id)
            }
            override fun unCollectMenu(id: Int) {
                presenter.unCollect(id)
            }
        }

        adapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_quick_listitem_refactor) {
            override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
                // Null items are skipped, and the holder keeps whatever it showed before.
                item ?: return
                holder.getView<CookbookListItemViewRefactor>(R.id.view_item)?.mOnCollectListener = collectListener
                holder.getView<CookbookListItemViewRefactor>(R.id.view_item)?.setData(item, "14")
            }
        }

        // Both the decoration and the layout manager use two columns, so they must be changed
        // together.
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(2, 10f))
        mRvList.layoutManager = GridLayoutManager(context,2)
        mRvList.adapter = adapter

        initListener()
    }

    private fun initListener() {
        mSmartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })
    }

    /**
     * Runs each time the page becomes visible, so the history is reloaded from page 1 on every
     * show.
     */
    override fun onShow() {
        super.onShow()
        showLoading()
        presenter.refresh()
    }

    override fun showMore(cookBooks: ArrayList<MenuEntity>) {
        mSmartRefresh.finishLoadMore()
        adapter.addData(cookBooks)
        // An empty page means there is no further history, so load-more is turned off.
        mSmartRefresh.setEnableLoadMore(cookBooks.isNotEmpty())
    }

    override fun showRefresh(cookBooks: ArrayList<MenuEntity>) {
        mSmartRefresh.finishRefresh()

        // An empty first page shows the empty view; otherwise the list is replaced, not appended
        // to.
        if (cookBooks.isEmpty()){
            viewExtras.dataEmptyView.show()
        }else{
            viewExtras.dataEmptyView.hidden()
            adapter.setNewData(cookBooks)
        }

        mSmartRefresh.setEnableLoadMore(cookBooks.isNotEmpty())
    }

    override fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        var position : Int? = null
        var item: MenuEntity? = null
        // Every entry with this menuId gets the new state, but only the index of the last match is
        // kept. For example, menuId 7 at index 3 leads to setData(3, item), which rebinds that
        // card; if nothing matches, the list is left untouched.
        adapter.data.forEachIndexed { index, menuEntity ->
            if (menuEntity.menuId == menuId){
                menuEntity.setIsSubscribe(isSubscribe)
                position = index
                item = menuEntity
            }
        }

        position?.let { adapter.setData(it,item!!) }
    }
}
