/*
 * Network access for the partner ranking screen. One call fetches the ranking list for a dimension
 * and a time range, and the other fetches the ranking rule. Both create an IPartnerRankingService
 * through ServiceManager and apply RxSchedulers.io_main().
 */
package com.torsavio.component_mine.ui.accumulatedorder

import com.tortelin.mylibrary.bean.RankingListDTO
import com.tortelin.mylibrary.bean.RankingListRule
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.service.IPartnerRankingService
import com.torsavio.component_mine.ui.distribution.entry.RankingListEntry

import io.reactivex.Observable

import java.util.HashMap

class PartnerRankingListModel : PartnerRankingListConstract.Model{
    override fun requestPartnerRankingList(dimension: String, startTime: String, endTime: String): Observable<ResultBean<RankingListDTO<RankingListEntry>>> {
        // The three arguments are sent unchanged under the keys dimension, startTime and endTime.
        // A new map is built for every call, so no parameters are carried over from an earlier
        // request.
        val params = HashMap<String,Any>().apply {
            put("dimension",dimension)
            put("startTime",startTime)
            put("endTime",endTime)
        }
        return ServiceManager.createNew(IPartnerRankingService::class.java ).requestPartnerRankingList(params)
            .compose(RxSchedulers.io_main())
    }

    override fun requestPartnerRankingListRule(): Observable<ResultBean<RankingListRule>> {
        return ServiceManager.createNew(IPartnerRankingService::class.java ).requestPartnerRankingListRule()
            .compose(RxSchedulers.io_main())
    }

}
