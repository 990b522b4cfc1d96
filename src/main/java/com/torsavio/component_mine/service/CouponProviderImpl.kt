/*
 * Routed coupon service: the router creates this provider, and each checkCouponInfo call hands the
 * serial number and activity straight to CouponHelper.checkCouponInfo.
 */
package com.torsavio.component_mine.service

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.service.ICouponProvider
import com.torsavio.component_mine.utils.CouponHelper

/**
 * 是否显示优惠券弹窗
 */
@Route(path = "/couponprovider/coupondialog", name = "是否显示优惠券弹窗")
class CouponProviderImpl : ICouponProvider {

    /**
     * Needs no setup, so the context is unused.
     */
    override fun init(context: Context?) {

    }

    override fun checkCouponInfo(equipmentSerialNumber: String, activity: FragmentActivity) {
        CouponHelper.checkCouponInfo(equipmentSerialNumber, activity)
    }

}
