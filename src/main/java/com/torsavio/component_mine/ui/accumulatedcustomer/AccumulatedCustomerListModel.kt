/*
 * Fetches one page of customers filtered by nickname. The arguments go into a map keyed "nickname"
 * and "page", and ServiceManager.createNew is called on every request. The resulting observable is
 * composed with RxSchedulers.io_main and returned unsubscribed.
 */
package com.torsavio.component_mine.ui.accumulatedcustomer

import com.tortelin.mylibrary.bean.AccumulatedCustomerDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IPartnerRankingService
import io.reactivex.Observable

class AccumulatedCustomerListModel: AccumulatedCustomerListConstract.Model{
    override fun requestInvitationDetailsCustomer(
        nickname:String,
        page:Int
    ): Observable<ResultBean<AccumulatedCustomerDTO>> {
        val params: HashMap<String, Any> = HashMap()
        params["nickname"] = nickname
        params["page"] = page
        return ServiceManager.createNew(IPartnerRankingService::class.java)
            .requestInvitationDetailsCustomer(params)
            .compose(RxSchedulers.io_main())
    }



}
