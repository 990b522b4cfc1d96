/*
 * Requests a user's dietary plan list from the cookbook service, keyed only by userId. The request
 * runs through the cook_io_main transformer before subscribing, and the response callback hides
 * the view's loading indicator.
 */
package com.aliyun.iot.ilop.familyhealth.utils

import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.familyhealth.model.IHealthService
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.ViewPresenter

import java.util.ArrayList
import java.util.HashMap

class PlanCheckUtil {

    companion object{

        public fun checkHasPlan(userId: String,url:String,view: BaseView, presenter: ViewPresenter<BaseView, BaseModel>){
            // The request parameters are a single-entry map that sends the caller's id under the
            // key "userId".
            val map = HashMap<String,Any>()
            map.put("userId",userId)
            val service = ServiceManager.createCookBook(IHealthService::class.java)
            service.getUserDietaryPlanList(map).compose(RxSchedulers.cook_io_main()).subscribe(object : DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>?>(view,presenter,false){
                override fun onResponse(data: ArrayList<UserDietaryPlanEntity>?) {
                    // Only onResponse is overridden here, so this hideLoading call runs only when
                    // a response is delivered to it.
                    view.hideLoading()
                    data?.size
                }
            })
        }
    }
}
