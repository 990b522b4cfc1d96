/*
 * Shows an order summary row with four status entries, a "more" link and a count badge per status.
 * Each constructor inflates view_mine_order, caches the badge views and attaches click listeners.
 * A tap builds an Intent for OrderListActivity or AfterSaleListActivity and hands it to
 * JumpUtil.jumpAfterLogin together with mActivity. The host has to call setContext to supply that
 * activity; until it does, taps pass null. setData is the only way the badges change: each one
 * shows its count and is hidden when that count is zero.
 */
package com.tortelin.zalbezo.widge

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.entry.OrderCountEntry
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.zalbezo.component_mall.entry.OrderStateEnum
import com.zalbezo.component_mall.ui.aftersale.AfterSaleListActivity
import com.zalbezo.component_mall.ui.order.OrderListActivity

class MineOrderView : RelativeLayout {

    /**
     * Badge text views, one per order status, written only by setData.
     */
    private var mTvWaitPayCount: TextView? = null
    private var mTvWaitSendCount: TextView? = null
    private var mTvWaitReceiveCount: TextView? = null
    private var mTvRefundCount: TextView? = null
    /**
     * Found by the id ll_order_more and used only to attach the "more" click listener.
     */
    private var mRlOrderMore: RelativeLayout? = null
    /**
     * Null until setContext runs; the listeners read this field when tapped, not when attached.
     */
    private var mActivity: FragmentActivity? = null

    /**
     * Can be called at any time after construction, because the listeners look up mActivity on
     * each tap.
     */
    fun setContext(activity: FragmentActivity) {
        mActivity = activity
    }

    /**
     * Used for XML inflation with a style attribute; its wiring matches the other two constructors
     * line for line.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_mine_order, this)
        mRlOrderMore = findViewById(R.id.ll_order_more)
        mTvWaitPayCount = findViewById(R.id.tv_waitpay_count)
        mTvWaitSendCount = findViewById(R.id.tv_waitsend_count)
        mTvWaitReceiveCount = findViewById(R.id.tv_waitreceive_count)
        mTvRefundCount = findViewById(R.id.tv_refund_count)
        // Opens the order list with no "code" extra, unlike the three status entries below.
        mRlOrderMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // context here is the view's own context, so the Intent is built even if mActivity
                // is still null.
                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }
        })
        //待付款
        findViewById<View>(R.id.cl_waitpay).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    // The status entries differ only in the code under "code": NEW for this one,
                    // PAYED for the next and SHIPPED for the third.
                    intent.putExtra("code", OrderStateEnum.NEW.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)
            }


        })
        //待发货
        findViewById<View>(R.id.cl_waitsend).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    intent.putExtra("code", OrderStateEnum.PAYED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        //待收货
        findViewById<View>(R.id.cl_waitreceive).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    intent.putExtra("code", OrderStateEnum.SHIPPED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // 退款
        findViewById<View>(R.id.cl_refund).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    // Refund opens the after-sale list instead, with no extra.
                    val intent = Intent(context, AfterSaleListActivity::class.java)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // A view holds a single click listener, so this replaces the one attached to mRlOrderMore
        // above; both open the same screen.
        findViewById<View>(R.id.ll_order_more).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {

                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }
        })
    }

    /**
     * Used for construction in code; it repeats the same inflate, lookups and listeners, so any
     * change must be made in all three constructors.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_mine_order, this)
        mRlOrderMore = findViewById(R.id.ll_order_more)
        mTvWaitPayCount = findViewById(R.id.tv_waitpay_count)
        mTvWaitSendCount = findViewById(R.id.tv_waitsend_count)
        mTvWaitReceiveCount = findViewById(R.id.tv_waitreceive_count)
        mTvRefundCount = findViewById(R.id.tv_refund_count)
        // Same "more" behaviour as in the first constructor: order list, no status code.
        mRlOrderMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }
        })
        //待付款
        findViewById<View>(R.id.cl_waitpay).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    // Same NEW code as the first constructor's unpaid entry.
                    intent.putExtra("code", OrderStateEnum.NEW.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)
            }


        })
        //待发货
        findViewById<View>(R.id.cl_waitsend).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    // PAYED code for the awaiting-shipment entry.
                    intent.putExtra("code", OrderStateEnum.PAYED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        //待收货
        findViewById<View>(R.id.cl_waitreceive).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    // SHIPPED code for the awaiting-receipt entry.
                    intent.putExtra("code", OrderStateEnum.SHIPPED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // 退款
        findViewById<View>(R.id.cl_refund).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, AfterSaleListActivity::class.java)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // Replaces the listener set on the same view a few lines up.
        findViewById<View>(R.id.ll_order_more).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }
        })
    }

    /**
     * Used when the view is inflated from XML without a style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_mine_order, this)
        mRlOrderMore = findViewById(R.id.ll_order_more)
        mTvWaitPayCount = findViewById(R.id.tv_waitpay_count)
        mTvWaitSendCount = findViewById(R.id.tv_waitsend_count)
        mTvWaitReceiveCount = findViewById(R.id.tv_waitreceive_count)
        mTvRefundCount = findViewById(R.id.tv_refund_count)
        mRlOrderMore?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }
        })
        //待付款
        findViewById<View>(R.id.cl_waitpay).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    // Status mapping is the same in all constructors: NEW, PAYED and SHIPPED in
                    // that order.
                    intent.putExtra("code", OrderStateEnum.NEW.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)
            }


        })
        //待发货
        findViewById<View>(R.id.cl_waitsend).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    intent.putExtra("code", OrderStateEnum.PAYED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        //待收货
        findViewById<View>(R.id.cl_waitreceive).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    val intent = Intent(context, OrderListActivity::class.java)
                    intent.putExtra("code", OrderStateEnum.SHIPPED.code)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // 退款
        findViewById<View>(R.id.cl_refund).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                    // After-sale list without an extra, the same as in the other constructors.
                    val intent = Intent(context, AfterSaleListActivity::class.java)
                    JumpUtil.jumpAfterLogin(mActivity,intent)

            }
        })
        // Last listener attached to ll_order_more in this constructor, so it is the one that
        // handles taps.
        findViewById<View>(R.id.ll_order_more).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(context, OrderListActivity::class.java)
                JumpUtil.jumpAfterLogin(mActivity,intent)
            }

        })
    }

    /**
     * The !! operators depend on the constructor lookups having found each badge id in
     * view_mine_order.
     */
    fun setData(orderCountEntry: OrderCountEntry) {
        // Visibility follows each count on its own: with newCount 0 and payedCount 3, the unpaid
        // badge is GONE and the awaiting-shipment badge is VISIBLE.
        mTvWaitPayCount!!.visibility =
            if (orderCountEntry.newCount == 0) View.GONE else View.VISIBLE
        mTvWaitSendCount!!.visibility =
            if (orderCountEntry.payedCount == 0) View.GONE else View.VISIBLE
        mTvWaitReceiveCount!!.visibility =
            if (orderCountEntry.shippedCount == 0) View.GONE else View.VISIBLE
        mTvRefundCount!!.visibility =
            if (orderCountEntry.refundCount == 0) View.GONE else View.VISIBLE

        // Text is written even for hidden badges, so a zero count still leaves "0" in place; a
        // count of 7 becomes "7".
        UIUtils.setText(mTvWaitPayCount, "" + orderCountEntry.newCount)
        UIUtils.setText(mTvWaitSendCount, "" + orderCountEntry.payedCount)
        UIUtils.setText(mTvWaitReceiveCount, "" + orderCountEntry.shippedCount)
        UIUtils.setText(mTvRefundCount, "" + orderCountEntry.refundCount)

    }

}
