/*
 * Starts cooking in the left and right compartments of an integrated stove, choosing once, at
 * construction, between a single-box and a double-box starter based on the product key. Every
 * IBoxStartService call is passed unchanged to that chosen starter, so the choice cannot change
 * for the life of the proxy. For the N60BCZ02 key, the choice is made at run time. It resolves the
 * device's model string from the bound device's name or the product type, then asks the matching
 * device info whether it has two boxes.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookstart

import android.text.TextUtils

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.util.ProductModeTransUtil

class BoxStartProxy(val productKey: String, val mDevice: CommonMarsDevice) :IBoxStartService {
    /**
     * The starter every interface call is forwarded to. It is assigned only in init and never
     * reassigned.
     */
    private val handle: CommonSingleBoxStartImpl

    init {
        // Most of the listed keys map to the double-box starter. E70BC01 explicitly gets the
        // single-box starter, which is the same result as the else branch. Any unknown key also
        // falls back to single-box.
        handle = when(productKey){
            DeviceInfoEnum.E70BC01.productKey->{
                CommonSingleBoxStartImpl(productKey,mDevice)
           }
           DeviceInfoEnum.X5BCZ03.productKey ,DeviceInfoEnum.T70BCZ01.productKey,
                DeviceInfoEnum.ET50BCZ.productKey,DeviceInfoEnum.F59BCZ01.productKey,
                DeviceInfoEnum.Q36BCZ01.productKey,DeviceInfoEnum.ET70BCZ.productKey,
                DeviceInfoEnum.X8GCZ02.productKey,DeviceInfoEnum.Q60BCZ01.productKey,
                DeviceInfoEnum.X8GCZ01.productKey,DeviceInfoEnum.E70BCZ01.productKey->{
               //双箱
               CommonDoubleBoxStartImpl(productKey,mDevice)
           }
           DeviceInfoEnum.N60BCZ02.productKey->{
                // This is the only key whose box count is read from bound device data. The answer
                // is taken once here, so a later change in that data does not switch the starter.
                if(getIsDoubleBox()){
                    CommonDoubleBoxStartImpl(productKey,mDevice)
               }else{
                    CommonSingleBoxStartImpl(productKey,mDevice)
               }
           } else ->{
               CommonSingleBoxStartImpl(productKey,mDevice)
            }
        }
    }
    /**
     * Prefers the model looked up by product key plus the bound device's name. When the name is
     * empty or that lookup is empty, it uses the enum's product type instead. The chosen value is
     * translated, and a null translation becomes an empty string.
     */
    fun getHxrDeviceProductModel(iotId:String):String{
        var model = ""
        var deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName?:""
        var typeEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if(TextUtils.isEmpty(deviceName)){
            model = ProductModeTransUtil.transProductMode(typeEnum.productType) ?: ""
        }else{
            val dModel = HxrDeviceProductModelManage.get().getProductModel(productKey,deviceName)
            if(!TextUtils.isEmpty(dModel)){
                model = ProductModeTransUtil.transProductMode(dModel) ?: ""
            }else{
                model = ProductModeTransUtil.transProductMode(typeEnum.productType) ?: ""
            }
        }
        return model
    }
    /**
     * 是否双开
     */
    fun getIsDoubleBox():Boolean{
        // An empty or unmatched model gives null device info, which is reported as single-box.
        val hxrDeviceProductModel = getHxrDeviceProductModel(mDevice.iotId)
        val hxrDeviceInfoByProductType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(hxrDeviceProductModel)
        return hxrDeviceInfoByProductType?.getIsDoubleBox()?:false
    }
    override fun isSingleBox(): Boolean {
        // Forwards to the starter chosen in init. The same applies to every start method below.
        return handle!!.isSingleBox()
    }

    override fun startLeftMenu(cookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        handle!!.startLeftMenu(cookInfo, listener)
    }

    override fun startLeftMode(
        fromId: Int,
        orderTimer: Int,
        productType: String,
        modeInfo: ModeEntity,
        listener: OnDeviceActionListener?
    ) {
        handle!!.startLeftMode(fromId, orderTimer, productType, modeInfo, listener)
    }

    override fun startLeftMultiMode(
        fromId: Int,
        orderTimer: Int,
        multiSteps: ArrayList<MultiStageContentShowEntity>,
        listener: OnDeviceActionListener?
    ) {
        handle!!.startLeftMultiMode(fromId, orderTimer, multiSteps, listener)
    }

    override fun startRightMenu(cookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        handle!!.startRightMenu(cookInfo, listener)
    }

    override fun startRightMode(fromId: Int, orderTimer: Int, modeInfo: ModeEntity, listener: OnDeviceActionListener?) {
        handle!!.startRightMode(fromId, orderTimer, modeInfo, listener)
    }

    override fun startRightMultiMode(
        fromId: Int,
        orderTimer: Int,
        multiSteps: ArrayList<MultiStageContentShowEntity>,
        listener: OnDeviceActionListener?
    ) {
        handle!!.startRightMultiMode(fromId, orderTimer, multiSteps, listener)
    }
}
