/*
 * Picks one device-specific error-code table for a product and forwards every query to it. The
 * constructor tests branches in a fixed order: a product-type check first, then product-key
 * matches, and last a configuration lookup through BindDeviceHelper. Each override checks whether
 * the chosen delegate implements the interface that declares that query. If it does, the call is
 * forwarded; if not, a fixed default is returned. The delegate is assigned only in the
 * constructor, so an instance always answers for the same table.
 */
package com.aliyun.iot.ilop.device.constant.errorcode

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.constant.errorcode.E70.E70BC01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.E70.E70BCZ01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.T70.T70BC01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.T70.T70BCZ01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.X503.X5BC03ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.X503.X5BCZ03ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.X503.X5BW03ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.d50.D50ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.d60.D60ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.d75.D75ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.et50.ET50BCErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.et50.ET50BCZErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.f59.F59BC01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.f59.F59BCZ01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.x5bcz02.X5BCZ02ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.x8bc.X8BC01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.x8bc.X8GCZ01ErrorCodeServiceImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity

/**
 * Implements all eight error interfaces so callers can hold one object however many of them the
 * delegate supports. Gaps in the delegate's support are hidden behind per-method defaults and are
 * not exposed to the caller.
 */
class ErrorCodeServiceImpl : IErrorCodeService, IErrorAttachService,IErrorAttachTwoService,IErrorAttachService2,
    IErrorAttachService3,IErrorAttachTableService,IErrorAttachService4,IErrorAttachService5 {

    /**
     * Every constructor branch assigns this, including the fallback, so the overrides never read
     * it uninitialized. It is a var, and Kotlin does not smart-cast a mutable property after an is
     * check, which is why each override casts explicitly.
     */
    private lateinit var errorCodeServiceImpl:IErrorCodeService

    /**
     * Both identifiers are public and never change after construction. The delegate selection
     * reads them only once, in the constructor.
     */
    val productKey:String
    val productType:String

    /**
     * Branches are tested top to bottom and the first match wins. The D75PRO product-type test
     * runs before any key comparison, so it overrides whatever the key says.
     */
    constructor(productKey:String,productType:String = ""){
        this.productKey = productKey
        this.productType = productType
        // This is the only branch chosen by productType. A D75PRO device gets the same table as
        // D75, whose key is tested further down.
        if(productType == DeviceInfoEnum.D75PRO.productType){
            errorCodeServiceImpl = D75ErrorCodeServiceImpl()
        }else if (productKey == DeviceInfoEnum.D50BC.productKey){
            errorCodeServiceImpl = D50ErrorCodeServiceImpl()
        }else if (productKey == DeviceInfoEnum.D60.productKey){
            errorCodeServiceImpl = D60ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.D75.productKey){
            errorCodeServiceImpl = D75ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X5BCZ02.productKey){
            errorCodeServiceImpl = X5BCZ02ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X50BCZ.productKey){
            errorCodeServiceImpl = X5BCZ02ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X8BC01.productKey){
            errorCodeServiceImpl = X8BC01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X8GCZ01.productKey){
            errorCodeServiceImpl = X8GCZ01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.E70BC01.productKey){
            errorCodeServiceImpl = E70BC01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.E70BCZ01.productKey){
            errorCodeServiceImpl = E70BCZ01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.F59BCZ01.productKey){
            errorCodeServiceImpl = F59BCZ01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.F59BC01.productKey){
            errorCodeServiceImpl = F59BC01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.T70BC01.productKey){
            errorCodeServiceImpl = T70BC01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.T70BCZ01.productKey){
            errorCodeServiceImpl = T70BCZ01ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X5BCZ03.productKey){
            errorCodeServiceImpl = X5BCZ03ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X5BC03.productKey){
            errorCodeServiceImpl = X5BC03ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.Q50BC01.productKey){
            errorCodeServiceImpl = X5BC03ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.X5BW03.productKey){
            errorCodeServiceImpl = X5BW03ErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.ET50BC.productKey){
            errorCodeServiceImpl = ET50BCErrorCodeServiceImpl()
        }else if(productKey == DeviceInfoEnum.ET50BCZ.productKey){
            errorCodeServiceImpl = ET50BCZErrorCodeServiceImpl()
        }else{
            // Reached only when no hard-coded key matched. Both lookups always run here, but the
            // product-key result is used only when the product-type lookup returns null.
            val hxrDeviceInfoByProductKey = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(productKey)
            val hxrDeviceInfoByProductType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productType)
            // The config found by product type wins over the one found by product key
            val hxrDeviceConfigInfoEntity: HxrDeviceConfigInfoEntity? = hxrDeviceInfoByProductType ?: hxrDeviceInfoByProductKey
            // Worked cases: a config with non-empty error-type data gives a CommonErrorServiceImpl
            // built from that data. A config whose data is empty gives the X5BCZ02 table. No
            // config for either identifier also gives the X5BCZ02 table. So an unknown product
            // without usable configuration behaves like an X5BCZ02.
            errorCodeServiceImpl = if(hxrDeviceConfigInfoEntity != null){
                val errorTypesForJson = hxrDeviceConfigInfoEntity.getErrorTypesForJson()
                if(errorTypesForJson.isNotEmpty()){
                    CommonErrorServiceImpl(errorTypesForJson)
                }else{
                    X5BCZ02ErrorCodeServiceImpl()
                }
            }else{
                X5BCZ02ErrorCodeServiceImpl()
            }
        }
    }

    /**
     * No type check is needed here because the delegate is always an IErrorCodeService. The entity
     * returned is whatever the delegate's table produces for the code.
     */
    override fun getErrorInfo(errorCode: Int): ErrorCodeEntity {
        return errorCodeServiceImpl.getErrorInfo(errorCode)
    }

    /**
     * When the delegate lacks IErrorAttachService, this check reports no water shortage (false).
     * The enable checks that follow report the feature as usable (true) in the same case.
     */
    override fun isLackOfWater(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isLackOfWater(code)
        }else{
            false
        }
    }

    /**
     * The type test runs again on every call. Its outcome never changes over an instance's life,
     * because the delegate is fixed at construction.
     */
    override fun isRightSteamEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isRightSteamEnable(code)
        }else{
            true
        }
    }

    override fun isLeftSteamEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isLeftSteamEnable(code)
        }else{
            true
        }
    }

    override fun isPowerEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isPowerEnable(code)
        }else{
            true
        }
    }

    /**
     * Combines two delegate checks with a short-circuit: if left steam is disabled for the code,
     * isLeftRoastEnable is not called. Examples: steam false and roast true gives false; both true
     * gives true. Without IErrorAttachService, the result is true.
     */
    override fun isLeftSteamAndRoastEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isLeftSteamEnable(code)&&
                    (errorCodeServiceImpl as IErrorAttachService).isLeftRoastEnable(code)
        }else{
            true
        }
    }

    override fun isHoodSpeedEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isHoodSpeedEnable(code)
        }else{
            true
        }
    }

    override fun isLightEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isLightEnable(code)
        } else{
            true
        }
    }

    override fun isLeftRoastEnable(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachService){
            (errorCodeServiceImpl as IErrorAttachService).isLeftRoastEnable(code)
        } else{
            true
        }
    }

    /**
     * A delegate without IErrorAttachTwoService is treated as reporting no gas or water-box fault,
     * so both of these checks default to true.
     */
    override fun isGasSafe(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachTwoService){
            (errorCodeServiceImpl as IErrorAttachTwoService).isGasSafe(code)
        }else{
            true
        }
    }

    override fun isWaterBoxSafe(code: Int): Boolean {
        return if(errorCodeServiceImpl is IErrorAttachTwoService){
            (errorCodeServiceImpl as IErrorAttachTwoService).isWaterBoxSafe(code)
        }else{
            true
        }
    }

    /**
     * Returns zero when the delegate lacks IErrorAttachService2, so such a device counts no
     * errors.
     */
    override fun getErrorTotal(code: Int): Int {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).getErrorTotal(code)
        }else{
            0
        }
    }

    /**
     * Every IErrorAttachService2 query defaults to false, including the fruit and washer enable
     * checks further down. Enable checks from the other interfaces default to true, so a delegate
     * without this interface reports those fruit and washer features as not enabled.
     */
    override fun isDishWasherCrashError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherCrashError(code)
        }else{
            false
        }
    }

    override fun isDishWasherDisplayError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherDisplayError(code)
        }else{
            false
        }
    }

    override fun isDishWasherError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherError(code)
        }else{
            false
        }
    }

    override fun isDishWasherHeatError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherHeatError(code)
        }else{
            false
        }
    }

    override fun isDishWasherInputError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherInputError(code)
        }else{
            false
        }
    }

    override fun isDishWasherOutputError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherOutputError(code)
        }else{
            false
        }
    }

    override fun isDishWasherTempTestError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherTempTestError(code)
        }else{
            false
        }
    }

    override fun isDishWasherWashError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isDishWasherWashError(code)
        }else{
            false
        }
    }

    /**
     * The false default here contrasts with the true default of the steam, roast, hood and light
     * checks. A caller that treats false as disabled will turn off fruit controls for any table
     * lacking IErrorAttachService2.
     */
    override fun isFruitAppointEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isFruitAppointEnable(code)
        }else{
            false
        }
    }

    override fun isFruitModeSelectEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isFruitModeSelectEnable(code)
        }else{
            false
        }
    }

    override fun isFruitRunPauseEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isFruitRunPauseEnable(code)
        }else{
            false
        }
    }

    override fun isVegetableDryerError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isVegetableDryerError(code)
        }else{
            false
        }
    }

    override fun isVegetableDryerInputError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isVegetableDryerInputError(code)
        }else{
            false
        }
    }

    override fun isVegetableDryerOutputError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isVegetableDryerOutputError(code)
        }else{
            false
        }
    }

    override fun isVegetableDryerWashError(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isVegetableDryerWashError(code)
        }else{
            false
        }
    }

    /**
     * Uses the same false default as the fruit checks, so washer controls read as not enabled
     * unless the delegate implements IErrorAttachService2.
     */
    override fun isWasherAppointEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isWasherAppointEnable(code)
        }else{
            false
        }
    }

    override fun isWasherRunPauseEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isWasherRunPauseEnable(code)
        }else{
            false
        }
    }

    override fun isWasherModeSelectEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isWasherModeSelectEnable(code)
        }else{
            false
        }
    }

    override fun isWasherSystemPowerEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService2) {
            (errorCodeServiceImpl as IErrorAttachService2).isWasherSystemPowerEnable(code)
        }else{
            false
        }
    }

    /**
     * IErrorAttachService3 contributes only this check. The true default keeps right-stove
     * ordering usable when the delegate does not implement it.
     */
    override fun isRightStoveOrderEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService3) {
            (errorCodeServiceImpl as IErrorAttachService3).isRightStoveOrderEnable(code)
        }else{
            true
        }
    }

    /**
     * For delegates without IErrorAttachTableService, the table is reported as enabled.
     */
    override fun isTableEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachTableService) {
            (errorCodeServiceImpl as IErrorAttachTableService).isTableEnable(code)
        }else{
            true
        }
    }

    /**
     * Follows the same pattern with IErrorAttachService4: the call is forwarded when the interface
     * is implemented, and otherwise the microwave is reported as usable.
     */
    override fun isMicrowaveEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService4) {
            (errorCodeServiceImpl as IErrorAttachService4).isMicrowaveEnable(code)
        }else{
            true
        }
    }

    /**
     * IErrorAttachService5 supplies the right-side frozen and roast checks, and both default to
     * true when the delegate lacks it.
     */
    override fun isRightFrozenEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService5) {
            (errorCodeServiceImpl as IErrorAttachService5).isRightFrozenEnable(code)
        }else{
            true
        }
    }

    /**
     * Forwards to IErrorAttachService5 when the delegate implements it, and otherwise returns
     * true, matching isRightFrozenEnable.
     */
    override fun isRightRoastEnable(code: Int): Boolean {
        return if (errorCodeServiceImpl is IErrorAttachService5) {
            (errorCodeServiceImpl as IErrorAttachService5).isRightRoastEnable(code)
        }else{
            true
        }
    }

}
