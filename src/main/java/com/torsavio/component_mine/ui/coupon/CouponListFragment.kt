/*
 * A fragment that lists the user's coupons in a RecyclerView with pull-to-refresh and load-more,
 * styling each row by coupon status. The refresh layout's listener and the empty view's button
 * call the presenter's refresh and loadmore. The presenter answers through showDatas,
 * loadmoreEnable, isShowTips and showFailView. showDatas uses its refresh flag to decide whether
 * to replace the list or append a page, and it turns load-more off when a page comes back empty.
 * Only EXECUTED rows open CouponDetailActivity, with the coupon passed under the "coupon" key that
 * CouponDetailPresenter reads.
 */
package com.torsavio.component_mine.ui.coupon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CouponEntity
import com.torsavio.component_mine.entry.CouponStatusEnum
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class CouponListFragment : BizViewExtraFragment<CouponListPresenter>(), CouponListContract.View{

    var mRvList: RecyclerView? = null
    private var mAdapter: BaseQuickAdapter<CouponEntity, BaseViewHolder>? = null
    private var mTipsTv: TextView? = null
    var smartRefreshLayout: SmartRefreshLayout? = null

    private fun showEmpty() {
        viewExtras.dataEmptyView.show()
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_coupon_list

    override fun createPresenter(): CouponListPresenter = CouponListPresenter()

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()

        // The empty view is set up once here, and its button shows the loading state before asking
        // the presenter for the first page again.
        viewExtras.dataEmptyView.setSubTip("暂无卡券")
        viewExtras.dataEmptyView.setPictureResource(R.mipmap.mine_icon_coupon_empty)
        viewExtras.dataEmptyView.setActionButtonText("刷新")
        viewExtras.dataEmptyView.setActionButtonVisible(true)
        viewExtras.dataEmptyView.setOnActionButtonClickListener {
            showLoading()
            presenter.refresh()
        }
        mRvList = findViewById(R.id.rv_list) as RecyclerView?
        mTipsTv = findViewById(R.id.tv_tips) as TextView?
        smartRefreshLayout = findViewById(R.id.smartrefresh) as SmartRefreshLayout?
        mAdapter = object : BaseQuickAdapter<CouponEntity, BaseViewHolder>(R.layout.view_coupon_listitem){
            // Rows are recycled, so the button and the status icon are reset to their defaults
            // before the status branch runs; without this, a reused row could keep the icon or
            // button from another coupon.
            override fun convert(
                helper: BaseViewHolder,
                entity: CouponEntity?
            ) {
                helper.setText(R.id.tv_coupon_type, entity?.couponTitle)
                helper.setText(R.id.tv_coupon_from, entity?.obtainWayName)
                helper.setText(R.id.tv_coupon_title, entity?.categoryName)
                helper.setText(R.id.tv_coupon_state, entity?.statusDesc)
                val tvToUse = helper.getView<TextView>(R.id.tv_to_use)
                tvToUse.visibility = View.GONE
                val ivStatus = helper.getView<ImageView?>(R.id.iv_status)
                ivStatus?.visibility = View.VISIBLE
                // The validity range is the default text, and each finished status replaces it
                // with its own timestamp: USED shows verificationTime, VOIDED and REFUNDED both
                // show disableTime, and EXPIRED shows expireDate.
                var date ="有效期："+entity?.enableDate + "-"+entity?.expireDate
                when (entity?.status) {
                    CouponStatusEnum.VOIDED.code -> {     // 已作废
                        ivStatus?.setImageResource(R.mipmap.mine_icon_coupon_voided)
                        date ="作废时间："+entity?.disableTime
                    }
                    CouponStatusEnum.EXPIRED.code -> {   // 已过期
                        ivStatus?.setImageResource(R.mipmap.mine_icon_coupon_expired)
                        date ="过期时间："+entity?.expireDate
                    }
                    CouponStatusEnum.USED.code -> { // 已使用
                        ivStatus?.setImageResource(R.mipmap.mine_icon_coupon_used)
                        date ="使用时间："+entity?.verificationTime
                    }
                    CouponStatusEnum.REFUNDED.code -> {     // 已退款
                        ivStatus?.setImageResource(R.mipmap.mine_icon_coupon_refunded)
                        date ="退款时间："+entity?.disableTime
                    }
                    // A coupon in progress shows the use button instead of a status icon and keeps
                    // the validity range as its text.
                    CouponStatusEnum.EXECUTED.code -> {
                        tvToUse.visibility = View.VISIBLE
                        ivStatus?.visibility = View.GONE
                    }
                    else -> {
                        ivStatus?.visibility = View.GONE
                    }
                }
                helper.setText(R.id.tv_coupon_date, date)
            }
        }
        mRvList?.layoutManager = LinearLayoutManager(context)
        mRvList?.addItemDecoration(DividerItemWidthDecoration(context, 1, DensityUtil.dip2px(10F), R.color.transparent))
        mRvList?.adapter = mAdapter
        // Taps on rows with any other status do nothing.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val coupon = adapter.data[position] as CouponEntity
            if(coupon.status == CouponStatusEnum.EXECUTED.code){        //执行中
                val intent = Intent(context, CouponDetailActivity::class.java)
                intent.putExtra("coupon", coupon)
                context?.startActivity(intent)
            }
        }

        smartRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refreshing turns load-more back on, because an earlier empty page may have
                // switched it off.
                presenter.refresh()
                smartRefreshLayout!!.setEnableLoadMore(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadmore()
            }
        })
    }

    /**
     * The presenter decides when the tips line is visible; hiding it uses GONE, so it takes up no
     * space.
     */
    override fun isShowTips(show: Boolean) {
        mTipsTv?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun loadmoreEnable(enable: Boolean) {
        smartRefreshLayout?.setEnableLoadMore(enable)
    }

    /**
     * With refresh true, the refresh animation stops, and an empty result turns off load-more,
     * shows the empty view and clears the list, while a non-empty result replaces the list. With
     * refresh false, the load-more animation stops, load-more stays on only if the page has items,
     * and the page is appended. For example, an empty third page leaves the first two pages shown
     * and stops any further loading.
     */
    override fun showDatas(datas: ArrayList<CouponEntity>, refresh: Boolean) {
        if (refresh) {
            smartRefreshLayout?.finishRefresh()
            if (datas.isEmpty()) {
                smartRefreshLayout!!.setEnableLoadMore(false)
                showEmpty()
                mAdapter?.setNewData(emptyList())
            } else {
                mAdapter?.setNewData(datas)
            }
        } else {
            smartRefreshLayout?.finishLoadMore()
            if (datas.isEmpty()) {
                smartRefreshLayout?.setEnableLoadMore(false)
            } else {
                smartRefreshLayout?.setEnableLoadMore(true)
            }
            mAdapter?.addData(datas)
        }
    }

    /**
     * Only passes the call to the base class, so failures use its default display.
     */
    override fun showFailView(code: Int, message: String?) {
        super.showFailView(code, message)
    }


}
