/*
 * Shows a two-column grid of recipes that users are cooking, with pull-to-refresh and a favourite
 * toggle on each card. initContentView builds the adapter, the footer, the grid and the refresh
 * listener. The presenter then fills the grid through showUI. Favourite requests go to the
 * presenter, and their results come back through itemChanged, which updates the flag and redraws
 * only that card. A failed load shows a retry button that reloads through the presenter.
 */
package com.torsavio.menu.activity

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerGridItemDecorationNoTop
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.data.MenuEntity
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 大家都在做
 */
@Route(path = "/menu/cookForUser")
class CookbookForUserActivity : BizViewExtraActivity<CookbookForUserPresenter>(), CookbookForUserContract.View {

    /**
     * These are assigned in initContentView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<MenuEntity, BaseViewHolder>

    /**
     * Adds a centred, 100 dp high text footer holding a fixed hint string. It needs mAdapter, so
     * it runs after the adapter is created.
     */
    private fun addBottomView() {

        val footView = TextView(this)
        footView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(100f))
        footView.gravity = Gravity.CENTER
        footView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        footView.setTextColor(resources.getColor(R.color.color_B2B2B2))

        val hint = resources.getString(R.string.cookbook_label_user_cook_bottom)

        footView.text = hint

        mAdapter.addFooterView(footView)
    }

    private fun hideEmpty() {
        viewExtras.dataEmptyView.hidden()
    }

    private fun showEmpty() {
        viewExtras.dataEmptyView.show()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cookbook_user_cook
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("大家都在做")

        mSmartRefreshLayout = findViewById(R.id.refreshLayout)
        // Only pull-to-refresh is enabled, which fits the model asking for a single page of up to
        // 500 items.
        mSmartRefreshLayout.setEnableLoadMore(false)

        mRvList = findViewById(R.id.rv_list)

        mAdapter = object : BaseQuickAdapter<MenuEntity, BaseViewHolder>(R.layout.view_cookbook_for_user_item) {

            override fun convert(helper: BaseViewHolder, entity: MenuEntity?) {
                val ivThumb: RatioImageView? = helper.getView(R.id.iv_thumb)
                val ivCollect: ImageView? = helper.getView(R.id.iv_collect)
                // When the entity is null, the cell's views are left as they were.
                entity?.apply {

                    ImageUtils.showImageWithDefault(this@CookbookForUserActivity, ivThumb, headImg)
                    helper.setText(R.id.tv_title, title)

                    ivCollect?.isSelected = this.isSubscribe
                    ivCollect?.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {

                            // isSubscribe is read when the tap happens, not when the card was
                            // bound. After itemChanged flips it, the next tap sends the opposite
                            // request. A null menuId throws here.
                            if (isSubscribe) {
                                presenter.unCollect(menuId!!)
                            } else {
                                presenter.collect(menuId!!)
                            }
                        }
                    })
                }

            }
        }

        addBottomView()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val cookbook: MenuEntity = adapter.data[position] as MenuEntity
            presenter.startCookDetail(cookbook)

        }

        mRvList.layoutManager = GridLayoutManager(this, 2)
        mRvList.addItemDecoration(DividerGridItemDecorationNoTop(2, 10f))
        mRvList.adapter = mAdapter

        mSmartRefreshLayout.setOnRefreshListener { presenter.refreshData() }

        // For example, a 1080 px wide screen at density 3 turns 40 dp into 120 px, so itemWidth is
        // (1080 - 120) / 2 = 480 px.
        itemWidth = (PhoneUtils.displayWidth(this) - SizeUtils.dp2px(40f)) / 2
    }

    private var itemWidth: Int = 0

    /**
     * Scans every item for collectId and sets its flag to isAdd. If no item matches, p stays null
     * and nothing is redrawn. Otherwise only that index is notified, with the entity passed as the
     * payload.
     */
    override fun itemChanged(collectId: Int, isAdd: Boolean) {
        var p: Int? = null
        var e: MenuEntity? = null
        mAdapter.data.withIndex().forEach {
            if (it.value.menuId == collectId) {
                it.value.isSubscribe = isAdd
                p = it.index
                e = it.value
            }
        }
        if (p != null) {
            mAdapter.notifyItemChanged(p!!, e)
        }

    }

    override fun requestFinish() {
        mSmartRefreshLayout.finishRefresh()
    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        viewExtras.dataEmptyView.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refreshData()
        }
    }

    /**
     * Stops the refresh spinner, switches between the empty view and the grid depending on whether
     * listMenus is empty, then replaces the adapter data with listMenus.
     */
    override fun showUI(topMenus: ArrayList<MenuEntity>, listMenus: ArrayList<MenuEntity>) {

        mSmartRefreshLayout.finishRefresh()

        if (listMenus.isEmpty()) {
            showEmpty()
        } else {
            hideEmpty()
        }

        mAdapter.setNewData(listMenus)
    }

    override fun createPresenter(): CookbookForUserPresenter {
        return CookbookForUserPresenter(this)
    }

}
