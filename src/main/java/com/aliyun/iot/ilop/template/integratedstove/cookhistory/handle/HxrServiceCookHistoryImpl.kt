/*
 * Turns cook-history records fetched from a remote cookbook service into CookHistoryProp items for
 * a stove device and opens the matching list and detail screens. getCookHistoryList requests one
 * page keyed by the device's WifiMac state, maps each record and its steps, and fills the display
 * name and mode text through getShowName and getShowModeInfo. getShowHistoryList sorts that result
 * and stores up to three items in currentShowCookbooks. The index-based clickShowItem overloads
 * read that shared list, so they rely on an earlier successful getShowHistoryList. Collect, rename
 * and update all send the same update request, and every network result goes to the caller's
 * OnCallBack.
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
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryDetailActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryListActivity
import com.aliyun.iot.ilop.template.templatenew.PlatCommonCookHistoryDetailActivity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.google.gson.Gson
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.comparisons.compareBy

/**
 * Bound to one device: productKey is passed to ModeUtils lookups, and mDevice supplies the WifiMac
 * state, product model, productKey and iotId used in requests and screen launches.
 */
class HxrServiceCookHistoryImpl(val productKey: String, val mDevice: CommonMarsDevice) : ICookHistory {

    /**
     * Holds the items last returned by getShowHistoryList; it is replaced on each non-empty
     * success and cleared on an empty one. When three or fewer items arrive, it is the same list
     * instance that success received.
     */
    private var currentShowCookbooks: ArrayList<CookHistoryProp> = ArrayList()

    /**
     * Sent as pageSize with page fixed at 1, so one call asks for at most this many records.
     */
    private val maxCount = 40

    /**
     * Builds the short settings text. With a nonzero menu id and a menu name it uses only the
     * first step, e.g. "180℃/30分钟", or "" with no steps. Otherwise a single unnumbered step gives
     * its own settings, and multi-step or numbered runs give only their summed time.
     */
    fun getShowModeInfo(inputName: String, inputMenuName: String, inputMenuId: Int, steps: ArrayList<CookStepsProp>): String {
        //如果菜谱名存在
        if (inputMenuId != 0 && !TextUtils.isEmpty(inputMenuName)) {
            if (steps.isEmpty()) {
                return ""
            }
            val cookStepsProp = steps[0]
            return "${cookStepsProp.temp}℃/${cookStepsProp.time}分钟"
        } else {
            val sb = StringBuilder("")
            var allTime = 0
            for (cookStepsProp in steps) {
                // Numbered steps, or any list longer than one, only add their time; steps of 10
                // and 20 minutes give "30分钟".
                if ((cookStepsProp.number ?: 0) > 0 || steps.size > 1) {
                    allTime += cookStepsProp.time ?: 0
                } else {
                    // A positive microwave gear replaces the temperature. A step with gear 3, time
                    // 5 and steam gear 2 gives "3档/5分钟/2档".
                    if (cookStepsProp.microwaveGear?:0 > 0) {
                        sb.append("${cookStepsProp.microwaveGear}档")
                    } else {
                        sb.append("${cookStepsProp.temp}℃")
                    }
                    sb.append("/").append("${cookStepsProp.time}分钟")
                    cookStepsProp.lSteamGear?.apply {
                        if (this > 0) {
                            sb.append("/${cookStepsProp.lSteamGear}档")
                        }
                    }
                }
            }

            // sb is empty when every step went to the time sum, or when there are no steps, which
            // yields "0分钟".
            return if (sb.toString().isEmpty()) {
                "${allTime}分钟"
            } else sb.toString()
        }
    }

    /**
     * Picks the display name in priority order: a non-empty user name, then the menu name when the
     * menu id is nonzero, else mode descriptions from ModeUtils. For multi-step runs these are
     * joined with "-", so modes A and B give "A-B". No steps give "".
     */
    fun getShowName(inputName: String, inputMenuName: String, inputMenuId: Int, steps: ArrayList<CookStepsProp>, productModel: String): String {
        if (!TextUtils.isEmpty(inputName)) {
            return inputName
        }

        //如果菜谱名存在
        if (inputMenuId != 0 && !TextUtils.isEmpty(inputMenuName)) {
            return inputMenuName
        } else {
            val sb = java.lang.StringBuilder("")
            for (cookStepsProp in steps) {
                if ((cookStepsProp.number ?: 0) > 0 || steps.size > 1) {
                    val modeDesc = ModeUtils.getModeDescById(productKey, cookStepsProp.mode ?: 0, productModel)
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(modeDesc)
                    } else {
                        sb.append("-").append(modeDesc)
                    }
                } else {
                    // This branch is reached only for a single step whose number is not positive,
                    // so no separator is needed.
                    sb.append(ModeUtils.getModeDescById(productKey, cookStepsProp.mode ?: 0, productModel))
                }
            }
            return sb.toString()
        }
    }

    /**
     * Collecting sends the same update request as renaming; the body decides what changes.
     */
    override fun collectHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        updateCookHistory(iotId, item, callBack)
    }

    /**
     * Sends the id list in one delete request. Success reports a fresh Any() rather than the
     * response, and failure reports the error message or "".
     */
    override fun deleteCookHistory(iotId: String, items: ArrayList<Int>, callBack: OnCallBack<Any>) {
        val deleteCookHistoryBody = DeleteCookHistoryBody(items)
        ServiceManager.createCookBook(ICookHistoryService::class.java).deleteCookHistory(deleteCookHistoryBody)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onResponse(t: Any?) {
                        callBack.success(Any())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        var message = e.message ?: ""
                        callBack.fail(message)
                    }
                })
    }

    /**
     * The record request uses the WifiMac state, or "" when it is null, as its "iotId" field. The
     * product model comes from BindDeviceHelper and falls back to "" for mode lookups.
     */
    override fun getCookHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        val params = HashMap<String, Any>()
        val wifiMacImpl = mDevice.getParamImpl("WifiMac") as WifiMacImpl
        val productModel = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel?:""
        params["iotId"] = wifiMacImpl.state?:""
        params["page"] = 1
        params["pageSize"] = maxCount
        ServiceManager.createCookBook(ICookHistoryService::class.java).requestCookHistory(params)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : SimpleObsever<CookHistoryListEntity>() {

                    override fun onResponse(bean: CookHistoryListEntity?) {
                        val CookHistoryPropList = ArrayList<CookHistoryProp>()
                        bean?.records?.let {
                            for (historyListDTO in it) {
                                val prop = CookHistoryProp()
                                prop.id = historyListDTO.id
                                // timestamp keeps startTime divided by 1000, e.g. 5000 becomes 5.
                                prop.timestamp = historyListDTO.startTime / 1000
                                prop.collect = historyListDTO.isCollect.toInt()
                                prop.recipeid = historyListDTO.menuId
                                prop.recipeType = historyListDTO.recipeType
                                prop.cookPos = historyListDTO.cavity
                                prop.cookType = historyListDTO.number
                                val cooksteps = ArrayList<CookStepsProp>()
                                historyListDTO.cookModelDTOList?.apply {
                                    for (cookModelDTOList in this) {
                                        val cookStepsProp = CookStepsProp()
                                        cookStepsProp.mode = cookModelDTOList.model
                                        cookStepsProp.temp = cookModelDTOList.temp
                                        cookStepsProp.time = cookModelDTOList.time
                                        // The step index becomes number, which getShowName and
                                        // getShowModeInfo test to choose single-step or multi-step
                                        // formatting.
                                        cookStepsProp.number = cookModelDTOList.index
                                        cookStepsProp.lSteamGear = cookModelDTOList.lSteamGear
                                        cookStepsProp.microwaveGear = cookModelDTOList.microwaveGear
                                        cooksteps.add(cookStepsProp)
                                    }
                                }
                                // The name and mode text are derived from the same mapped steps
                                // before those steps are serialized.
                                prop.dishName = getShowName(historyListDTO.name, historyListDTO.menuName, historyListDTO.menuId.toInt(), cooksteps, productModel)
                                prop.showModeInfo = getShowModeInfo(historyListDTO.name, historyListDTO.menuName, historyListDTO.menuId.toInt(), cooksteps)
                                // Steps are stored on the prop as a Gson JSON string, not as a
                                // list.
                                prop.cookSteps = Gson().toJson(cooksteps)
                                CookHistoryPropList.add(prop)
                            }
                        }
                        // Success is still called, with an empty list, when the response, or its
                        // records, is null.
                        callBack.success(CookHistoryPropList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        var message = e.message ?: ""
                        // Unknown-host, socket and timeout errors are replaced by a fixed
                        // network-failure message. Other errors pass their own message.
                        if (e is UnknownHostException || e is SocketException || e is SocketTimeoutException) {
                            message = "网络连接失败，请稍后再试"
                        }
                        callBack.fail(message)
                    }
                })
    }

    /**
     * Fetches the full history, then reduces it to the few items shown on the device page.
     */
    override fun getShowHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        val result = ArrayList<CookHistoryProp>()
        val wifiMacImpl = mDevice.getParamImpl("WifiMac") as WifiMacImpl
        getCookHistoryList(wifiMacImpl.state, object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun fail(msg: String) {
                callBack.fail(msg)
            }

            override fun success(mTempData: ArrayList<CookHistoryProp>) {
                // An empty fetch clears the cached list and reports an empty result, so
                // index-based clicks then have nothing to read.
                if (mTempData.isNullOrEmpty()) {
                    currentShowCookbooks.clear()
                } else {

                    // Both sorts are stable, so the second keeps id order within equal collect
                    // values. After reverse, collected items come first, newest id first. Records
                    // (id1,c0), (id2,c1) and (id3,c0) end as id2, id3, id1.
                    mTempData.sortWith(compareBy<CookHistoryProp> { it.id })
                    mTempData.sortWith(compareBy<CookHistoryProp> { it.collect })
                    mTempData.reverse()

                    // Only the first three sorted items are kept and cached.
                    if (mTempData.size > 3) {
                        currentShowCookbooks = ArrayList(mTempData.take(3))
                    }else{
                        currentShowCookbooks = mTempData
                    }
                    // result gets the same prop references that the cache holds.
                    for (index in currentShowCookbooks.indices) {
                        val prop = currentShowCookbooks[index]
                        val dishName = prop.dishName
                        result.add(prop)
                    }
                }
                callBack.success(result)
            }
        })
    }

    /**
     * Renaming uses the shared update request.
     */
    override fun modifyName(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        updateCookHistory(iotId, item, callBack)
    }

    /**
     * Sends the body unchanged. Success reports a fresh Any(), and failure reports the error
     * message or "".
     */
    override fun updateCookHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(ICookHistoryService::class.java).updateCookHistory(item)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onResponse(t: Any?) {
                        callBack.success(Any())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        var message = e.message ?: ""
                        callBack.fail(message)
                    }
                })
    }

    override fun registerListener(listener: OnCookHistoryChangeListener) {
    }

    override fun unRegisterListener() {
    }

    /**
     * Opens the full history list, passing the position and flag through to the screen.
     */
    override fun clickMore(context: Context, position: Int, flag: Boolean) {
        CommonCookHistoryListActivity.startIntent(context, mDevice.productKey, mDevice.iotId, position, flag)
    }

    override fun clickMore(context: Context) {
        CommonCookHistoryListActivity.startIntent(context, mDevice.productKey, mDevice.iotId)
    }

    /**
     * Uses the item given by the caller, so it does not depend on currentShowCookbooks.
     */
    override fun clickShowItem(context: Context, position: Int, item: CookHistoryProp) {
        CommonCookHistoryDetailActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, item)
    }

    /**
     * index must fall within currentShowCookbooks as set by the last getShowHistoryList; this
     * overload opens the platform detail screen with extra.
     */
    override fun clickShowItem(context: Context, position: Int, index: Int, extra: Int, flag: Boolean) {
        val prop = currentShowCookbooks[index]
        PlatCommonCookHistoryDetailActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, prop, extra)
    }

    /**
     * Looks up the cached item by index and opens the common detail screen with it.
     */
    override fun clickShowItem(context: Context, position: Int, index: Int) {
        val prop = currentShowCookbooks[index]
        CommonCookHistoryDetailActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId, prop)
    }

}
