/*
 * Picks one ICookModeChooseProxy implementation when the object is built, based on the product
 * key, and then forwards every interface call to it unchanged. Keys on a fixed list get
 * DoubleBoxProxyImpl. X8BC01 and any unlisted key get SingleSteamOvenProxyImpl. For N60BCZ02 the
 * choice is made at run time: getIsDoubleBox and getHxrDeviceProductModel turn the device's iotId
 * into a product type and look up its double-box flag. The choice is made only once, so later
 * changes in device data do not swap the implementation.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy

import android.content.Context
import android.text.TextUtils

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.util.ProductModeTransUtil

class CookModeChooseProxy(val productKey:String,val mDevice: CommonMarsDevice):ICookModeChooseProxy{
    /**
     * The branches are tested top to bottom and the first matching key wins. handle is never
     * reassigned, so every forwarded call below goes to the object chosen here.
     */
    private val handle:ICookModeChooseProxy = if(productKey == DeviceInfoEnum.X8BC01.productKey){
        SingleSteamOvenProxyImpl(productKey, mDevice)
    }else if(productKey == DeviceInfoEnum.X8GCZ01.productKey || productKey == DeviceInfoEnum.X8GCZ02.productKey || productKey == DeviceInfoEnum.X5BCZ03.productKey || productKey == DeviceInfoEnum.E70BCZ01.productKey
        || productKey == DeviceInfoEnum.F59BCZ01.productKey || productKey ==DeviceInfoEnum.ET50BCZ.productKey || productKey == DeviceInfoEnum.T70BCZ01.productKey || productKey == DeviceInfoEnum.Q36BCZ01.productKey || productKey == DeviceInfoEnum.Q60BCZ01.productKey
        || productKey == DeviceInfoEnum.ET70BCZ.productKey){
        DoubleBoxProxyImpl(productKey, mDevice)
    }else if(productKey == DeviceInfoEnum.N60BCZ02.productKey){
        // This runs while the object is still being initialized. getIsDoubleBox reads only
        // productKey and mDevice, which are constructor properties and are already set at this
        // point.
        if(getIsDoubleBox()){
            DoubleBoxProxyImpl(productKey, mDevice)
        }else{
            SingleSteamOvenProxyImpl(productKey, mDevice)
        }
    }else{
        // Any key not named above, including unknown ones, gets the single-oven implementation.
        SingleSteamOvenProxyImpl(productKey, mDevice)
    }
    /**
     * Returns true only when a config entry exists for the product type and that entry reports a
     * double box. A missing entry gives false, which sends N60BCZ02 to the single-oven
     * implementation.
     */
    fun getIsDoubleBox(): Boolean {
        val productType = getHxrDeviceProductModel(mDevice.iotId);
        val hxrDeviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productType);
        return hxrDeviceConfigInfoEntity?.getIsDoubleBox() ?: false
    }
    /**
     * Builds the product type string used for the config lookup. It first tries the product key
     * together with the bound device's name. If there is no name, or that lookup gives an empty
     * model, it falls back to the product type on the DeviceInfoEnum entry for productKey. In both
     * cases the result goes through transProductMode, and a null from that call becomes an empty
     * string.
     */
    fun getHxrDeviceProductModel(iotId: String): String {
        val bindDeviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        // An unbound iotId and a device with no name both give an empty name, which takes the
        // fallback branch below.
        val deviceName = bindDeviceInfoByIotId?.deviceInfo?.deviceName ?: ""
        val productEnum = DeviceInfoEnum.getEnumByValue(productKey)

        if (TextUtils.isEmpty(deviceName)) {

            return ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
        } else {

            val productModel = HxrDeviceProductModelManage.get()
                    .getProductModel(productKey, deviceName)
            return if (!TextUtils.isEmpty(productModel)) {
                ProductModeTransUtil.transProductMode(productModel) ?: ""
            } else {
                ProductModeTransUtil.transProductMode(productEnum.productType) ?: ""
            }
        }
    }

    /**
     * Each override from here on passes its arguments straight to handle and returns the result,
     * without adding logic of its own.
     */
    override fun getAcceptModes(sideIndex: Int, modeIndex: Int): ArrayList<CookModeEntity> {
        return handle.getAcceptModes(sideIndex,modeIndex)
    }

    override fun getAppointHours(): ArrayList<String> {
        return handle.getAppointHours()
    }

    override fun getAppointMins(): ArrayList<String> {
        return handle.getAppointMins()
    }

    override fun getBoxDoorName(): String {
        return handle.getBoxDoorName()
    }

    override fun getDefaultMode(sideIndex: Int, modeIndex: Int): Int {
        return  handle.getDefaultMode(sideIndex,modeIndex)
    }

    override fun getDoorShowState(): String {
        return handle.getDoorShowState()
    }

    override fun getModeSubItems(mode: Int): SubModeLevelEntity? {
        return handle.getModeSubItems(mode)
    }

    override fun getStartHint(side: SideEnum, mode: Int, optType: Int): String {
        return  handle.getStartHint(side,mode,optType)
    }

    override fun isShowMultiMode(sideIndex: Int, modeIndex: Int): Boolean {
        return handle.isShowMultiMode(sideIndex,modeIndex)
    }

    override fun removeListener() {
        handle.removeListener()
    }

    /**
     * Only the delegate stores the listener, so setting and removing it both go through handle.
     */
    override fun setListener(state: OnCookModeChooseListener) {
        handle.setListener(state)
    }

    override fun startLeftMode( context:Context,sideIndex: Int, modeIndex: Int, productType: String, modeEntity: ModeEntity) {
          handle.startLeftMode(context,sideIndex,modeIndex,productType,modeEntity)
    }

    override fun startMode(context:Context, sideIndex: Int, modeIndex: Int,productType:String, level: Int, temp: Int, time: Int, optType: Int) {
         handle.startMode(context, sideIndex,modeIndex,productType, level, temp, time,optType)
    }

    override fun startMultiMode( context:Context,sideIndex: Int, modeIndex: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
         handle.startMultiMode(context,sideIndex,modeIndex,multiSteps)
    }

    override fun startRightMode(context:Context,sideIndex: Int, modeIndex: Int, level: Int, temp: Int, time: Int, optType: Int) {
        handle.startRightMode(context, sideIndex, modeIndex, level, temp, time, optType)
    }

    override fun startRightMultiMode(context:Context,sideIndex: Int, modeIndex: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
         handle.startRightMultiMode(context, sideIndex, modeIndex, multiSteps)
        }

    override fun getBoxDoorName(sideIndex: Int): String {
        return handle.getBoxDoorName(sideIndex)
    }

    override fun getDoorShowState(sideIndex: Int): String {
        return handle.getDoorShowState(sideIndex)
    }

    override fun getStartHint(side: SideEnum,modes:ArrayList<Int>, optType: Int): String {
        return handle.getStartHint(side,modes,optType)
    }
    }
