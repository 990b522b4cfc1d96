/*
 * Connects a CommonMarsDevice to the ICookHistory contract for a stove's cooking history. Records
 * are fetched through the "GetHistory" thing service; each record's dish name is rewritten and a
 * short temperature and time summary is built for it. Edits and deletions go back as the device
 * properties "UpdateHistory" and "DeleteHistory". getShowHistoryList sorts the fetched list and
 * keeps at most three records in currentShowCookbooks, which the index-based clickShowItem reads,
 * so that list must be loaded before an index click. registerListener attaches one listener to the
 * "CookHistory" param so the caller hears about changes, and unRegisterListener detaches it.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle

import android.content.Context
import android.text.TextUtils

import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.properties.integratedstove.CookHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryListEntity
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.UpdateHistoryProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryDetailActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonCookHistoryListActivity
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CommonCookHistoryImpl constructor(val mDevice: CommonMarsDevice) : ICookHistory {

    private var listener: OnCookHistoryChangeListener? = null
    /**
     * Only getShowHistoryList replaces or clears this list. An index passed to clickShowItem must
     * fall within its current size, or get throws.
     */
    private var currentShowCookbooks : ArrayList<CookHistoryProp> = arrayListOf()

    /**
     * The same instance is used for both add and remove, so removal finds it. A change is
     * forwarded to the listener without the changed data.
     */
    private val onCookHistoryParamListener =
            object : OnParamChangeListener<ArrayList<CookHistoryProp>> {
        override fun onChange(paramName: String, data: ArrayList<CookHistoryProp>) {
            listener?.onChange()
        }
    }

    override fun clickMore(context: Context) {
        CommonCookHistoryListActivity.startIntent(context, mDevice.productKey, mDevice.iotId)
    }

    override fun clickShowItem(context: Context, position: Int, index : Int) {
        // The index points into the shown list of up to three records, not the full history. The
        // position is only handed on to the detail screen.
        val historyItem = currentShowCookbooks.get(index)
        CommonCookHistoryDetailActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId,historyItem)
    }

    /**
     * 历史菜谱中，点击后来更改 收藏状态，即 是否关注
     */
    override fun collectHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        // Only the id and collect are sent, and dishName is left unset, so a collect toggle does
        // not touch the name.
        val updateProp = UpdateHistoryProp()
        updateProp.id = item.id
        updateProp.collect = item.isCollect
        updateCookHistory(updateProp,callBack)
    }

    override fun deleteCookHistory(iotId: String, item: ArrayList<Int>, callBack: OnCallBack<Any>) {
        val properties = HashMap<String, Any>()
        // The list of record ids is converted to an array for the property payload.
        properties["DeleteHistory"] = item.toArray()

        mDevice?.setProperties(properties) { success, error ->
            if (success == false && error is AError) {
                ToastHelper.toast("操作发送失败")
                callBack.fail("操作发送失败")
            } else {
                callBack.success(Any())
            }
        }
    }

    override fun getCookHistoryList(iotId: String,
                                    callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        DeviceInfoBusiness.thingServiceInvoke(iotId, "GetHistory", HashMap(
            ), object : IoTCallback {
            override fun onFailure(request: IoTRequest?, e: Exception?) {
                Logger.t("---").d("---")
                callBack.fail("获取烹饪历史失败")
            }
            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                Logger.t("---").d("---")
                val data = response?.data
                // A JSONObject is parsed, a null response gives an empty list as success, and any
                // other type is reported as a parse failure.
                if (data is JSONObject) {
                    try {
                        var strData = data.optString("data") ?: ""
                        var result = Gson().fromJson(strData, CookHistoryListEntity::class.java)

                        // The product model falls back to "" when the bound device or its info is
                        // missing, and it is then passed to the mode lookups.
                        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
                        var strModel = ""
                        bindDeviceInfo?.let {
                            val deviceInfo = bindDeviceInfo.deviceInfo
                            if (deviceInfo != null) {
                                strModel = deviceInfo.productModel ?: ""
                            }
                        }

                        result.CookHistory.forEach {
                            val type = object : TypeToken<ArrayList<CookStepsProp?>?>() {}.type

                            // The steps are turned into text and parsed back as a list of
                            // CookStepsProp. A null result is replaced by an empty list below.
                            var cookTempList = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
                                it.cookSteps.toString(), type)

                            val dishNameSrc = it.dishName ?: ""
                            val recipeId = it.recipeid ?: 0
                            val recipeType = it.recipeType ?: -1
                            // A missing recipe id defaults to 0 and a missing recipeType to -1. A
                            // record lacking both therefore goes through the mode-name branch of
                            // checkDishName.
                            it.dishName = checkDishName(dishNameSrc, recipeId, recipeType,
                                cookTempList ?: arrayListOf(),strModel)

                            // The already rewritten dishName is passed as both text arguments, so
                            // the recipe branch of getShowModeInfo depends on that rewritten name
                            // being non-empty.
                            it.showModeInfo = getShowModeInfo(it.dishName ?: "",it.dishName?:"",it.recipeid ?: 0,cookTempList ?: arrayListOf())
                        }
                        callBack.success(result.CookHistory)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callBack.success(ArrayList())
                    }
                }else if (data == null) {
                    callBack.success(ArrayList())
                }else{
                    Logger.t("---").d("---")
                    callBack.fail("获取烹饪历史数据解析失败")
                }
            }
        })

    }

    internal fun checkDishName(dishName: String,recipeId: Int,recipeType: Int, cookTempList: ArrayList<CookStepsProp>,strModel: String) : String{
        var ret = ""
        // A nonzero recipe id or recipeType 0 keeps the stored name. Otherwise the step mode names
        // are joined with "-", e.g. "A-B". That joined text replaces dishName only when dishName
        // starts with it. With no steps the joined text is "" and the stored name is kept.
        if (recipeId != 0 || recipeType == 0) {
            ret = dishName
        }else {
            val modeTemp: StringBuilder = StringBuilder("")
            // With a single step, both branches append only its mode description, because the
            // first-element branch adds no dash. The two branches differ only in how later steps
            // are joined.
            cookTempList.forEach {
                val modeNum = it.number ?: 0
                if (modeNum <= 0 && cookTempList.size<= 1) {// 单一模式，并且only one 个数
                    modeTemp?.append("${ModeUtils.getModeDescById(mDevice.productKey,it.mode ?: 0,strModel)}")
                }else {// 复合模式
                    val modeName = ModeUtils.getModeDescById(mDevice.productKey,it.mode ?: 0,strModel)
                    if (TextUtils.isEmpty(modeTemp.toString())) {// 第一个元素
                        modeTemp?.append("${modeName}")
                    } else {// 用 - 分隔
                        modeTemp?.append("-${modeName}")
                    }
                }
            }
            ret = dishName
            // 如果菜谱名称 dishName 前面是模式名称，则直接使用 modeName
            if (modeTemp.isNotEmpty() && dishName.startsWith(modeTemp.toString())) {
                ret = "${modeTemp}"
            }
        }
        return ret
    }

    /**
     * With a nonzero recipe id and a non-empty name, the text comes from the first step only: temp
     * 100 and time 20 give "100℃/20分钟", and no steps give "". Otherwise the text follows the
     * single-step and multi-step rules below.
     */
    internal fun getShowModeInfo(modeInfo: String, recipeName: String, recipeId: Int, cookTempList: ArrayList<CookStepsProp>): String{
        // 优先 最后显示的文本
        var finalShowText = ""

        if (recipeId != 0 && !TextUtils.isEmpty(recipeName)) {
            if (cookTempList.isEmpty()) {
                return ""
            }
            val cookTempBean = cookTempList.get(0)
            finalShowText = cookTempBean.temp.toString() + "℃" + "/" + cookTempBean.time.toString() + "分钟"
        }else {
            var modeTemp : StringBuilder = StringBuilder("")
            var modeNumber = 0
            cookTempList.forEach {
                val modeNum = it.number ?: 0
                // A lone step with number <= 0 shows temp/time, plus "/N档" when lSteamGear
                // converts to a positive Int. For example, 100, 20 and 2 give "100℃/20分钟/2档".
                if (modeNum <= 0 && cookTempList.size<= 1) {// 单一模式，并且only one 个数
                    modeTemp?.append("${it.temp}℃")
                    modeTemp?.append("/")
                    modeTemp?.append("${it.time}分钟")
                    if (it.lSteamGear != null) {
                        val lSteamGear = it.lSteamGear!!.toInt()
                        if (lSteamGear > 0) {
                            modeTemp?.append("/${lSteamGear}档")
                        }
                    }
                }else {// 复合模式
                    // In multi-step mode, only the step times are summed: times 10 and 15 give 25.
                    modeNumber += (it.time ?: 0)
                }
            }

            // Nothing was appended when there are several steps or none, so the summed minutes are
            // shown instead. An empty step list yields "0分钟".
            if (modeTemp.isNullOrEmpty()) {
                modeTemp?.append("${modeNumber}分钟")
            }
            finalShowText = modeTemp.toString()
        }

        return finalShowText
    }


    override fun getShowHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        // A new list is built on each call and filled from currentShowCookbooks.
        val showList = arrayListOf<CookHistoryProp>()
        getCookHistoryList(iotId, object : OnCallBack<ArrayList<CookHistoryProp>>{
            override fun success(histories: ArrayList<CookHistoryProp>) {
                if (histories.isEmpty()) {
                    currentShowCookbooks.clear()
                }else{
                    // sortBy is stable, so sorting by id, then by collect, then reversing puts the
                    // largest collect value first, with ties in descending id. For example, ids
                    // 1,2,3 with collect values 1,0,0 become 2,3,1 after the collect sort and
                    // 1,3,2 after the reverse.
                    histories.sortBy { it.id }
                    histories.sortBy { it.collect }
                    histories.reverse()
                    // More than three records gives a copy of the first three. Otherwise the
                    // sorted fetched list itself is kept, and it was sorted in place.
                    currentShowCookbooks = if (histories.size > 3) arrayListOf<CookHistoryProp>().apply { addAll(histories.take(3)) }
                            else histories

                    currentShowCookbooks.forEach {
                        val dishName = it.dishName
                        showList.add(it)
                    }
                }

                callBack.success(showList)
            }
            // On failure currentShowCookbooks keeps its previous contents, so index clicks still
            // resolve against the last loaded list.
            override fun fail(msg: String) {
                callBack.fail(msg)
            }
        })
    }

    override fun modifyName(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        val updateProp = UpdateHistoryProp()
        updateProp.id = item.id
        // The name is sent only when it is non-empty, and collect is left unset here.
        if (!TextUtils.isEmpty(item.name)) {
            updateProp.dishName = item.name
        }
        updateCookHistory(updateProp,callBack)
    }

    override fun registerListener(listener: OnCookHistoryChangeListener) {
        this.listener = listener
        // The listener field is stored before the lookup. If the param is uninitialized, the
        // exception is printed and the listener never receives changes.
        try {
            (mDevice.getParamImpl("CookHistory") as CookHistoryImpl).addOnParamChangeListener(onCookHistoryParamListener)
        } catch (e: ParamUnInitException) {
            e.printStackTrace()
        }
    }

    override fun unRegisterListener() {
        // An uninitialized param is printed and ignored, but the listener field keeps its last
        // value.
        try {
            (mDevice.getParamImpl("CookHistory") as CookHistoryImpl).removeOnParamChangeListener(onCookHistoryParamListener)
        } catch (e: ParamUnInitException) {
            e.printStackTrace()
        }
    }

    /**
     * Here both fields are combined: the name is sent when it is non-empty, and collect is always
     * sent.
     */
    override fun updateCookHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        val updateProp = UpdateHistoryProp()
        updateProp.id = item.id
        // 菜谱名称
        if (!TextUtils.isEmpty(item.name)) {
            updateProp.dishName = item.name
        }

        // 收藏状态  收藏 true , 取消收藏 false
        val collectState = item.isCollect
        updateProp.collect = item.isCollect
        updateCookHistory(updateProp, callBack)
    }

    /**
     * The index and flag are ignored, and the list screen opens for this device.
     */
    override fun clickMore(context: Context, index: Int, flag: Boolean) {
        clickMore(context)
    }

    /**
     * This overload takes the record directly, so it does not depend on currentShowCookbooks being
     * loaded.
     */
    override fun clickShowItem(context: Context, position: Int, item: CookHistoryProp) {
        CommonCookHistoryDetailActivity.startIntent(context, position, mDevice.productKey, mDevice.iotId,item)
    }

    /**
     * collectHistory, modifyName and the public updateCookHistory all end here, wrapping the prop
     * under "UpdateHistory". A toast is shown on failure before the callback fires.
     */
    private fun updateCookHistory(prop: UpdateHistoryProp,back: OnCallBack<Any>) {
        val properties = HashMap<String, Any>()
        properties["UpdateHistory"] = prop

        mDevice?.setProperties(properties) { success, error ->
            if (success == false && error is AError) {
                ToastHelper.toast("操作发送失败")
                back.fail("操作发送失败")
            } else {
                back.success(Any())
            }
        }
    }

    /**
     * The sub and flag arguments are ignored, and the call is handed to the index overload, which
     * reads currentShowCookbooks.
     */
    override fun clickShowItem(context: Context, position: Int, index: Int, sub: Int, flag: Boolean) {
        clickShowItem(context,position,index)
    }
}
