/*
 * Provides the data calls for the MineNewFrgPresenter: each method creates a new service proxy
 * through ServiceManager and returns the request as an Observable. The Observable is composed with
 * RxSchedulers.io_main() for the caller to subscribe to. Nothing is stored between calls.
 */
package com.tortelin.zalbezo.ui.mine

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.data.IFamilyService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.zalbezo.component_mall.entry.service.IAccountService

import io.reactivex.Observable

import java.util.ArrayList

class MineNewFrgModel : MineNewFrgContract.Model {
    override fun getUserAccount(): Observable<ResultBean<AccountEntry>> {
        return ServiceManager.createNew(IAccountService::class.java).meInfo.compose(RxSchedulers.io_main())
    }

    override fun requestMembers(): Observable<ResultBean<ArrayList<FamilyMemberEntity>>> {
        // The argument passed to requestShareMember is fixed at 0, and its meaning is defined by
        // IFamilyService.
        return ServiceManager.createNew(IFamilyService::class.java).requestShareMember(0).compose(RxSchedulers.io_main())
    }
}
