/*
 * Adapts a single steam-oven device with one cavity to the cook-mode chooser interface. It fetches
 * the oven's property objects from the device once, at construction. It answers UI queries about
 * modes, appointment times, door name, door state and start hints by branching on productKey.
 * Single-mode starts go through BoxStartProxy. Multi-stage starts are first checked here against
 * offline status, error code, running state and door state, then sent as one property map through
 * setProperties. Results reach the UI only through the listener given to setListener, and
 * right-side starts only show a toast.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy

import android.content.Context

import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.E70BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.ET50BCModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.F59BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.model.integratedstove.T70BC01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BC03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BW03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X8BC01ModeParamEnum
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
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.cookstart.IBoxStartService
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.HxrModeUtils
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * 只有一个蒸烤箱的处理类
 */
class SingleSteamOvenProxyImpl(val productKey: String, val mDevice: CommonMarsDevice):ICookModeChooseProxy {
    /**
     * Receives door changes and send-success callbacks. It stays null until setListener is called,
     * so any callback before that is dropped by the safe calls.
     */
    private var mListener: OnCookModeChooseListener? = null
    /**
     * Built for this productKey. startMultiMode asks it whether steam, roast or steam-and-roast
     * cooking may start for the error code returned by currentErrorCode.
     */
    private val mErrorService = ErrorCodeServiceImpl(productKey)
    private var mLStOvOrderTimerImpl: LStOvOrderTimerImpl? = null
    private var mLStOvOperationImpl: LStOvOperationImpl? = null
    private var mLStOvModeImpl: LStOvModeImpl? = null
    private var mLStOvSetTempImpl: LStOvSetTempImpl? = null
    private var mLStOvSetTimerImpl: LStOvSetTimerImpl? = null
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mLStOvStateImpl: LStOvStateImpl? = null
    /**
     * Read by startMultiMode to refuse a start while the device is offline.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Together with errorCodeShowImpl below, this feeds currentErrorCode.
     */
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeShowImpl: ErrorCodeShowImpl? = null
    /**
     * Kept in a field so removeListener can unregister the same instance that init added.
     */
    private var mDoorListener : OnParamChangeListener<DoorStateEnum>? = null
    /**
     * startLeftMode delegates every single-mode start to this.
     */
    private var mBoxStartProxy: IBoxStartService? = null
    init {
        // Construction requires the device to return each named property as the expected type,
        // because a plain as cast throws otherwise, null included.
        mLStOvOrderTimerImpl = mDevice.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
        mLStOvOperationImpl = mDevice.getParamImpl("LStOvOperation") as LStOvOperationImpl
        mLStOvModeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        mLStOvSetTempImpl = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
        mLStOvSetTimerImpl = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
        mLStOvDoorStateImpl = mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
        mLStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        mStatusProperty = mDevice.getDeviceStatusProperty()
        errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        errorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        // The listener must be created before it is registered below, which is why the !! on the
        // next registration cannot fail.
        mDoorListener = object : OnParamChangeListener<DoorStateEnum>{
            override fun onChange(property: String, state: DoorStateEnum) {
                // Forwards both the business value and the display text of the new door state, and
                // does nothing while no chooser listener is set.
                mListener?.onDoorStateChange(state.businessValue,state.desc)
            }
        }
        mLStOvDoorStateImpl?.addOnParamChangeListener(mDoorListener!!)
        mBoxStartProxy = BoxStartProxy(productKey,mDevice)
    }

    /**
     * Builds the appointment-hour picker items from the product's default config, inclusive at
     * both ends. For example, startHour 0 and endHour 23 give 24 items, "00" through "23". If
     * startHour is greater than endHour, the list is empty.
     */
    override fun getAppointHours(): ArrayList<String> {
        val result = ArrayList<String>()
        val configModel = AppointTimeEnum.getDefaultAppointTimeConfig(productKey)
        for (hour in configModel.startHour..configModel.endHour){
            // Pads single-digit values to two characters, so 7 becomes "07".
            if (hour < 10){
                result.add("0$hour")
            }else{
                result.add("$hour")
            }
        }
        return result
    }

    /**
     * Builds the minute items the same way as the hours. For example, 0 to 59 gives "00" through
     * "59".
     */
    override fun getAppointMins(): ArrayList<String> {
        val result = ArrayList<String>()
        val configModel = AppointTimeEnum.getDefaultAppointTimeConfig(productKey)
        for (min in configModel.startMin..configModel.endMin){
            if (min < 10){
                result.add("0$min")
            }else{
                result.add("$min")
            }
        }
        return result
    }

    /**
     * Reports an error only while the ErrorCodeShow flag is nonzero. For example, show=1 and
     * code=5 return 5, while show=0 and code=5 return 0. A missing property counts as 0.
     */
    private fun currentErrorCode(): Int {
        return if (errorCodeShowImpl?.state?:0 == 0) {
            0
        } else {
            errorCodeImpl?.state ?: 0
        }
    }

    private fun startCooking(fromId: Int, orderStartTime: Int, mode: Int, steamGear: Int, setTemp: Int, setTimer: Int) {
        val commandMap = hashMapOf<String, Any>()
        val buriedMap = HashMap<String, String>()
        buriedMap["deviceType"] = DeviceInfoEnum.getEnumByValue(mDevice.getDeviceInfo()?.productKey ?: "").productType // 设备类型
        buriedMap["iotId"] = mDevice.iotId // 设备id
        commandMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
        if (orderStartTime != 0){
            commandMap["LStOvOrderTimer"] = orderStartTime
        }
        buriedMap["StOvOrderTimer"] = orderStartTime.toString() // 定时时长
        buriedMap["fromId"] = fromId.toString() // 来源id
        commandMap["LStOvOperation"] = StOvOperationEnum.START.value //开始
        commandMap["LStOvMode"] = mode
        buriedMap["mode"] = mode.toString()
        commandMap["LStOvSetTemp"] = setTemp
        commandMap["LStOvSetTimer"] = setTimer
        if (steamGear > 0){
            commandMap["LSteamGear"] = steamGear
        }
        if(DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)){
            commandMap["SysPower"] = SwitchEnum.ON.value
        }
        mDevice.setProperties(commandMap) { success, error ->
            if (!success && error is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                mListener?.onModeSentSuccess()
                //埋点
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"SMART_CONTROL_LEFT_START", buriedMap)
            }
        }
    }

    /**
     * Returns a position in the list from getAcceptModes, not a mode value. It picks a
     * product-specific default mode, finds where that mode sits in the list, and falls back to
     * position 0 when it is absent.
     */
    override fun getDefaultMode(modeType: Int, variant: Int): Int {
        var defaultMode: Int? = null
        val modeList = getAcceptModes(modeType, variant)
        when (productKey) {
            DeviceInfoEnum.X8BC01.productKey -> {
                // For X8BC01, variant 1 defaults to up-and-down heating and any other variant
                // defaults to unfreeze. This matches the two lists that getAcceptModes picks by
                // variant.
                defaultMode = if (variant == 1) {
                    X8BC01ModeParamEnum.MODE_UP_AND_DOWN_HEATING.mode
                } else {
                    X8BC01ModeParamEnum.MODE_UNFREEZE.mode
                }
            }
            DeviceInfoEnum.E70BC01.productKey -> {
                defaultMode = E70BC01ModeParamEnum.MODE_AIR_ROAST.mode
            }
            DeviceInfoEnum.F59BC01.productKey -> {
                defaultMode = F59BC01ModeParamEnum.MODE_AIR_ROAST.mode
            }
            DeviceInfoEnum.T70BC01.productKey -> {
                defaultMode = T70BC01ModeParamEnum.MODE_AIR_ROAST.mode
            }
            DeviceInfoEnum.X5BC03.productKey -> {
                defaultMode = X5BC03ModeParamEnum.MODE_AIR_ROAST.mode
            }
            DeviceInfoEnum.X5BW03.productKey -> {
                defaultMode = if (variant == 1){
                    X5BW03ModeParamEnum.MODE_AIR_ROAST.mode
                }else{
                    X5BW03ModeParamEnum.MODE_MICROWAVE_HOT.mode
                }
            }
            DeviceInfoEnum.ET50BC.productKey -> {
                defaultMode = ET50BCModeParamEnum.MODE_AIR_ROAST.mode
            }
            DeviceInfoEnum.ET70BC.productKey -> {
                defaultMode = ET50BCModeParamEnum.MODE_AIR_ROAST.mode
            }
        }
        // Only products not matched above reach HxrModeUtils, which also receives modeType and
        // variant.
        if (defaultMode == null) {
            defaultMode = HxrModeUtils.getDefaultMode(productKey, modeType, variant)
        }
        // The first matching entry wins. For example, if the default mode is the third item, the
        // result is 2.
        for ((index, obj) in modeList.withIndex()) {
            if (obj.mode == defaultMode) {
                return index
            }
        }
        return 0
    }

    /**
     * Sub-level options come straight from ModeUtils for this product and mode.
     */
    override fun getModeSubItems(mode: Int): SubModeLevelEntity? {
        return ModeUtils.getModeSubLevels(productKey, mode)
    }

    /**
     * Chooses the mode list by productKey. X8BC01 and X5BW03 switch lists on variant. The other
     * named products ignore both modeType and variant, and X5BC03 uses its left-side items. Any
     * other product is handled by HxrModeUtils.
     */
    override fun getAcceptModes(modeType: Int, variant: Int): ArrayList<CookModeEntity> {
        when(productKey){
            DeviceInfoEnum.X8BC01.productKey -> {
                return if (variant == 1) {
                    X8BC01ModeParamEnum.getType1ModeItems()
                } else {
                    X8BC01ModeParamEnum.getType2ModeItems()
                }
            }
            DeviceInfoEnum.E70BC01.productKey -> {
                return E70BC01ModeParamEnum.getType1ModeItems()
            }
            DeviceInfoEnum.F59BC01.productKey -> {
                return F59BC01ModeParamEnum.getType1ModeItems()
            }
            DeviceInfoEnum.T70BC01.productKey -> {
                return T70BC01ModeParamEnum.getType1ModeItems()
            }
            DeviceInfoEnum.X5BC03.productKey -> {
                return X5BC03ModeParamEnum.getLeftSideItems()
            }
            DeviceInfoEnum.X5BW03.productKey -> {
                return if (variant == 1){
                    X5BW03ModeParamEnum.getType1ModeItems()
                }else{
                    X5BW03ModeParamEnum.getType2ModeItems()
                }
            }
            DeviceInfoEnum.ET50BC.productKey -> {
                return ET50BCModeParamEnum.getType1ModeItems()
            }
            else ->{
               return HxrModeUtils.getAcceptModes(productKey, modeType, variant)
            }
        }
    }

    override fun startMode(context: Context, fromId: Int, orderStartTime: Int, productType: String, mode: Int,
                        steamGear: Int, setTemp: Int, setTimer: Int) {
        // A nonzero steamGear sets the fifth ModeEntity flag. The single cavity is then started
        // through the left-side path.
        val modeEntity = ModeEntity(mode, setTemp, setTimer, steamGear, steamGear != 0, false, 0)
        startLeftMode(context, fromId, orderStartTime, productType, modeEntity)
    }

    override fun startLeftMode(
        context: Context,
        fromId: Int,
        orderStartTime: Int,
        productType: String,
        modeEntity: ModeEntity
    ) {
        // Checks and command building are left to BoxStartProxy. Here a failure's message is
        // toasted and a success notifies the chooser listener. The context parameter is not passed
        // on.
        mBoxStartProxy?.startLeftMode(fromId
            ,orderStartTime,productType,modeEntity,object :OnDeviceActionListener{
                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg)
                }

                override fun onActionSuccess() {
                    mListener?.onModeSentSuccess()
                }
            })
    }

    override fun startRightMode(
        context: Context,
        fromId: Int,
        orderStartTime: Int,
        mode: Int,
        steamGear: Int,
        setTemp: Int,
        setTimer: Int
    ) {
        // This product has no right cavity, so the call only shows a toast and sends nothing.
        ToastHelper.toast("执行出错")

    }

    override fun startRightMultiMode(
        context: Context,
        fromId: Int,
        orderStartTime: Int,
        multiSteps: ArrayList<MultiStageContentShowEntity>
    ) {
        // As with startRightMode, no command is sent for a right-side multi-stage start.
        ToastHelper.toast("配置出错")
    }

    /**
     * Runs its checks in a fixed order before sending: offline status, error code for the mode
     * type, running state, then door state. The first check that fails toasts a message and
     * returns without sending.
     */
    override fun startMultiMode(context: Context, fromId: Int, orderStartTime: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
        val lStOvStatus = mStatusProperty?.state
        if (lStOvStatus == StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            return //不可执行设备离线
        }
        //检测错误合法性
        //获取模式
        val modes = arrayListOf<Int>()
        multiSteps.forEach {
            modes.add(it.mode)
        }
        // Without bound device info the product model is empty, and ModeUtils classifies the modes
        // with that.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
        // The type covers all stage modes together. Types other than the three checked below skip
        // the error-code check.
        val modeType = ModeUtils.getModeTypeByIds(productKey,modes,productModel)
        if (modeType == CookParamStateEnum.STEAM){
            //蒸汽
            if (!mErrorService.isLeftSteamEnable(currentErrorCode())){
                ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                return
            }
        }else if (modeType == CookParamStateEnum.ROAST){
            //烤
            if (!mErrorService.isLeftRoastEnable(currentErrorCode())){
                ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                return
            }
        }else if (modeType == CookParamStateEnum.STEAMANDROAST){
            //蒸烤
            if (!mErrorService.isLeftSteamAndRoastEnable(currentErrorCode())){
                ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                return
            }
        }
        // A missing state property is treated as value 0 before the running check.
        val state = mLStOvStateImpl?.state?.value ?: 0
        if (SteamOvenStateUtil.isRunning(state)){
            ToastHelper.toast(App.getString(R.string.device_start_single_box_running_tips))
            return
        }
        // An open door blocks the start, but only after the error and running checks have passed.
        if (mLStOvDoorStateImpl?.state == DoorStateEnum.OPEN){
            //门打开，不可执行
            ToastHelper.toast(App.getString(R.string.device_start_door_open_tips))
            return
        }
        // Calls the private overload, which builds and sends the command.
        startMultiMode(fromId,orderStartTime,multiSteps)
    }

    /**
     * Builds one command for all stages. The order timer is sent only when nonzero. Each stage
     * becomes a map with Valid, Mode, Temp and Timer, and SteamGear is added only when it is
     * nonzero. LMultiMode marks the command as multi-cook.
     */
    private fun startMultiMode(fromId: Int, orderStartTime: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
        val commandMap = hashMapOf<String, Any>()
        if (orderStartTime != 0){
            commandMap["LStOvOrderTimer"] = orderStartTime
        }
        commandMap["LStOvOperation"] = StOvOperationEnum.START.value //开始
        val content = arrayListOf<HashMap<String,Any?>>()
        multiSteps.forEach {
            val entity = HashMap<String,Any?>()
            entity["Valid"] = it.valid
            entity["Mode"] = it.mode
            entity["Temp"] = it.temp
            entity["Timer"] = it.timer
            if (it.steamGear != 0){
                entity["SteamGear"] = it.steamGear
            }
            content.add(entity)
        }
        commandMap["LMultiStageContent"] = content
        commandMap["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
        // SysPower ON is added only for products that DeviceVersionControlUtil reports as needing
        // system power.
        if(DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)){
            commandMap["SysPower"] = SwitchEnum.ON.value
        }
        // The failure toast appears only when the call fails with an AError. Every other outcome
        // takes the success branch and notifies the listener.
        mDevice.setProperties(commandMap) { success, error ->
            if (!success && error is AError) {
                ToastHelper.toast("操作发送失败")
            } else {
                mListener?.onModeSentSuccess()
            }
        }
        //埋点
        val result = StringBuffer()
        // The analytics event is built and sent right after the setProperties call, outside its
        // callback, so it does not wait for the result. Stage modes 1, 5 and 9 are joined as
        // "1,5,9".
        multiSteps.forEachIndexed { index, entity ->
            result.append(entity.mode)
            // Adds a comma only before another entry, so there is no trailing separator.
            if (multiSteps.size > index + 1){
                result.append(",")
            }
        }
        val map = HashMap<String,String>()
        map["deviceType"] = DeviceInfoEnum.getEnumByValue(productKey).productType // 设备类型
        map["multiMode"] = result.toString() // 多段模式
        map["iotId"] = mDevice.iotId // 设备id
        map["StOvOrderTimer"] = orderStartTime.toString() // 定时时长
        map["fromId"] = fromId.toString() // 来源id
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),"SMART_CONTROL_LEFT_START", map)
    }
    override fun getBoxDoorName(): String {
         // The listed products share one cavity-door name. Any other product gets an empty string.
         return when(productKey){
             DeviceInfoEnum.X8BC01.productKey,
             DeviceInfoEnum.E70BC01.productKey,
             DeviceInfoEnum.T70BC01.productKey,
             DeviceInfoEnum.F59BC01.productKey,
             DeviceInfoEnum.X5BC03.productKey,
             DeviceInfoEnum.Q50BC01.productKey,
             DeviceInfoEnum.X5BW03.productKey,
             DeviceInfoEnum.ET50BC.productKey,
             DeviceInfoEnum.Q36BC01.productKey,
             DeviceInfoEnum.ET70BC.productKey,
             DeviceInfoEnum.Q60BC01.productKey -> "腔门"
             else -> ""
        }
    }

    /**
     * The index is ignored because there is only one cavity.
     */
    override fun getBoxDoorName(index: Int): String {
        return getBoxDoorName()
    }

    override fun getDoorShowState(): String {
        // Returns an empty string when no door state has been read yet.
        return mLStOvDoorStateImpl?.state?.desc ?:""
    }

    override fun getDoorShowState(index: Int): String {
        return getDoorShowState()
    }

    override fun setListener(state: OnCookModeChooseListener) {
        mListener = state
    }

    /**
     * Also unregisters the door listener. A later setListener does not add it back, so door
     * changes stop reaching the UI for this instance.
     */
    override fun removeListener() {
        this.mListener = null
        mDoorListener?.let {
            mLStOvDoorStateImpl?.removeOnParamChangeListener(it)
        }
    }

    /**
     * Multi-stage mode is offered only for the listed products and only when modeVer is 1.
     * modeType is not used. X8BC01 follows the same rule in its own branch, and every other
     * product gets false.
     */
    override fun isShowMultiMode(modeType: Int, modeVer: Int): Boolean {
        return when(productKey){
            DeviceInfoEnum.X8BC01.productKey -> {
                modeVer == 1
            }
            DeviceInfoEnum.T70BC01.productKey,
            DeviceInfoEnum.F59BC01.productKey,
            DeviceInfoEnum.X5BC03.productKey,
            DeviceInfoEnum.Q50BC01.productKey,
            DeviceInfoEnum.X5BW03.productKey,
            DeviceInfoEnum.ET50BC.productKey,
            DeviceInfoEnum.Q36BC01.productKey,
            DeviceInfoEnum.ET70BC.productKey,
            DeviceInfoEnum.Q60BC01.productKey -> {
                modeVer == 1
            }
            else -> {
                false
            }
        }
    }

    /**
     * Classifies one mode id through ModeUtils. When stageType is positive, every steam type
     * (steam, microwave steam, steam-and-roast) gets only the water-tank hint. Otherwise, roast
     * types also get a preheat hint. The side parameter is not used.
     */
    override fun getStartHint(side: SideEnum, modeType: Int, stageType: Int): String {
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
        val mode = ModeUtils.getModeTypeById(productKey,modeType,productModel)
        if (stageType > 0){
            return when(mode){
                CookParamStateEnum.STEAM, CookParamStateEnum.MICROWAVE_STEAM, CookParamStateEnum.STEAMANDROAST -> {
                    "请将水箱加满水"
                }
                else -> {
                    ""
                }
            }
        }else{
            return when(mode){
                CookParamStateEnum.STEAM, CookParamStateEnum.MICROWAVE_STEAM -> {
                    "请将水箱加满水"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    // The raw mode id is compared with the X5BW03 fermentation mode whatever the
                    // product is. A match gets only the water-tank hint instead of the combined
                    // water-and-preheat hint.
                    if (modeType == X5BW03ModeParamEnum.MODE_FERMENTATION.mode){
                        "请将水箱加满水"
                    }else{
                        "水箱加满水，并在预热完成后，放入食物"
                    }
                }
                CookParamStateEnum.ROAST, CookParamStateEnum.MICROWAVE_ROAST -> {
                    "请在设备预热完成后，再放入食物"
                }
                else -> {
                    ""
                }
            }
        }
    }
    /**
     * Gives the same hints as the single-mode version, with the type derived from all stage modes
     * together. The steam-and-roast case here has no fermentation exception.
     */
    override fun getStartHint(side: SideEnum, modeTypes: ArrayList<Int>, stageType: Int): String {
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
        val mode = ModeUtils.getModeTypeByIds(productKey,modeTypes,productModel)
        if (stageType > 0){
            return when(mode){
                CookParamStateEnum.STEAM, CookParamStateEnum.MICROWAVE_STEAM, CookParamStateEnum.STEAMANDROAST -> {
                    "请将水箱加满水"
                }
                else -> {
                    ""
                }
            }
        }else{
            return when(mode){
                CookParamStateEnum.STEAM, CookParamStateEnum.MICROWAVE_STEAM -> {
                    "请将水箱加满水"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    "水箱加满水，并在预热完成后，放入食物"
                }
                CookParamStateEnum.ROAST, CookParamStateEnum.MICROWAVE_ROAST -> {
                    "请在设备预热完成后，再放入食物"
                }
                else -> {
                    ""
                }
            }
        }
    }

}
