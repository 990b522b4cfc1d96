/*
 * Starts cooking in the left cavity of a single-box steam oven and reports the outcome through an
 * OnDeviceActionListener. Each of the three left-cavity entry points follows the same path: it
 * checks the online state, the fault code, the running state and the door state, then builds a map
 * of device property names to values and sends it with mDevice.setProperties. Failures are
 * reported with numeric codes: 1 offline, 2 running, 3 door open, 4 fault, 5 send failed. The
 * order of the checks differs between entry points. All checks read property objects fetched from
 * mDevice when the object is built. Right-cavity requests only show a toast.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookstart

import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.integratedstove.menuCook.IMenuCook
import com.aliyun.iot.ilop.template.integratedstove.menuCook.MenuCookProxy
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson

/**
 * Implements IBoxStartService for a device with one cavity. It is open, and its members that
 * override interface members, such as isSingleBox, can still be overridden by a subclass.
 */
open class CommonSingleBoxStartImpl(val productKey: String,
                               val mDevice: CommonMarsDevice
) : IBoxStartService {

    /**
     * Built for this productKey, it decides from an error code whether the left steam or roast
     * functions may start.
     */
    val mErrorService = ErrorCodeServiceImpl(productKey)

    //蒸汽炉定时器
    private var mLStOvOrderTimerImpl = mDevice.getParamImpl("LStOvOrderTimer")
            as LStOvOrderTimerImpl
    //蒸汽炉操作
    private var mLStOvOperationImpl = mDevice.getParamImpl("LStOvOperation")
            as LStOvOperationImpl
    //蒸汽炉模式
    private var mLStOvModeImpl = mDevice.getParamImpl("LStOvMode")
            as LStOvModeImpl
    //蒸汽炉温度
    private var mLStOvSetTempImpl = mDevice.getParamImpl("LStOvSetTemp")
            as LStOvSetTempImpl
    //蒸汽炉时间
    private var mLStOvSetTimerImpl = mDevice.getParamImpl("LStOvSetTimer")
            as LStOvSetTimerImpl
    //蒸汽炉门状态
    private var mLStOvDoorStateImpl = mDevice.getParamImpl("LStOvDoorState")
            as LStOvDoorStateImpl
    // 蒸汽炉工作状态
    private var mLStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    //设备在离线状态
    var mStatusProperty: StatusPropertyImpl = mDevice.getDeviceStatusProperty()
    //左腔故障码
    var errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    /**
     * A non-zero state here is the only case in which errorCodeImpl's state is passed to the fault
     * checks; otherwise the checks get 0.
     */
    var errorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

    var mMenuCookProxy: IMenuCook = MenuCookProxy(productKey, mDevice)

    //判断主柜是否正在运行中
    private fun isBoxRunning() = StOvStateEnum.getIsRunning(
            (mDevice.getParamImpl("LStOvState") as LStOvStateImpl).getState().value)

    /**
     * Builds and sends the property map for one single-stage mode, with LMultiMode set to the
     * undefined multi-mode value. LStOvSetTimer is always sent, even when it is 0. Steam gear,
     * temperature and microwave gear are sent only when positive. For example, steam 2, temp 0 and
     * microwave 0 adds LSteamGear=2 and no temperature or microwave keys.
     */
    private fun startCooking(fromId: Int,
                             leftOrderTime: Int,
                             mode: Int,
                             leftSteam: Int,
                             leftTemp: Int,
                             leftTime: Int,
                             leftMicroWave: Int,
                             listener: OnDeviceActionListener?
    ) {
        // tlPropertyMap goes to the device, while eventMap only feeds the analytics event sent
        // after a successful send.
        val tlPropertyMap = HashMap<String, Any>()
        val eventMap = HashMap<String, String>()
        //设置type
        val info = mDevice.getDeviceInfo()
        // Falls back to an empty string when the device has no device info.
        eventMap["deviceType"] = info?.productKey ?: ""
        eventMap["iotId"] = mDevice.iotId
        //多段模式
        tlPropertyMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
        //预约时间
        if (leftOrderTime != 0) {
            // An order time of 0 leaves the reservation key out of the map, so only a non-zero
            // value is sent.
            tlPropertyMap["LStOvOrderTimer"] = leftOrderTime
        }
        //操作模式（启动）
        tlPropertyMap["LStOvOperation"] = StOvOperationEnum.START.value
        //工作模式
        tlPropertyMap["LStOvMode"] = mode
        // The bound model is needed because ModeUtils maps a mode id to its description per
        // product key and model. It is empty when the device is not found among the bound devices.
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val model = bindDeviceInfo?.deviceInfo?.productModel ?: ""
        eventMap["mode"] = ModeUtils.getModeDescById(productKey, mode, model)
        eventMap["StOvOrderTimer"] = "$leftOrderTime"
        eventMap["fromId"] = "$fromId"
        //烹饪时间
        tlPropertyMap["LStOvSetTimer"] = leftTime

        if (leftSteam > 0)
            tlPropertyMap["LSteamGear"] = leftSteam //蒸汽档位

        //温度
        if (leftTemp > 0)
            tlPropertyMap["LStOvSetTemp"] = leftTemp

        // 微波
        if (leftMicroWave > 0) {
            tlPropertyMap["LMicroWaveGear"] = leftMicroWave
        }
        // SysPower is added only for products that DeviceVersionControlUtil says need a power-on
        // command.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            tlPropertyMap["SysPower"] = SwitchEnum.ON.value
        }
        // A failed send counts as a failure only when the result is an AError. Any other result,
        // including an unsuccessful one that is not an AError, goes down the success path and logs
        // the analytics event.
        mDevice.setProperties(tlPropertyMap) { isSuccess, result ->
            if (!isSuccess && result is AError) {
                listener?.onActionFail(5, "操作发送失败")
            } else {
                listener?.onActionSuccess()
                //左腔启动埋点
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", eventMap)
            }
        }
    }

    /**
     * Sends a multi-stage program: each stage becomes a map with Valid, Mode, Temp and Timer, in
     * list order, under LMultiStageContent with LMultiMode set to multi-cook.
     */
    private fun startLeftMultiModeCooking(fromId: Int,
                                          leftOrderTime: Int,
                                          configList: ArrayList<MultiStageContentShowEntity>,
                                          listener: OnDeviceActionListener?
    ) {
        val tlPropertyMap = HashMap<String, Any>()
        if (leftOrderTime != 0) {
            //预约时间
            tlPropertyMap["LStOvOrderTimer"] = leftOrderTime
        }
        //操作模式（启动）
        tlPropertyMap["LStOvOperation"] = StOvOperationEnum.START.value

        val menuArray = ArrayList<HashMap<String, Any>>()
        configList.forEach {
            val hashMap = HashMap<String, Any>()
            hashMap["Valid"] = it.valid
            hashMap["Mode"] = it.mode
            hashMap["Temp"] = it.temp
            hashMap["Timer"] = it.timer
            // Any non-zero steam gear is sent, including negative values. tranParams, by contrast,
            // sends only positive ones.
            if (it.steamGear != 0) {
                hashMap["SteamGear"] = it.steamGear //蒸汽档位
            }
            menuArray.add(hashMap)
        }
        tlPropertyMap["LMultiStageContent"] = menuArray //多段模式内容
        tlPropertyMap["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value //多段模式
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            tlPropertyMap["SysPower"] = SwitchEnum.ON.value
        }
        // Joins the stage modes with commas and no trailing comma. For example, modes 1, 5 and 3
        // give "1,5,3". An empty list gives "".
        val buffer = StringBuffer()
        configList.forEachIndexed { index, bean ->
            buffer.append(bean.mode)
            if (configList.size > index + 1) {
                buffer.append(",")
            }
        }
        val eventMap = HashMap<String, String>()
        // The device type comes from DeviceInfoEnum by productKey here, not from getDeviceInfo as
        // in startCooking.
        eventMap["deviceType"] = DeviceInfoEnum.getEnumByValue(productKey).productType
        eventMap["multiMode"] = buffer.toString()
        eventMap["iotId"] = mDevice.iotId
        eventMap["StOvOrderTimer"] = "$leftOrderTime"
        eventMap["fromId"] = "$fromId"
        mDevice.setProperties(tlPropertyMap) { isSuccess, result ->
            if (!isSuccess && result is AError) {
                listener?.onActionFail(5, "操作发送失败")
            } else {
                // Here the analytics event is logged before onActionSuccess, the reverse of the
                // order in startCooking.
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", eventMap)
                listener?.onActionSuccess()
            }
        }
    }

    //菜谱参数转换
    private fun tranParams(cookbookParam: List<CookbookParamNew>): List<HashMap<String, Any>> {
        // Converts cookbook steps into device stage maps in the same order, with fixed keys.
        // SteamGear is added only when positive, and an empty input gives an empty list.
        val menuArray = ArrayList<HashMap<String, Any>>()
        cookbookParam.forEach {
            val hashMap = HashMap<String, Any>()
            hashMap["Valid"] = it.valid
            hashMap["Paused"] = it.paused
            hashMap["RemindText"] = it.remindText
            hashMap["Mode"] = it.mode
            hashMap["Temp"] = it.temp
            hashMap["Timer"] = it.timer
            hashMap["SteamTime"] = it.steamTime
            hashMap["FanTime"] = it.fanTime
            hashMap["WaterTime"] = it.waterTime
            if (it.steamGear > 0)
                hashMap["SteamGear"] = it.steamGear //蒸汽档位
            menuArray.add(hashMap)
        }
        return menuArray
    }

    /**
     * Starts a cookbook recipe. The checks run in this order: offline (1), running (2), door open
     * (3), then a fault check per recipe step (4). Only after all of them pass is the recipe sent.
     */
    override fun startLeftMenu(cookBookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        Logger.t("cookBoxMenuStart").d(Gson().toJson(cookBookInfo))

        // Offline is tested first, so no other state is read for a device that is offline.
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener?.onActionFail(1, "设备已离线")
            return
        }

        // Running is decided by StOvStateEnum.getIsRunning on a fresh lookup of LStOvState.
        // startLeftMode and startLeftMultiMode instead treat any state other than AWAIT or
        // COMPLETE as running.
        if (isBoxRunning()) {
            //设备正在运行中
            if (isSingleBox()) {
                //一体机
                listener?.onActionFail(2, "设备正在运行中")
            } else {
                //多腔体机器
                listener?.onActionFail(2, App.getString(R.string.device_start_left_box_running_tips))
            }
            return
        }

        // The door is compared by its value here, while the mode paths compare the enum itself.
        val doorState = (mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl).state
        if (doorState.value == DoorStateEnum.OPEN.value) {
            if (isSingleBox()) {
                listener?.onActionFail(3, "请确认蒸烤箱门是否关闭")
            } else {
                listener?.onActionFail(3, App.getString(R.string.device_start_left_door_open_tips))
            }
            return
        }

        //故障状态参数
        var isMenuEnable = true
        // When cookbookParam is null the loop is skipped and the fault check passes. One disabled
        // step clears the flag, and the loop does not stop early.
        cookBookInfo.cookbookParam?.forEach {
            val productModel =
                    BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel
                            ?: ""
            val menuStateEnum = ModeUtils.getModeTypeById(productKey, it.mode, productModel)
            // The same error code is recomputed for every step from the two error properties.
            val errorCode = if ((errorCodeShowImpl.state ?: 0) != 0 && errorCodeImpl != null) {
                errorCodeImpl.state
            } else {
                0
            }
            // STEAMANDROAST steps must pass both the roast and the steam checks. Other step types
            // are not checked at all.
            when (menuStateEnum) {
                CookParamStateEnum.STEAM -> {//普通蒸
                    if (!mErrorService.isLeftSteamEnable(errorCode)) isMenuEnable = false
                }
                CookParamStateEnum.ROAST -> {//烤
                    if (!mErrorService.isLeftRoastEnable(errorCode)) isMenuEnable = false
                }
                CookParamStateEnum.STEAMANDROAST -> {//蒸烤
                    if (!mErrorService.isLeftRoastEnable(errorCode))
                        isMenuEnable = false
                    if (!mErrorService.isLeftSteamEnable(errorCode))
                        isMenuEnable = false
                }
                else -> {}
            }
        }
        if (!isMenuEnable) {
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }


        //发送菜谱参数
        val hashMap = HashMap<String, Any>()
        // Unlike the mode paths, SysPower is sent here for every product, and LMultiMode is set to
        // smart cook. The cookbook ID is sent only when it is non-zero.
        hashMap["LCookbookName"] = cookBookInfo.cookbookName
        cookBookInfo.cookbookID
        if (cookBookInfo.cookbookID != 0) {
            hashMap["LCookbookID"] = cookBookInfo.cookbookID
        }
        hashMap["SysPower"] = SwitchEnum.ON.value
        hashMap["LCookbookParam"] = tranParams(cookBookInfo.cookbookParam)
        hashMap["LStOvOperation"] = StOvOperationEnum.START.value
        hashMap["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
        // Fails with code 5 only when the send is unsuccessful and the result is an AError. Other
        // results count as success.
        mDevice.setProperties(hashMap) { success, result ->
            Logger.t("IOneKeyStart").d("发送结果=$success result=$result")
            if ((!success && result is AError)) {
                listener?.onActionFail(5, "菜谱启动失败")
            } else {
                listener?.onActionSuccess()
            }
        }
    }

    /**
     * Starts a single mode. Here the fault check runs first, before the running and door checks,
     * and uses ModeUtils.checkLeftModeStartEnable with the caller's productType.
     */
    override fun startLeftMode(fromId: Int,
                               leftOrderTime: Int,
                               productType: String,
                               modeInfo: ModeEntity,
                               listener: OnDeviceActionListener?
    ) {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener?.onActionFail(1, "设备已离线")
            return
        }
        // Uses errorCodeImpl's state only when errorCodeShowImpl's state is non-zero; otherwise 0
        // is passed.
        val errorCode = if ((errorCodeShowImpl.state ?: 0) != 0 && errorCodeImpl != null) {
            errorCodeImpl.state
        } else {
            0
        }
        val isEnable = ModeUtils.checkLeftModeStartEnable(productKey, modeInfo.mode, productType, mErrorService, errorCode)
        if (!isEnable) {
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }
        // Any state other than AWAIT or COMPLETE blocks the start with code 2.
        if (mLStOvStateImpl.state != StOvStateEnum.AWAIT &&
                mLStOvStateImpl.state != StOvStateEnum.COMPLETE) {
            if (isSingleBox()) {
                listener?.onActionFail(2, "设备正在运行中")
            } else {
                listener?.onActionFail(2, App.getString(R.string.device_start_left_box_running_tips))
            }
            return
        }
        if (mLStOvDoorStateImpl.state == DoorStateEnum.OPEN) {
            if (isSingleBox()) {
                listener?.onActionFail(3, "请确认蒸烤箱门是否关闭")
            } else {
                listener?.onActionFail(3, App.getString(R.string.device_start_left_door_open_tips))
            }
            return
        }
        // The mode's modeLevel is passed in as the steam gear.
        startCooking(fromId,
                leftOrderTime,
                modeInfo.mode,
                modeInfo.modeLevel,
                modeInfo.temp,
                modeInfo.time,
                modeInfo.microWave,
                listener)
    }

    /**
     * Starts a multi-stage program. It checks offline, then fault, running and door, and only then
     * calls startLeftMultiModeCooking.
     */
    override fun startLeftMultiMode(fromId: Int,
                                    leftOrderTime: Int,
                                    multiSteps: ArrayList<MultiStageContentShowEntity>,
                                    listener: OnDeviceActionListener?
    ) {
        if (mStatusProperty.state == StatusEnum.OFFLINE) {
            listener?.onActionFail(1, "设备已离线")
            return
        }
        //故障校验
        val modeListId = ArrayList<Int>()
        // Collects the stage modes in order so that ModeUtils can work out one combined type for
        // the whole program.
        for (step in multiSteps) {
            modeListId.add(step.mode)
        }
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val productModel = bindDeviceInfo?.deviceInfo?.productModel ?: ""
        val modeType = ModeUtils.getModeTypeByIds(productKey, modeListId, productModel)
        var errorStateValue = 0
        // errorStateValue stays 0 unless errorCodeShowImpl's state is non-zero.
        if ((errorCodeShowImpl.state ?: 0) != 0 && errorCodeImpl != null) {
            errorStateValue = errorCodeImpl.state
        }
        // A combined STEAMANDROAST type uses the single isLeftSteamAndRoastEnable check. Any other
        // type skips the fault check.
        if (modeType == CookParamStateEnum.STEAM) {
            if (!mErrorService.isLeftSteamEnable(errorStateValue)) {
                listener?.onActionFail(4, "故障未解除，请勿操作")
                return
            }
        } else if (modeType == CookParamStateEnum.ROAST) {
            if (!mErrorService.isLeftRoastEnable(errorStateValue)) {
                listener?.onActionFail(4, "故障未解除，请勿操作")
                return
            }
        } else if (modeType == CookParamStateEnum.STEAMANDROAST) {
            if (!mErrorService.isLeftSteamAndRoastEnable(errorStateValue)) {
                listener?.onActionFail(4, "故障未解除，请勿操作")
                return
            }
        }
        if (mLStOvStateImpl.state != StOvStateEnum.AWAIT &&
                mLStOvStateImpl.state != StOvStateEnum.COMPLETE) {
            if (isSingleBox()) {
                //一体机
                listener?.onActionFail(2, "设备正在运行中")
            } else {
                //多腔体机器
                listener?.onActionFail(2, App.getString(R.string.device_start_left_box_running_tips))
            }
            return
        }
        if (mLStOvDoorStateImpl.state == DoorStateEnum.OPEN) {
            if (isSingleBox()) {
                listener?.onActionFail(3, "请确认蒸烤箱门是否关闭")
            } else {
                listener?.onActionFail(3, App.getString(R.string.device_start_left_door_open_tips))
            }
            return
        }
        //发送模式
        startLeftMultiModeCooking(fromId, leftOrderTime, multiSteps, listener)
    }


    /**
     * No listener callback is made, so a caller waiting for success or failure hears nothing back.
     */
    override fun startRightMenu(cookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        ToastHelper.toast("配置出错，请在BoxStartProxy中配置正确的设备型号")
    }

    /**
     * Like startRightMenu, this only shows a toast and never calls the listener.
     */
    override fun startRightMode(fromId: Int, leftOrderTime: Int, modeInfo: ModeEntity, listener: OnDeviceActionListener?) {
        ToastHelper.toast("配置出错，请在BoxStartProxy中配置正确的设备型号")
    }


    /**
     * Like the other right-cavity methods, this only shows a toast and never calls the listener.
     */
    override fun startRightMultiMode(fromId: Int, leftOrderTime: Int, multiSteps: ArrayList<MultiStageContentShowEntity>, listener: OnDeviceActionListener?) {
        ToastHelper.toast("配置出错，请在BoxStartProxy中配置正确的设备型号")
    }


    /**
     * Because this returns true, every running or door failure above uses the literal single-box
     * message rather than the string resource.
     */
    override fun isSingleBox() = true

}
