/*
 * Supplies the member-creation screen with health-service data. Each method builds an
 * IHealthService client through ServiceManager.createCookBook, calls one endpoint and composes the
 * returned Observable with RxSchedulers.cook_io_main(). The class keeps no fields, so its calls
 * share no state and need no particular order. Request bodies and ids pass through unchanged from
 * the caller.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import com.aliyun.iot.ilop.familyhealth.model.DietaryLabel
import com.aliyun.iot.ilop.familyhealth.model.IHealthService
import com.aliyun.iot.ilop.familyhealth.model.MemberInfoEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryAddDTO
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckDTO
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryCheckResultEntity
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryEntity
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap

class CreateMemberModel : CreateMemberContract.Model {

    /**
     * Unlike the other requests here, the user id comes from the caller. It is sent as the only
     * entry of a map under the key userId.
     */
    override fun getUserHasSelfDiet(userId: String): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .getUserHasSelfDiet(HashMap<String, Any>().apply {
                put("userId", userId)
            })
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestUserRoles(): Observable<CookBookResultBean<ArrayList<MemberInfoEntity>>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .userRoles
            .compose(RxSchedulers.cook_io_main())
    }

    override fun requestDietaryLabels(): Observable<CookBookResultBean<ArrayList<DietaryLabel>>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .dietaryLabels
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * The check body is sent exactly as the caller built it. The reply is a check-result entity, a
     * different type from what saveUserDietary returns.
     */
    override fun checkUserDietary(body: UserDietaryCheckDTO): Observable<CookBookResultBean<UserDietaryCheckResultEntity>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .checkUserDietary(body)
            .compose(RxSchedulers.cook_io_main())
    }

    override fun saveUserDietary(addDTO: UserDietaryAddDTO): Observable<CookBookResultBean<UserDietaryEntity>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .saveUserDietary(addDTO)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * The id goes directly to the deleteUserDietary endpoint, with no map and no user id attached.
     */
    override fun deletePlan(id: Int): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .deleteUserDietary(id)
            .compose(RxSchedulers.cook_io_main())
    }

}
