/*
 * Shows an order's coupon codes as a list, each row with its code, a QR image and a colored state
 * label, plus one validity line taken from the first coupon. Callers fill it through either
 * setData overload. Only the order-detail overload also stores the list in mOrderCouponList, which
 * the expired and hasCouponUsed getters scan. The init block inflates the layout, binds the two
 * child views and attaches the adapter before any setData call can run. Tapping a row's QR image
 * or state label opens showDialog with a larger QR, but only for coupons in the to-be-used state.
 */
package com.zalbezo.component_mall.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalbezo.component_mall.R
import com.zalbezo.component_mall.entry.OrderCouponEntity
import com.zalbezo.component_mall.entry.OrderCouponStateEnum
import com.zalbezo.component_mall.entry.OrderDetailEntry
import com.zalbezo.component_mall.entry.OrderStateEnum
import com.torsavio.zxing.encoding.CodeCreator

class OrderCouponInfoView :LinearLayout{
    private val mCouponTimeTv:TextView
    /**
     * Only the order-detail setData overload sets this, so the list overload leaves it unchanged.
     * It is null until that first call.
     */
    private var mOrderCouponList:List<OrderCouponEntity>?=null
    private val mCouponRv:RecyclerView
    private val mAdapter:BaseQuickAdapter<OrderCouponEntity,BaseViewHolder>

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        LinearLayout.inflate(this.context, R.layout.mall_view_order_couponinfo,this)
        mCouponTimeTv = this.findViewById<TextView>(R.id.tv_useful_life)
        mCouponRv = this.findViewById<RecyclerView>(R.id.coupon_list)
        // Binds one row per coupon. A null entity falls back to an empty code string for both the
        // text and the QR.
        mAdapter = object : BaseQuickAdapter<OrderCouponEntity,BaseViewHolder>(R.layout.mall_view_couponinfo_item){
            override fun convert(helper: BaseViewHolder, entity: OrderCouponEntity?) {
                helper.setText(R.id.tv_label_title,"券码")
                helper.setText(R.id.tv_coupon_code,entity?.couponCode?:"")
                // The row QR is fixed at 150 by 150 pixels, unlike the dialog's density-scaled
                // size.
                val bitmap = CodeCreator.createQRCode(entity?.couponCode?:"", 150, 150, null)
                val mIvWebQrCode = helper.getView<ImageView>(R.id.iv_min_code)
                mIvWebQrCode.setImageBitmap(bitmap)
                // Both click targets run the same state check, so taps on used or expired coupons
                // do nothing.
                mIvWebQrCode.setOnClickListener {
                    if (entity?.couponState == OrderCouponStateEnum.TO_BE_USED.code){
                        this@OrderCouponInfoView.showDialog(entity?.couponCode?:"")
                    }

                }
                helper.getView<TextView>(R.id.tv_coupon_state).setOnClickListener {
                    if (entity?.couponState == OrderCouponStateEnum.TO_BE_USED.code){
                        this@OrderCouponInfoView.showDialog(entity?.couponCode?:"")
                    }
                }

                entity?.let {
                    var couponState = ""
                    // Grey is the default, and only the to-be-used state switches to the primary
                    // color. A state matching none of the three codes ends with an empty label in
                    // grey.
                    var colorr = this@OrderCouponInfoView.context.resources.getColor(R.color.hxr_font_color_9)
                    if(it.couponState == OrderCouponStateEnum.TO_BE_USED.code){
                        couponState = OrderCouponStateEnum.TO_BE_USED.desc
                        colorr = this@OrderCouponInfoView.context.resources.getColor(R.color.hxr_font_color_primary)
                    }else if (it.couponState == OrderCouponStateEnum.HAS_USED.code){
                        couponState = OrderCouponStateEnum.HAS_USED.desc
                    }else if (it.couponState == OrderCouponStateEnum.EXPIRED.code){
                        couponState = OrderCouponStateEnum.EXPIRED.desc
                    }
                    helper.setText(R.id.tv_coupon_state,couponState)
                    helper.setTextColor(R.id.tv_coupon_state, colorr)
                }

            }

        }
        mCouponRv.layoutManager = LinearLayoutManager(this.context)
        mCouponRv.adapter = mAdapter
    }

    val expired: Boolean
        get() {
            // Returns true as soon as any stored coupon is expired, and a null or empty list gives
            // false. For example, states to-be-used then expired give true.
            mOrderCouponList?.let {
                for (entity in it){
                    if (entity.couponState == OrderCouponStateEnum.EXPIRED.code )
                        return true
                }
            }

            return false
        }

    /**
     * Runs the same scan as expired but for the used state, so both can be true for one mixed
     * list.
     */
    val hasCouponUsed: Boolean
        get() {
            mOrderCouponList?.let {
                for (entity in it){
                    if (entity.couponState == OrderCouponStateEnum.HAS_USED.code ){
                        return true
                    }
                }
            }

            return false
        }

    /**
     * Hides the view for an empty, null or closed order. Otherwise it replaces the adapter data
     * and shows the validity date.
     */
    fun setData(orderDetail: OrderDetailEntry){
        // Closed orders hide the view even when they have coupons. Hiding still records this
        // order's coupon list in mOrderCouponList.
        if (orderDetail.couponList.isNullOrEmpty() || orderDetail.state == OrderStateEnum.CLOSED.code) {
            mOrderCouponList = orderDetail.couponList
            visibility = View.GONE
            return
        }else{
            mOrderCouponList = orderDetail.couponList
            visibility = View.VISIBLE
            mAdapter.setNewData(mOrderCouponList)
            // The list is non-null here because the first branch handled null and empty lists.
            // Only the first coupon's date is shown, even if the others differ.
            var expireDate = mOrderCouponList!![0].expireDate
            UIUtils.setText(mCouponTimeTv, "有效期至"+expireDate)
        }
    }

    /**
     * Unlike the order overload, this has no closed-state check and leaves mOrderCouponList
     * untouched, so expired and hasCouponUsed still reflect the coupons from the last order-detail
     * call.
     */
    fun setData(datas:List<OrderCouponEntity>){
        if (datas.isEmpty() ) {
            visibility = View.GONE
            return
        }else{
            visibility = View.VISIBLE
            mAdapter.setNewData(datas)
            var expireDate = datas[0].expireDate
            UIUtils.setText(mCouponTimeTv, "有效期至"+expireDate)
        }
    }

    fun showDialog(code:String){
        // Converts 152 dp to pixels so the dialog QR keeps the same physical size across screen
        // densities.
        val dip2px = DensityUtil.dip2px(152f)
        val bitmap = CodeCreator.createQRCode(code, dip2px, dip2px, null)
        // The dialog's single left button only dismisses it.
        HxrDialog.Builder(context)
                .setTopBitmap(bitmap)
                .setContent("券码"+code)
                .setLeftTxet("知道了")
                .setLeftClick { dialog, button ->
                    dialog?.dismiss()
                }
                .show()
    }

}
