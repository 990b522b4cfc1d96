/*
 * Requests the list of coupon categories, each carrying a status, a name and a count, from
 * ICouponService and composes the result with RxSchedulers.io_main() for the presenter.
 */
package com.torsavio.component_mine.ui.coupon

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.CouponCategoryEntity
import com.torsavio.component_mine.entry.service.ICouponService
import io.reactivex.Observable

class MyCouponModel : MyCouponContract.Model {

    override fun requestCouponCategory(): Observable<ResultBean<ArrayList<CouponCategoryEntity>>> {
        return ServiceManager.createNew(ICouponService::class.java)
                .requestCouponCategory()
                .compose(RxSchedulers.io_main())
    }

}
