/*
 * Wraps the same three family requests for FamilySettingContract's model as Observables. Renaming
 * sends a map keyed familyName to updateMeInfo, deleting passes the user id to deleteMember, and
 * listing calls requestShareMember. Each call builds a new IFamilyService via
 * ServiceManager.createNew and applies RxSchedulers.io_main(); subscribing is left to the caller.
 */
package com.aliyun.iot.ilop.homepage.family

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.data.IFamilyService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class FamilySettingModel : FamilySettingContract.Model {

  override fun changeFamilyName(familyName: String): Observable<ResultBean<AccountEntry>> {
    // Only familyName goes into the map, so no other account field is part of this update.
    var map = HashMap<String, Any>()
    map["familyName"] = familyName
    return ServiceManager.createNew(IFamilyService::class.java)
        .updateMeInfo(map)
        .compose(RxSchedulers.io_main())
  }

  override fun deleteMember(userId: Int): Observable<ResultBean<Any>> {
    return ServiceManager.createNew(IFamilyService::class.java)
        .deleteMember(userId)
        .compose(RxSchedulers.io_main())
  }

  override fun requestMembers(): Observable<ResultBean<ArrayList<FamilyMemberEntity>>> {
    return ServiceManager.createNew(IFamilyService::class.java)
        .requestShareMember(0)
        .compose(RxSchedulers.io_main())

  }
}
