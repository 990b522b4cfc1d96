/*
 * Shows a partner's earnings, order and customer totals for all time and for today in one inflated
 * layout, and routes taps on its sections to other screens. Every constructor calls initView,
 * which inflates the layout, looks up the text views and only then wires the click listeners, so
 * all fields are set before any listener can run. Callers then push data through setPartnerInfo.
 * The pending-commission line is shown only for a non-zero amount and uses the tiered text from
 * formatCommission.
 */
package com.torsavio.component_mine.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.entry.AppServiceConfigEntry
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.torsavio.component_mine.R
import com.torsavio.component_mine.ui.MineH5Const
import com.torsavio.component_mine.utils.PriceUtil

class MinePartnerView : LinearLayoutCompat {
    /**
     * These lateinit fields are assigned in initView; reading one before that throws.
     */
    private lateinit var mTotalEarningTv: TextView
    private lateinit var mTotalOrderTv: TextView
    private lateinit var mTotalClientTv: TextView
    private lateinit var mTodayEarningTv: TextView
    private lateinit var mTodayOrderTv: TextView
    private lateinit var mTodayClientTv: TextView
    private lateinit var mWaitCloseTv: TextView
    private lateinit var mPartnerLL: LinearLayout

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 件分转元
     */
    private fun formatCommission(commission: Int): String {
        // Picks one of three tiers: below 1000 goes through changeF2Y, 1000 up to but not
        // including 1000000 is divided by 100, and 1000000 or more is divided by 10000 and gets a
        // "万" suffix.
        var comStr = if (commission < 1000) {
            PriceUtil.formatPrice(PriceUtil.changeF2Y(commission))!!
        } else if (1000 <= commission && commission < 1000000) {
            // Integer division drops the remainder, so 2599 becomes "25" before formatting.
            PriceUtil.formatPrice((commission / 100).toString())!!
        } else {
            // For example, 1234567 / 10000 = 123, which goes through changeF2Y and then gets "万"
            // added.
            PriceUtil.formatPrice(PriceUtil.changeF2Y(commission / 10000)) + "万"
        }
        return comStr
    }

    private fun initListener() {
        mPartnerLL.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Reads the cached "appconfig" JSON on every tap, so a config change takes effect
                // without rebuilding the view.
                val entry =
                    Gson().fromJson(CacheUtils.APP["appconfig"], AppServiceConfigEntry::class.java)
                // A null parse result or a switch that is turned off both lead to the toast
                // instead of navigation.
                if (entry != null && entry.showRankListable()) {
                    RouterUtil.excuter("huofen://parner/rankinglist")
                } else {
                    ToastHelper.toast("排行榜暂未开启")
                    Logger.d("没有配置排行榜开关")
                }

            }
        })
        findViewById<View>(R.id.cl_total_earning).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //佣金收益总览
                RouterUtil.excuter(MineH5Const.MY_COMMISSION)
            }
        })
        findViewById<View>(R.id.cl_total_order).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //累计订单
                RouterUtil.excuter("huofen://parner/accumulatedorder")
            }
        })
        findViewById<View>(R.id.cl_total_client).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://parner/accumulatedcustomer")
            }
        })
    }

    fun initView() {
        // Passing this as the root attaches the inflated children directly to this vertical
        // layout.
        inflate(context, R.layout.view_mine_partner_info, this)
        setBackgroundResource(R.color.hxr_color_white)
        orientation = VERTICAL
        mTotalEarningTv = findViewById(R.id.tv_total_earing)
        mTotalOrderTv = findViewById(R.id.tv_total_order)
        mTotalClientTv = findViewById(R.id.tv_total_client)
        mTodayEarningTv = findViewById(R.id.tv_today_earing)
        mTodayOrderTv = findViewById(R.id.tv_today_order)
        mTodayClientTv = findViewById(R.id.tv_today_client)
        mWaitCloseTv = findViewById(R.id.tv_unclose_earning)
        mPartnerLL = findViewById(R.id.ll_partner)

        // Must come after the findViewById calls, because the listeners use mPartnerLL.
        initListener()
    }

    /**
     * Fills each total and today field from the bean; the commissions go through changeF2Y, and
     * the counts are shown as plain integers.
     */
    fun setPartnerInfo(partnerInfo: AccountEntry.PartnerBean) {
        UIUtils.setText(mTotalEarningTv, PriceUtil.changeF2Y(partnerInfo.totalCommission))
        UIUtils.setText(mTotalOrderTv, partnerInfo.totalOrderCount.toString())
        UIUtils.setText(mTotalClientTv, partnerInfo.totalCustomerCount.toString())
        UIUtils.setText(mTodayEarningTv, PriceUtil.changeF2Y(partnerInfo.todayCommission))
        UIUtils.setText(mTodayOrderTv, partnerInfo.todayOrderCount.toString())
        UIUtils.setText(mTodayClientTv, partnerInfo.todayCustomerCount.toString())
        // Any non-zero amount, negative ones too, shows the line; zero uses GONE so the row takes
        // no space.
        if (partnerInfo.incompleteCommission != 0) {
            mWaitCloseTv.visibility = View.VISIBLE
            UIUtils.setText(mWaitCloseTv, "待结算约" + formatCommission(partnerInfo.incompleteCommission))
        } else {
            mWaitCloseTv.visibility = View.GONE
        }
    }
}
