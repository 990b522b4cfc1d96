/*
 * Picks one wash-history implementation for a device at construction time and forwards every
 * IWasherHistory call to it unchanged. The choice uses the product key and a model looked up from
 * the key and the bound device name. The handler is never replaced afterwards, so the proxy
 * behaves like the chosen class for its whole life.
 */
package com.aliyun.iot.ilop.template.dishwasher.washhistory.handle

import android.content.Context
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryDeleteDTO
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryUpdateDTO
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil

class WashHistoryProxy : IWasherHistory{
    /**
     * The constructor always assigns this because the when ends in an else branch, so reading it
     * after construction cannot hit an uninitialized lateinit.
     */
    private lateinit var handler : IWasherHistory
    val productKey: String
    val mDevice : CommonMarsDevice
    constructor(productKey: String,mDevice: CommonMarsDevice){
        this.productKey = productKey
        this.mDevice = mDevice
        // Falls back to an empty name when no bound device info is found for the iotId; the name
        // is used only for the model lookup below.
        val deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.deviceName?:""
        val model = HxrDeviceProductModelUtil.getProductModelByKey(productKey,deviceName)
        // Order matters here: the model test runs first, so a device whose model is D75PRO gets
        // D60WashHistoryImpl even when its productKey equals D75's. Keys that match neither D75
        // nor D60 fall through to CommonWashHistoryImpl.
        handler = when{
            model == DeviceInfoEnum.D75PRO.productType -> {D60WashHistoryImpl(mDevice)}
            productKey == DeviceInfoEnum.D75.productKey -> {D75WashHistoryImpl(mDevice)}
            productKey == DeviceInfoEnum.D60.productKey ->{D60WashHistoryImpl(mDevice)}
            else -> {CommonWashHistoryImpl(mDevice)}
        }
    }

    override fun clickMore(context: Context) {
        handler.clickMore(context)
    }

    override fun clickShowItem(context: Context, position: Int,index: Int) {
        handler.clickShowItem(context, position,index)
    }

    override fun deleteWashHistory(item: WashHistoryDeleteDTO, callBack: OnCallBack<Any>) {
        handler.deleteWashHistory(item,callBack)
    }

    override fun getShowHistoryList(callBack: OnCallBack<ArrayList<WashHistoryRecord>>) {
        handler.getShowHistoryList(callBack)

    }

    override fun getWashHistoryList(callBack: OnCallBack<WashHistoryData>) {
        handler.getWashHistoryList(callBack)
    }

    override fun modifyName(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        handler.modifyName(item,callBack)
    }

    override fun updateWashHistory(item: WashHistoryUpdateDTO, callBack: OnCallBack<Any>) {
        handler.updateWashHistory(item,callBack)
    }

    /**
     * This overload receives the record directly, so unlike the index overload it does not depend
     * on a summary list stored by the handler.
     */
    override fun clickShowItem(context: Context, position: Int,item: WashHistoryRecord) {
        handler.clickShowItem(context,position,item)
    }

    override fun registerListener(listener: OnWashHistoryChangeListener) {
        handler.registerListener(listener)
    }

    override fun unRegisterListener() {
        handler.unRegisterListener()
    }
}
