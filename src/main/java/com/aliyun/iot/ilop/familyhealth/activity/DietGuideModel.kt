/*
 * Fetches and changes a user's dietary plans and latest sport data for the diet guide. Dietary
 * calls go through an IHealthService client from ServiceManager.createCookBook, while the sport
 * call uses an ISportService client from ServiceManager.createNew. Every request is composed with
 * RxSchedulers.cook_io_main(). Three of the list requests read the user id from UserLocalDataUtil
 * instead of taking it as an argument. No fields are kept, so the methods share no state.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import com.aliyun.iot.ilop.familyhealth.model.IHealthService
import com.aliyun.iot.ilop.familyhealth.model.ISportService
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap

class DietGuideModel: DietGuideContract.Model {

    /**
     * A locally stored user id is required. If getUserId returns null, the !! throws
     * NullPointerException as soon as this method is called, before any request is built.
     */
    override fun requestAllDiet(): Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> {
        val userId = UserLocalDataUtil.getUserId()
        val map: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("userId", userId!!)
        }
        return ServiceManager.createCookBook(IHealthService::class.java)
            .getUserDietaryList(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * This hits the same endpoint as requestAllPlan and differs only by the extra id key. For
     * example, id 5 yields a map holding userId and id=5.
     */
    override fun requestDietPlan(id:Int): Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> {
        val userId = UserLocalDataUtil.getUserId()
        val map: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("userId", userId!!)
            put("id", id)
        }
        return ServiceManager.createCookBook(IHealthService::class.java)
            .getUserDietaryPlanList(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * Only userId is sent, so unlike requestDietPlan the endpoint gets no id to narrow the list.
     */
    override fun requestAllPlan(): Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> {
        val userId = UserLocalDataUtil.getUserId()
        val map: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("userId", userId!!)
        }
        return ServiceManager.createCookBook(IHealthService::class.java)
            .getUserDietaryPlanList(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * The id goes directly to deleteUserDietary, with no user id, matching the delete call in
     * CreateMemberModel.
     */
    override fun deletePlan(id: Int): Observable<CookBookResultBean<Any>> {
        return ServiceManager.createCookBook(IHealthService::class.java)
            .deleteUserDietary(id)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * The map carries the plan id and the new menuId but no user id. The switch is therefore
     * identified by those two values alone.
     */
    override fun changeMenu(id: Int, menuId: Int): Observable<CookBookResultBean<ArrayList<UserDietaryPlanEntity>>> {
        val map: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("id", id)
            put("menuId", menuId)
        }
        return ServiceManager.createCookBook(IHealthService::class.java)
            .changeMenu(map)
            .compose(RxSchedulers.cook_io_main())
    }

    /**
     * This call uses a different service factory from the dietary calls and passes userId as a
     * plain argument rather than in a map.
     */
    override fun getSportInfo(userId: String): Observable<CookBookResultBean<UserHealthDataLatest>> {
        return ServiceManager.createNew(ISportService::class.java)
            .getSportInfo(userId)
            .compose(RxSchedulers.cook_io_main())
    }

}
