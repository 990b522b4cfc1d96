/*
 * Wraps one cooking cavity of an integrated stove (left, right or the whole steam oven),
 * configured by a JSON parameter block that supplies property keys, error lists and limits.
 * Construction resolves property handlers from those keys and filters the device's configured
 * modes into the lists a mode picker shows. startCook turns a saved recipe's steps into a property
 * map for a smart-recipe, multi-stage or single-stage start. It passes that map, with snapshots of
 * online, fault, run-state and door readings, to startMode, which decides whether the write is
 * sent. Separately, initListener registers listeners that report the cavity's running state to the
 * one callback set by setBoxStateListener, and removeListener detaches them. Helpers format times,
 * start hints and steam-level choices for the UI.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SteamLevelEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.CookModeTypeEntity
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken

/**
 *  集成灶工作模式的通用实现
 */
class CommonCookModeImpl(
    val mDevice: CommonMarsDevice,
    val mParams: JSONObject,
    val mDeviceConfigInfo: HxrDeviceConfigInfoEntity
) {

    /**
     * Menu title from the "title" param, empty when the key is absent; together with the icons and
     * mRatio it feeds the type property.
     */
    var mTitle: String = ""

    private var mSelectIcon: String = ""

    private var mUnSelectIcon: String = ""

    private var mUnableIcon: String = ""

    /**
     * Mode ids this cavity accepts, read from "acceptModes" in init; their order sets the order of
     * mModeList and mSupportMultiModeList.
     */
    lateinit var mAcceptModes: ArrayList<Int>

    lateinit var mModeList: ArrayList<HxrCookModeEntity>

    /**
     * Subset of the accepted modes whose config entry has isMultEnable == 1.
     */
    lateinit var mSupportMultiModeList: ArrayList<HxrCookModeEntity>

    /**
     * Selects the cavity: boxRunningHint maps 1, 2 and 3 to the left, right and steam-oven texts,
     * and callers pass mStoveType - 1 to getSideEnum.
     */
    var mStoveType: Int = 0

    /**
     * Device online status; its enable flag drives the offline check in startMode, and its changes
     * re-run the properties listener.
     */
    private val mStatusProperty: StatusPropertyImpl

    /**
     * Single callback slot for running-state changes, set by setBoxStateListener and cleared by
     * removeListener.
     */
    private var mOnStOvStateChangeListener: CommonCookModeImpl.OnStOvStateChangeListener? = null

    /**
     * Assigned only in initListener, so calling removeListener before initListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener

    private var mStatusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    private lateinit var mSteamErrors: ArrayList<Int>

    private lateinit var mRoastErrors: ArrayList<Int>

    /**
     * Read from "ratio", 0.0 when absent, and passed on through the type property.
     */
    private var mRatio = 0.0

    /**
     * The handlers below are built in init from keys in mParams. Each is null when ParamCreateUtil
     * returns nothing or an object that is not a BaseProperty, and readers then fall back to
     * defaults.
     */
    private var mDoorStateImpl: BaseProperty<DoorStateEnum?>? = null

    private var mSetAppointmentTimeImpl: BaseProperty<Int?>? = null

    private var mSetModeImpl: BaseProperty<Int?>? = null

    private var mSetTimeImpl: BaseProperty<Int?>? = null

    private var mSetTempImpl: BaseProperty<Int?>? = null

    private var mSteamGearImpl: BaseProperty<Int?>? = null

    private var mMultiModeImpl: BaseProperty<MultiModeEnum?>? = null

    private var mErrorCodeImpl: BaseProperty<Int?>? = null

    /**
     * Run state of this cavity; its value decides the AWAIT/COMPLETE gate in startMode and the
     * isRunning flag sent to the callback.
     */
    private var mStOvStateImpl: BaseProperty<StOvStateEnum>? = null

    private var mStOvStateListener: OnParamChangeListener<StOvStateEnum>? = null

    /**
     * Booking cap from "appointTime"; startCook multiplies it by 60, so a value of 24 allows
     * appointTime values up to 1440.
     */
    private var mAppointTimeLimit = 0

    init {
        mStatusProperty = mDevice.deviceStatusProperty

        mDoorStateImpl = ParamCreateUtil.createParamImpl(
            mDevice,
            "doorStateKey",
            mParams
        ) as? BaseProperty<DoorStateEnum?>

        mSetAppointmentTimeImpl = ParamCreateUtil.createParamImpl(
            mDevice,
            "appointTimeKey",
            mParams
        ) as? BaseProperty<Int?>

        mSetModeImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "setModeKey",
                mParams
            ) as? BaseProperty<Int?>

        mSetTimeImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "setTimeKey",
                mParams
            ) as? BaseProperty<Int?>

        mSetTempImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "setTempKey",
                mParams
            ) as? BaseProperty<Int?>

        mSteamGearImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "steamGearKey",
                mParams
            ) as? BaseProperty<Int?>

        mMultiModeImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "multiModeKey",
                mParams
            ) as? BaseProperty<MultiModeEnum?>

        mErrorCodeImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "errorCodeKey",
                mParams
            ) as? BaseProperty<Int?>

        mStOvStateImpl =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "runStateKey",
                mParams
            ) as?
                    BaseProperty<StOvStateEnum>

        // The title and icons get empty values first, so they hold something before the params are
        // read.
        mTitle = ""
        mSelectIcon = ""
        mUnSelectIcon = ""
        mUnableIcon = ""
        if (mDevice != null) {
            // mAcceptModes must be filled before parseModeList and parseSupportMultiModeList run,
            // because both iterate it.
            mAcceptModes =
                mParams.getObject("acceptModes", object : TypeReference<ArrayList<Int>>() {
                })
            // fastjson getInteger returns null for a missing key, and assigning that to an Int
            // throws, so "stoveType" and "appointTime" are required params.
            mStoveType = mParams.getInteger("stoveType")
            mSteamErrors =
                mParams.getObject("steamError", object : TypeReference<ArrayList<Int>>() {
                })
            mRoastErrors =
                mParams.getObject("roastError", object : TypeReference<ArrayList<Int>>() {
                })
            mTitle =
                if (mParams.containsKey("title")) mParams.getString("title") else ""
            mSelectIcon =
                if (mParams.containsKey("selectIcon")) mParams.getString("selectIcon") else ""
            mUnSelectIcon =
                if (mParams.containsKey("unSelectIcon")) mParams.getString("unSelectIcon") else ""
            mUnableIcon =
                if (mParams.containsKey("unableIcon")) mParams.getString("unableIcon") else ""
            mRatio =
                if (mParams.containsKey("ratio")) mParams.getDouble("ratio") else 0.0

            mAppointTimeLimit = mParams.getInteger("appointTime")

            mModeList = parseModeList()
            mSupportMultiModeList = parseSupportMultiModeList()
        }
    }

    /**
     * Collects, in mAcceptModes order, every config entry whose mode matches. For example,
     * acceptModes [3, 1] yields the entries for mode 3 before those for mode 1, and a null config
     * list gives an empty result.
     */
    private fun parseModeList(): ArrayList<HxrCookModeEntity> {
        val list = mutableListOf<HxrCookModeEntity>()
        mAcceptModes
            .forEach { mode ->
                mDeviceConfigInfo.getStoveModesForJson()
                    ?.forEach {
                        if (it.mode == mode) {
                            list.add(it)
                        }
                    }
            }
        getSideEnum(mStoveType - 1)
        // mutableListOf builds a java.util.ArrayList, so this cast succeeds.
        return list as ArrayList<HxrCookModeEntity>
    }

    /**
     * Final gate before writing to the device. The checks run in order: offline (code 1), active
     * fault (4), run state other than AWAIT or COMPLETE (2), open door (3). setParams is sent only
     * when all of them pass, and once one check fails the later ones do not run.
     */
    private fun startMode(
        enable: Boolean,
        errorCode: Int,
        runningErrorCodes: MutableList<Int?>,
        stOvState: Int,
        isOpen: Boolean,
        setParams: HashMap<String, Any>,
        actionListener: OnDeviceActionListener?
    ) {
        if (!enable) {
            actionListener?.onActionFail(1, "设备已离线");
            return;
        } else {
            // Fails when any code that DevUtil.getErrorCode extracts from errorCode is in
            // runningErrorCodes, the steam and/or roast list that startCook picked from the
            // recipe's cook types.
            if (DevUtil.getErrorCode(errorCode).any { runningErrorCodes.contains(it) }) {
                actionListener?.onActionFail(4, "故障未解除，请勿操作");
                return;
            } else if (stOvState == StOvStateEnum.AWAIT.value || stOvState == StOvStateEnum.COMPLETE.value) {
                if (isOpen) {
                    actionListener?.onActionFail(3, "请确认蒸烤箱门是否关闭");
                } else {
                    // These fields are used only in the analytics event logged after a successful
                    // send.
                    val extparams: HashMap<String, String> = HashMap()
                    val deviceType: String? = mDevice.getDeviceInfo()?.getProductKey()
                    extparams["deviceType"] = deviceType ?: ""
                    extparams["iotId"] = mDevice.getIotId()
                    extparams["fromId"] = "1"
                    // The result arrives asynchronously; a failure carrying an AError reports code
                    // 5, and any other outcome reports success and logs the event.
                    mDevice.setProperties(setParams) { success, err ->
                        if (!success && err is AError) {
                            actionListener?.onActionFail(5, "操作发送失败")
                        } else {
                            actionListener?.onActionSuccess()
                            MarsBuriedUtil.instance
                                .onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", extparams);
                        }
                    }
                }
            } else {
                actionListener?.onActionFail(2, "设备正在运行中")
            }
        }
    }

    /**
     * Returns true and shows boxRunningHint when the cavity is running; pass the same 1-based side
     * value that isBoxRunning takes.
     */
    fun checkIfBoxRunning(currentRunningCavity: Int): Boolean {
        val isRunning = isBoxRunning(currentRunningCavity)
        if (isRunning) {
            ToastHelper.toast(boxRunningHint)
            return true
        }
        return false
    }

    /**
     * Text chosen by mStoveType; any value other than 1, 2 or 3 gives an empty hint.
     */
    val boxRunningHint: String
        get() = when (mStoveType) {
            1 -> {
                "左腔运行中，请取消后再操作"
            }
            2 -> {
                "右腔运行中，请取消后再操作"
            }
            3 -> {
                "蒸烤箱运行中，请取消后再操作"
            }
            else -> {
                ""
            }
        }

    /**
     * lastOrNull means the later entry wins when the config lists the same mode twice; an unknown
     * id or a null config gives null.
     */
    fun getModeInfoById(modeId: Int): HxrCookModeEntity? {
        return mDeviceConfigInfo.getStoveModesForJson()?.lastOrNull { it.mode == modeId }
    }

    /**
     * Builds the steam-level choices for a mode. It returns null when the mode is unknown, has no
     * steam (hasSteam != 1), or has no level in range that SteamLevelEnum knows.
     */
    fun getModeSubLevels(modeId: Int, curr: Int): SubModeLevelEntity? {
        val modeInfo = getModeInfoById(modeId)
        var modeSubLevelEntity: SubModeLevelEntity? = null
        if (modeInfo?.hasSteam == 1) {
            var minSteam = modeInfo.minSteam ?: 0
            val maxSteam: Int = modeInfo.maxSteam ?: 0
            val modeLevels = arrayListOf<SubModeItemEntity>()
            /**
             * 比如：3、4、5
             */
            for (i in minSteam..maxSteam) {
                val levelInfo = SteamLevelEnum.getLevelInfoByValue(i)
                levelInfo?.let {
                    modeLevels.add(
                        SubModeItemEntity(
                            value = levelInfo.value,
                            showText = levelInfo.showText,
                            desc = levelInfo.desc,
                            isSelect = (curr == levelInfo.value)
                        )
                    )
                }
            }
            if (modeLevels.isNotEmpty()) {
                modeSubLevelEntity = SubModeLevelEntity(title = "蒸汽", subItems = modeLevels)
            }
        }
        return modeSubLevelEntity
    }

    /**
     * Maps recipe steps to display rows in the same order, and a null list gives an empty result.
     * Every row is marked valid, and the mode name comes from getModeInfoById, so it is null for
     * unknown modes.
     */
    fun getMultiModeList(cookSteps: ArrayList<CookStepsProp>?): java.util.ArrayList<MultiStageContentShowNewEntity> {
        val list = arrayListOf<MultiStageContentShowNewEntity>()
        if (cookSteps != null) {
            for (step in cookSteps) {
                val item = MultiStageContentShowNewEntity().apply {
                    valid = 1
                    mode = step.mode ?: 0
                    modeName = getModeInfoById(mode)?.modeName
                    temp = step.temp ?: 0
                    timer = step.time ?: 0
                    steamGear = step.lSteamGear ?: 0
                    var gear = ""
                    // showGear stays unset for steps without steam; a gear of 2 becomes the text
                    // "2档蒸汽".
                    if (steamGear > 0) {
                        gear = "${step.lSteamGear}档蒸汽"
                        showGear = gear
                    }
                }
                list.add(item)
            }
        }
        return list
    }

    /**
     * Plain lookup; callers convert their 1-based stove or side value by subtracting 1, so
     * mStoveType 1 becomes 0.
     */
    fun getSideEnum(currMode: Int): SideEnum {
        return SideEnum.getEnumByValue(currMode)
    }

    /**
     * Chooses the hint shown before starting. An unknown modeId leaves cookType null, which
     * matches no case and ends in an empty string.
     */
    fun getStartHint(modeId: Int, waterStatus: Int): String {
        val modeInfo = getModeInfoById(modeId)
        var hintStr = "请在设备预热完成后，再放入食物"
        // Among type-4 modes only mode 72 gets a hint, which names stoveName; the other type-4
        // modes return an empty string.
        if (modeInfo?.type == 4) {
            if (modeInfo.mode == 72) {
                hintStr = "请在${modeInfo.stoveName}预热完成后，再放入食物"
            } else {
                hintStr = ""
            }
        } else {
            // 按烹饪类型给出提示
            val cookType = modeInfo?.cookType
            val cookTypeSteam = CookParamStateEnum.STEAM.value
            val cookTypeMicrosteam = CookParamStateEnum.MICROWAVE_STEAM.value
            val cookTypeSteamRoast = CookParamStateEnum.STEAMANDROAST.value
            val cookTypeRoast = CookParamStateEnum.ROAST.value
            val cookTypeMicroroast = CookParamStateEnum.MICROWAVE_ROAST.value
            // When waterStatus is positive, only steam, microwave-steam and steam-roast modes get
            // the fill-water hint, and every other mode, roast included, gets none. Otherwise
            // steam-roast adds a preheat reminder and the roast modes get the preheat hint.
            if (waterStatus > 0) {
                hintStr = if (cookType == cookTypeSteam
                    || cookType == cookTypeMicrosteam
                    || cookType == cookTypeSteamRoast
                ) {
                    "请将水箱加满水"
                } else {
                    ""
                }
            } else {
                if (cookType == cookTypeSteam
                    || cookType == cookTypeMicrosteam
                ) {
                    hintStr = "请将水箱加满水"
                } else if (cookType == cookTypeSteamRoast) {
                    hintStr = "水箱加满水，并在预热完成后，放入食物"
                } else if (cookType == cookTypeRoast
                    || cookType == cookTypeMicroroast
                ) {
                    hintStr = "请在设备预热完成后，再放入食物"
                } else {
                    hintStr = ""
                }
            }
        }
        return hintStr
    }

    /**
     * Formats seconds as zero-padded mm:ss, so 125 gives "02:05". Minutes are not carried into
     * hours, so 3725 gives "62:05".
     */
    fun getTime(seconds: Int): String {
        var time = ""
        val min: String
        val second: String
        var m = seconds / 60
        second = (seconds - m * 60).let { if (it < 10) "0$it" else it.toString() }
        min = (m).let { if (it < 10) "0$it" else it.toString() }
        time = "$min:$second"
        return time
    }

    /**
     * Builds a new CookModeTypeEntity on every read from the current title, stove type, icons and
     * ratio.
     */
    val type: CookModeTypeEntity
        get() = CookModeTypeEntity(
            mTitle,
            mStoveType,
            mSelectIcon,
            mUnSelectIcon,
            mUnableIcon, mRatio
        )

    /**
     * Registers three listeners that all report (isRunning, boxRunningHint) to
     * mOnStOvStateChangeListener; it must run before removeListener.
     */
    fun initListener() {
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                // Reads the run state from the property rather than from a change payload, so any
                // device property change re-reports the current state; a null state counts as
                // value 0.
                val curRunType = mStOvStateImpl?.state
                val isRunning = StOvStateEnum.getIsRunning(curRunType?.value ?: 0)
                val boxRunningHint = boxRunningHint
                if (mOnStOvStateChangeListener != null) {
                    mOnStOvStateChangeListener!!.onChange(isRunning, boxRunningHint)
                }
            }
        }
        mDevice.addDevicePropertiesListener(devicePropertiesChangeListener)
        // Online-status changes reuse the properties listener, so the callback is re-sent when the
        // device goes online or offline.
        mStatusPropertyListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                devicePropertiesChangeListener.onChange()
            }

        }
        mStatusPropertyListener?.let { mStatusProperty.addOnParamChangeListener(it) }

        mStOvStateListener = object : OnParamChangeListener<StOvStateEnum> {
            override fun onChange(paramName: String, data: StOvStateEnum) {
                // Uses the new state passed to the callback instead of reading the property again.
                val isRunning = StOvStateEnum.getIsRunning(data.value)
                val boxRunningHint = boxRunningHint
                if (mOnStOvStateChangeListener != null) {
                    mOnStOvStateChangeListener!!.onChange(isRunning, boxRunningHint)
                }
            }

        }
        // Skipped when runStateKey produced no handler, which leaves only the properties and
        // status listeners attached.
        mStOvStateListener?.let { mStOvStateImpl?.addOnParamChangeListener(it) }
    }

    /**
     * currentSide is 1-based. The left and right cavities read the LStOvState or RStOvState params
     * directly; any other side reads this instance's run state, with null treated as 0.
     */
    fun isBoxRunning(currentSide: Int): Boolean {
        val sideEnum = getSideEnum(currentSide - 1)
        if (sideEnum.value == SideEnum.LEFT_CAVITY.value) {
            // 左腔
            val leftParam = mDevice.getParamImpl("LStOvState") as
                    LStOvStateImpl
            val curRunType = leftParam.state
            return StOvStateEnum.getIsRunning(curRunType.value)
        } else if (sideEnum.value == SideEnum.RIGHT_CAVITY.value) {
            // 右腔
            val rightParam = mDevice.getParamImpl("RStOvState") as
                    RStOvStateImpl
            val curRunType = rightParam.state
            return StOvStateEnum.getIsRunning(curRunType.value)
        } else {
            //蒸烤箱
            val curRunType = mStOvStateImpl?.state
            return StOvStateEnum.getIsRunning(curRunType?.value ?: 0)
        }
    }

    /**
     * Uses the same matching as parseModeList but keeps only the entries with isMultEnable == 1,
     * in mAcceptModes order.
     */
    fun parseSupportMultiModeList(): ArrayList<HxrCookModeEntity> {
        val list = mutableListOf<HxrCookModeEntity>()
        mAcceptModes
            .forEach { mode ->
                mDeviceConfigInfo.getStoveModesForJson()
                    ?.forEach {
                        if (it.mode == mode && it.isMultEnable == 1) {
                            list.add(it)
                        }
                    }
            }
        getSideEnum(mStoveType - 1)
        return list as ArrayList<HxrCookModeEntity>
    }


    /**
     * Detaches what initListener registered; the unregister calls are skipped for listeners that
     * were never created.
     */
    fun removeListener() {
        mDevice.removeDevicePropertiesListener(devicePropertiesChangeListener)
        // Clearing the callback stops the state listeners from reaching the caller.
        mOnStOvStateChangeListener = null
        mStatusPropertyListener?.let { mStatusProperty.removeOnParamChangeListener(it) }
        mStOvStateListener?.let { mStOvStateImpl?.removeOnParamChangeListener(it) }
    }

    /**
     * Replaces any earlier callback, since only one is held.
     */
    fun setBoxStateListener(listener: OnStOvStateChangeListener) {
        mOnStOvStateChangeListener = listener
    }


    /**
     * Builds the device write for a saved recipe and hands it to startMode. An appointment over
     * the limit stops here with a toast, and actionListener gets no callback.
     */
    fun startCook(
        prop: CookHistoryProp,
        appointTime: Int,
        actionListener: OnDeviceActionListener?
    ) {
        // With mAppointTimeLimit 24 the cap is 1440, so 1500 is rejected; a value of 0 or less
        // skips the check and sends no appointment.
        if (appointTime > 0 && appointTime > mAppointTimeLimit * 60) {
            ToastHelper.toast("仅支持预约${mAppointTimeLimit}小时内的烹饪任务")
            return
        }

        // These are snapshots taken before the params are built; startMode judges these values,
        // not fresh readings.
        val enable: Boolean = mStatusProperty.state?.enable ?: false
        val errorCode: Int = mErrorCodeImpl?.state ?: 0
        // The steps are turned into a string and parsed back into CookStepsProp objects; a null
        // result makes the non-smart path below throw at cookSteps!!.
        val cookSteps: ArrayList<CookStepsProp>? = GsonUtils.fromJson(
            prop.cookSteps.toString(),
            object : TypeToken<java.util.ArrayList<CookStepsProp>>() {}.type
        )
        val runningErrorCodes = mutableListOf<Int?>()
        if (cookSteps != null) {
            for (step in cookSteps) {
                val stepMode = step.mode
                val modeInfo = getModeInfoById(stepMode ?: 0)
                val steamError: ArrayList<Int> =
                    mParams.getObject("steamError", object :
                        TypeReference<ArrayList<Int>>() {
                    })
                val roastError: ArrayList<Int> =
                    mParams.getObject("roastError", object :
                        TypeReference<ArrayList<Int>>() {
                    })
                // The fault list is chosen per step by cook type: 1 adds the steam codes, 2 adds
                // the roast codes, and anything else, unknown modes included, adds both. Repeated
                // entries across steps only duplicate codes, which the contains check in startMode
                // accepts.
                if (modeInfo?.cookType == 1) {
                    runningErrorCodes.addAll(steamError)
                } else if (modeInfo?.cookType == 2) {
                    runningErrorCodes.addAll(roastError)
                } else {
                    // 其余模式蒸、烤故障都要检查
                    runningErrorCodes.addAll(steamError)
                    runningErrorCodes.addAll(roastError)
                }
            }
        }

        // 蒸烤箱运行状态
        val stOvState: Int = mStOvStateImpl?.state?.value ?: 0
        // 蒸烤箱门是否打开
        val isOpen: Boolean = mDoorStateImpl?.state?.businessValue ?: false

        val setParams = HashMap<String, Any>()
        val stOvOperationKey =
            mParams.getString("stOvOperationKey")
        val setModeKey =
            mParams.getString("setModeKey")
        val setTimeKey =
            mParams.getString("setTimeKey")
        val setTempKey =
            mParams.getString("setTempKey")
        val setSteamGearKey =
            mParams.getString("steamGearKey")
        val multiModeKey =
            mParams.getString("multiModeKey")
        // Falls back to "SysPower" when the config names no power key; the other keys are used as
        // given.
        val sysPowerKey =
            if (mParams.containsKey("sysPowerKey")) mParams.getString("sysPowerKey") else "SysPower"
        val appointTimeKey =
            mParams.getString("appointTimeKey")
        val cookbookIdKey =
            mParams.getString("cookbookIdKey")
        val cookbookNameKey =
            mParams.getString("cookbookNameKey")
        val cookbookDetailKey =
            mParams.getString("cookBookParamKey")
        val multiStageContentKey =
            mParams.getString("multiStageContentKey")


        // 执行智能菜谱
        if (prop.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value
            && (prop.recipeid ?: 0) > 0
        ) {
            // Smart-recipe path, taken when recipeType is not NOT_SMART_MENU and recipeid is
            // positive. All steps go under the cookbook detail key, together with the name, the
            // id, START, the smart-cook mode and power on. SteamGear is included only when it is
            // non-zero.
            val params = mutableListOf<Map<String, Any?>>()
            cookSteps?.forEach {
                val step = mutableMapOf<String, Any?>()
                step["Valid"] = 1
                step["Mode"] = it.mode ?: 0
                step["Temp"] = it.temp ?: 0
                step["Timer"] = it.time ?: 0
                if ((it.lSteamGear ?: 0) != 0) {
                    step["SteamGear"] = it.lSteamGear
                }
                params.add(step)
            }

            if (appointTime > 0) {
                // The !! on these keys throws when the config lacks them.
                setParams[appointTimeKey!!] = appointTime
            }
            setParams[cookbookDetailKey!!] = params
            setParams[cookbookNameKey!!] = prop.dishName ?: ""
            setParams[cookbookIdKey!!] = prop.recipeid ?: 0
            setParams[stOvOperationKey!!] = StOvOperationEnum.START.value
            setParams[multiModeKey!!] =
                MultiModeEnum.MODE_COOK_SMART_COOK.value
            setParams[sysPowerKey] = SwitchEnum.ON.value
            startMode(
                enable,
                errorCode,
                runningErrorCodes,
                stOvState,
                isOpen,
                setParams,
                actionListener = actionListener
            )
        } else {
            // More than one step means a multi-stage program. An empty list falls through to the
            // single-stage branch, where cookSteps[0] throws, so at least one step is required.
            if (cookSteps!!.size > 1) {
                // 多段运动
                val multiSteps = mutableListOf<Map<String, Any?>>()
                cookSteps.forEachIndexed { index, it ->
                    val step = mutableMapOf<String, Any?>()
                    step["Valid"] = 1
                    step["Mode"] = it.mode ?: 0
                    step["Temp"] = it.temp ?: 0
                    step["Timer"] = it.time ?: 0
                    if ((it.lSteamGear ?: 0) != 0) {
                        step["SteamGear"] = it.lSteamGear
                    }
                    multiSteps.add(step)
                }

                setParams[stOvOperationKey!!] = StOvOperationEnum.START.value
                setParams[multiModeKey!!] =
                    MultiModeEnum.MODE_COOK_MULTI_COOK.value
                setParams[multiStageContentKey!!] = multiSteps

                if (appointTime > 0) {
                    setParams[appointTimeKey!!] = appointTime
                }
            } else {
                // 单段运行
                val step = cookSteps[0]
                // A single stage writes mode, time, temperature and a positive steam gear to
                // separate keys instead of a step list; these keys are not null-checked.
                setParams[stOvOperationKey] = StOvOperationEnum.START.value
                setParams[setModeKey] = step.mode ?: 0
                setParams[setTimeKey] = step.time ?: 0
                setParams[setTempKey] = step.temp ?: 0
                if ((step.lSteamGear ?: 0) > 0) {
                    setParams[setSteamGearKey] =
                        step.lSteamGear ?: 0
                }
                // The multi-mode reset is sent for every stove type except 2.
                if (mStoveType != 2) {
                    setParams[multiModeKey] =
                        MultiModeEnum.MODE_COOK_NOT_DEFINED.value
                }
                if (appointTime > 0) {
                    setParams[appointTimeKey!!] = appointTime
                }
            }
            // Power-on is added in both branches before the gated send.
            setParams[sysPowerKey] = SwitchEnum.ON.value

            startMode(
                enable,
                errorCode,
                runningErrorCodes,
                stOvState,
                isOpen,
                setParams,
                actionListener = actionListener
            )
        }

    }

    /**
     * Receives whether the cavity is running, together with the matching boxRunningHint text.
     */
    interface OnStOvStateChangeListener {
        fun onChange(isRunning: Boolean, runningHint: String)
    }


}
