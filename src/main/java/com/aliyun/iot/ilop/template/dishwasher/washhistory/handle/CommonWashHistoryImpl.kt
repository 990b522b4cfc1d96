/*
 * Implements IWasherHistory for a CommonMarsDevice by calling IWashHistoryService through
 * ServiceManager.createCookBook and turning each RxJava result into an OnCallBack success or fail.
 * getShowHistoryList fetches the full history, keeps up to three records with the largest
 * createTime in currentShowWashHistory and hands the caller a separate list holding them.
 * clickShowItem by position reads that field, so it relies on an earlier successful
 * getShowHistoryList. Rename, update and delete send DTOs to the server, while clickMore and
 * clickShowItem open the list and detail activities with the device's productKey and iotId.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.handle

import android.content.Context

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryDetailActivity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.CommonWashHistoryListActivity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.IWashHistoryService
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryDeleteDTO
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryUpdateDTO
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever

/**
 * currentShowWashHistory is the only state shared between getShowHistoryList and the
 * position-based clickShowItem; a non-empty fetch replaces it with a new list and an empty fetch
 * clears it in place.
 */
class CommonWashHistoryImpl(val mDevice: CommonMarsDevice): IWasherHistory  {

    /**当前展示的历史记录*/
    private var currentShowWashHistory = arrayListOf<WashHistoryRecord>()

    /**获取洗碗机历史记录*/
    override fun getWashHistoryList(callBack: OnCallBack<WashHistoryData>) {
        val map = hashMapOf<String, Any>()
        val param = mDevice.getParamImpl("WifiMac") as WifiMacImpl
        // The iotId query value comes from the WifiMac parameter's state rather than
        // mDevice.iotId, and a null state is sent as an empty string.
        map["iotId"] = param.state ?: ""
        map["page"] = 1
        // Page 1 with a page size of Int.MAX_VALUE asks the server for all records in a single
        // response.
        map["pageSize"] = 2147483647
        ServiceManager.createCookBook(IWashHistoryService::class.java)
                .getWashHistoryList(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<WashHistoryData>() {
                    override fun onResponse(t: WashHistoryData) {
                        callBack.success(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A Throwable without a message reaches the caller as an empty string.
                        callBack.fail(e.message ?: "")
                    }
                })
    }

    override fun modifyName(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        // Renaming sends the same DTO and callback through updateWashHistory.
        updateWashHistory(item, callBack)
    }

    /**更新洗碗记录到服务器*/
    override fun updateWashHistory(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(IWashHistoryService::class.java)
                .updateWashHistory(item)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onResponse(result: Any) {
                        callBack.success(result)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callBack.fail(e.message ?: "")
                    }
                })
    }

    override fun registerListener(listener: OnWashHistoryChangeListener) {

    }

    override fun unRegisterListener() {

    }

    /**获取当前展示的洗碗记录*/
    override fun getShowHistoryList(callBack: OnCallBack<ArrayList<WashHistoryRecord>>) {
        // The caller gets showList, its own list filled from currentShowWashHistory; on an empty
        // response it stays empty while the field is cleared.
        val showList = arrayListOf<WashHistoryRecord>()
        getWashHistoryList(object : OnCallBack<WashHistoryData>{
            override fun success(mTempData: WashHistoryData) {
                val list = mTempData.wishHistoryRespDTOIPage.records
                if (list.isEmpty()) {
                    currentShowWashHistory.clear()
                } else {
                    // Sorting ascending by createTime and then reversing gives descending order,
                    // e.g. createTime 5, 9, 1, 7 becomes 9, 7, 5, 1 and take(3) keeps 9, 7, 5.
                    val collator = list.sortedWith(compareBy { it.createTime }).reversed()
                    currentShowWashHistory = if (collator.size > 3) {
                        ArrayList(collator.take(3))
                    } else {
                        ArrayList(collator)
                    }
                    for (item in currentShowWashHistory.iterator()) {
                        showList.add(item)
                    }

                }
                callBack.success(showList)
            }

            override fun fail(msg: String) {
                callBack.fail(msg)
            }
        })
    }

    override fun clickMore(context: Context) {
        CommonWashHistoryListActivity.startIntent(context, mDevice.productKey, mDevice.iotId)
    }

    override fun clickShowItem(context: Context, type: Int, position: Int) {
        // position indexes the list kept by the last getShowHistoryList, so it must lie in 0 until
        // its size (at most 3); before any successful fetch that list is empty.
        val item = currentShowWashHistory[position]
        CommonWashHistoryDetailActivity.startIntent(context, type, mDevice.productKey, mDevice.iotId, item)
    }

    override fun deleteWashHistory(item: WashHistoryDeleteDTO, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(IWashHistoryService::class.java)
                .deleteWashList(item)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Any>(){
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callBack.fail(e.message ?: "")
                    }

                    override fun onResponse(result: Any?) {
                        // Success reports a new Any() instead of the server's result, which is
                        // nullable here.
                        callBack.success(Any())
                    }

                })
    }

    override fun clickShowItem(context: Context, type: Int, item: WashHistoryRecord) {
        CommonWashHistoryDetailActivity.startIntent(context, type, mDevice.productKey, mDevice.iotId, item)
    }
}
