/*
 * Shows a paginated list of recipe topics in a vertical RecyclerView, each row a
 * CookBookTopicItemView filled from one CookBookTopicEntity. The presenter built by
 * createPresenter loads the pages, and the base list activity shows them through the adapter set
 * up in initAdapter. On a load failure, the network error view gets a "重新加载" button that shows
 * loading and calls presenter.refresh again.
 */
package com.torsavio.menu.activity

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.page.simplelist.SimpleListActivityNew
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookTopicEntity
import com.torsavio.menu.view.CookBookTopicItemView
import com.renlano.huofen.util.SizeUtils

/**
 * 菜谱专题入口页
 */
@Route(path = "/menu/topic")
class CookBookTopicActivity : SimpleListActivityNew<CookBookTopicPresenter, CookBookTopicEntity>(), CookBookTopicContract.View {
    /**
     * Rows are built in code rather than inflated from a layout, so their size, padding and
     * background are all set here.
     */
    override fun initAdapter(list: ArrayList<CookBookTopicEntity>?) {
        adapter = object : SimpleAdapter<CookBookTopicEntity>(this, list) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                // Each row is full width with wrap-content height, 15dp padding on the left, top
                // and right and 10dp at the bottom, on a white rounded background.
                val itemView = CookBookTopicItemView(this@CookBookTopicActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(SizeUtils.dp2px(15F), SizeUtils.dp2px(15F), SizeUtils.dp2px(15F), SizeUtils.dp2px(10F))
                    setBackgroundResource(R.drawable.base_bg_radius_white_15dp)
                }

                return SimpleHolder(itemView)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Reads from adapter.datas rather than the list passed in, so bound items follow
                // what the base class has put into the adapter; the cast throws if an element is
                // not a CookBookTopicEntity.
                val data = adapter.datas[position] as CookBookTopicEntity
                (holder.itemView as CookBookTopicItemView).setData(data)
            }
        }
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("菜谱专题")

        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1F)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true).init()

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // Rows are separated by a transparent 10dp divider with no line after the last row, and
        // the RecyclerView adds 10dp of padding on the left and right.
        var itemDecoration = DividerItemWidthDecoration(this, 1, SizeUtils.dp2px(10F), R.color.transparent)
        itemDecoration.setStartMargin(SizeUtils.dp2px(10F))
        itemDecoration.setNeedBottomLine(false)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setPadding(SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F), 0)

        // Load-more is switched on so that scrolling to the end reaches the presenter's loadMore,
        // which requests the next page.
        refreshLayout.setEnableLoadMore(true)
    }


    override fun showFailView(code: Int, message: String?) {
        super.showFailView(code, message)
        // Both the empty-view and list refresh indicators are stopped so neither keeps spinning
        // after a failed request.
        viewExtras.dataEmptyView.finishRefresh()
        refreshLayout.finishRefresh()
        viewExtras.getNetErrorView().setActionButtonText("重新加载")
        viewExtras.getNetErrorView().setActionButtonVisible(true)
        viewExtras.getNetErrorView().setOnActionButtonClickListener { showLoading();presenter.refresh() }
    }

    override fun createPresenter(): CookBookTopicPresenter = CookBookTopicPresenter(this)
}
