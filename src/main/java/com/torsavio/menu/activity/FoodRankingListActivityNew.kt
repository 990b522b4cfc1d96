/*
 * Shows a two-column grid of MenuEntity items inside a SmartRefreshLayout, driven by
 * FoodRankingListNewPresenter. A pull-to-refresh calls presenter.refresh, and the presenter
 * answers through showRefresh, which replaces the list. Load-more calls presenter.loadMore and is
 * answered through loadMore, which appends items. Collect and uncollect taps in each item view go
 * through collectListener to the presenter. The presenter reports the result through itemChanged,
 * which updates the matching entity and rebinds its row. initContentView sets up the header, then
 * calls initView, which creates mAdapter, so no presenter callback may arrive before that.
 */
package com.torsavio.menu.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemView
import com.torsavio.menu.collection.view.FoodRankingDetailListItemView
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@Route(path = "/menu/foodRankingListnew")
class FoodRankingListActivityNew :
        BizViewExtraActivity<FoodRankingListNewPresenter>(),
        FoodRankingListNewContract.View {

    private var mRvList: RecyclerView? = null
    lateinit var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>
    var collectListener: CookbookListItemView.OnCollectListener? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private lateinit var mHeaderlayout: FrameLayout
    private lateinit var mIvBack: ImageView

    private fun initView() {
        mRvList = findViewById<RecyclerView>(R.id.rv_sort)
        // Two columns match the span count given to DividerGridItemDecoration, and the grid has
        // 15dp horizontal padding on each side.
        mRvList?.layoutManager = GridLayoutManager(this, 2)
        val itemDecoration = DividerGridItemDecoration(2, 10f)
        mRvList?.addItemDecoration(itemDecoration)
        mRvList?.setPadding(
                SizeUtils.dp2px(15f),
                0,
                SizeUtils.dp2px(15f),
                0
        )
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refresh()
            }
        })
        // The adapter starts with an empty list. Rows appear only once showRefresh supplies data.
        initAdapter(arrayListOf())
        mRvList?.adapter = mAdapter
        // initListener turns load-more off, so paging stays disabled until showRefresh receives a
        // non-empty first page.
        initListener()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_food_ranking_list_new
    }

    fun initAdapter(datas: ArrayList<MenuEntity>) {
        mAdapter = object :
                BaseQuickAdapter<MenuEntity, BaseViewHolder>(
                        R.layout.view_cookbook_fank_quick_listitem,
                        datas
                ) {
            override fun convert(holder: BaseViewHolder, item: MenuEntity?) {
                if (item != null) {
                    // last index in the list holding this menu
                    var position = -1
                    // The whole list is scanned, and a later match overwrites an earlier one. For
                    // example, with menuIds [5, 7, 5], binding the item with menuId 5 gives
                    // position 2.
                    mAdapter.data.forEachIndexed { index, menuEntity ->
                        if ((menuEntity as MenuEntity).menuId == item.menuId) {
                            position = index
                        }
                    }
                    // The listener is read at bind time rather than when the adapter is built. So
                    // it only needs to be set before the first row binds, which initListener
                    // ensures.
                    holder.getView<FoodRankingDetailListItemView>(R.id.view_item)?.mOnCollectListener = collectListener
                    holder.getView<FoodRankingDetailListItemView>(R.id.view_item)?.setData(item, position)
                }
            }
        }

    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The default title bar is hidden, and the layout's own header and back button are used
        // instead.
        viewExtras.titleBar.hideDefaultTitleBar()
        mHeaderlayout = findViewById<FrameLayout>(R.id.header_fl)
        val immersionBar = ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.color_FFD24C)
                .hideBar(BarHide.FLAG_SHOW_BAR)
        // titleBar lets ImmersionBar push the header below the status bar, while the screen itself
        // draws full screen under the yellow status bar colour.
        immersionBar
                .titleBar(mHeaderlayout)
                .fullScreen(true)
                .init()

        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mIvBack.setOnClickListener { finish() }
        initView()
    }

    fun initListener() {
        smartRefreshLayout?.setEnableLoadMore(false)
        smartRefreshLayout!!.setOnRefreshListener { presenter.refresh() }
        collectListener = object : CookbookListItemView.OnCollectListener {
            override fun collectMenu(menuId: Int) {
                presenter.collect(menuId)
            }

            override fun unCollectMenu(menuId: Int) {
                presenter.unCollect(menuId)

            }

        }
    }

    override fun itemChanged(menuId: Int, isSubscribe: Boolean) {
        var position: Int? = null
        var menuEntity: MenuEntity? = null
        // Entries whose menuId is null are skipped. Every match is marked in place, and the last
        // match is the one that gets rebound. If nothing matches, the adapter is left untouched.
        mAdapter.data.forEachIndexed { index, it ->
            val data = (it as MenuEntity)
            if (data.menuId != null && data.menuId!! == menuId) {

                data.isSubscribe = isSubscribe
                position = index
                menuEntity = data
            }
        }
        if (position != null && menuEntity != null) {

            // setData replaces the item at that index and notifies the adapter, so only that row
            // is redrawn with the new subscribe state.
            mAdapter.setData(position!!, menuEntity!!)
        }
    }

    override fun loadMore(datas: ArrayList<MenuEntity>) {
        smartRefreshLayout!!.finishLoadMore()
        // An empty page is treated as the end of the list, and further load-more requests are
        // switched off.
        if (datas.isEmpty()) {
            smartRefreshLayout!!.setEnableLoadMore(false)
        } else {
            if (mAdapter.data != null) {
                // only append while the list holds fewer than 50 items
                if (mAdapter.data.size < 50) {
                    mAdapter.addData(datas)
                }
            }
        }
    }


    override fun showRefresh(datas: ArrayList<MenuEntity>) {
        smartRefreshLayout!!.finishRefresh()
        // An empty refresh shows the empty view, clears the list and keeps paging off. Non-empty
        // data hides the empty view and re-enables load-more.
        if (datas.isEmpty()) {
            smartRefreshLayout!!.setEnableLoadMore(false)
            viewExtras.dataEmptyView.show()
            mAdapter!!.setNewData(ArrayList())
        } else {
            viewExtras.dataEmptyView.hidden()
            smartRefreshLayout!!.setEnableLoadMore(true)
            mAdapter!!.setNewData(datas)
        }
    }

    override fun createPresenter(): FoodRankingListNewPresenter {
        return FoodRankingListNewPresenter(this)
    }

}
