/*
 * Supplies cook-history data and navigation for a stove wrapped by CommonMarsDevice.
 * getCookHistoryList calls the device's "GetHistory" thing service and parses the nested "data"
 * object with Gson into CookHistoryProp items. getShowHistoryList builds on that call: it reorders
 * the items, keeps at most three, and caches them in currentShowCookbooks. The position-based
 * clickShowItem reads that cache, so getShowHistoryList must have succeeded first.
 * registerListener and unRegisterListener attach or detach one shared listener on the device's
 * "CookHistory" param, which relays each change to the registered OnCookHistoryChangeListener.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle

import android.content.Context

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.properties.integratedstove.CookHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryListEntity
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.router.DevX50RouterUtil
import com.tortelin.mylibrary.logger.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Deprecated("替换为CommonCookHistoryImpl")
 * X50 烹饪历史
 */
@Deprecated("替换为CommonCookHistoryImpl")
class X50CookHistoryImpl (val mDevice: CommonMarsDevice) : ICookHistory {

    /**
     * Only getShowHistoryList writes this, and it holds zero to three items; an empty result
     * clears it.
     */
    private var currentShowCookbooks: ArrayList<CookHistoryProp> = ArrayList()

    private var listener: OnCookHistoryChangeListener? = null;

    override fun clickMore(context: Context) {
        DevX50RouterUtil.goToX50CookHistoryActivity(context, mDevice.iotId)
    }

    override fun clickShowItem(context: Context, index: Int, position: Int) {
        // index is not used here. position must be below the cache size, which is at most three,
        // or the list lookup throws.
        val item = currentShowCookbooks[position]
        DevX50RouterUtil.goToX50CookHistoryDetailActivity(context, mDevice.iotId, item)
    }

    override fun collectHistory(
        iotId: String,
        item: UpdateCookHistoryBody,
        callBack: OnCallBack<Any>
    ) {

    }

    override fun getCookHistoryList(
        iotId: String,
        callBack: OnCallBack<ArrayList<CookHistoryProp>>
    ) {
        val addDevCallback = object : IoTCallback {
            override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                Logger.t("---").d("---");
                callBack.fail("获取烹饪历史失败");
            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {

                Logger.t("---").d("---");

                val data = response?.data

                if (data is JSONObject) {
                    // org.json's getJSONObject throws when the "data" key is missing or is not an
                    // object, rather than returning null.
                    val dataObject = data.getJSONObject("data")
                    val dataString = dataObject?.toString() ?: ""
                    val listType: Type =
                        object :
                            TypeToken<CookHistoryListEntity>() {}.type
                    val any = Gson().fromJson<CookHistoryListEntity>(
                        dataString,
                        listType
                    )
                    // The parsed CookHistory list is handed on unsorted and untrimmed; ordering
                    // happens only in getShowHistoryList.
                    callBack.success(any.CookHistory)
                } else {
                    Logger.t("---").d("---");

                    callBack.fail("获取烹饪历史数据解析失败");
                }


            }
        }


        // No parameters are sent, and the reply arrives later through addDevCallback.
        DeviceInfoBusiness.thingServiceInvoke(iotId, "GetHistory", mapOf(), addDevCallback)
    }

    override fun getShowHistoryList(
        iotId: String,
        callBack: OnCallBack<ArrayList<CookHistoryProp>>
    ) {
        val list: ArrayList<CookHistoryProp> = ArrayList<CookHistoryProp>()
        // list is filled inside the callback, so callers receive the result only through callBack.
        getCookHistoryList(iotId, object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun success(mTempData: ArrayList<CookHistoryProp>) {
                if (mTempData.isEmpty()) {
                    currentShowCookbooks.clear()
                } else {
                    // 按id排序。
                    val listSortedByWritten = mTempData.sortedBy { it.id }
                    // 被收藏的排在前面
                    val listSortedByCollect = listSortedByWritten.sortedBy { it.collect }.asReversed()
                    // sortedBy is stable, so the reversed result puts higher collect values first
                    // and, within equal collect, higher ids first. For example, ids 1, 2, 3 with
                    // collect false, true, false become [1, 3, 2] after the collect sort and [2,
                    // 3, 1] after reversing.
                    currentShowCookbooks = if (mTempData.size > 3) {
                        ArrayList<CookHistoryProp>(listSortedByCollect.take(3))
                    } else {
                        // With three or fewer, a copy of the ordered list is kept.
                        ArrayList<CookHistoryProp>(listSortedByCollect)
                    }

                    // The caller gets a separate list holding the same item objects as the cache.
                    currentShowCookbooks.forEach {
                        it.dishName
                        list.add(it)
                    }
                }
                // This runs for an empty history too, reporting success with an empty list.
                callBack.success(list)

            }

            override fun fail(msg: String) {
                callBack.fail(msg)
            }
        })
    }

    /**
     * Only one listener is kept, and a later call replaces it. If the "CookHistory" param is not
     * initialized, the exception is printed and no change events will arrive.
     */
    override fun registerListener(listener: OnCookHistoryChangeListener) {
        this.listener = listener
        try {
            val cookHistoryImpl =
                mDevice.getParamImpl("CookHistory") as CookHistoryImpl
            cookHistoryImpl.addOnParamChangeListener(onCookHistoryParamListener)
        } catch(e: ParamUnInitException) {
            e.printStackTrace()
        }
    }

    /**
     * The stored listener field is left set; only the param subscription is removed.
     */
    override fun unRegisterListener() {
        try {
            val cookHistoryImpl =
                mDevice.getParamImpl("CookHistory") as CookHistoryImpl
            cookHistoryImpl.removeOnParamChangeListener(onCookHistoryParamListener)
        } catch(e: ParamUnInitException) {
            e.printStackTrace()
        }

    }

    /**
     * 烹饪历史监听
     */
    private val onCookHistoryParamListener =
        object : OnParamChangeListener<ArrayList<CookHistoryProp>> {
            // The changed data is ignored, and the listener is only told that something changed,
            // so it must reload to see the new history.
            override fun onChange(paramName: String, data: ArrayList<CookHistoryProp>) {
                listener?.onChange()
            }
        }

    override fun deleteCookHistory(
        iotId: String,
        item: ArrayList<Int>,
        callBack: OnCallBack<Any>
    ) {
    }

    override fun modifyName(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
    }

    override fun updateCookHistory(
        iotId: String,
        item: UpdateCookHistoryBody,
        callBack: OnCallBack<Any>
    ) {
    }

    /**
     * index and flag are ignored.
     */
    override fun clickMore(context: Context, index: Int, flag: Boolean) {
        clickMore(context)
    }


    /**
     * This uses the passed item directly, with no cache lookup, so it works before
     * getShowHistoryList has run.
     */
    override fun clickShowItem(context: Context, section: Int, item: CookHistoryProp) {
        DevX50RouterUtil.goToX50CookHistoryDetailActivity(context, mDevice.iotId, item)
    }

    /**
     * span and isEdit are ignored; index is passed on as the cache position.
     */
    override fun clickShowItem(context: Context, section: Int, index: Int, span: Int, isEdit: Boolean) {
        clickShowItem(context, section, index)
    }

}
