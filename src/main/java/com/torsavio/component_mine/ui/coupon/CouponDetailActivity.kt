/*
 * A screen that shows the details of a single coupon. initContentView sets up the title bar and
 * binds the lateinit views, and later the presenter passes a CouponEntity to showCoupon.
 * showCoupon renders the text fields and draws a QR code from the coupon serial number.
 * initContentView must run before showCoupon, because reading any of these fields before they are
 * assigned throws UninitializedPropertyAccessException.
 */
package com.torsavio.component_mine.ui.coupon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.util.UIUtils
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.CouponEntity
import com.torsavio.zxing.encoding.CodeCreator

class CouponDetailActivity : BizViewExtraActivity<CouponDetailPresenter>(), CouponDetailContract.View{

    /**
     * Every field below is assigned in initContentView and read only in showCoupon.
     */
    private lateinit var mCouponTypeTv:TextView
    private lateinit var mCouponNameTv:TextView
    private lateinit var mCouponDateTv:TextView
    private lateinit var mCouponTipsTv:TextView
    private lateinit var mCouponCodeTv:TextView
    private lateinit var mCouponUseTipsTv:TextView
    private lateinit var mCouponQrcodeIv:ImageView

    override fun getContentLayoutId(): Int  = R.layout.activity_coupon_detail

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("券面详情")
        mCouponTypeTv = findViewById(R.id.tv_type_name)
        mCouponNameTv = findViewById(R.id.tv_coupon_name)
        mCouponDateTv = findViewById(R.id.tv_coupon_date)
        mCouponTipsTv = findViewById(R.id.tv_coupon_tips)
        mCouponCodeTv = findViewById(R.id.tv_coupon_code)
        mCouponUseTipsTv = findViewById(R.id.tv_use_tips)
        mCouponQrcodeIv = findViewById(R.id.iv_coupon_qrcode)
    }

    override fun showCoupon(coupon: CouponEntity) {

        // One pixel value is used for both the width and the height, so the QR bitmap is square at
        // 113 dp on any screen density.
        val width = DensityUtil.dip2px(113F)
        // The QR code encodes the same serial number that is shown as text further down, so the
        // picture and the printed code stay in step.
        mCouponQrcodeIv.setImageBitmap(CodeCreator.createQRCode(coupon.couponSerialNumber, width, width, null))
        UIUtils.setText(mCouponTypeTv, coupon.couponTitle)
        UIUtils.setText(mCouponNameTv, coupon.categoryName)
        // The validity line joins the enable date and the expire date with a hyphen, with no extra
        // formatting.
        UIUtils.setText(mCouponDateTv, "有效期: " + coupon.enableDate + "-" + coupon.expireDate)
        UIUtils.setText(mCouponTipsTv, coupon.statusDesc)
        UIUtils.setText(mCouponCodeTv, "券码: " + coupon.couponSerialNumber)
        UIUtils.setText(mCouponUseTipsTv, coupon.instruction)
    }

    /**
     * The presenter is given this activity as its view, so it can call showCoupon or showFailView
     * once the view exists.
     */
    override fun createPresenter(): CouponDetailPresenter  = CouponDetailPresenter(this)
}
