/*
 * Fetches a device's cooking history from the cloud cookbook service, turns each record into a
 * CookHistoryProp with a display name and a short mode summary, and sends collect, rename and
 * delete changes back to the service. getCookHistoryList asks for page 1 of up to maxCount records
 * and builds step lists, which feed getShowName and getShowModeInfo. getShowHistoryList sorts that
 * result and keeps the top three in currentShowCookbooks. The index-based clickShowItem overloads
 * read from that list, so getShowHistoryList must have succeeded first. Each network call runs
 * through RxSchedulers.cook_io_main and reports back through OnCallBack.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle

import android.content.Context
import android.text.TextUtils
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.CookHistoryListEntity
import com.aliyun.iot.ilop.model.DeleteCookHistoryBody
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.model.service.ICookHistoryService
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryDetailBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryListBlackActivity
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailBlackActivity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 云端服务烹饪历史操作实现
 */
class HxrServiceCookHistoryBlackImpl(val productKey: String, val mDevice: CommonMarsDevice) : ICookHistory {

    /**
     * Holds the items last shown by getShowHistoryList: replaced on each success and cleared when
     * the fetch returns nothing. Index-based clickShowItem reads it, so any index passed there
     * must be below its current size.
     */
    private var currentShowCookbooks = ArrayList<CookHistoryProp>()

    /**
     * Sent as pageSize with page fixed at 1, so one request brings back at most this many records.
     */
    private val maxCount = 40           // 最大获取数量

    /**
     * 获取展示的模式描述：[温度或档位]/[时间][/蒸汽档位（大于0时）]
     * 组合烹饪时为总时长，菜谱时取第一步的温度/时间
     * */
    private fun getShowModeInfo(name: String, menuName: String, menuId: Int, steps: ArrayList<CookStepsProp>): String {
        // A record with menuId 0 or no menuName counts as a combination or single step; any other
        // record is a recipe.
        if(menuId == 0 || TextUtils.isEmpty(menuName)){
            // 组合
            val value = StringBuilder("")
            var sumTime = 0
            for (item in steps) {
                val stepNumber = item.number ?: 0
                // Only a lone step whose number is 0 or less gets the full "temperature or gear /
                // time / steam" text. Every other step just adds its time to sumTime.
                if(stepNumber <= 0 && steps.size <= 1) {
                    //单步骤
                    val gear = item.microwaveGear ?: 0
                    // A positive microwave gear takes the place of the temperature, e.g. gear 3
                    // and time 5 give "3档/5分钟".
                    if(gear > 0){
                        value.append("${item.microwaveGear}档")
                    } else {
                        value.append("${item.temp}℃")
                    }
                    value.append("/")
                    value.append("${item.time}分钟")
                    val lSteamGear = item.lSteamGear
                    // The steam gear is appended only when positive, e.g. temp 200, time 15,
                    // lSteamGear 2 give "200℃/15分钟/2档".
                    if(lSteamGear != null && lSteamGear.toInt() > 0) {
                        value.append("/${lSteamGear.toInt()}档")
                    }
                } else {
                    // 组合
                    sumTime += item.time ?: 0
                }
            }
            // When no single-step text was built, the total time is used instead: steps of 10 and
            // 20 minutes give "30分钟", and an empty step list gives "0分钟".
            return value.toString().ifEmpty { "${sumTime}分钟" }
        } else {
            // 菜谱，直接取第一步数据
            if(steps.isEmpty()) {
                return ""
            }
            // Recipes show only the first step's temperature and time, however many steps there
            // are.
            return "${steps[0].temp}℃/${steps[0].time}分钟"
        }
    }

    /**
     * A non-empty user-set name always wins. Otherwise recipes use menuName and combinations join
     * each step's mode description.
     */
    private fun getShowName(name: String, menuName: String, menuId: Int, steps: ArrayList<CookStepsProp>, defaultName: String): String {
        if(!TextUtils.isEmpty(name)) {
            return name
        }
        if(menuId == 0 || TextUtils.isEmpty(menuName)){
            // 组合
            val value = StringBuilder("")
            for (step in steps) {
                val stepNumber = step.number ?: 0
                //组合或单步骤时
                val mode = step.mode ?: 0
                if (stepNumber <= 0 && steps.size <= 1) {
                    // defaultName is passed on to ModeUtils for the mode lookup.
                    // getCookHistoryList supplies the device's product model here.
                    val modeName = ModeUtils.getModeDescById(productKey, mode, defaultName)
                    value.append(modeName)
                } else {
                    //组合
                    val modeName = ModeUtils.getModeDescById(productKey, mode, defaultName)
                    // Descriptions are joined with "-", e.g. steps with modes A then B give "A-B".
                    // An empty step list gives an empty name.
                    if(!TextUtils.isEmpty(value.toString())){
                        value.append("-").append(modeName)
                    } else {
                        value.append(modeName)
                    }
                }
            }
            return value.toString()
        } else {
            // 菜谱，直接使用菜谱名
            return menuName
        }
    }

    // 查看更多历史清单
    override fun clickMore(context: Context) {
        // Uses the product key and iotId of mDevice, not the productKey constructor argument.
        CommonCookHistoryListBlackActivity.startIntent(context, mDevice.productKey, mDevice.iotId)
    }

    // 打开历史详情
    override fun clickShowItem(context: Context, position: Int, index: Int) {
        //详情，通过本地的，必须保证index一致
        val historyPropData = currentShowCookbooks[index]
        // Looks the item up by its index in currentShowCookbooks, so the caller's index must match
        // the order getShowHistoryList produced.
        CommonCookHistoryDetailBlackActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, historyPropData)
    }

    override fun collectHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        // Collecting goes through the same update request as renaming. The body decides what
        // changes.
        updateCookHistory(iotId, item, callBack)
    }

    override fun deleteCookHistory(iotId: String, items: ArrayList<Int>, callBack: OnCallBack<Any>) {
        // The list of ids is wrapped in the delete body. Success reports a new empty Any, not the
        // server's reply.
        val body = DeleteCookHistoryBody(items)
        ServiceManager.createCookBook(ICookHistoryService::class.java).deleteCookHistory(body)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : SimpleObsever<Any>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    callBack.fail(e?.message ?: "")
                }
                override fun onResponse(t: Any?) {
                    callBack.success(Any())
                }
            })
    }

    override fun getCookHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        val params = HashMap<String, Any>()

        val wifiImpl = mDevice.getParamImpl("WifiMac") as WifiMacImpl

        // Falls back to an empty string when no bound device info is found for this iotId.
        val productModel = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""

        // Takes its id value from the WifiMac property state, not from the iotId argument.
        params["iotId"] = wifiImpl?.state ?: ""
        params["page"] = 1
        params["pageSize"] = maxCount

        ServiceManager.createCookBook(ICookHistoryService::class.java).requestCookHistory(params)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : SimpleObsever<CookHistoryListEntity>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    var errorMsg = e?.message

                    // Connection, socket and timeout failures are reported with one fixed message
                    // instead of the exception text.
                    if (e is UnknownHostException || e is SocketException || e is SocketTimeoutException) {
                        errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"
                    }

                    // A null or empty message becomes "", so fail never gets null.
                    errorMsg = if (TextUtils.isEmpty(errorMsg)) "" else errorMsg

                    callBack.fail(errorMsg ?: "")
                }
                override fun onResponse(entity: CookHistoryListEntity?) {
                    //获取历史列表
                    val result = entity?.records?.toMutableList()
                    val cookHistoryList = ArrayList<CookHistoryProp>()
                    if (result != null) {
                        for (entity1 in result) {
                            val cookHistory = CookHistoryProp()
                            cookHistory.id = entity1.id
                            // Integer division by 1000 drops the remainder, e.g. 1999 becomes 1.
                            cookHistory.timestamp = entity1.startTime / 1000
                            cookHistory.collect = entity1.isCollect.toInt()
                            cookHistory.recipeid = entity1.menuId
                            cookHistory.recipeType = entity1.recipeType
                            cookHistory.cookPos = entity1.cavity
                            // The record's number is stored as cookType. The same field name on
                            // each step goes into CookStepsProp.number, which the display helpers
                            // check.
                            cookHistory.cookType = entity1.number
                            val cookSteps = ArrayList<CookStepsProp>()
                            entity1.cookModelDTOList?.let {
                                for (item in it) {
                                    val cookStepsProp = CookStepsProp()
                                    cookStepsProp.mode = item.model
                                    cookStepsProp.temp = item.temp
                                    cookStepsProp.time = item.time
                                    cookStepsProp.number = item.index
                                    cookStepsProp.lSteamGear = item.lSteamGear
                                    cookStepsProp.microwaveGear = item.microwaveGear
                                    cookSteps.add(cookStepsProp)
                                }
                            }
                            // The name and the mode summary are both built from the same cookSteps
                            // list, in the order the server sent the steps.
                            cookHistory.dishName = getShowName(entity1.name, entity1.menuName, entity1.menuId, cookSteps, productModel)
                            cookHistory.showModeInfo = getShowModeInfo(entity1.name, entity1.menuName, entity1.menuId, cookSteps)
                            //重要，用于记住烹饪顺序
                            cookHistory.cookSteps = Gson().toJson(cookSteps)
                            cookHistoryList.add(cookHistory)
                        }
                    }
                    callBack.success(cookHistoryList)
                }
            })
    }

    // 获取显示历史列表
    override fun getShowHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        val cookHistoryList = ArrayList<CookHistoryProp>()

        val impl = mDevice.getParamImpl("WifiMac") as WifiMacImpl
        // Reuses the full fetch. Only the chosen subset is kept locally.
        getCookHistoryList(impl.state, object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun success(mTempData: ArrayList<CookHistoryProp>) {
                if(mTempData.isEmpty()) {
                    currentShowCookbooks.clear()
                } else {
                    // 按ID 从小到大(老的历史)排序
                    mTempData.sortBy {
                        it.id    }
                    // 按收藏从小到大(非收藏的为优先)，再逆序
                    mTempData.sortBy {
                        it.collect    }
                    // Reversing puts collected items first and newer ids first within each group,
                    // e.g. ids 1,2,3 with collect 0,1,0 end as 2,3,1.
                    mTempData.reverse()

                    // 获取前面3条就可以
                    if(mTempData.size > 3) {
                        // Copies the first three into a new ArrayList so the kept list does not
                        // depend on the sorted source list.
                        currentShowCookbooks = ArrayList(mTempData.subList(0, 3))
                    } else {
                        // Three or fewer items keep the fetched list itself.
                        currentShowCookbooks = mTempData
                    }
                    for (item in currentShowCookbooks) {
                        item.dishName
                        cookHistoryList.add(item)
                    }
                }

                // The caller gets a separate list holding the same items as currentShowCookbooks,
                // or an empty list when nothing came back.
                callBack.success(cookHistoryList)
            }
            override fun fail(msg: String) {
                // On failure currentShowCookbooks keeps whatever it held before.
                callBack.fail(msg)
            }
        })
    }

    // 修改名称
    override fun modifyName(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        // Renaming sends the same update request as collecting.
        updateCookHistory(iotId, item, callBack)
    }

    override fun updateCookHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(ICookHistoryService::class.java).updateCookHistory(item)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : SimpleObsever<Any>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Failures pass on the exception message or "". Success, like delete, reports
                    // a new empty Any.
                    callBack.fail(e?.message ?: "")
                }
                override fun onResponse(t: Any?) {
                    callBack.success(Any())
                }
            })
    }

    override fun clickMore(context: Context, pageType: Int, flag: Boolean) {
        // pageType and flag are passed on to the list screen as given.
        CommonCookHistoryListBlackActivity.startIntent(context, mDevice.productKey, mDevice.iotId, pageType, flag)
    }

    override fun clickShowItem(context: Context, position: Int, item: CookHistoryProp) {
        //详情，直接显示数据
        CommonCookHistoryDetailBlackActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, item)
    }

    override fun clickShowItem(context: Context, position: Int, index: Int, extra: Int, flag: Boolean) {
        //详情，通过本地的，必须保证index一致
        val historyPropData = currentShowCookbooks[index]
        // Same index rule as the other index-based overload, but opens the platform detail screen
        // and passes extra. flag is not used.
        PlatCommonCookHistoryDetailBlackActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, historyPropData, extra)
    }

    /**
     * Has an empty body, so the listener is not kept and receives no callbacks.
     */
    override fun registerListener(listener: OnCookHistoryChangeListener) {
    }

    /**
     * Has an empty body, as there is no stored listener to remove.
     */
    override fun unRegisterListener() {
    }
}
