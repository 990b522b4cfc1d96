/*
 * A presenter that reads a CouponEntity from the arguments under the "coupon" key in onCreate. In
 * onViewCreated it either passes that coupon to the view or shows a failure. onCreate must run
 * first, otherwise the coupon is still null and the fail view is shown.
 */
package com.torsavio.component_mine.ui.coupon

import android.os.Bundle
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_mine.entry.CouponEntity

class CouponDetailPresenter : ViewPresenter<CouponDetailContract.View, CouponDetailContract.Model>,  CouponDetailContract.Presenter {

    /**
     * Stays null when there are no arguments or when the key is missing.
     */
    var couponDetail:CouponEntity? = null

    constructor() {
        setModel(CouponDetailModel())
    }

    constructor(view: CouponDetailContract.View?) : super(view) {
        setModel(CouponDetailModel())
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            // The cast to a nullable type turns a missing key into null, but a stored value of
            // some other type would throw ClassCastException.
            couponDetail = it.getSerializable("coupon") as CouponEntity?
        }
    }

    override fun onViewCreated(extras: Bundle?) {
        super.onViewCreated(extras)
        if(couponDetail == null){
            view.showFailView(0,"数据出错")
        }else{
            view.showCoupon(couponDetail!!)
        }
    }

}
