/*
 * Shows a searchable, paged list of customers with avatar, name, latest order time, order amount
 * and order count. A search starts from the keyboard enter key or the right-hand text view; both
 * store the text in mSearchKey and ask the presenter for page 1, and pull-to-refresh and load-more
 * reuse that stored key. The presenter answers through showRefresh for page 1, which replaces the
 * list or shows the empty view. Later pages come through showLoadMore, which appends rows or turns
 * paging off when a page comes back empty.
 */
package com.torsavio.component_mine.ui.accumulatedcustomer

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.bean.AccumulatedCustomerBean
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
 * 累计消费客户 页面
 *
 */
@Route(path = "/parner/accumulatedcustomer", extras = 1)
class AccumulatedCustomerListActivity : BizViewExtraActivity<AccumulatedCustomerListPresenter>(),
    AccumulatedCustomerListConstract.View {
    /**
     * Last submitted keyword, not the live text: typing without submitting leaves paging on the
     * old key, and a null value is sent as an empty string.
     */
    private var mSearchKey:String? = ""  //搜索关键字
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<AccumulatedCustomerBean, BaseViewHolder>
    private lateinit var mSearch_et: EditText
    private lateinit var mRight_tv: TextView
    private lateinit var mll_empty_view:LinearLayout

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mine_accumulated_customer_list
    }

    override fun createPresenter(): AccumulatedCustomerListPresenter {
        return AccumulatedCustomerListPresenter(this)
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().titleBar.setDefaultTitleBarStyle("累计订单客户")
        getViewExtras().dataEmptyView.setSubTip("没有数据")
        getViewExtras().dataEmptyView.setPictureResource(R.drawable.base_icon_message_empty)
        getViewExtras().netErrorView.setTip("服务出错")

        mll_empty_view=findViewById(R.id.ll_empty_view)
        mSearch_et = findViewById(R.id.et_input)
        mRight_tv = findViewById(R.id.right_tv)
        // 点击软件盘完成键
        mSearch_et.setOnKeyListener{_,keyCode,event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Only a released enter key submits; the keyboard is hidden before the list is
                // reloaded from page 1.
                val etInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏输入法键盘
                etInputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                mSearchKey = mSearch_et.text?.toString()
                showLoading()
                presenter.refreshList(mSearchKey ?: "") //刷新列表
            }
            // Returning false leaves the key event unconsumed, so the edit text still gets its
            // default key handling.
            false
        }

        // Same search as the enter key, except that the keyboard is not hidden.
        mRight_tv.setOnClickListener{
            mSearchKey = mSearch_et.text?.toString()
            showLoading()
            presenter.refreshList(mSearchKey ?: "") //刷新列表
        }

        /**
         * 下拉刷新，上滑加载更多
         */
        mRefreshLayout = findViewById(R.id.smartRefresh)
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemWidthDecoration(this, DividerItemDecoration.VERTICAL, 5, R.color.hxr_color_bg_default)//是否需要item的分割线
        divider.setNeedBottomLine(false)
        mRvList.addItemDecoration(divider)
        // Binds one customer per row; a null item puts null values into every field, and the
        // amount passes through PriceUtil.changeF2Y before it is formatted into the string.
        mAdapter = object : BaseQuickAdapter<AccumulatedCustomerBean, BaseViewHolder>(R.layout.mine_view_accumulated_customer){
            override fun convert(helper: BaseViewHolder, item: AccumulatedCustomerBean?) {
                ImageUtils.showImageWithCycle(this@AccumulatedCustomerListActivity, helper.getView<ImageView>(R.id.iv_user_avatar),
                    item?.avatar, R.drawable.hxr_img_cycle_placeholder_common)
                helper.getView<TextView>(R.id.tv_user_name)?.text =  item?.nickname
                helper.getView<TextView>(R.id.tv_time)?.text = getString(R.string.mine_partner_latest_order_time,item?.lastOrderTime)
                helper.getView<TextView>(R.id.tv_content)?.text = getString(R.string.mine_partner_order_volume, PriceUtil.changeF2Y(item?.orderAmount))
                helper.getView<TextView>(R.id.tv_content2)?.text = getString(R.string.mine_partner_order_number,item?.orderCount)

            }
        }
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore(mSearchKey ?: "")
                // The indicator is closed as soon as the request is sent; the new rows arrive
                // later through showLoadMore.
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList(mSearchKey ?: "")
                // Same for refresh: the list is replaced later, in showRefresh.
                mRefreshLayout.finishRefresh()
            }
        })
        mRvList.adapter = mAdapter
    }

    override fun showFailView(resId: Int, msg: String?) {
        super.showFailView(resId, msg)

    }

    /**
     * An empty later page ends paging by disabling load-more; only a non-empty refresh turns it
     * back on.
     */
    override fun showLoadMore(datas: List<AccumulatedCustomerBean>) {
        if (datas.isEmpty()) {
            mRefreshLayout.setEnableLoadMore(false)
        } else {
            mAdapter.addData(datas)
        }
    }

    /**
     * Handles page 1 results: it ends the loading shown by a search, then either shows the empty
     * view or replaces the adapter data and re-enables load-more. The empty branch leaves the old
     * adapter rows and the load-more setting untouched behind the hidden list.
     */
    override fun showRefresh(datas: List<AccumulatedCustomerBean>) {
        hideLoading()
        if (datas.isEmpty()) {
            mll_empty_view.visibility=View.VISIBLE
            mRvList.visibility=View.GONE
        }else{
            mll_empty_view.visibility=View.GONE
            mRvList.visibility=View.VISIBLE
            mAdapter.setNewData(datas)
            mRefreshLayout.setEnableLoadMore(true)
        }
    }



}
