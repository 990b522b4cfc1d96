/*
 * Inflates the collection block of the profile tab, wires its five clickable areas to routes, and
 * shows four counters. Every area except rl_menu_collect logs an analytics event and opens its
 * page only when the user is logged in; otherwise it routes to the login page. The counters are
 * filled by setData from an AccountEntry and reset to zero by restoreEmptyView. The view
 * references they use are assigned once, during construction.
 */
package com.tortelin.zalbezo.widge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import java.util.HashMap

/**
 * 个人中心，首页tab模块，收藏模块
 */
class MenuCollectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mActivity: FragmentActivity? = null
    private var mRlMenuCollect: RelativeLayout? = null
    /**
     * The counter TextViews stay null until initView assigns them; UIUtils.setText receives them
     * as nullable.
     */
    private var mTvFavouriteNum: TextView? = null
    private var mTvContributeNum: TextView? = null
    private var mTvActionNum: TextView? = null
    private var mTvCouponNum: TextView? = null

    private fun initView() {
        inflate(context, R.layout.view_mine_menu_collect, this)
        // rl_menu_collect opens the collection list with no login check and no analytics event.
        mRlMenuCollect = findViewById(R.id.rl_menu_collect)

        mTvFavouriteNum = findViewById(R.id.tv_favourite_count)
        mTvContributeNum = findViewById(R.id.tv_contribute_count)
        mTvActionNum = findViewById(R.id.tv_action_count)
        mTvCouponNum = findViewById(R.id.tv_coupon_count)
        mRlMenuCollect?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter("huofen://menu/collectionList")
            }
        })
        findViewById<View>(R.id.layout_collect).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The event is logged before the login check, so logged-out taps are counted too.
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MYCOLLECTION", HashMap<String, String>())
                if (UserLocalDataUtil.isLogin()) {
                    RouterUtil.excuter("huofen://mine/myCollection")
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        findViewById<View>(R.id.layout_contribute).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MYWORKS", HashMap<String, String>())
                if (UserLocalDataUtil.isLogin()) {
                    RouterUtil.excuter("huofen://community/myWom")
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        findViewById<View>(R.id.layout_jifen).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    RouterUtil.excuter(H5PathConst.MY_INTERGRAL_PATH)
                    // Unlike the other areas, this event is logged only after the login check
                    // passes and the route has been opened.
                    MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MYJIFEN", HashMap<String, String>())
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
        findViewById<View>(R.id.layout_coupon).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MYCOUPON", HashMap<String, String>())
                if (UserLocalDataUtil.isLogin()) {
                    RouterUtil.excuter("huofen://coupon/mycoupon")
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * This block must stay below the property declarations. Kotlin runs initializers in textual
     * order, so if it came first, the later = null initializers would clear the views that
     * initView had just found.
     */
    init {
        initView()
    }

    /**
     * Sets all four counters to 0. setData alone cannot clear the three social counters, so this
     * is the way to blank them.
     */
    fun restoreEmptyView() {
        UIUtils.setText(mTvActionNum, "0")
        UIUtils.setText(mTvFavouriteNum, "0")
        UIUtils.setText(mTvContributeNum, "0")
        UIUtils.setText(mTvCouponNum, "0")
    }

    fun setData(mAccountEntity: AccountEntry?, actionCountValue: Int) {
        // The action count comes from the caller rather than from the AccountEntry, so it is
        // written even when the entity is null.
        UIUtils.setText(mTvActionNum, "$actionCountValue")
        // When the entity or its socialCount is null, the favourite, contribute and coupon
        // counters keep their previous text; for example, setData(null, 3) changes only the action
        // counter, to 3.
        mAccountEntity?.socialCount?.let {
            UIUtils.setText(mTvFavouriteNum, "" + mAccountEntity.socialCount.favouriteCount)
            UIUtils.setText(mTvContributeNum, "" + mAccountEntity.socialCount.feedCount)
            UIUtils.setText(mTvCouponNum, "" + mAccountEntity.socialCount.couponsCount)
        }
    }
}
