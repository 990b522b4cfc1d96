/*
 * Writes a birthday list to the device as its BirthdayInfo property and leaves the device's answer
 * to the caller's callback.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.integratedstove.BirthdayInfoImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CurrentBirthdayInfoImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp

class DefaultBirthdayManageImpl(val productKey: String, val mDevice: CommonMarsDevice) : IBirthdayManage{

    private var mCurrentBirthdayInfoImpl: CurrentBirthdayInfoImpl?
    private var mBirthdayInfoImpl: BirthdayInfoImpl?

    init {
         // The non-null cast throws at construction if the device returns null or another type for
         // either name, so both parameters must be registered on the device first.
         mCurrentBirthdayInfoImpl = mDevice.getParamImpl("CurrentBirthdayInfo") as CurrentBirthdayInfoImpl
         mBirthdayInfoImpl = mDevice.getParamImpl("BirthdayInfo") as BirthdayInfoImpl
    }


    /**
     * The whole list is sent as one property value and replaces it, so an empty list is sent
     * as-is; success or failure is reported only through callback.
     */
    override fun setManagedBirthdayArrayList(list: ArrayList<BirthdayInfoProp>, callback: IPanelCallback) {
        val propsMap: MutableMap<String, Any> = HashMap()
        propsMap["BirthdayInfo"] = list
        mDevice.setProperties(propsMap, callback)
    }
}
