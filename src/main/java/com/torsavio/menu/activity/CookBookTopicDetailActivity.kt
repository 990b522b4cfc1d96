/*
 * Shows one recipe topic as a header with its title and content, followed by its recipes in a
 * two-column grid of CookbookListItemView rows. initContentView inflates the header and footer
 * views and creates the collect listener, and initAdapter then adds that header and passes the
 * listener to every bound row. Collect and uncollect taps go to the presenter, which reports the
 * new state back through itemChanged. An empty load-more page adds a "no more" footer, and a later
 * refresh that returns data removes it.
 */
package com.torsavio.menu.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.simplelist.QuickSimpleListActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationWithHead
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils

/**
 * 菜谱专题 子页面
 */
@Route(path = "/menu/topic/detail")
class CookBookTopicDetailActivity : QuickSimpleListActivity<CookBookTopicDetailPresenter, MenuEntity>(), CookBookTopicDetailContract.View {

    /**
     * Set in initContentView and copied to each row in convert, so any row bound before it is set
     * gets null.
     */
    var collectListener: CookbookListItemView.OnCollectListener? = null
    private var mHeadText: TextView? = null
    private var mContentText: TextView? = null
    /**
     * Footer inflated once in initContentView and attached only when load-more returns an empty
     * page.
     */
    private var mBottomView: View? = null
    /**
     * Header inflated in initContentView; it holds the title and content views that showHeadView
     * fills in.
     */
    private var viewHead: View? = null
    override fun initAdapter(datas: ArrayList<MenuEntity>) {
        adapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_quick_listitem, datas) {
            override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
                item?.run {
                    // Set on every bind because recycled row views may be reused for different
                    // items.
                    helper.getView<CookbookListItemView>(R.id.view_item)?.mOnCollectListener = collectListener
                    helper.getView<CookbookListItemView>(R.id.view_item)?.setData(this, "4")
                }
            }
        }

        // The header view must already be inflated by initContentView, or a null header is passed
        // here.
        adapter.addHeaderView(viewHead)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle()

        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1F)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true).init()

        // A two-column grid whose divider decoration accounts for the header item at the top.
        recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        var itemDecoration = DividerGridItemDecorationWithHead(2, 10F)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setPadding(SizeUtils.dp2px(15F), 0, SizeUtils.dp2px(15F), 0)

        // Inflated without a parent, so the view gets its layout params when the adapter attaches
        // it as a header.
        viewHead = LayoutInflater.from(this).inflate(R.layout.view_cookbook_detail_topinfo, null)
        mHeadText = viewHead?.findViewById(R.id.tv_title)
        mContentText = viewHead?.findViewById(R.id.tv_content)
        mBottomView = LayoutInflater.from(this).inflate(R.layout.view_cookbook_bottom_weixiao, null)

        //添加收藏、取消收藏监听
        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)
            }
        }
    }

    /**
     *  收藏、取消收藏后，更新对应条目的收藏状态
     */
    override fun itemChanged(menuId: Int, subscribel: Boolean) {
        // Every entry with a matching menuId gets the new state, but only the index of the last
        // match is passed to setData; if nothing matches, the list is left unchanged.
        var targetIndex: Int? = null
        var targetObj: MenuEntity? = null
        adapter.getData().forEachIndexed { index, item ->
            item as MenuEntity
            if (item.menuId == menuId) {
                item.setIsSubscribe(subscribel)
                targetIndex = index
                targetObj = item
            }
        }
        // targetObj is always set together with targetIndex, so the !! holds whenever this block
        // runs.
        targetIndex?.let { adapter.setData(it, targetObj!!) }
    }

    override fun initExtraViews() {
        refreshLayout.setEnableLoadMore(true)
    }

    override fun loadMore(v: ArrayList<MenuEntity>?) {
        // A null or empty page means there is nothing more to load, so the footer is attached
        // before the base class handles the page.
        if (v.isNullOrEmpty()) adapter?.setFooterView(mBottomView)
        super.loadMore(v)
    }

    override fun showFailView(code: Int, message: String?) {
        super.showFailView(code, message)
        viewExtras.dataEmptyView.finishRefresh()
        refreshLayout.finishRefresh()
        viewExtras.getNetErrorView().setActionButtonText("重新加载")
        viewExtras.getNetErrorView().setActionButtonVisible(true)
        viewExtras.getNetErrorView().setOnActionButtonClickListener { showLoading();presenter.refresh() }
    }

    override fun showHeadView(title: String, content: String) {
        UIUtils.setText(mHeadText, title)
        UIUtils.setText(mContentText, content)
    }

    override fun showRefresh(v: ArrayList<MenuEntity>?) {
        // Only a non-empty refresh removes the end footer; an empty refresh leaves it in place.
        if (!v.isNullOrEmpty()) adapter?.removeAllFooterView()
        super.showRefresh(v)
    }


    override fun createPresenter(): CookBookTopicDetailPresenter = CookBookTopicDetailPresenter(this)
}
