/*
 * Starts a recipe run on the left or right cavity of a steam oven. Each start method checks the
 * cavity door first, then the fault state against every recipe step's mode, then whether that
 * cavity is already running, and stops at the first failed check. Only when all checks pass does
 * it send one property write that names the recipe, powers the system on, passes the converted
 * steps and issues a start command. The property handles are fetched from the device once, at
 * construction, and read live on each call. Every rejection calls onActionFail with code 0, and
 * success is reported only after the device confirms the write.
 */
package com.aliyun.iot.ilop.template.integratedstove.menuCook

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.StartBoxTipsUtil
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.BindDeviceInfo
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import java.util.HashMap

class CommonBoxMenuCookImpl(val productKey: String, val mDevice: CommonMarsDevice) : IMenuCook {

    /**
     * Each as cast requires getParamImpl to return the named type for that key, so a device that
     * lacks one of these properties makes construction throw.
     */
    val mLStOvDoorStateImpl = mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
    val mErrorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    val errorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
    val lstOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    /**
     * The product model is resolved once here, or is an empty string when the device info is
     * missing, and it fixes the rules that errorCodeService applies for the object's whole
     * lifetime.
     */
    val  info: BindDeviceInfo? = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
    val productType= info?.deviceInfo?.productModel?:"";
    val errorCodeService = ErrorCodeServiceImpl(productKey, productType)

    val mRStOvDoorStateImpl = mDevice.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
    val rstOvStateImpl = mDevice.getParamImpl("RStOvState") as RStOvStateImpl

    /**
     * Copies each step into a map keyed by the device's parameter names, keeping the steps in
     * order. An empty list yields an empty list. Every field is always written except SteamGear.
     */
    private fun tranParams(data: List<CookbookParamNew>): List<HashMap<String, Any>> {
        var lists = ArrayList<HashMap<String, Any>>()
        data.forEach {
            var temps = HashMap<String, Any>()
            temps["Valid"] = it.valid
            temps["Paused"] = it.paused
            temps["RemindText"] = it.remindText
            temps["Mode"] = it.mode
            temps["Temp"] = it.temp
            temps["Timer"] = it.timer
            temps["SteamTime"] = it.steamTime
            temps["FanTime"] = it.fanTime
            temps["WaterTime"] = it.waterTime
            // SteamGear is sent only when it is positive. For example, a step with steamGear 0
            // produces a map with nine keys and no SteamGear entry.
            if (it.steamGear > 0)  temps["SteamGear"] = it.steamGear
            lists.add(temps)
        }
        return lists
    }


    override fun startMenu(iotId: String, productKey: String, index: Int, cookBookInfo: CookBookInfoNew, listener: OnDeviceActionListener) {
        //门打开s
        if (mLStOvDoorStateImpl.state.value.toInt() == 1) {
            // A left door state of 1 rejects the start with the left-cavity door tip before any
            // fault or running check is made.
            listener.onActionFail(0,StartBoxTipsUtil.getDoorTips(productKey,SideEnum.LEFT_CAVITY.value))
            return
        }

        //厨具不能支持蒸汽和烘烤的模式则无法启动
        var canStart = true;
        // The fault code is taken from ErrorCode only while ErrorCodeShow is nonzero. For example,
        // ErrorCodeShow 0 with ErrorCode 5 gives 0 here, so that fault does not block the start.
        var errorCode = errorCodeShowImpl.state ?: 0;
        errorCode = if(errorCode!=0){
            mErrorCodeImpl.state ?: 0
        }else{
            0
        }
        // Every step is checked, and canStart is only ever set to false, so one step whose mode
        // its cavity cannot serve blocks the whole recipe. A null step list skips the check.
        cookBookInfo.cookbookParam?.forEach {
            val info = BindDeviceHelper.get()
                .getDeviceInfoByIotId(mDevice.iotId)
            val productModel: String = info?.deviceInfo?.productModel?:""
            // The mode id is classified using the productKey argument and the model looked up for
            // this step. Modes that fall outside the three cases below pass without any fault
            // check.
            val currentMode =
                ModeUtils.getModeTypeById(productKey, it.mode, productModel)
            when (currentMode) {
                CookParamStateEnum.STEAM -> {
                    if(!errorCodeService.isLeftSteamEnable(errorCode) ){
                        canStart =false
                    }
                }
                CookParamStateEnum.ROAST -> {
                    if(!errorCodeService.isLeftRoastEnable(errorCode) ){
                        canStart =false
                    }
                }
                // A combined steam-and-roast step needs both functions enabled under the current
                // fault code.
                CookParamStateEnum.STEAMANDROAST->{
                    if(! (errorCodeService.isLeftRoastEnable(errorCode)&& errorCodeService.isLeftSteamEnable(errorCode)  )){
                        canStart =false
                    }
                }
                else -> {

                }
            }
        }
        // The fault rejection is reported before the running check, so a faulted cavity that is
        // also running shows the fault message.
        if(!canStart){
            var message =App.getString(R.string.device_start_error_tips)
            listener.onActionFail(0,message)
            return
        }
        val state = lstOvStateImpl.state.value.toInt()
        // This check reads the live left-cavity state, so it reflects the device's last reported
        // value at the moment of the call.
        if (SteamOvenStateUtil.isRunning(state)) {
            listener.onActionFail(0, StartBoxTipsUtil.getRunningTips(productKey, SideEnum.LEFT_CAVITY.value))
            return
        }

        val properties = HashMap<String, Any>()

        properties["LCookbookName"] = cookBookInfo.cookbookName
        // A cookbook ID of 0 leaves LCookbookID out of the write, while the name is always sent.
        if(cookBookInfo.cookbookID!=0){
            properties["LCookbookID"] = cookBookInfo.cookbookID
        }
        properties["SysPower"] = SwitchEnum.ON.value
        properties["LCookbookParam"] = tranParams(cookBookInfo.cookbookParam) // Paused RemindText Time
        properties["LStOvOperation"] = StOvOperationEnum.START.value
        properties["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value // 默认烹饪模式

        // All of these keys go out in one write. A false result gives a fixed failure message
        // regardless of data, and onActionSuccess fires only after a true result.
        mDevice.setProperties(properties) { result, data ->
            Logger.t("IOneKeyStart").d("发送结果=$result result=$data")
            if (!result) {
                listener.onActionFail(0, "菜谱启动失败，请确保设备正确匹配烹饪曲线")
            } else {
                listener.onActionSuccess()
            }
        }

    }



    /**
     * Right-cavity version of startMenu. It reads the right door and state and writes R-prefixed
     * keys, with the same check order and the right cavity's fault rules.
     */
    override fun startRightMenu(iotId: String, productKey: String, requestbean: CookBookInfoNew, listener: OnDeviceActionListener) {
        //门打开s
        if (mRStOvDoorStateImpl.state.value.toInt() == 1) {
            listener.onActionFail(0,StartBoxTipsUtil.getDoorTips(productKey,SideEnum.RIGHT_CAVITY.value))
            return
        }

        //厨具不能支持蒸汽和烘烤的模式则无法启动
        var canStart = true;
        // The right cavity uses the same shared ErrorCodeShow and ErrorCode gating as the left, so
        // the cavity decides which rule set is applied but not how the code is read.
        var errorCode = errorCodeShowImpl.state ?: 0;
        errorCode = if(errorCode!=0){
            mErrorCodeImpl.state ?: 0
        }else{
            0
        }
        requestbean.cookbookParam?.forEach {
            val info =
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
            val productModel: String = info?.deviceInfo?.productModel?:""
            val currentMode =
                ModeUtils.getModeTypeById(productKey, it.mode, productModel)
            when (currentMode) {
                CookParamStateEnum.STEAM -> {
                    if(!errorCodeService.isRightSteamEnable(errorCode) ){
                        canStart =false
                    }
                }
                CookParamStateEnum.ROAST -> {
                    if(!errorCodeService.isRightRoastEnable(errorCode) ){
                        canStart =false
                    }
                }
                CookParamStateEnum.STEAMANDROAST->{
                    if(! (errorCodeService.isRightRoastEnable(errorCode)&& errorCodeService.isRightSteamEnable(errorCode)  )){
                        canStart =false
                    }
                }
                else -> {

                }
            }
        }
        // As on the left, a fault rejection comes before the running check.
        if(!canStart){
            var message =App.getString(R.string.device_start_error_tips)
            listener.onActionFail(0,message)
            return
        }

        val state = rstOvStateImpl.state.value.toInt()
        if (SteamOvenStateUtil.isRunning(state)) {
            listener.onActionFail(0, StartBoxTipsUtil.getRunningTips(productKey, SideEnum.RIGHT_CAVITY.value))
            return
        }

        val properties = HashMap<String, Any>()
        // SysPower is the only key shared with the left-cavity write. Every other key is
        // R-prefixed.
        properties["RCookbookName"] = requestbean.cookbookName
        if(requestbean.cookbookID!=0){
            properties["RCookbookID"] = requestbean.cookbookID
        }
        properties["SysPower"] = SwitchEnum.ON.value
        properties["RCookbookParam"] = tranParams(requestbean.cookbookParam) // Paused RemindText Time
        properties["RStOvOperation"] = StOvOperationEnum.START.value
        properties["RMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value // 默认烹饪模式

        // The callback handling matches the left cavity, with the same fixed failure message.
        mDevice.setProperties(properties) { result, data ->
            Logger.t("IOneKeyStart").d("发送结果=$result result=$data")
            if (!result) {
                listener.onActionFail(0, "菜谱启动失败，请确保设备正确匹配烹饪曲线")
            } else {
                listener.onActionSuccess()
            }
        }
    }


}
