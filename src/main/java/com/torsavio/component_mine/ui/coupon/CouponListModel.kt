/*
 * Fetches one page of coupons with a given status from ICouponService and composes the request
 * with RxSchedulers.io_main() before returning it to the caller.
 */
package com.torsavio.component_mine.ui.coupon

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.CouponListEntity
import com.torsavio.component_mine.entry.service.ICouponService
import io.reactivex.Observable

class CouponListModel : CouponListContract.Model{
    override fun getCoupons(page: Int, status: Int): Observable<ResultBean<CouponListEntity>> {
        // The service method takes status before page, the reverse of this method's own parameter
        // order.
        return ServiceManager.createNew(ICouponService::class.java)
                .requestCouponList(status,page)
                .compose(RxSchedulers.io_main())
    }

}
