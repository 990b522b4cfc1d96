/*
 * Drives the black-screen view of one oven or steam cavity of an integrated stove. It builds the
 * cavity's device properties from a JSON config and turns every property or online-status change
 * into display text for a center-area listener and a state call for a control-area listener. It
 * also sends the start, pause, cancel, confirm and power commands. The constructor only creates
 * properties: initProxy must run to read the online status, attach the listeners and do the first
 * refresh, and removeListener detaches them again. Listeners given to notifyShowState,
 * notifyControlViewState and setOnDeviceListener only receive a refresh that happens after they
 * are set. The newest cook-history record, fetched over the network, decides what is shown while
 * the cavity is idle, and it is what sendRunLastMode and appointLastMode send again.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.ICookHistoryService
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

/**
 * mParams maps each role key (such as workStateKey or operationKey) to a device property name,
 * because its values are used directly as keys in setProperties maps. It also carries options such
 * as appointTime, steamErrors and runStateDescKey. mDeviceConfigInfo supplies the mode table that
 * gives mode names, steam flags and cook types.
 */
class CommonSingleBoxBlackImpl(val mDevice: CommonMarsDevice, val mParams: JSONObject, val mDeviceConfigInfo: HxrDeviceConfigInfoEntity) {

    /**
     * 预约暂停后继续时使用的操作，2为RUN_NOW，否则为START
     */
    private var whenAppointSuppendIsUseRunNow = 0

    /**
     * Runs before the property-creating init block below, since Kotlin runs initializers and init
     * blocks in declaration order. A missing or null value leaves the flag at 0, which makes
     * sendContinueForAppointPause use START for models outside its fixed list.
     */
    init {
        if (mParams.containsKey("whenAppointSuppendIsUseRunNow")) {
            whenAppointSuppendIsUseRunNow = mParams.getInteger("whenAppointSuppendIsUseRunNow")?:0
        }
    }

    /**
     * 门打开的提示语
     */
    var doorOpenTip = ""

    /**
     * onBlackCenterShowChangeListener：中间区域显示回调
     */
    private var onBlackCenterShowChangeListener: OnBlackCenterShowChangeListener? = null
    /**
     * Gets exactly one call per refresh from controlShow, picked by the run state. It gets no call
     * when the run state is null.
     */
    private var onControlShowStateListener: OnBlackControlShowStateListener? = null
    /**
     * Online-status property taken from the device in initProxy. Until then it is null, so
     * checkStatus, getStatus and startLastMode all treat the device as offline.
     */
    private var mStatusProperty: StatusPropertyImpl?=null

    /**
     * 最大预约时长
     */
    private var maxAppointHour: Int = 0
    /**
     * 设备属性变化监听
     */
    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null


    /**
     * 通知外部设备变化
     */
    private var deviceChangeListener: OnDeviceChangeListener? = null

    /**
     * 工作模式
     */
    var mWorkMode: BaseProperty<LStOvModeEnum>? = null

    /**
     * 设置温度
     */
    var mSetTemp: BaseProperty<Int>? = null

    /**
     * 设置时间
     */
    var mSetTime: BaseProperty<Int>? = null

    /**
     * 电源开关
     */
    var mPowerImpl: BaseProperty<SwitchEnum>? = null
    /**
     * Steam gear level. contentShow adds it to the mode name only when the mode's config entry has
     * hasSteam equal to 1 and the level is above 0.
     */
    var mSteamGear: BaseProperty<Int>? = null

    /**
     * Cookbook name. It replaces the mode name in the display while the multi mode is smart cook
     * and the name is not empty.
     */
    var mCookBookName: BaseProperty<String>? = null
    /**
     * Chooses between plain, multi-stage and smart-cook display and between stage info or none.
     * contentShow treats a null value as MODE_COOK_NOT_DEFINED.
     */
    var mMultiMode: BaseProperty<MultiModeEnum>? = null
    /**
     * Stage counter passed to the center listener. It is read only in multi-stage or smart-cook
     * mode, and a count of 0 is replaced by null.
     */
    var mMultiStageState: BaseProperty<MultiStageStateProp>? = null

    /**
     * 运行状态
     */
    var mRunState: BaseProperty<StOvStateEnum>? = null
    /**
     * Remaining work time. getTime formats it as minutes:seconds for the running and paused
     * displays.
     */
    var mSetTimeLeft: BaseProperty<Int>? = null

    /**
     * 预约剩余时间
     */
    var mOrderTimeLeft: BaseProperty<Int>? = null
    /**
     * Raw error value. DevUtil.getErrorCode splits it into a list of codes, which getIsWaterLack,
     * getWaterState, checkError and startMode compare against their lists.
     */
    var mErrorCodeImpl: BaseProperty<Int>? = null

    /**
     * 门状态，配置了doorStateKey时才会创建
     */
    var mDoorState: BaseProperty<DoorStateEnum>? = null

    /**
     * Set from the isVideoRecordSupport option and only read back through getIsVideoRecordSupport.
     */
    private var mIsVideoRecordSupport = false

    /**
     * 上次的工作模式
     */
    private var lastWorkMode: CookHistoryProp? = null

    /**
     * 上次的运行状态
     */
    private var lastWorkState = 0

    /**
     * Each property is created only when its role key is present in mParams, so any of these
     * fields may stay null. Every reader falls back to a default: AWAIT for the run state, 0 for
     * numbers and false for the switch and door values. The generic casts are unchecked, so the
     * property that ParamCreateUtil builds must really hold the declared value type.
     */
    init {
        if (mParams.containsKey("doorOpenTipKey")) {
            // Used as the failure message, with code 3, whenever checkDoorOpen or startMode
            // refuses an action because the door is open. It stays empty when the option is
            // absent.
            doorOpenTip = mParams.getString("doorOpenTipKey") ?: ""
        }
        //按配置创建各个属性
        if (mParams.containsKey("workStateKey")) {
            mRunState = ParamCreateUtil.createParamImpl(mDevice, "workStateKey", mParams) as BaseProperty<StOvStateEnum>
        }
        if (mParams.containsKey("workModeKey")) {
            mWorkMode = ParamCreateUtil.createParamImpl(mDevice, "workModeKey", mParams) as BaseProperty<LStOvModeEnum>
        }
        if (mParams.containsKey("setTimeKey")) {
            mSetTime = ParamCreateUtil.createParamImpl(mDevice, "setTimeKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("setTempKey")) {
            mSetTemp = ParamCreateUtil.createParamImpl(mDevice, "setTempKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("doorStateKey")) {
            mDoorState = ParamCreateUtil.createParamImpl(mDevice, "doorStateKey", mParams) as BaseProperty<DoorStateEnum>
        }
        if (mParams.containsKey("setTimeLeftKey")) {
            mSetTimeLeft = ParamCreateUtil.createParamImpl(mDevice, "setTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("orderTimeLeftKey")) {
            mOrderTimeLeft = ParamCreateUtil.createParamImpl(mDevice, "orderTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("cookbookNameKey")) {
            mCookBookName = ParamCreateUtil.createParamImpl(mDevice, "cookbookNameKey", mParams) as BaseProperty<String>
        }
        if (mParams.containsKey("multiModeKey")) {
            mMultiMode = ParamCreateUtil.createParamImpl(mDevice, "multiModeKey", mParams) as BaseProperty<MultiModeEnum>
        }
        if (mParams.containsKey("multiStageStateKey")) {
            mMultiStageState = ParamCreateUtil.createParamImpl(mDevice, "multiStageStateKey", mParams) as BaseProperty<MultiStageStateProp>
        }
        if (mParams.containsKey("steamGearKey")) {
            mSteamGear = ParamCreateUtil.createParamImpl(mDevice, "steamGearKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("sysPowerKey")) {
            mPowerImpl = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as BaseProperty<SwitchEnum>
        }
        if (mParams.containsKey("errorCodeKey")) {
            mErrorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as BaseProperty<Int>
        }
        if (mParams.containsKey("isVideoRecordSupport")) {
            mIsVideoRecordSupport = mParams.getBoolean("isVideoRecordSupport")
        }
    }

    fun getIsVideoRecordSupport(): Boolean {
        return mIsVideoRecordSupport
    }

    /**
     * Decodes the current error value (0 when there is no error property) and returns true if any
     * decoded code equals 3. getWaterState runs the same test but returns a label instead of a
     * boolean.
     */
    fun getIsWaterLack(): Boolean {
        val errorcode = mErrorCodeImpl?.state ?: 0
        val errorCodes = DevUtil.getErrorCode(errorcode)
        var isWaterLack = false
        errorCodes.forEach {
            if (it == 3) {
                isWaterLack = true
            }
        }
        return isWaterLack
    }

    /**
     * 添加设备属性监听
     */
    fun initListener() {
        // One object does both jobs: it first forwards to the external deviceChangeListener, then
        // rebuilds the center and control areas through refreshView.
        onDeviceChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                //通知外部
                deviceChangeListener?.onChange()
                //内部刷新
                refreshView()
            }
        }
        // removeListener unregisters this exact object, so the field must keep the instance that
        // was registered here.
        mDevice.addDevicePropertiesListener(onDeviceChangeListener!!)
    }

    /**
     * 初始化数据
     */
    fun initProxy() {
        /**部件管理**/
        mStatusProperty = mDevice.deviceStatusProperty
        // Online-status changes go into onDeviceChangeListener, so going online or offline
        // refreshes the view the same way a property change does.
        mStatusProperty?.addOnParamChangeListener(onStatusChangelistener)
        // On the first initProxy call onDeviceChangeListener does not exist yet, because
        // initListener runs further down. So only the external listener fires here, and the
        // explicit refreshView call below does the first internal refresh.
        deviceChangeListener?.onChange()
        onDeviceChangeListener?.onChange()

        /**预约时间**/
        val appontHour: Int? = mParams.getInteger("appointTime")
        // The hour limit for the appointment dialog comes from the appointTime option and falls
        // back to 24 hours when it is absent.
        maxAppointHour = appontHour ?: 24
        /**监听器**/
        initListener()
        /**刷新界面**/
        refreshView()
        //更新上一次记录
        refreshHistory()

    }

    /**
     * 刷新View
     */
    private fun refreshView() {
        //更新工作状态
        workStateShow()
        //更新左右灶黑屏倒计时等数据
        contentShow()
        //更新显示和状态
        controlShow()
        //通知更新黑屏倒计时
        onBlackCenterShowChangeListener?.updateWaitingData()
    }


    /**
     * Declared after the init blocks but still set during construction, so it exists before
     * initProxy registers it. It ignores the new status value and only triggers the shared change
     * path.
     */
    private val onStatusChangelistener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            //通知外部
            onDeviceChangeListener?.onChange()

        }
    }


    /**
     * Fetches the latest history record, stores it in lastWorkMode and refreshes the view.
     * contentShow calls this again every time the run state value changes, so a new record is
     * picked up after each state change.
     */
    fun refreshHistory() {
        //重新查询食谱记录
        getCookHistoryList(mDevice.iotId, object : OnCallBack<CookHistoryProp> {
            override fun success(t: CookHistoryProp?) {
                /**从任意状态->无记录  从无记录->任意状态**/
                if ((lastWorkMode == null) != (t == null)) {
                    deviceChangeListener?.onChange()
                }
                lastWorkMode = t
                refreshView()
            }

            // A failed request changes nothing: lastWorkMode keeps its previous value and no
            // refresh runs.
            override fun fail(msg: String) {

            }

        })

    }


    /**
     * Detaches the property and status listeners added by initListener and initProxy. The display
     * and external listener fields stay set, so a later initProxy sends updates to the same
     * receivers again.
     */
    fun removeListener() {
        onDeviceChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }

        mStatusProperty?.removeOnParamChangeListener(onStatusChangelistener)
    }

    fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        deviceChangeListener = listener
    }


    /**
     * A missing run state counts as AWAIT. Only AWAIT and COMPLETE are reported as not working;
     * every other state, including PAUSE and APPOINT_PAUSE, is reported as working.
     */
    private fun workStateShow() {
        val state = mRunState?.state ?: StOvStateEnum.AWAIT
        val runNow = state != StOvStateEnum.AWAIT && state != StOvStateEnum.COMPLETE
        onBlackCenterShowChangeListener?.showIsWorkState(runNow)
    }

    /**
     * 内容展示
     */
    private fun contentShow() {
        //关机且没有上次记录时只显示已关机
        val powerState = getPowerState()
        // Power off with no history record is the only early return, and it fills only the sixth
        // text slot. Power off with a record still goes on to show the last mode, with the
        // powered-off text as its status.
        if (!powerState && lastWorkMode == null) {
            onBlackCenterShowChangeListener?.onChange(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "已关机",
                    null, "","",""
            )
            return
        }
        //获取参数
        val runstate = mRunState?.state
        //运行状态变化时重新获取历史记录
        if (lastWorkState != (runstate?.value ?: 0)) {
            lastWorkState = runstate?.value?:0
            refreshHistory()
        }
        // A missing mode property gives mode 0, which only matches a config entry whose mode is 0.
        val mode = mWorkMode?.state?.value ?: 0
        val workTimeLeft = mSetTimeLeft?.state ?: 0
        // Computed once and used only by the RUNNING and PAUSE branches below.
        val remainTime = getTime(workTimeLeft)
        val orderTimeLeft = mOrderTimeLeft?.state ?: 0
        //当前模式信息
        val modeInfo = getModeInfoById(mode)
        //当前模式
        var modeName = modeInfo?.modeName ?: ""
        var temperature = mSetTemp?.state
        var timeLeft = mSetTime?.state
        //如果蒸汽烤箱模式需要注入档位
        if (modeInfo?.hasSteam == 1) {
            val steamGearState = mSteamGear?.state ?: 0
            if (steamGearState > 0) {
                // Example: a mode named "Steam" with gear 2 becomes "Steam-2档". A gear of 0 leaves
                // the name unchanged.
                modeName += "-${steamGearState}档"
            }
        }
        val cookbookName=mCookBookName?.state?:""
        val multiMode = mMultiMode?.state ?: MultiModeEnum.MODE_COOK_NOT_DEFINED
        //智能模式显示食谱名称
        if (MultiModeEnum.MODE_COOK_SMART_COOK == multiMode
                && !TextUtils.isEmpty(cookbookName)
        ) {
            // The cookbook name replaces the whole mode name, including any steam gear suffix
            // added just above.
            modeName = cookbookName
        }

        //多段信息
        var multiInfo: MultiStageStateProp? = null
        //多段模式显示段数信息
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode || MultiModeEnum.MODE_COOK_SMART_COOK == multiMode) {
            try {
                multiInfo = mMultiStageState?.state
                //防止脏数据
                if ((multiInfo?.cnt?:0) == 0) {
                    multiInfo = null
                }
            } catch (e: ParamUnInitException) {
                // Reading the state can throw ParamUnInitException; that case is treated the same
                // as having no stage info.
                e.printStackTrace()
                multiInfo = null
            }
        }
        //空闲时为上次的模式
        if ((runstate == StOvStateEnum.AWAIT || runstate == StOvStateEnum.COMPLETE) && lastWorkMode != null) {
            //上次记录的烹饪步骤
            val lastWorkModes: ArrayList<CookStepsProp> = GsonUtils.fromJson(lastWorkMode?.cookSteps.toString(), object : TypeToken<ArrayList<CookStepsProp>>() {}.type)
            //以上次模式第一步为准
            if (lastWorkModes.size > 0) {
                // This local lastWorkMode hides the field only inside this block. The recipe check
                // below, outside the block, reads the field again.
                val lastWorkMode = lastWorkModes[0]
                // While idle, the first step of the history record replaces the device's current
                // set temperature, set time and mode name. Later steps are only counted.
                temperature = lastWorkMode.temp
                timeLeft = lastWorkMode.time
                val modeId = lastWorkMode.mode ?: 0
                val hxrCookModeInfo = getModeInfoById(modeId)
                modeName = hxrCookModeInfo?.modeName ?: ""
                //蒸汽烤箱要添加档位
                if (hxrCookModeInfo?.hasSteam == 1) {
                    val gear = lastWorkMode.lSteamGear ?: 0
                    if (gear > 0) {
                        modeName += "-${lastWorkMode.lSteamGear}档"
                    }
                }
            }
            //菜谱记录显示菜名
            if (lastWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastWorkMode?.recipeid ?: 0) != 0) {
                // A record counts as a recipe when its recipeType is not NOT_SMART_MENU and its
                // recipeid is not 0. The dish name then replaces any mode name. Otherwise, a plain
                // record with two or more steps gets stage info built here.
                modeName = lastWorkMode?.dishName ?: ""
            }else if (lastWorkModes.size > 1) {
                    //不是菜谱并且步骤大于1 一律为多段做饭
                    multiInfo = MultiStageStateProp().apply {
                        // Example: a plain record with three steps gives cnt 3 and current 1, even
                        // if the device reports no stage data.
                        cnt = lastWorkModes.size
                        current=1
                    }
            }
        }
        //获取当前状态显示的文案
        var runstateShow: String? = getRunStateShowText(runstate?.value ?: 0)
        // The powered-off text overrides the configured state text in every branch below. A state
        // with no entry in runStateDescKey gives an empty string.
        if (!powerState) {
            runstateShow = "已关机"
        }

        //顶部自己显示和刷新
        when (runstate) {
            // AWAIT with no history record sends no center update. AWAIT with a record shows the
            // last mode, "temp | time" text, and a standby or powered-off status.
            StOvStateEnum.AWAIT -> {
                if (lastWorkMode != null) {
                    val status = if (!powerState) "已关机" else "待机中"
                    // Example: temperature 180 and time 30 give "180℃ | 30min". When a history
                    // record exists, these values come from its first step.
                    val lastDataShow = "${temperature}℃ | ${timeLeft}min"
                    onBlackCenterShowChangeListener?.onChange(
                            "",
                            "",
                            modeName,
                            lastDataShow,
                            status,
                            "",
                            multiInfo, "","",""
                    )
                }
            }
            // APPOINTMENT and APPOINT_PAUSE both show the countdown that
            // AppointTimeUtil.appointTimeFormat builds from orderTimeLeft. Like most branches, the
            // last three arguments carry the mode name, temperature text and time text.
            StOvStateEnum.APPOINTMENT -> {
                //预约倒计时
                val orderTimeShow = AppointTimeUtil.appointTimeFormat(orderTimeLeft)
                onBlackCenterShowChangeListener?.onChange(
                        "预约倒计时",
                        orderTimeShow,
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )

            }
            // PREHEATING and PREHEATING_PAUSE show the set temperature as the main value instead
            // of a countdown.
            StOvStateEnum.PREHEATING -> {
                onBlackCenterShowChangeListener?.onChange(
                        "设置温度",
                        "${temperature}℃",
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )
            }
            // RUNNING and PAUSE show the getTime text of the remaining time. Example: 125 left
            // gives "02:05".
            StOvStateEnum.RUNNING -> {
                onBlackCenterShowChangeListener?.onChange(
                        "剩余时间",
                        remainTime,
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )
            }
            // COMPLETE with a record matches the AWAIT layout but uses the configured state text
            // as status. Without a record, the state text goes into the sixth slot and no stage
            // info is sent.
            StOvStateEnum.COMPLETE -> {
                if (lastWorkMode != null) {
                    val lastDataShow = "${temperature}℃ | ${timeLeft}min"
                    onBlackCenterShowChangeListener?.onChange(
                            "",
                            "",
                            modeName,
                            lastDataShow,
                            (runstateShow ?: ""),
                            "",
                            multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                    )
                } else {
                    onBlackCenterShowChangeListener?.onChange(
                            "",
                            "",
                            "",
                            "",
                            "",
                            (runstateShow ?: ""),
                            null, modeName,"${temperature}℃","${timeLeft}min"
                    )
                }

            }
            StOvStateEnum.PAUSE -> {
                onBlackCenterShowChangeListener?.onChange(
                        "剩余时间",
                        remainTime,
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )
            }
            StOvStateEnum.PREHEATING_PAUSE -> {
                onBlackCenterShowChangeListener?.onChange(
                        "设置温度",
                        "${temperature}℃",
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )
            }
            // States not listed in this when, such as FRESH_APPOINTMENT, REFRIGERATION or
            // HEAT_DISSIPATION, reach the empty else branch and send no center update. controlShow
            // still handles them.
            StOvStateEnum.APPOINT_PAUSE -> {
                //预约倒计时
                val orderTimeShow = AppointTimeUtil.appointTimeFormat(orderTimeLeft)
                onBlackCenterShowChangeListener?.onChange(
                        "预约倒计时",
                        orderTimeShow,
                        "",
                        "",
                        (runstateShow ?: ""),
                        "",
                        multiInfo, modeName,"${temperature}℃","${timeLeft}min"
                )
            }
            else -> {
            }
        }


    }

    /**
     * 控制区
     */
    private fun controlShow() {
        // Several states share one control layout. REFRIGERATION and HEAT_DISSIPATION show the
        // running controls. FRESH_APPOINTMENT shows the appointment controls.
        // FRESH_APPOINTMENT_PAUSE and REFRIGERATION_PAUSE show the pause controls.
        val runstate = mRunState?.state
        if (runstate != null) {
            when (runstate) {
                StOvStateEnum.AWAIT -> {
                    onControlShowStateListener?.showWaiting()
                }
                StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> {
                    onControlShowStateListener?.showAppoint()
                }
                StOvStateEnum.PREHEATING -> {
                    onControlShowStateListener?.showPreRunning()
                }
                StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION, StOvStateEnum.HEAT_DISSIPATION -> {
                    onControlShowStateListener?.showRunning()
                }
                StOvStateEnum.COMPLETE -> {
                    onControlShowStateListener?.showOnComplete()
                }
                StOvStateEnum.PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE -> {
                    onControlShowStateListener?.showOnPause()
                }
                StOvStateEnum.PREHEATING_PAUSE -> {
                    onControlShowStateListener?.showPreOnPause()
                }
                StOvStateEnum.APPOINT_PAUSE -> {
                    onControlShowStateListener?.showAppointOnPause()
                }
            }
        }
    }

    /**
     * Only stores the listener. It gets its first data on the next refreshView, for example from
     * initProxy.
     */
    fun notifyShowState(listener: OnBlackCenterShowChangeListener) {
        onBlackCenterShowChangeListener = listener
    }

    /**
     * Only stores the listener. controlShow calls it on the next refresh.
     */
    fun notifyControlViewState(listener: OnBlackControlShowStateListener) {
        onControlShowStateListener = listener
    }

    /**
     * Splits a count of seconds into minutes and seconds and pads each to two digits when it is
     * below 10. Example: 125 gives "02:05" and 3725 gives "62:05", because minutes are not wrapped
     * into hours.
     */
    fun getTime(value: Int): String {
        val min = value / 60
        val minHour: String = if (min < 10) "0$min" else "$min"
        val second = value - (min * 60)
        val secondHour: String = if (second < 10) "0$second" else "$second"
        return "$minHour:$secondHour"
    }

    /**
     * 获取模式信息
     */
    private fun getModeInfoById(mode: Int): HxrCookModeEntity? {
        // When several entries share a mode id, findLast makes the last one win. Entries whose
        // mode is null never match, and a null mode list gives null.
        return mDeviceConfigInfo.getStoveModesForJson()?.findLast {
            it.mode != null && it.mode == mode
        }
    }

    private fun getRunStateShowText(value: Int): String {
        // runStateDescKey is a JSON object keyed by the state value as a string. Example: state
        // value 3 reads key "3". A missing object or key gives an empty string.
        val runStateDesc = mParams.getJSONObject("runStateDescKey")
        return runStateDesc?.getString("$value") ?: ""
    }

    /**
     * 是否有上次的记录
     */
    fun hasLastWork(): Boolean {
        return lastWorkMode != null
    }


    /**
     * 获取最后一次烹饪的历史记录
     */
    private fun getCookHistoryList(iotid: String, callBack: OnCallBack<CookHistoryProp>) {
        // This local map hides the mParams constructor property inside this method, so the config
        // is not touched here.
        val mParams = HashMap<String, Any>()
        //使用WifiMac作为iotId
        val wifiMacImpl = (mDevice.getParamImpl("WifiMac") as WifiMacImpl)
        // An unset WifiMac value is sent as an empty string.
        val wifimac = wifiMacImpl.getState() ?: ""
        mParams["iotId"] = wifimac
        // Asks for the first page of three records for cavity 0. The response reaches callBack
        // through CommonSingleBoxBlackCookHistoryCallback.
        mParams["page"] = 1
        mParams["cavity"] = 0
        mParams["pageSize"] = 3
        ServiceManager.createCookBook(ICookHistoryService::class.java)
                .requestCookHistory(mParams)
                .compose(RxSchedulers.cook_io_main())
                .subscribe(CommonSingleBoxBlackCookHistoryCallback(callBack))
    }


    /************************************************状态区域***********************************/

    fun getWaterState(): String {
        // Same decoding as getIsWaterLack, but returns the water-shortage label or an empty
        // string.
        val errorcode = mErrorCodeImpl?.state ?: 0
        val errorCodes = DevUtil.getErrorCode(errorcode)
        var isWaterLack = ""
        errorCodes.forEach {
            if (it == 3) {
                isWaterLack = "缺水"
            }
        }
        return isWaterLack

    }

    fun getDoorState(): String {
        // Gives the open label only when the door property exists and its businessValue is true;
        // otherwise it gives an empty string.
        return if (mDoorState?.state?.businessValue == true) {
            "开启"
        } else {
            ""
        }

    }

    /**
     * 门状态
     */
    fun getIsDoorOpen(): Boolean {
        return mDoorState?.state?.businessValue ?: false

    }

    /**
     * 获取电源状态
     */
    fun getPowerState(): Boolean {
        // Without a sysPowerKey property, the power counts as off, which also decides the early
        // return in contentShow.
        return mPowerImpl?.state?.businessValue ?: false
    }

    /**
     * 获取运行状态，没有时为待机
     */
    fun getRunState(): StOvStateEnum {
        return mRunState?.state ?: StOvStateEnum.AWAIT
    }

    /**
     * 设备是否在线
     */
    fun getStatus(): Boolean {
        // Stays false until initProxy has set mStatusProperty.
        return mStatusProperty?.state?.enable ?: false
    }

    fun isWaiting(): Boolean {
        // Unlike getRunState, a missing run state gives false here, because null is not equal to
        // AWAIT.
        return mRunState?.state == StOvStateEnum.AWAIT
    }

    /**
     * 灶台工作时是否允许关闭电源，未配置时默认允许
     */
    fun isStoveWorkHoodCloseable(): Boolean {
        // The default is true. getBoolean gives null for an absent key, which keeps the default,
        // and a value that cannot be converted raises JSONException, which is caught and also
        // keeps true.
        var closeable = true
        try {
            val value = mParams.getBoolean("isHoodCloseable")
            if (value != null) {
                closeable = value
            }
        } catch (e: JSONException) {
        }
        return closeable
    }

    /**
     * 获取设备型号
     */
    fun getHxrDeviceProductModel(iotId: String): String {
        // Uses the bound-device record for iotId. An empty device name, or no model known for the
        // productKey and name pair, falls back to transforming the enum's product type. Every path
        // returns an empty string instead of null.
        val bindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceName = bindDeviceInfo?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(bindDeviceInfo?.deviceInfo?.productKey ?: "")
        //没有设备名称时按产品类型转换
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
        val productModel = HxrDeviceProductModelManage.get().getProductModel(bindDeviceInfo?.deviceInfo?.productKey ?: "", deviceName)
        return if (!TextUtils.isEmpty(productModel)) {
            ProductModeTransUtil.transProductMode(productModel) ?: ""
        } else {
            ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
    }


    /**
     * 点击电源
     */
    fun clickPower(context: Context) {
        // The toggle has gates in this order: error check, stove-running block, confirm dialog,
        // then a direct toggle. The light, burner and error properties are built here for each
        // call from their keys, or from the default property names given as the second argument.
        val runstate = mRunState?.state
        //烟机灯
        val lightProperty = ParamCreateUtil.createParamImpl(mDevice, "HoodLightKey", "HoodLight", mParams) as? BaseProperty<SwitchEnum>

        //烟机档位 烟灶联动
        val hoodSpeedState = (mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl).state
        //右灶开关
        val rStoveBase = ParamCreateUtil.createParamImpl(mDevice, "RStoveStatusKey", "RStoveStatus", mParams) as? BaseProperty<SwitchEnum>
        //左灶开关
        val lStoveBase = ParamCreateUtil.createParamImpl(mDevice, "LStoveStatusKey", "LStoveStatus", mParams) as? BaseProperty<SwitchEnum>
        //开关机忽略的errorcode
        val powerAttachErrors = mParams.getObject<ArrayList<Int>>("powerAttachErrors", object : TypeReference<ArrayList<Int>>() {})
                ?: arrayListOf<Int>()
        //故障码
        val errorCodeBase = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", "ErrorCode", mParams) as? BaseProperty<Int>
        // With no error property the value is 0, and it is then checked against powerAttachErrors
        // like any other value.
        val errorCodeValue = errorCodeBase?.getState() ?: 0

        //看看当前errorcode是否是可以触发的errorCode，不是则吐司提示
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCodeValue, powerAttachErrors)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        //是否支持灶台工作时，烟机关闭操作
        val isStoveWorkHoodCloseable = isStoveWorkHoodCloseable()
        //结合-左灶状态
        val leftStoveState = lStoveBase?.getState()?.businessValue ?: false
        //结合-右灶状态
        val rightStoveState = rStoveBase?.getState()?.businessValue ?: false
        //结合-灶状态：左灶 或者 右灶处于开启状态时认为是灶状态开启
        val stoveState = leftStoveState || rightStoveState
        //当前电源状态
        val powerState = mPowerImpl?.getState()?.businessValue ?: false
        // Only applies while the power is on. If isHoodCloseable is false and either burner is on,
        // an information dialog is shown and nothing is sent.
        if (powerState && !isStoveWorkHoodCloseable && stoveState) {
            HxrDialogBlack.builder(context)
                    .setTitle("提示")
                    .setContent("灶具运行中，无法关闭电源")
                    .setLeftTxet("我知道了")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            return
        }
        //集成灶处于非待机状态，提示要关闭集成灶运行
        if (powerState && ((runstate != StOvStateEnum.AWAIT && runstate != StOvStateEnum.COMPLETE) || lightProperty != null && lightProperty.state == SwitchEnum.ON || hoodSpeedState != HoodSpeedEnum.STOP)) {
            // Because && binds tighter than ||, the light test is its own group. Confirmation is
            // needed when the cavity is not AWAIT or COMPLETE, or the light is ON, or the hood
            // speed is not STOP.
            HxrDialogBlack.builder(context)
                    .setTitle("集成灶工作中，确认关闭吗?")
                    .setContent("注：除灶具外，其它功能全部关闭")
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, _ ->
                        dialog.dismiss()
                    }.setRightText("确定")
                    .setRightClick { dialog, _ ->
                        dialog.dismiss()

                        /**************************************关闭********************************************/
                        val map = HashMap<String, Any>()
                        // OFF is sent only after the right-hand button. The analytics event is
                        // recorded only when the device accepts the command; a rejection shows a
                        // toast.
                        map["SysPower"] = SwitchEnum.OFF.value
                        mDevice.setProperties(map) { success, _ ->
                            if (success) {
                                //埋点 灶设备大类型
                                var eventMap: HashMap<String, String> = HashMap()
                                eventMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                                eventMap["SwitchState"] = SwitchEnum.OFF.desc
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", eventMap)

                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                        }
                    }.show()

        } else {
            // Power off always lands here, because both dialogs need the power on. Example: power
            // on, cavity AWAIT, light off and hood STOP sends OFF with no confirmation.
            val powerStatus = if (powerState) SwitchEnum.OFF else SwitchEnum.ON
            val map = HashMap<String, Any>()
            map["SysPower"] = powerStatus.value
            mDevice.setProperties(map) { success, _ ->
                if (success) {
                    //埋点 灶设备大类型
                    var eventMap: HashMap<String, String> = HashMap()
                    eventMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                    eventMap["SwitchState"] = powerStatus.desc
                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", eventMap)

                } else {
                    ToastHelper.toast("操作下发失败")
                }
            }
        }
    }

    /**
     * 点击继续
     */
    fun sendContinue(context: Context, listener: OnDeviceActionListener?) {
        // Checks run in order: online (fails with code 1), error (code 4), door (code 3). The
        // first failing check reports to the listener and stops.
        if (!checkStatus(listener)) return
        //检查故障状态
        if (!checkError(listener)) return
        //检查门开关
        if (!checkDoorOpen(listener)) return

        // Holds START under the configured operation key and, for every model except the one
        // excluded below, the current mode value, or 0 when it is unknown.
        val map = HashMap<String, Any>()
        //开始
        map[mParams.getString("operationKey") ?: ""] = StOvOperationEnum.START.value
        //工作模式，M80BC05不下发
        val workModeKey = mParams.getString("workModeKey")
        if (getHxrDeviceProductModel(mDevice.iotId) != "M80BC05") {
            map[workModeKey] = mWorkMode?.state?.value ?: 0
        }
        mDevice.setProperties(map) { success, _ ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                // Any rejection from setProperties is reported with code 5.
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 点击暂停: as in CommonSingleBoxImpl, only the online state is checked.
     */
    fun sendPause(listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) return

        // Sends PAUSE under the operation key. There is no error or door check, so pausing works
        // even with the door open.
        val map = HashMap<String, Any>()
        map[mParams.getString("operationKey") ?: ""] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(map) { success, _ ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 点击确定
     */
    fun sendEnsure(listener: OnDeviceActionListener?) {
        // Like sendPause, only the online check applies before COMFIRM_COMPLETE is sent.
        if (!checkStatus(listener)) return

        val map = HashMap<String, Any>()
        //完成
        map[mParams.getString("operationKey")] = StOvOperationEnum.COMFIRM_COMPLETE.value
        mDevice.setProperties(map) { success, _ ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 点击取消
     */
    fun sendCancel(context: Context, listener: OnDeviceActionListener?) {
        if (!checkStatus(listener)) return
        // The online check runs before the dialog opens, not when the user confirms. CANCEL is
        // sent only from the right-hand button.
        HxrDialogBlack.builder(context).setTitle("确认取消当前烹饪任务吗？")
                .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
                .setLeftTxet("继续烹饪")
                .setLeftClick { dialog, _ ->
                    dialog.dismiss()
                }.setRightText("确认取消")
                .setRightClick { dialog, _ ->
                    dialog.dismiss()
                    val map = HashMap<String, Any>()
                    //取消
                    val cancelvalue = mParams.getString("operationKey")
                    map[cancelvalue ?: ""] = StOvOperationEnum.CANCEL.value
                    mDevice.setProperties(map) { success, _ ->
                        if (success) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作下发失败")
                        }
                    }
                }.show()
    }

    /**
     * 预约暂停时点击继续
     */
    fun sendContinueForAppointPause(context: Context, listener: OnDeviceActionListener?) {
        // Same check order and failure codes as sendContinue.
        if (!checkStatus(listener)) return
        if (!checkError(listener)) return
        if (!checkDoorOpen(listener)) return
        val map = HashMap<String, Any>()
        //现在运行
        val operationKey = mParams.getString("operationKey")
        val operationKeyValue = operationKey ?: ""
        val deviceProductModel = getHxrDeviceProductModel(mDevice.iotId)
        //这几个机型要有RUN_NOW逻辑
        if (deviceProductModel == "ET51BC01" || deviceProductModel == "T70BC02" || deviceProductModel == "N60BC02" || deviceProductModel == "F63BC02") {
            map[operationKeyValue] = StOvOperationEnum.RUN_NOW.value
        } else {
            //按配置决定使用RUN_NOW还是START恢复运行
            if (whenAppointSuppendIsUseRunNow == 2) {
                map[operationKeyValue] = StOvOperationEnum.RUN_NOW.value
            } else {
                map[operationKeyValue] = StOvOperationEnum.START.value
            }
        }

        //工作模式
        val workModeKey = mParams.getString("workModeKey")
        // The current mode is sent again for every model (0 when unknown), unlike sendContinue.
        map[workModeKey] = mWorkMode?.state?.value ?: 0
        mDevice.setProperties(map) { success, _ ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }


    /**
     * 点击run last mode
     */
    fun sendRunLastMode(context: Context) {
        // orderTime 0 means start now. Success is not reported, and a failure message is shown as
        // a toast.
        startLastMode(0, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })

    }

    /**
     * 点击appoint last mode
     */
    fun appointLastMode(context: Context) {
        // Does nothing when there is no history record.
        lastWorkMode?.let { lastWorkModeValue ->
            //M80BC03、M80BC05不支持预约菜谱
            if (lastWorkModeValue?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastWorkModeValue?.recipeid ?: 0) != 0 && (mDevice.productKey == DeviceInfoEnum.M80BC03.productKey || mDevice.productKey == DeviceInfoEnum.M80BC05.productKey)) {
                ToastHelper.toast("该型号暂不支持预约菜谱")
                // Because let is inline, this return leaves appointLastMode itself, so no dialog
                // opens.
                return
            }
            val dialog = AppointTimeBlackDialog()
            // The context must be a FragmentActivity. The dialog gets the first step's "temp |
            // time" text, the summed step time plus 10 from getWorkTime, and maxAppointHour as its
            // limit.
            dialog.showAppointDialog(context as FragmentActivity, "预约", getTempAndTime(lastWorkModeValue), getWorkTime(lastWorkModeValue), maxAppointHour, object : OnSelectTimeBlackListener {
                override fun onSelectTime(endHour: String, endMin: String, time: Int) {
                    // The chosen time becomes orderTime, so startLastMode adds it under
                    // orderTimeKey.
                    startLastMode(time, object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                            // The dialog closes only on success. On failure it stays open and the
                            // message is shown as a toast.
                            dialog.dismiss()
                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }
                    })
                }

                override fun onDismiss() {

                }

            })
        }
    }

    /**
     * 点击start
     */
    fun sendStart(listener: OnDeviceActionListener?) {
        // Same three checks as sendContinue, then RUN_NOW. Nothing checks whether the cavity is
        // already running.
        if (!checkStatus(listener)) return
        if (!checkError(listener)) return
        if (!checkDoorOpen(listener)) return
        val map = HashMap<String, Any>()
        //立即运行
        val operationKey = mParams.getString("operationKey")
        map[operationKey ?: ""] = StOvOperationEnum.RUN_NOW.value
        mDevice.setProperties(map) { success, _ ->
            if (success) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * 启动最后一个模式,供runlastmode 和appoint last mode使用
     */
    private fun startLastMode(orderTime: Int, listener: OnDeviceActionListener?) {
        // Works on a snapshot of the field and does nothing when there is no record. Online state,
        // error value, run state and door are also read once and handed to startMode for checking.
        val lastWorkModeValue = lastWorkMode
        if (lastWorkModeValue != null) {
            //状态
            val deviceState = mStatusProperty?.state?.enable ?: false

            //故障码
            val errorCodeValue = mErrorCodeImpl?.state ?: 0
            //烹饪步骤
            val cookSteps = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkModeValue.cookSteps.toString(), object : TypeToken<ArrayList<CookStepsProp>>() {}.type)

            //故障类型
            val stateErrors = ArrayList<Int>()
            // Builds the union of errors that block the recorded steps. A step with cookType 1
            // adds steamErrors, cookType 2 adds roastErrors, and any other or unknown mode adds
            // both. Repeated codes do no harm, because only contains is used later.
            cookSteps?.forEach {
                val modeInfo = getModeInfoById(it.mode ?: 0)
                // Both lists are read from mParams again for each step.
                val steamErrors: ArrayList<Int> = mParams.getObject("steamErrors", object : TypeReference<ArrayList<Int>>() {})
                val roastErrors: ArrayList<Int> = mParams.getObject("roastErrors", object : TypeReference<ArrayList<Int>>() {})
                if (modeInfo?.cookType == 1) {
                    //如果包含了蒸汽故障
                    stateErrors.addAll(steamErrors)
                } else if (modeInfo?.cookType == 2) {
                    //如果包含了烤箱故障
                    stateErrors.addAll(roastErrors)
                } else {
                    stateErrors.addAll(steamErrors)
                    stateErrors.addAll(roastErrors)
                }
            }
            //运行状态
            val runstateValue = mRunState?.state ?: StOvStateEnum.AWAIT
            //门是否开启
            val doorIsOpen = mDoorState?.state?.businessValue ?: false
            val map = HashMap<String, Any>()
            //recipeType不是普通模式并且recipeId不为0时按菜谱下发（步骤、菜名、菜谱ID），
            //否则按普通模式下发（单段或多段）
            val operationKey = mParams.getString("operationKey")
            //工作模式
            val workModeKey = mParams.getString("workModeKey")
            //设置时间
            val setTimeKey = mParams.getString("setTimeKey")
            //设置温度
            val setTempKey = mParams.getString("setTempKey")
            //蒸汽档位
            val steamGearKey = mParams.getString("steamGearKey")
            //多段智能模式key
            val multiModeKey = mParams.getString("multiModeKey")
            //电源
            val sysPowerKey = mParams.getString("sysPowerKey")
            // Used only when orderTime is nonzero, so an immediate start sends no appointment
            // field.
            val orderTimeKey = mParams.getString("orderTimeKey")


            val cookbookIdkey = mParams.getString("cookbookIdKey")
            val cookbookNamekey = mParams.getString("cookbookNameKey")
            val cookbookParamkey = mParams.getString("cookbookParamKey")
            val multiStageContentKey = mParams.getString("multiStageContentKey")

            //普通模式
            if (lastWorkModeValue.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value || (lastWorkModeValue.recipeid ?: 0) == 0) {
                //多段
                if (cookSteps.size > 1) {
                    // A plain record with two or more steps is sent as a multi-stage program, one
                    // map per step.
                    val steps = ArrayList<HashMap<String, Any>>()
                    cookSteps?.forEach {
                        val step = HashMap<String, Any>()
                        // Every step is marked valid. Missing mode, temperature or time values
                        // become 0.
                        step["Valid"] = 1
                        step["Mode"] = it.mode ?: 0
                        step["Temp"] = it.temp ?: 0
                        step["Timer"] = it.time ?: 0
                        val gear = it.lSteamGear
                        if (gear != null && gear != 0) {
                            val hxrCookModeEntity = getModeSubItems(it.mode ?: 0)
                            // SteamGear is added only when the mode has sub-levels and the gear is
                            // one of them. Example: levels 1, 2, 3 with gear 2 add it, while gear
                            // 4 is left out.
                            if (hxrCookModeEntity != null && checkSteamGearValid(gear, it.mode ?: 0)) {
                                step["SteamGear"] = gear
                            }
                        }
                        steps.add(step)
                    }
                    // START, the MULTI_COOK mode and the step list all go together in one map.
                    map[operationKey] = StOvOperationEnum.START.value
                    map[multiModeKey] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
                    map[multiStageContentKey] = steps
                } else {
                    cookSteps?.let {
                        // An empty step list adds no operation or mode fields, so only power and
                        // any appointment time are sent.
                        if (it.size > 0) {
                            val firstStep = it[0]
                            map[operationKey] = StOvOperationEnum.START.value
                            map[workModeKey] = firstStep.mode ?: 0
                            map[setTimeKey] = firstStep.time ?: 0
                            map[setTempKey] = firstStep.temp ?: 0
                            val gear = firstStep.lSteamGear
                            // The steam gear is added under the configured steamGearKey only if
                            // checkSteamGearValid accepts it for the step's mode.
                            if (gear != 0 && getModeSubItems(firstStep.mode ?: 0) != null && checkSteamGearValid((firstStep.lSteamGear ?: 0), firstStep.mode ?: 0)) {
                                map[steamGearKey] = firstStep.lSteamGear ?: 0
                            }
                            // The multi mode is set to NOT_DEFINED for a single-step start.
                            map[multiModeKey] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                        }
                    }
                }
            } else {
                //菜谱
                val steps = ArrayList<HashMap<String, Any>>()
                // A recipe record sends every step in the same per-step format, with its dish name
                // and recipe id, under SMART_COOK.
                cookSteps?.forEach {
                    val step = HashMap<String, Any>()
                    step["Valid"] = 1
                    step["Mode"] = it.mode ?: 0
                    step["Temp"] = it.temp ?: 0
                    step["Timer"] = it.time ?: 0
                    val gear = it.lSteamGear
                    if (gear != null && gear != 0) {
                        val hxrCookModeEntity = getModeSubItems(it.mode ?: 0)
                        if (hxrCookModeEntity != null && checkSteamGearValid(gear, it.mode ?: 0)) {
                            step["SteamGear"] = gear
                        }
                    }
                    steps.add(step)
                }
                map[cookbookParamkey] = steps
                map[cookbookNamekey] = lastWorkModeValue.dishName ?: ""
                map[cookbookIdkey] = lastWorkModeValue.recipeid ?: 0
                map[operationKey] = StOvOperationEnum.START.value
                map[multiModeKey] = MultiModeEnum.MODE_COOK_SMART_COOK.value
            }
            //开机
            map[sysPowerKey] = SwitchEnum.ON.value
            //如果是预约烹饪
            if (orderTime != 0) {
                // The selected appointment time is sent as given, with no conversion.
                map[orderTimeKey] = orderTime
            }
            //发送
            startMode(
                    deviceState,
                    errorCodeValue,
                    stateErrors,
                    runstateValue.value,
                    doorIsOpen,
                    map,
                    listener
            )

        }
    }


    /**
     * 发送启动指令
     */
    private fun startMode(
            deviceState: Boolean,
            errorCode: Int,
            stateErrors: ArrayList<Int>,
            runstate: Int,
            doorOpen: Boolean,
            map: HashMap<String, Any>,
            listener: OnDeviceActionListener?
    ) {
        // Checks run in order: offline (code 1), blocking error (code 4), not AWAIT or COMPLETE
        // (code 2), door open (code 3). Only when all pass is the map sent.
        if (!deviceState) {
            listener?.onActionFail(1, "设备已离线")
            return
        }

        //错误类型
        var errorType = false
        val errorCodes = DevUtil.getErrorCode(errorCode)
        // Example: stateErrors [5, 7] and decoded codes [7] refuse the start with code 4.
        errorCodes.forEach {
            if (stateErrors.contains(it)) {
                errorType = true
            }
        }
        //检查故障状态
        if (errorType) {
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }
        //检查是否是待机
        if (runstate != StOvStateEnum.AWAIT.value && runstate != StOvStateEnum.COMPLETE.value) {
            listener?.onActionFail(2, "设备正在运行中")
            return
        }
        //检查门开关
        if (doorOpen) {
            listener?.let {
                listener.onActionFail(3, doorOpenTip)
            }
            return
        }

        // These values feed only the analytics event below and are not sent to the device.
        val productKey = mDevice.getDeviceInfo()?.productKey
        val oneStepParams = HashMap<String, String>()
        //设备类型
        oneStepParams["deviceType"] = productKey ?: ""
        //设备的唯一标识，等同于iotId
        oneStepParams["iotId"] = mDevice.iotId
        //订单来源
        oneStepParams["fromId"] = "1"
        val finalParam = HashMap<String, Any>()
        //跳过为空的key
        map.forEach {
            // Entries whose key is null are dropped. A role key that is absent from mParams
            // therefore adds nothing to what is sent.
            it.key?.let { key ->
                finalParam[key] = it.value
            }
        }
        mDevice.setProperties(finalParam) { success, data ->
            if (!success && data is AError) {
                listener?.onActionFail(5, "操作发送失败")
            } else {
                listener?.onActionSuccess()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", oneStepParams)
            }
        }
    }

    /**
     * 检查蒸汽档位是否在该模式支持的档位中
     */
    fun checkSteamGearValid(gear: Int, mode: Int): Boolean {
        // Because forEach is inline, return true leaves checkSteamGearValid on the first match. A
        // mode without sub-levels always gives false.
        this.getModeSubItems(mode)?.subItems?.forEach { subItem ->
            if (gear == subItem.value) {
                return true
            }
        }
        return false
    }

    /********************************************util*************************************/
    /**
     * 获取该设备模式的子档位信息
     */
    fun getModeSubItems(mode: Int): SubModeLevelEntity? {
        // Sub-levels depend on the device's productKey as well as the mode id.
        return ModeUtils.getModeSubLevels(mDevice.productKey, mode)
    }

    /********************************************check*************************************/

    /**
     * 检查故障码
     */
    private fun checkError(listener: OnDeviceActionListener?): Boolean {
        //当前故障
        val errorCodeValue = mErrorCodeImpl?.state ?: 0
        //当前模式
        val modeState = mWorkMode?.getState()?.value ?: 0
        //故障类型
        val stateErrors = ArrayList<Int>()
        // Uses the same cookType rule as startLastMode but for the current mode only. An unknown
        // mode gets both the steam and roast lists.
        val modeInfo = getModeInfoById(modeState)
        val steamErrors: ArrayList<Int> = mParams.getObject("steamErrors", object : TypeReference<ArrayList<Int>>() {})
        val roastErrors: ArrayList<Int> = mParams.getObject("roastErrors", object : TypeReference<ArrayList<Int>>() {})
        if (modeInfo?.cookType == 1) {
            //如果包含了蒸汽故障
            stateErrors.addAll(steamErrors)
        } else if (modeInfo?.cookType == 2) {
            //如果包含了烤箱故障
            stateErrors.addAll(roastErrors)
        } else {
            stateErrors.addAll(steamErrors)
            stateErrors.addAll(roastErrors)
        }
        var errorType = false
        val errorCodes = DevUtil.getErrorCode(errorCodeValue)
        // Example: current mode with cookType 2, roastErrors [4] and decoded codes [4, 9] fail
        // with code 4.
        errorCodes.forEach {
            if (stateErrors.contains(it)) {
                errorType = true
            }
        }
        if (errorType) {
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return false
        }
        return true
    }

    /**
     * 检查门状态
     */
    private fun checkDoorOpen(listener: OnDeviceActionListener?): Boolean {
        // A missing door property counts as closed.
        val doorState = mDoorState?.state?.businessValue ?: false
        if (doorState) {
            listener?.onActionFail(3, doorOpenTip)
            return false
        }
        return true
    }

    /**
     * 检查是否在待机中
     */
    private fun checkIsRunning(listener: OnDeviceActionListener?): Boolean {
        val runStatus = mRunState?.state ?: StOvStateEnum.AWAIT
        if (runStatus.value != StOvStateEnum.AWAIT.value && runStatus.value != StOvStateEnum.COMPLETE.value) {
            listener?.onActionFail(2, "设备正在运行中")
            return false
        }
        return true
    }

    /**
     * 检查设备是否在线
     */
    private fun checkStatus(listener: OnDeviceActionListener?): Boolean {
        // Stays false until initProxy sets mStatusProperty, so every send method refuses with code
        // 1 before then.
        val deviceStatus = mStatusProperty?.state?.enable ?: false
        if (!deviceStatus) {
            listener?.onActionFail(1, "设备已离线")
            return false
        }
        return true
    }

    /**
     * 获取模式名称
     */
    fun getShowName(lastWorkMode: CookHistoryProp): String {
        //上次菜谱的步骤
        val lastWorkModes: ArrayList<CookStepsProp>? =
                GsonUtils.fromJson(lastWorkMode.cookSteps.toString(), object : TypeToken<ArrayList<CookStepsProp>>() {}.type)

        // More than one step gives the multi-stage label. One step gives that mode's configured
        // name, or an empty string if it is unknown. No steps gives an empty string.
        return if ((lastWorkModes?.size ?: 0) > 1) {
            "多段烹饪"
        } else if ((lastWorkModes?.size ?: 0) > 0) {
            val lastWorkMode = lastWorkModes?.get(0)
            val modeId = lastWorkMode!!.mode ?: 0
            val hxrCookModeInfo = getModeInfoById(modeId)
            hxrCookModeInfo?.modeName ?: ""
        } else {
            ""
        }
    }

    /**
     * 获取上次的温度和时间
     */
    fun getTempAndTime(lastWorkMode: CookHistoryProp): String {
        //上次点击菜谱的第一个的温度和时间
        val lastWorkModes: ArrayList<CookStepsProp>? =
                GsonUtils.fromJson(lastWorkMode.cookSteps.toString(), object : TypeToken<ArrayList<CookStepsProp>>() {}.type)
        var lastDataShow = ""
        // A multi-step record gives an empty string, as does an empty one. Only a single step
        // produces text.
        if ((lastWorkModes?.size ?: 0) > 1) {
        } else if ((lastWorkModes?.size ?: 0) > 0) {
            val lastWorkMode = lastWorkModes?.get(0)
            // Example: one step with temperature 200 and time 25 gives "200℃ | 25min".
            val temperature = "${lastWorkMode!!.temp}℃"
            val timeLeft = "${lastWorkMode.time}min"
            lastDataShow = "$temperature | $timeLeft"
        }
        return lastDataShow
    }

    /**
     * 获取上次的工作时间
     */
    private fun getWorkTime(lastWorkMode: CookHistoryProp?): Int {
        // Sums the time of every recorded step and adds 10. Example: steps of 20 and 15 minutes
        // give 45. A null record or null steps give "[]", which sums to 0 and returns 10.
        var workTime = 0
        val lastWorkModes: ArrayList<CookStepsProp>? =
                GsonUtils.fromJson(lastWorkMode?.cookSteps?.toString() ?: "[]", object : TypeToken<ArrayList<CookStepsProp>>() {}.type)
        lastWorkModes?.forEach {
            workTime += (it.time ?: 0)
        }
        workTime += 10
        return workTime
    }

    /**
     * 获取当前工作模式类型，cookType为1或5时返回1，否则返回2
     */
    fun getWorkState(): Int {
        // An unknown mode falls back to an empty entity with no cookType, which gives 2.
        var modeInfo = HxrCookModeEntity()
        val modeState = mWorkMode?.getState()?.value ?: 0
        modeInfo = getModeInfoById(modeState) ?: HxrCookModeEntity()
        return if (modeInfo?.cookType == 1 || modeInfo?.cookType == 5) {
            1
        } else {
            2
        }
    }
}
