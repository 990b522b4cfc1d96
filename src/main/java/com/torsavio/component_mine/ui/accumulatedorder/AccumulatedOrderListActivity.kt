/*
 * Shows the accumulated-order screen, with a header for the total deal count and commission and a
 * pull-to-refresh list of order rows. initContentView binds the views, adds a row divider, builds
 * an anonymous adapter that fills each row from an AccumulatedOrderBean, and attaches refresh and
 * load-more listeners that pass the work to the presenter. The presenter answers through
 * showRefresh or showLoadMore with an AccumulatedOrderDTO. The lateinit fields are only assigned
 * in initContentView, so those callbacks must not run before it.
 */
package com.torsavio.component_mine.ui.accumulatedorder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.AccumulatedOrderBean
import com.tortelin.mylibrary.bean.AccumulatedOrderDTO
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.utils.PriceUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @Description: 累计订单列表
 */
@Route(path = "/parner/accumulatedorder", extras = 1)
class AccumulatedOrderListActivity : BizViewExtraActivity<AccumulatedOrderListPresenter>(),AccumulatedOrderListConstract.View {

    /**
     * Reading any of these lateinit views or the adapter before initContentView assigns them
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList :RecyclerView
    private lateinit var mAdapter :BaseQuickAdapter<AccumulatedOrderBean,BaseViewHolder>
    private lateinit var mTv_order_num:TextView
    private lateinit var mTv_order_total_income:TextView
    /**
     * This local layout takes the list's place when a refresh returns no orders, and is separate
     * from the base class's dataEmptyView.
     */
    private lateinit var mll_empty_view:LinearLayout

    override fun getContentLayoutId(): Int = R.layout.activity_mine_accumulated_order_list

    override fun initContentView(inflatedView: View?) {
        super.initContentView(inflatedView)
        // Sets up the shared title bar and the base class's empty and error views before this
        // screen's own views are looked up.
        viewExtras.titleBar.setDefaultTitleBarStyle("累计订单")
        viewExtras.dataEmptyView.setSubTip("没有数据")
        viewExtras.dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        viewExtras.netErrorView.setTip("服务出错")

        mll_empty_view = findViewById(R.id.ll_empty_view)
        mTv_order_num = findViewById(R.id.tv_order_num)
        mTv_order_total_income = findViewById(R.id.tv_order_total_income)
        mRefreshLayout = findViewById(R.id.smartRefresh)
        mRvList = findViewById(R.id.rv_list)

        mRvList.layoutManager = LinearLayoutManager(this)
        // Adds a divider between rows in the default background colour and turns off the line
        // after the last row.
        DividerItemWidthDecoration(this, 1, 5, R.color.hxr_color_bg_default)
            .also { decoration ->
                decoration.setNeedBottomLine(false)  //不需要加底部分割线
                mRvList.addItemDecoration(decoration)
            }

        // Each row inflates mine_recycleview_orderlist_item. Every field is read with bean?., so a
        // null bean passes null to the image loader, the TextViews and the format strings instead
        // of throwing.
        mAdapter = object : BaseQuickAdapter<AccumulatedOrderBean,
                BaseViewHolder>(R.layout.mine_recycleview_orderlist_item) {

            override fun convert(helper: BaseViewHolder, bean: AccumulatedOrderBean?) {
                ImageUtils.showImageWithPlaceholder(this@AccumulatedOrderListActivity, helper.getView<ImageView>(R.id.iv_thumb), bean?.thumbnail, R.drawable.hxr_img_cycle_placeholder_common)
                helper.getView<TextView>(R.id.tv_customer)?.let {
                    it.text = getString(R.string.mine_partner_customer_name, bean?.nickname)
                }
                helper.getView<TextView>(R.id.tv_time)?.let {
                    it.text = bean?.createTime
                }
                helper.getView<TextView>(R.id.tv_state)?.let {
                    it.text = bean?.stateDescription
                }
                helper.getView<TextView>(R.id.tv_title)?.let {
                    it.text = bean?.title
                }
                helper.getView<TextView>(R.id.tv_total_order_price)?.let {
                    // totalFee and commission go through PriceUtil.changeF2Y before they are put
                    // into their string resources.
                    it.text = getString(R.string.mine_partner_order_total_price, PriceUtil.changeF2Y(bean?.totalFee))
                }
                helper.getView<TextView>(R.id.tv_goods_price)?.let {
                    it.text = getString(R.string.mine_partner_goods_commission, PriceUtil.changeF2Y(bean?.commission))
                }
                helper.getView<TextView>(R.id.tv_count)?.let {
                    // The quantity is shown as 'x' plus num, so a num of 3 gives "x3".
                    it.text = StringBuilder().append('x').append(bean?.num).toString()
                }
            }
        }.also {  mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The loading indicator closes as soon as the presenter call returns, without
                // waiting for the network response, which reaches the screen later through the
                // View callbacks.
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }
        })
            mRvList.adapter = it
        }
    }

    override fun createPresenter(): AccumulatedOrderListPresenter = AccumulatedOrderListPresenter(this)

    /**
     * Appends a page of orders. An empty page turns load-more off, and only showRefresh turns it
     * back on when it receives orders.
     */
    override fun showLoadMore(datas: AccumulatedOrderDTO) {
        if (datas.orders.isEmpty()){
            mRefreshLayout.setEnableLoadMore(false)
        }else{
            mAdapter.addData(datas.orders)
        }
    }

    override fun showRefresh(datas: AccumulatedOrderDTO) {
        // The total count and commission are rewritten on every refresh, even when the order list
        // is empty.
        mTv_order_num.text = getString(R.string.mine_partner_total_deal_number, datas.total)
        val incomeText = getString(R.string.mine_partner_total_commission, PriceUtil.changeF2Y(datas.commission))
        val spannableString = SpannableString(incomeText).apply {
            // Colours the characters from index 6 up to, but not including, the last one. For a
            // 10-character string that is indices 6 to 8, so the first six characters and the last
            // keep the default colour.
            setSpan(ForegroundColorSpan(resources.getColor(R.color.mall_color_primary)),6, length-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mTv_order_total_income.text = spannableString
        // An empty result shows the empty layout and hides the list but leaves the adapter's old
        // data and the load-more setting as they were. Otherwise the list data is replaced and
        // load-more is re-enabled.
        if (datas.orders.isEmpty()){
            mll_empty_view.visibility = View.VISIBLE
            mRvList.visibility = View.GONE
        }else{
            mll_empty_view.visibility = View.GONE
            mRvList.visibility = View.VISIBLE
            mAdapter.setNewData(datas.orders)
            mRefreshLayout.setEnableLoadMore(true)
        }
    }
}
