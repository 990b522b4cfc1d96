/*
 * Fetches referral records by passing the query map to usersMyReferrals on a service created by
 * ServiceManager, and applies RxSchedulers.io_main to the returned Observable.
 */
package com.torsavio.component_mine.ui.action

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.component_mine.entry.MyIntroduceEntry
import com.torsavio.component_mine.entry.service.IMyIntroduceService

import io.reactivex.Observable

import java.util.HashMap

class MyIntroduceModel : MyIntroduceContract.Model{
    override fun queryData(map: HashMap<String, Any>): Observable<ResultBean<MyIntroduceEntry>> {
        return ServiceManager.create(IMyIntroduceService::class.java).usersMyReferrals(map).compose(RxSchedulers.io_main())
    }
}
