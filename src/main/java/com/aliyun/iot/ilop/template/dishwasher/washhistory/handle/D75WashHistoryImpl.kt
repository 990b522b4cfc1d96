/*
 * Serves the wash-history screens for one device by fetching its whole history from the network,
 * keeping the newest three records as a summary, and opening the list or detail screens. The
 * fetch, update and delete requests run through the RxSchedulers.io_main transformer, and their
 * outcome reaches the caller's OnCallBack. A successful response goes to success, and an error
 * goes to fail with its message. The index-based clickShowItem reads the summary that
 * getShowHistoryList last stored, so that call must succeed before an index is used.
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

class D75WashHistoryImpl(val mDevice: CommonMarsDevice): IWasherHistory {

    /**
     * Holds the summary that getShowHistoryList last built; it stays empty until a fetch succeeds,
     * and a failed fetch leaves it unchanged.
     */
    private var currentShowWashHistory = ArrayList<WashHistoryRecord>()

    override fun clickMore(context: Context) {
        CommonWashHistoryListActivity.startIntent(context,mDevice.productKey,mDevice.iotId)
    }

    override fun clickShowItem(context: Context, position: Int,index: Int) {
        // get throws IndexOutOfBoundsException when index is outside the stored summary, for
        // example before any successful fetch.
        val item = currentShowWashHistory.get(index)
        CommonWashHistoryDetailActivity.startIntent(context,position,mDevice.productKey,mDevice.iotId,item)
    }

    override fun deleteWashHistory(item: WashHistoryDeleteDTO, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(IWashHistoryService::class.java).deleteWashList(item).compose(
            RxSchedulers.io_main()).subscribe(object :SimpleObsever<Any>(){
            override fun onResponse(data: Any?) {
                // The caller receives a new Any instead of the response body, so a delete reports
                // success without passing on the server reply.
                callBack.success(Any())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A throwable without a message is reported as an empty string.
                callBack.fail(e.message?:"")

            }
        })
    }

    override fun getShowHistoryList(callBack: OnCallBack<ArrayList<WashHistoryRecord>>) {

        getWashHistoryList(object : OnCallBack<WashHistoryData>{

            override fun fail(msg: String) {
                callBack.fail(msg)
            }

            override fun success(data: WashHistoryData) {
                val list = data.wishHistoryRespDTOIPage.records
                if(list.isEmpty()){
                    // An empty response clears the stored summary, so rows from an earlier fetch
                    // can no longer be shown or clicked by index.
                    currentShowWashHistory.clear()
                }else{
                    // newest first, at most three shown
                    val last3Items = list.sortedBy { it.createTime }
                        .asReversed()
                    // Example: records with createTime 1, 4, 2, 5, 3 sort to 1..5 and reverse to
                    // 5, 4, 3, 2, 1. take(3) then keeps 5, 4, 3. With two records, both are kept,
                    // newest first.
                    val newList = if(list.size>3){
                        ArrayList(last3Items.take(3))
                    }else{
                        ArrayList(last3Items)
                    }
                    currentShowWashHistory = newList
                }
                callBack.success(currentShowWashHistory)
            }
        })
    }

    override fun getWashHistoryList(callBack: OnCallBack<WashHistoryData>) {
        val map = HashMap<String,Any>()
        // The state of the WifiMac property, not the device iotId, is sent under the iotId key; a
        // null state is sent as an empty string.
        map["iotId"] = (mDevice?.getParamImpl("WifiMac") as WifiMacImpl).getState()?:""
        map["page"] = 1
        // Page 1 with an Int.MAX_VALUE page size requests every record in one response, and
        // getShowHistoryList trims that to three.
        map["pageSize"] = Int.MAX_VALUE
        ServiceManager.createCookBook(IWashHistoryService::class.java).getWashHistoryList(map).compose(
            RxSchedulers.io_main()).subscribe(object :SimpleObsever<WashHistoryData>(){
            override fun onResponse(data: WashHistoryData) {
                callBack.success(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callBack.fail(e.message?:"")

            }
        })
    }

    override fun modifyName(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        // A rename is sent as an ordinary update request.
        updateWashHistory(item,callBack)
    }

    override fun updateWashHistory(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        ServiceManager.createCookBook(IWashHistoryService::class.java).updateWashHistory(item).compose(
            RxSchedulers.io_main()).subscribe(object :SimpleObsever<Any>(){
            override fun onResponse(data: Any) {
                // Unlike deleteWashHistory, this passes the response body through to the caller.
                callBack.success(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callBack.fail(e.message?:"")

            }
        })
    }

    override fun clickShowItem(context: Context, position: Int, item: WashHistoryRecord) {
        CommonWashHistoryDetailActivity.startIntent(context,position,mDevice.productKey,mDevice.iotId,item)
    }

    /**
     * The listener is not stored, so this class sends no change notifications.
     */
    override fun registerListener(listener: OnWashHistoryChangeListener) {
    }

    override fun unRegisterListener() {
    }

}
