/*
 * Supplies the accumulated-order data for the presenter. Each call creates an
 * IPartnerRankingService through ServiceManager and returns its request with
 * RxSchedulers.io_main() applied, so the presenter only has to subscribe.
 */
package com.torsavio.component_mine.ui.accumulatedorder

import com.tortelin.mylibrary.bean.AccumulatedOrderDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IPartnerRankingService

import io.reactivex.Observable

class AccumulatedOrderListModel : AccumulatedOrderListConstract.Model{
    override fun requestInvitationDetailsOrder(): Observable<ResultBean<AccumulatedOrderDTO>> {
        return ServiceManager.createNew(IPartnerRankingService::class.java).requestInvitationDetailsOrder()
            .compose(RxSchedulers.io_main())
    }

}
