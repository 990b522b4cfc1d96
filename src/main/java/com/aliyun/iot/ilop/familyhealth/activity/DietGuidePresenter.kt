/*
 * Drives the diet guide screen: it loads the user's dietary plans, selects one plan and one day of
 * it, and pushes each selection to the view. A load starts from onViewCreated, from onNewIntent,
 * from a resume after the first load has finished, and after a successful delete; each load
 * rebuilds the plan list and re-selects the plan at planIndex. Selecting a plan that has no daily
 * recipes yet fetches its details and writes them back into the cached list, then checkPlanDayShow
 * picks today's day and calls selectDay. planIndex and dayIndex survive reloads, and
 * changeSelectPlanMenu relies on both to re-pick the plan and day from the refreshed list. An
 * empty or 404 plan list sends the user to a web guide page and finishes the activity.
 */
package com.aliyun.iot.ilop.familyhealth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.familyhealth.model.DailyRecipe
import com.aliyun.iot.ilop.familyhealth.model.UserDietaryPlanEntity
import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Locale

class DietGuidePresenter : ViewPresenter<DietGuideContract.View, DietGuideContract.Model>(),
    DietGuideContract.Presenter {
    /**
     * Set only once the plan list request completes, so the first resume after onViewCreated does not
     * start a second load while the first is still pending.
     */
    private var hasInit = false
    /**
     * Cache of the plans from the last load; selectPlan replaces single entries in it with their
     * detailed versions.
     */
    private var userDietaryPlans : ArrayList<UserDietaryPlanEntity> = arrayListOf()//用户菜单列表

    private var selectPlan : UserDietaryPlanEntity ?= null//选中的方案
    private var selectDailyRecipe : DailyRecipe ?= null//选中的天数

    /**
     * Position of the selected plan; kept across reloads so a refresh re-selects the same plan,
     * and reset to 0 only after a delete.
     */
    private var planIndex = 0
    /**
     * Position of the selected day within the selected plan's daily recipes, reused after a menu
     * change.
     */
    private var dayIndex = 0

    init {
        model = DietGuideModel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if(hasInit) {
            view.showLoading()
            initData()
        }
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        view.showInitLoading()
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        view.showLoading()
        initData()
    }

    /**
     * Fetches the full plan list; a non-empty result replaces the cache and re-selects planIndex,
     * while a null or empty result is handled like a 404 and leaves the page.
     */
    private fun initData() {
        model.requestAllDiet()
            .subscribe(object : DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>>(view,this,true){
                override fun onResponse(value: ArrayList<UserDietaryPlanEntity>?) {
                    view.hideLoading()
                    hasInit = true
                    value?.let {
                        userDietaryPlans = value
                        if(userDietaryPlans.size>0){
                            view.showMembers(userDietaryPlans,planIndex)
                            selectPlan(planIndex)
                        }
                    }
                    if(value == null || value.size ==0){
                        ToastHelper.toast("用户未创建家庭成员档案")
                        gotoGuide()
                        (context as Activity).finish()
                    }
                }

                override fun onError(e: Throwable) {
                    hasInit = true
                    // Only a 404 ApiException is handled here, and it leaves the page. Any other
                    // error goes to the base observer.
                    if (e is ApiException) {
                        view.hideLoading()
                        if(e.returnCode == 404){
                            ToastHelper.toast("用户未创建家庭成员档案")
                            gotoGuide()
                            (context as Activity).finish()
                        } else {
                            super.onError(e)
                        }
                    } else {
                        super.onError(e)
                    }
                }
            })
    }

    override fun addDiet() {
        context.startActivity(Intent(context,CreateMemberActivity::class.java))
    }

    override fun modifySelectDiet() {
        val toIntent = Intent(context, CreateMemberActivity::class.java)
        val bundle = Bundle()
        // With no plan selected the bundle stays empty, so CreateMemberActivity opens without a
        // dietary extra, the same as addDiet.
        selectPlan?.let {
            bundle.putSerializable("dietary", it)
        }
        toIntent.putExtras(bundle)
        context.startActivity(toIntent)
    }

    override fun deleteSelectPlan() {
        selectPlan?.let {
            var id = it.id
            view.showLoading()
            model.deletePlan(id)
                .subscribe(object : DevCookBookBizCommonObserver<Any>(view,this,false){
                    override fun onResponse(value: Any?) {
                        ToastHelper.toast("退出成功")
                        // Reset because the list shrinks after a delete: with two plans and
                        // planIndex 1, keeping 1 would make selectPlan reject the one remaining
                        // plan.
                        planIndex = 0
                        view.showLoading()
                        initData()
                    }
                })
        }?:ToastHelper.toast("没有可删除的档案")
    }

    /**
     * planIndex is stored before the bounds check, so an out-of-range index still changes
     * planIndex while selectPlan keeps the previous plan.
     */
    override fun selectPlan(index: Int) {
        planIndex = index
        if(index < userDietaryPlans.size){
            selectPlan = userDietaryPlans[index]
        }else{
            ToastHelper.toast("用户数据错误")
            return
        }

        selectPlan?.let {
            view.showSelectDiet(it)
        }

        // A plan that already carries daily recipes is shown from the cache; otherwise its details
        // are fetched once and cached below.
        if(selectPlan?.dailyRecipe!=null){
            selectPlan?.let {
                checkPlanDayShow(it)
            }
        }else {
            selectPlan?.let {
                view.showLoading()
                model.requestDietPlan(it.id)
                    .subscribe(object : DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>>(view, this, true) {
                        override fun onResponse(value: ArrayList<UserDietaryPlanEntity>?) {
                            view.hideLoading()
                            value?.let {
                                if (it.size > 0) {
                                    // Writing the detailed plan back into the list means selecting
                                    // this index again takes the cached branch above.
                                    userDietaryPlans[index] = it.get(0)
                                    selectPlan = it.get(0)
                                    selectPlan?.let { checkPlanDayShow(it) }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (e is ApiException) {
                                view.hideLoading()
                                // Unlike initData, a 404 here only toasts and keeps the page open.
                                if (e.returnCode == 404) {
                                    ToastHelper.toast("用户未创建家庭成员档案")
                                } else {
                                    super.onError(e)
                                }
                            } else {
                                super.onError(e)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Chooses the day whose planDay equals today's date in yyyy-MM-dd form; if several match, the
     * last one wins, and with no match it falls back to day 0. For example, three days where only
     * the second is today gives selectDay(1). A plan with no daily recipes shows nothing.
     */
    private fun checkPlanDayShow(it: UserDietaryPlanEntity) {
        if ((it.dailyRecipe?.size?:0) > 0) {
            val date =
                TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
            var selectDay = 0
            it.dailyRecipe?.forEachIndexed { index, dailyRecipe ->
                if(date == dailyRecipe.planDay){
                    selectDay = index
                }
            }
            view.showSelectPlan(it, selectDay)
            selectDay(selectDay)
        }
    }

    /**
     * dayIndex is updated even when the index is out of range, in which case selectDailyRecipe
     * keeps its previous value.
     */
    override fun selectDay(index: Int) {
        dayIndex = index

        if(index < (selectPlan?.dailyRecipe?.size?:0)){
            selectDailyRecipe = selectPlan?.dailyRecipe?.get(index)
        }else{
            ToastHelper.toast("用户数据错误")
            return
        }

        selectDailyRecipe?.let {
            view.showDayInfo(it)
        }
    }

    override fun reviewHealthReport() {
        selectPlan?.let {
            val toIntent = Intent(context, HealthReportActivity::class.java)
            toIntent.putExtras(Bundle().apply {
                putInt("key_mode", 3)
                putInt("key_userDietaryId", it.id)
                // A plan without a medical report sends 0 as the report id.
                putInt("key_report_id", it.medicalReport?.id?:0)
            })
            context.startActivity(toIntent)
        }
    }

    override fun getSportInfo() {
        var userId = UserLocalDataUtil.getUserId()
        // A missing user id is sent as an empty string.
        model.getSportInfo(userId?:"")
            .subscribe(object : DevCookBookBizCommonObserver<UserHealthDataLatest>(view,this,false){
                override fun onResponse(value: UserHealthDataLatest?) {
                    view.renderTodayStatus(value)
                }
            })
    }

    override fun changeSelectPlanMenu(userDietaryId: Int) {
        selectPlan?.let{
            // The request targets the selected day's recipe id, or 0 when no day is selected.
            var id = selectDailyRecipe?.id?:0
            view.showLoading()
            model.changeMenu(id,userDietaryId)
                .subscribe(object : DevCookBookBizCommonObserver<ArrayList<UserDietaryPlanEntity>>(view,this,false){
                    override fun onResponse(result: ArrayList<UserDietaryPlanEntity>) {
                        view.hideLoading()
                        ToastHelper.toast("更换菜谱成功")
                        // The whole cache is replaced, and the plan and day are re-picked by the
                        // kept planIndex and dayIndex.
                        userDietaryPlans = result
                        selectPlan = userDietaryPlans[planIndex]
                        selectDailyRecipe = selectPlan?.dailyRecipe?.get(dayIndex)
                        selectDailyRecipe?.let {
                            view.showDayInfo(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Only an ApiException hides the loading view here; other errors go
                        // straight to the base observer.
                        if (e is ApiException) {
                            view.hideLoading()
                            super.onError(e)
                        } else {
                            super.onError(e)
                        }
                    }
                })
        }?:ToastHelper.toast("没有可删除的档案")
    }

    /**
     * Opens the dietary nutrition web page in the dark style; ifHasM80 is true when any bound
     * device's product key matches M80BC05 or M80BC03, with a missing key compared as an empty
     * string.
     */
    private fun gotoGuide(){
        var hasGotoBind = false
        var userId = UserLocalDataUtil.getUserId()
        BindDeviceHelper.get().devices.forEach { device ->
            if (device.deviceInfo?.productKey ?: "" == DeviceInfoEnum.M80BC05.productKey
                || device.deviceInfo?.productKey ?: "" == DeviceInfoEnum.M80BC03.productKey) {
                hasGotoBind = true
            }
        }
        val url =
            ServerUrlManager.getHost() + "web/pages/recipe/dietaryNutrition.html?userId=$userId&ifHasM80=$hasGotoBind"
        RouterUtil.excuter(WebShowStyleEnum.DARK.style,url)
    }
}
