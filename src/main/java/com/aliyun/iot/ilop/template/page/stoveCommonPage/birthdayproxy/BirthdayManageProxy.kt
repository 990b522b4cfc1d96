/*
 * Picks an IBirthdayManage delegate once, in the constructor, from the product key, then forwards
 * every call to it. Callers only supply the product key and the device and never see which
 * implementation runs.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp

class BirthdayManageProxy(val productKey: String, val mDevice: CommonMarsDevice) : IBirthdayManage{

    private val handle : IBirthdayManage

    init {
        // For the two listed product keys and for every other key alike, the delegate is a
        // DefaultBirthdayManageImpl built from the same key and device.
        handle = if(productKey== DeviceInfoEnum.E70BCZ01.productKey||productKey==DeviceInfoEnum.E70BC01.productKey){
            DefaultBirthdayManageImpl(productKey, mDevice)
        }else{
            DefaultBirthdayManageImpl(productKey, mDevice)
        }
    }


    override fun setManagedBirthdayArrayList(list: ArrayList<BirthdayInfoProp>, callback: IPanelCallback) {
        handle.setManagedBirthdayArrayList(list,callback)
    }

}
