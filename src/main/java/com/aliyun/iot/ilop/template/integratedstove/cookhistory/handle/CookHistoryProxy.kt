/*
 * Chooses one cook history implementation from the device's product key when the proxy is built,
 * then forwards each call shown here to it with the same arguments. Callers create the proxy with
 * a product key and device and use only the ICookHistory methods. List loading, item clicks,
 * renaming, collecting, deleting, updating and listener registration all reach that same handler
 * instance. The choice is made once, so a different product key needs a new proxy.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle

import android.content.Context
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.model.UpdateCookHistoryBody

/**
 * Delegates cook history handling to the implementation matching the device's product key.
 */
class CookHistoryProxy(val productKey: String, val mDevice: CommonMarsDevice) :
    ICookHistory {

    /**
     * Assigned once in init and never replaced, so every forwarded call for this proxy's lifetime
     * goes to the same implementation.
     */
    private val handler: ICookHistory

    init {
        // X50BCZ and the seven keys in the next branch all get CommonCookHistoryImpl. Any key not
        // listed falls to HxrServiceCookHistoryImpl, the only implementation here that also
        // receives the product key.
        handler = when (productKey) {
            DeviceInfoEnum.X50BCZ.productKey -> CommonCookHistoryImpl(mDevice)
            DeviceInfoEnum.E5Z.productKey, DeviceInfoEnum.Q6BC.productKey, DeviceInfoEnum.X5BD02.productKey
            , DeviceInfoEnum.X6BC.productKey, DeviceInfoEnum.X7BC.productKey, DeviceInfoEnum.X8BC01.productKey
            , DeviceInfoEnum.X5BCZ02.productKey -> CommonCookHistoryImpl(mDevice)
            else -> HxrServiceCookHistoryImpl(productKey, mDevice)
        }
    }

    override fun getCookHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        handler.getCookHistoryList(iotId, callBack)
    }

    override fun getShowHistoryList(iotId: String, callBack: OnCallBack<ArrayList<CookHistoryProp>>) {
        handler.getShowHistoryList(iotId, callBack)
    }

    override fun clickMore(context: Context) {
        handler.clickMore(context)
    }

    override fun clickMore(context: Context, foodId: Int, isFlavor: Boolean) {
        handler.clickMore(context, foodId, isFlavor)
    }

    override fun clickShowItem(context: Context, foodId: Int, flavorId: Int) {
        handler.clickShowItem(context, foodId, flavorId)
    }

    override fun clickShowItem(context: Context, type: Int, foodId: Int, flavorId: Int, isFlavor: Boolean) {
        handler.clickShowItem(context, type, foodId, flavorId, isFlavor)
    }

    override fun clickShowItem(context: Context, position: Int, item: CookHistoryProp) {
        handler.clickShowItem(context, position, item)
    }

    override fun modifyName(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        handler.modifyName(iotId, item, callBack)
    }

    override fun collectHistory(iotId: String, item: UpdateCookHistoryBody, callBack: OnCallBack<Any>) {
        handler.collectHistory(iotId, item, callBack)
    }

    override fun deleteCookHistory(
        iotId: String,
        item: ArrayList<Int>,
        callBack: OnCallBack<Any>
    ) {
        handler.deleteCookHistory(iotId, item, callBack)
    }

    override fun updateCookHistory(
        iotId: String,
        item: UpdateCookHistoryBody,
        callBack: OnCallBack<Any>
    ) {
        handler.updateCookHistory(iotId, item, callBack)
    }

    /**
     * Registration goes to the same handler as the data calls, so change notifications come from
     * the implementation chosen in init.
     */
    override fun registerListener(listener: OnCookHistoryChangeListener) {
        handler.registerListener(listener)
    }

    override fun unRegisterListener() {
        handler.unRegisterListener()
    }
}
