/*
 * Supplies the rebind flow's two network calls. Each method creates IChangeBindService through
 * ServiceManager.createChanCe, passes the request body to one service method and composes
 * RxSchedulers.cook_io_main before handing the Observable to the caller.
 */
package com.aliyun.iot.ilop.changebind

import com.aliyun.iot.ilop.changebind.data.CheckSnCodeBody
import com.aliyun.iot.ilop.changebind.data.IChangeBindService
import com.aliyun.iot.ilop.changebind.data.RebindInfoBody
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class BleChangeBindModel : BleChangeBindContract.Model {

    /**
     * Returns the result of checkSnCodeValid for the given body, wrapped in CookBookResultBean.
     */
    override fun checkSnCode(body: CheckSnCodeBody): Observable<CookBookResultBean<Any>> {
        val checkSnCodeObservable = ServiceManager.createChanCe(IChangeBindService::class.java).checkSnCodeValid(body) .compose(RxSchedulers.cook_io_main())
        return checkSnCodeObservable
    }

    /**
     * Sends the rebind info through uploadRebindInfo, using the same scheduler composition as
     * checkSnCode.
     */
    override fun uploadReBindResult(body: RebindInfoBody): Observable<CookBookResultBean<Any>> {
        val uploadReBindResultObservable = ServiceManager.createChanCe(IChangeBindService::class.java).uploadRebindInfo(body) .compose(RxSchedulers.cook_io_main())
        return uploadReBindResultObservable
    }
}
