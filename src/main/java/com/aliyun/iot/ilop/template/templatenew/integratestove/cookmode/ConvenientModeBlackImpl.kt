/*
 * Reads and controls the left and right oven cavities of an integrated stove device through a
 * CommonMarsDevice, using a JSON parameter object (mParams) that maps logical key names to device
 * property identifiers and holds mode and error lists. The constructor resolves property handles
 * from those keys and builds per-cavity mode lists from the device configuration. initProxy
 * registers device and status listeners; each property change rebuilds a BoxRunningStateShowEntity
 * per cavity through leftStateChange and rightStateChange. Cook history is fetched per cavity and
 * stored as the last work mode, which is used both for display while idle and for restarting or
 * booking that cook. Commands pass online, fault, run-state and door checks before setProperties
 * is called, and removeListener must be called on teardown to detach what initListener added.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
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
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SteamLevelEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.service.ICookHistoryService
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.BoxRunningStateShowEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.AppointTimeBlackDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnSelectTimeBlackListener
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds per-instance device state between calls, so one instance serves one device. Side numbers
 * follow the comments below: 1 left, 2 right, 3 single cavity. Most selectors send sides 1 and 3
 * to the left cavity and every other value to the right.
 */
class ConvenientModeBlackImpl {
    /**
     * Fetched once in the constructor; its enable flag gates every command through checkStatus and
     * startMode, and getStatus reports it.
     */
    private var mStatusProperty:StatusPropertyImpl
    private val mDevice: CommonMarsDevice
    /**
     * Configuration read on almost every call: string entries name device properties (for example
     * "LOperationKey"), and list entries hold accepted modes, error codes and working states.
     */
    @JvmField
    val mParams: JSONObject
    @JvmField
    val mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    /**
     * Most recent cook-history record for the left cavity, set only by refreshLeftHistory. Null
     * means no record, which disables the last-mode start and appointment paths and affects the
     * powered-off display.
     */
    private var lastLeftWorkMode:CookHistoryProp? = null
    /**
     * Right-cavity counterpart, set only by refreshRightHistory.
     */
    private var lastRightWorkMode:CookHistoryProp? = null
    /**
     * Built once in the constructor from mLAcceptModes; later changes to the accept list through
     * the setters do not rebuild it.
     */
    lateinit var mLModeList: ArrayList<HxrCookModeEntity>
    lateinit var mRModeList: ArrayList<HxrCookModeEntity>
    //左腔所支持的双段烹饪模式
    lateinit var mLSupportMultiModeList: ArrayList<HxrCookModeEntity>
    //右腔支持的双段烹饪模式
    lateinit var mRSupportMultiModeList: ArrayList<HxrCookModeEntity>

    /**
     * Mode ids accepted by each cavity, read from "LAcceptModes" and "RAcceptModes"; they stay
     * empty when the key is absent, which leaves the derived mode lists empty too.
     */
    private var mLAcceptModes = ArrayList<Int>()
    private var mRAcceptModes = ArrayList<Int>()
    /**
     * Set by setCurrentSelectBox to the same list object as the selected cavity's accept list, not
     * a copy.
     */
    private var mAcceptModes = ArrayList<Int>()

    /**
     * Upper bound for appointments in hours; startCook compares it in minutes, so the default 24
     * allows up to 1440 minutes.
     */
    private var maxAppointHour=24

    /**
     * Set by setCurrentSelectBox from getBoxTitle.
     */
    private var mTitle = ""
    private var mSelectIcon: String = ""
    private var mUnSelectIcon: String = ""
    private var mUnableIcon: String = ""
    private var mRatio: Double = 0.0

    /**
     * Replaced with a new object on every rebuild in leftStateChange or rightStateChange; stays
     * null until the first rebuild that gets past the powered-off check.
     */
    private var mLBoxRunningStateShowEntity: BoxRunningStateShowEntity? = null
    private var mRBoxRunningStateShowEntity: BoxRunningStateShowEntity? = null
    /**
     * Set through setBoxStateListener; chooses which cavity's run state the device listener
     * reports: 1 and 3 read left, every other value reads right.
     */
    private var mStoveType = 3

    /**
     * Each property handle below is created only when its key is in mParams, so it may be null;
     * every read goes through ?. and falls back to a default such as 0, false or AWAIT.
     */
    private var lstOvDoorState: BaseProperty<DoorStateEnum>? = null
    private var lstOvState : BaseProperty<StOvStateEnum>? = null
    private var rstOvState : BaseProperty<StOvStateEnum>? = null
    private var lstOvSetTimerLeft : BaseProperty<Int>? = null
    private var lstOvMode : BaseProperty<LStOvModeEnum>? = null
    private var lstOvSetTimer: BaseProperty<Int>? =null
    private var lstOvSetTemp : BaseProperty<Int>? = null
    private var lCookBookName: BaseProperty<String>? = null
    private var lMultiModeImpl: BaseProperty<MultiModeEnum>? = null
    private var rstOvSetTimer : BaseProperty<Int>? =null
    private var rstOvSetTemp : BaseProperty<Int>? = null
    private var rstOvMode : BaseProperty<RStOvModeEnum>? = null
    private var rstOvDoorState : BaseProperty<DoorStateEnum>? = null
    private var rstOvSetTimerLeft : BaseProperty<Int>? = null
    private var rMultiModeImpl: BaseProperty<MultiModeEnum>? = null
    private var errorCodeImpl: BaseProperty<Int>? = null
    private var mPowerImpl: BaseProperty<SwitchEnum>? = null

    /**
     * Initialisation order matters: the accept-mode lists must be parsed before the four mode
     * lists are built, because those parsers iterate mLAcceptModes.
     */
    constructor(mDevice: CommonMarsDevice, mParams: JSONObject, mDeviceConfigInfo: HxrDeviceConfigInfoEntity){
        this.mDevice = mDevice
        this.mParams = mParams
        this.mDeviceConfigInfo = mDeviceConfigInfo
        mStatusProperty = mDevice.getDeviceStatusProperty()
        // getInteger yields null when the key is missing, which falls back to 24 hours.
        maxAppointHour = mParams.getInteger("appointTime")?.toInt() ?: 24
        //初始化参数实例
        if(mParams.containsKey("LDoorStateKey")){
            lstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "LDoorStateKey", mParams) as BaseProperty<DoorStateEnum>
        }
        if(mParams.containsKey("LWorkStateKey")){
            lstOvState = ParamCreateUtil.createParamImpl(mDevice, "LWorkStateKey", mParams) as BaseProperty<StOvStateEnum>
        }
        if(mParams.containsKey("RWorkStateKey")){
            rstOvState = ParamCreateUtil.createParamImpl(mDevice, "RWorkStateKey", mParams) as BaseProperty<StOvStateEnum>
        }
        if(mParams.containsKey("LSetTimeLeftKey")) {
            lstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("LWorkModeKey")) {
            lstOvMode = ParamCreateUtil.createParamImpl(mDevice, "LWorkModeKey", mParams) as BaseProperty<LStOvModeEnum>
        }
        if(mParams.containsKey("LSetTimeKey")) {
            lstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("LSetTempKey")) {
            lstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "LSetTempKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("LCookbookNameKey")) {
            lCookBookName = ParamCreateUtil.createParamImpl(mDevice, "LCookbookNameKey", mParams) as BaseProperty<String>
        }
        if(mParams.containsKey("LMultiModeKey")) {
            lMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "LMultiModeKey", mParams) as BaseProperty<MultiModeEnum>
        }
        if(mParams.containsKey("RSetTimeKey")) {
            rstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("RSetTempKey")) {
            rstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "RSetTempKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("RWorkModeKey")) {
            rstOvMode = ParamCreateUtil.createParamImpl(mDevice, "RWorkModeKey", mParams) as BaseProperty<RStOvModeEnum>
        }
        if(mParams.containsKey("RDoorStateKey")) {
            rstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "RDoorStateKey", mParams) as BaseProperty<DoorStateEnum>
        }
        if(mParams.containsKey("RSetTimeLeftKey")){
            rstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeLeftKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("RMultiModeKey")){
            rMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "RMultiModeKey", mParams) as BaseProperty<MultiModeEnum>
        }
        // Shared by both cavities: fault checks, the water-lack check and startMode all expand
        // this single raw error value.
        if(mParams.containsKey("errorCodeKey")){
            errorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as BaseProperty<Int>
        }
        if(mParams.containsKey("sysPowerKey")){
            mPowerImpl = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as BaseProperty<SwitchEnum>
        }

        // The anonymous TypeReference keeps the generic element type so fastjson can build an
        // ArrayList<Int> from the JSON array.
        if(mParams.containsKey("LAcceptModes")){
            mLAcceptModes = mParams.getObject<ArrayList<Int>>("LAcceptModes", object: TypeReference<ArrayList<Int>>(){})
        }
        if(mParams.containsKey("RAcceptModes")) {
            mRAcceptModes = mParams.getObject<ArrayList<Int>>(
                "RAcceptModes", object : TypeReference<ArrayList<Int>>() {}
            )
        }
        // Must run after the accept modes above are parsed; with empty accept lists all four
        // results are empty.
        mLModeList = parseLModeList()
        mRModeList = parseRModeList()
        mLSupportMultiModeList = parseLSupportMultiModeList()
        mRSupportMultiModeList = parseRSupportMultiModeList()
        // The !! relies on the key holding a non-null string; a key that is present but maps to
        // JSON null throws here instead of falling back to the empty string.
        mSelectIcon = if (mParams.containsKey("selectIcon")) {
            mParams.getString("selectIcon")!!
        } else {
            ""
        }
        mUnSelectIcon = if (mParams.containsKey("unSelectIcon")) {
            mParams.getString("unSelectIcon")!!
        } else {
            ""
        }
        mUnableIcon = if (mParams.containsKey("unableIcon")) {
            mParams.getString("unableIcon")!!
        } else {
            ""
        }
        // Defaults to 0.0 when "ratio" is absent; the same !! rule applies when the key is present
        // with a null value.
        mRatio = if (mParams.containsKey("ratio")) {
            mParams.getDouble("ratio")!!
        } else {
            0.toDouble()
        }
    }

    /**
     * Returns the open text only when the left door property exists and its businessValue is true;
     * a missing property, null state or closed door all give the empty string.
     */
    fun getLeftDoorState(): String {
        return if(lstOvDoorState != null &&  lstOvDoorState?.state != null && lstOvDoorState?.state?.businessValue == true){
            "开启"
        }else{
            ""
        }
    }

    fun getRightDoorState(): String {
        return if(rstOvDoorState != null &&  rstOvDoorState?.state != null && rstOvDoorState?.state?.businessValue == true){
            "开启"
        }else{
            ""
        }
    }

    /**
     * DevUtil.getErrorCode expands the raw error integer into individual codes; if any of them
     * equals 3 the water-lack text is returned, otherwise the empty string. A missing error
     * property is treated as 0.
     */
    fun getWaterState(): String {
        var mWaterState = ""
        val errorCode = DevUtil.getErrorCode(errorCodeImpl?.state?.toInt() ?: 0)
        errorCode.forEach { code ->
            when(code){
                3 -> mWaterState = "缺水"
            }
        }
        return mWaterState
    }

    /**
     * Sides 1 and 3 read the left state and every other side reads the right; a missing state
     * passes 0 to StOvStateEnum.getIsRunning.
     */
    fun getIsRunning(mSide: Int): Boolean{
        var isRunning = false
        when(mSide){
            1-> isRunning = StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
            3-> isRunning = StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
            else-> isRunning = StOvStateEnum.getIsRunning(rstOvState?.state?.value ?: 0)
        }
        return isRunning
    }

    //门是否开启
    fun getIsDoorOpen(): Boolean{
        // True when either cavity's door reports open; a missing door property counts as closed.
        return if(lstOvDoorState?.state?.businessValue == true || rstOvDoorState?.state?.businessValue == true){
            true
        }else{
            false
        }
    }

    //是否缺水
    fun getIsWaterLack(): Boolean{
        var isWaterLack = false
        val errorCode = DevUtil.getErrorCode(errorCodeImpl?.state?.toInt() ?: 0)
        errorCode.forEach { code : Int ->
            when(code){
                3 -> isWaterLack = true
            }
        }
        return isWaterLack
    }

    /**
     * Looks up the state description in the "runStateDescKey" object by the decimal string of the
     * state, so state 2 reads key "2"; a missing object or entry yields the empty string.
     */
    private fun getLeftRunStateShowText(runState: Int): String {
        return mParams.getJSONObject("runStateDescKey")?.getString(runState.toString()) ?: ""
    }

    /**
     * Reads the same shared description table as the left variant; both cavities use identical
     * text.
     */
    private fun getRightRunStateShowText(runState: Int): String {
        return mParams.getJSONObject("runStateDescKey")?.getString(runState.toString()) ?: ""
    }

    /**
     * Each tip prefers the text configured in mParams and falls back to the fixed message; the
     * tips feed startMode and the door checks.
     */
    private fun getLeftWorkTips() = mParams.getString("LWorkTipKey") ?: "左腔运行中，请取消后再操作"

    private fun getLeftDoorTips() = mParams.getString("LDoorOpenTipKey") ?: "请先关闭左腔门再操作"

    private fun getRightWorkTips() = mParams.getString("RWorkTipKey") ?: "右腔运行中，请取消后再操作"

    private fun getRightDoorTips() = mParams.getString("RDoorOpenTipKey") ?: "请先关闭右腔门再操作"

    /**
     * True only for AWAIT; a missing property yields null, which makes this false.
     */
    fun isLeftWaiting(): Boolean = lstOvState?.state == StOvStateEnum.AWAIT

    /**
     * Counts exactly five states as running; COMPLETE, APPOINT_PAUSE and a null state are not
     * running.
     */
    fun isLeftRunning(): Boolean = lstOvState?.state == StOvStateEnum.PREHEATING ||
        lstOvState?.state == StOvStateEnum.PAUSE ||
        lstOvState?.state == StOvStateEnum.PREHEATING_PAUSE ||
        lstOvState?.state == StOvStateEnum.RUNNING ||
        lstOvState?.state == StOvStateEnum.APPOINTMENT


    fun isRightWaiting(): Boolean = rstOvState?.state == StOvStateEnum.AWAIT

    /**
     * Treats every state other than AWAIT and COMPLETE as running, including a null state when the
     * right property is missing, so it does not mirror isLeftRunning.
     */
    fun isRightRunning(): Boolean = rstOvState?.state != StOvStateEnum.AWAIT && rstOvState?.state !=StOvStateEnum.COMPLETE

    /**
     * cabinetType 1 gives the combined oven title, any other value, including a key present with
     * null, gives the left-cavity title, and an absent key falls back to the combined title.
     */
    fun getLeftBoxTitle(): String {
        return if (mParams.containsKey("cabinetType")) {
            val cabinetype = mParams.getInteger("cabinetType")
            when (cabinetype) {
                1 -> "蒸烤箱"
                else -> "左腔"
            }
        } else {
            "蒸烤箱"
        }
    }

    /**
     * Same rule as getLeftBoxTitle, except that for a non-1 cabinetType the side picks the title:
     * side 1 is the left title and every other side is the right title.
     */
    fun getBoxTitle(mSide: Int): String {
        return if (mParams.containsKey("cabinetType")) {
            val cabinetype = mParams.getInteger("cabinetType")
            when (cabinetype) {
                1 -> "蒸烤箱"
                else -> {
                    if(mSide == 1){
                        "左腔"
                    }else{
                        "右腔"
                    }
                }
            }
        } else {
            "蒸烤箱"
        }
    }

    fun getMTitle(): String {
        return mTitle
    }

    fun setMTitle(mTitle: String) {
        this.mTitle = mTitle
    }

    fun getMDevice(): CommonMarsDevice {
        return mDevice
    }

    fun getMParams(): JSONObject {
        return mParams
    }

    fun getMDeviceConfigInfo(): HxrDeviceConfigInfoEntity {
        return mDeviceConfigInfo
    }

    /**
     * Replacing the accept list here does not rebuild mLModeList or mLSupportMultiModeList, which
     * were derived in the constructor.
     */
    fun getMLAcceptModes(): ArrayList<Int> {
        return mLAcceptModes
    }

    fun setMLAcceptModes(mLAcceptModes: ArrayList<Int>) {
        this.mLAcceptModes = mLAcceptModes
    }

    fun getMRAcceptModes(): ArrayList<Int> {
        return mRAcceptModes
    }

    fun setMRAcceptModes(mRAcceptModes: ArrayList<Int>) {
        this.mRAcceptModes = mRAcceptModes
    }

    fun getMAcceptModes(): ArrayList<Int> {
        return mAcceptModes
    }

    fun setMAcceptModes(mAcceptModes: ArrayList<Int>) {
        this.mAcceptModes = mAcceptModes
    }

    /**
     * A missing property or a null state reads as AWAIT, so callers treat an unknown cavity as
     * idle.
     */
    fun getLeftRunState(): StOvStateEnum {
        return lstOvState?.state ?: StOvStateEnum.AWAIT
    }

    fun getRightRunState(): StOvStateEnum {
        return rstOvState?.state ?: StOvStateEnum.AWAIT
    }

    /**
     * Parses the record's cookSteps JSON into steps, sums their minutes with null as 0, and adds
     * 10. Steps of 30 and 20 give 60; a null record parses "[]" and gives 10. The result is passed
     * to the appointment dialog as the work duration.
     */
    private fun getWorkTime(lastWorkMode: CookHistoryProp?): Int {
        val list = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkMode?.cookSteps?.toString() ?: "[]", object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        var time = 0
        list?.forEach {
            time += it.time ?: 0
        }
        return time + 10
    }

    /**
     * Only a single-step record produces text: a step of temp 180 and time 30 gives "180℃ |
     * 30min". More than one step, an empty list or a failed parse gives the empty string.
     */
    fun getTempAndTime(lastWorkMode: CookHistoryProp): String {
        val list = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkMode.cookSteps.toString(), object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        return when {
            // With Kotlin precedence this reads (list?.size ?: 0) > 1, so a null list falls
            // through to the next branch.
            list?.size ?: 0 > 1 -> ""
            list == null  -> ""
            (list.size) > 0 ->  "${list[0].temp }℃" + " | " +"${list[0].time}min"
            else -> ""
        }
    }

    /**
     * Two or more steps give the multi-stage label; one step gives the configured name of its mode
     * via getModeInfoById, or the empty string when the mode is unknown; no steps give the empty
     * string.
     */
    fun getShowName(lastWorkMode: CookHistoryProp): String {
        val list = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkMode.cookSteps.toString(), object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        return when {
            list?.size ?: 0 > 1 -> "多段烹饪"
            list?.size ?: 0 > 0 -> getModeInfoById(list?.get(0)?.mode ?: 0)?.modeName ?: ""
            else -> ""
        }
    }

    /**
     * Same online flag that checkStatus tests; false when the status state is null.
     */
    fun getStatus(): Boolean{
        return mStatusProperty.state?.enable ?: false
    }

    /**
     * Starts two independent asynchronous requests; each response updates its own last work mode
     * and rebuilds that cavity's display, in whatever order they arrive.
     */
    fun refreshHistory() {
        refreshLeftHistory()
        refreshRightHistory()
    }

    fun getTopDeviceIcon() = 0

    /**
     * The stored listener is notified whenever device properties or online status change, and when
     * a cavity's history record appears or disappears.
     */
    fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        deviceChangeListener = listener
    }

    /**
     * Stores the stove type together with the listener; the device listener in initListener uses
     * it to pick which cavity's run state and hint to report.
     */
    fun setBoxStateListener(mStoveType: Int ,listener: OnStOvStateChangeListener){
        this.mStoveType = mStoveType
        mOnStOvStateChangeListener = listener
    }

    /**
     * In this class the listener is called only from the powered-off branches of leftStateChange
     * and rightStateChange.
     */
    fun notifyShowState(listener: OnBlackCenterShowChangeListener){
        onBlackCenterShowChangeListener = listener
    }

    /**
     * Rebuilds mLBoxRunningStateShowEntity from current properties. With power off and no history
     * it only reports the powered-off text and leaves the entity as it was. Otherwise it derives
     * mode text, temperature, time and stage from live properties, and while the cavity is idle or
     * complete it overrides them with the last history record's first step.
     */
    private fun leftStateChange(){
        if(!getPowerState() && lastLeftWorkMode == null){
            onBlackCenterShowChangeListener?.onLeftChange("","","","","","已关机",null,"","","")
            return
        }

        // A change in the raw state value since the previous call triggers a history refetch. The
        // refetch callback calls leftStateChange again, but by then lastLeftWorkState matches, so
        // the pair does not loop.
        if(lastLeftWorkState != lstOvState?.state?.value ?: 0){
            lastLeftWorkState = lstOvState?.state?.value ?: 0
            refreshLeftHistory()
        }
        var boxTitle = getLeftBoxTitle()
        // Remaining time as the device reports it, 0 when the property is missing; it is copied to
        // the entity as is, with no unit conversion.
        val leftTime = lstOvSetTimerLeft?.state?.toInt() ?: 0
        val modeInfoById = getModeInfoById(lstOvMode?.state?.value ?: 0)
        var temp :Int? = lstOvSetTemp?.state
        var time: Int? =lstOvSetTimer?.state
        var mode = modeInfoById?.modeName ?: ""
        // For steam modes the gear is read on each call through ParamCreateUtil with a default
        // property name. Mode "X" at gear 2 becomes "X-2档"; gear 0 or a missing property leaves
        // the name unchanged.
        if(modeInfoById?.hasSteam == 1){
            val lSteamGearNumber = (ParamCreateUtil.createParamImpl(mDevice, "LSteamGearKey", "LSteamGear",
                mParams
            ) as? BaseProperty<Int>)?.state ?: 0

            if(lSteamGearNumber > 0){
                mode = "$mode-${lSteamGearNumber}档"
            }
        }

        val mCookbookName = lCookBookName?.state
        val mWorkMode = lMultiModeImpl?.state
        // During a smart-cook run a non-empty cookbook name replaces the mode name.
        if(mCookbookName != null && mWorkMode != null && mWorkMode == MultiModeEnum.MODE_COOK_SMART_COOK){
            if(!TextUtils.isEmpty(mCookbookName)){
                mode = mCookbookName
            }
        }

        // Stage progress is read only for multi-stage or smart-cook runs. A count of 0 is treated
        // as no stage data, and an uninitialised property raises ParamUnInitException, which is
        // caught and also gives null.
        var multiProp = if (mWorkMode == MultiModeEnum.MODE_COOK_MULTI_COOK || mWorkMode == MultiModeEnum.MODE_COOK_SMART_COOK) {
            try {
                val multiStageStateProp = (ParamCreateUtil.createParamImpl(
                    mDevice,
                    "LMultiStageStateKey",
                    "LMultiStageState",
                    mParams
                ) as? BaseProperty<MultiStageStateProp>)?.state
                if ((multiStageStateProp?.cnt
                        ?: 0) == 0) null else multiStageStateProp
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
        // While idle or complete with a history record, the display shows the record's first step
        // (temperature, time and mode name) instead of live values, which would otherwise be stale
        // or empty.
        if ((lstOvState?.state == StOvStateEnum.AWAIT || lstOvState?.state == StOvStateEnum.COMPLETE) && lastLeftWorkMode != null) {
            val jsonMultiContent = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
                lastLeftWorkMode?.cookSteps?.toString(),
                object: TypeToken<ArrayList<CookStepsProp>>(){}.type
            )
            if (jsonMultiContent != null) {
                if (jsonMultiContent.isNotEmpty()) {
                    temp = jsonMultiContent[0].temp
                    time = jsonMultiContent[0].time

                    mode = getModeInfoById(jsonMultiContent[0].mode ?: 0)?.let {
                        it.modeName ?: ""
                    } ?: ""
                }
                //非智能菜谱
                if (lastLeftWorkMode?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value || lastLeftWorkMode?.recipeid ?: 0 <= 0) {
                    if (jsonMultiContent.size > 1) {//多段烹饪
                        multiProp = MultiStageStateProp().apply {
                            cnt = jsonMultiContent.size
                            current = 1
                        }
                    }
                } else{//智能菜谱
                    // A smart recipe shows its dish name, replacing the mode name taken from the
                    // first step.
                    mode = lastLeftWorkMode?.dishName ?: ""
                }
            }
        }
        mLBoxRunningStateShowEntity = BoxRunningStateShowEntity()
        mLBoxRunningStateShowEntity?.modeName = mode
        // The stage label replaces the cavity title only when there is more than one stage and
        // current is non-zero; stage 2 of 3 shows "第2/3段".
        if (multiProp != null && multiProp.cnt > 1) {
            if (multiProp.current != 0) {
                boxTitle = "第${multiProp.current}/${multiProp.cnt}段"
            }
        }
        mLBoxRunningStateShowEntity?.box = boxTitle
        mLBoxRunningStateShowEntity?.temp = temp
        mLBoxRunningStateShowEntity?.time = time
        mLBoxRunningStateShowEntity?.multiprop = multiProp
        mLBoxRunningStateShowEntity?.leftTime = leftTime

        // The progress bar is hidden only for AWAIT, APPOINTMENT and APPOINT_PAUSE; any other
        // state, including a null one, shows it.
        if (lstOvState?.state != StOvStateEnum.AWAIT && lstOvState?.state != StOvStateEnum.APPOINTMENT && lstOvState?.state != StOvStateEnum.APPOINT_PAUSE) {
            mLBoxRunningStateShowEntity?.isNeedProgressbarShow = true
        } else {
            mLBoxRunningStateShowEntity?.isNeedProgressbarShow = false
        }
        if (lstOvState?.state == StOvStateEnum.PREHEATING || lstOvState?.state == StOvStateEnum.PREHEATING_PAUSE) {
            mLBoxRunningStateShowEntity?.isPreheating = true
        } else {
            mLBoxRunningStateShowEntity?.isPreheating = false
        }
    }

    /**
     * Right-cavity version of leftStateChange. It differs in three ways: live cookbook names are
     * not used, a missing cookSteps falls back to "[]", and the default title is the fixed
     * right-cavity text rather than getLeftBoxTitle.
     */
    private fun rightStateChange(){
        if(!getPowerState() && lastRightWorkMode == null){
            onBlackCenterShowChangeListener?.onRightChange("","","","","","已关机",null,"","","")
            return
        }

        // Same refetch-on-transition rule as the left cavity, using lastRightWorkState.
        if(lastRightWorkState != rstOvState?.state?.value ?: 0){
            lastRightWorkState = rstOvState?.state?.value ?: 0
            refreshRightHistory()
        }
        val rightTime = rstOvSetTimerLeft?.state?.toInt() ?: 0
        val modeInfoById = getModeInfoById(rstOvMode?.state?.value ?: 0)
        var temp :Int? = rstOvSetTemp?.state
        var time: Int? =rstOvSetTimer?.state
        var mode = modeInfoById?.modeName ?: ""
        if(modeInfoById?.hasSteam == 1){
            val rSteamGearNumber = (ParamCreateUtil.createParamImpl(mDevice, "RSteamGearKey", "RSteamGear",
                mParams
            ) as? BaseProperty<Int>)?.state ?: 0
            if(rSteamGearNumber > 0){
                mode = "$mode-${rSteamGearNumber}档"
            }
        }
        // Stage data is read only in multi-stage or smart-cook mode; a zero count or
        // ParamUnInitException gives null.
        var multiProp = if (rMultiModeImpl?.state == MultiModeEnum.MODE_COOK_MULTI_COOK || rMultiModeImpl?.state == MultiModeEnum.MODE_COOK_SMART_COOK) try {
            val multiStageStateProp = (ParamCreateUtil.createParamImpl(
                mDevice,
                "RMultiStageStateKey",
                "RMultiStageState",
                mParams
            ) as? BaseProperty<MultiStageStateProp>)?.state
            if ((multiStageStateProp?.cnt
                    ?: 0) == 0
            ) null else multiStageStateProp
        } catch (e: ParamUnInitException) {
            e.printStackTrace()
            null
        } else null
        // With the "[]" fallback, a record without cookSteps parses to an empty list, so no step
        // values are copied; only the recipe-type branch below can still change the mode text.
        if ((rstOvState?.state == StOvStateEnum.AWAIT || rstOvState?.state == StOvStateEnum.COMPLETE) && lastRightWorkMode != null) {
            val jsonMultiContent = GsonUtils.fromJson<ArrayList<CookStepsProp>>(
                lastRightWorkMode?.cookSteps?.toString() ?: "[]",
                object: TypeToken<ArrayList<CookStepsProp>>(){}.type
            )
            if (jsonMultiContent!!.isNotEmpty()) {
                temp = jsonMultiContent[0].temp
                time = jsonMultiContent[0].time
                mode = getModeInfoById(jsonMultiContent[0].mode ?: 0)?.let {
                    it.modeName ?: ""
                } ?: ""
            }
            // Same recipe split as the left cavity: non-smart records with several steps get a
            // synthetic stage state starting at 1, and smart records show the dish name.
            if (lastRightWorkMode?.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value || lastRightWorkMode?.recipeid ?: 0 <= 0) {
                if (jsonMultiContent.size > 1) {
                    multiProp = MultiStageStateProp().apply {
                        cnt = jsonMultiContent.size
                        current = 1
                    }
                }
            } else {//智能菜谱
                mode = lastRightWorkMode?.dishName ?: ""

            }
        }
        mRBoxRunningStateShowEntity = BoxRunningStateShowEntity()
        mRBoxRunningStateShowEntity?.modeName = mode
        // Example: a stage state with cnt 2 and current 2 gives "第2/2段"; a single stage or current
        // 0 keeps the right-cavity title.
        var boxTitle = if (multiProp != null && multiProp.cnt > 1) {
            if (multiProp.current != 0) {
                "第${multiProp.current}/${multiProp.cnt}段"
            } else "右腔"
        } else "右腔"
        mRBoxRunningStateShowEntity?.box = boxTitle
        mRBoxRunningStateShowEntity?.temp = temp
        mRBoxRunningStateShowEntity?.time = time
        mRBoxRunningStateShowEntity?.multiprop = multiProp
        mRBoxRunningStateShowEntity?.leftTime = rightTime
        if (rstOvState?.state != StOvStateEnum.AWAIT && rstOvState?.state != StOvStateEnum.APPOINTMENT && rstOvState?.state != StOvStateEnum.APPOINT_PAUSE) {
            mRBoxRunningStateShowEntity?.isNeedProgressbarShow = true
        } else {
            mRBoxRunningStateShowEntity?.isNeedProgressbarShow = false
        }
        if (rstOvState?.state == StOvStateEnum.PREHEATING || rstOvState?.state == StOvStateEnum.PREHEATING_PAUSE) {
            mRBoxRunningStateShowEntity?.isPreheating = true
        } else {
            mRBoxRunningStateShowEntity?.isPreheating = false
        }
    }

    /**
     * Formats minutes as a zero-padded hours:minutes string: 125 gives "02:05". Hours are not
     * wrapped, so 1500 gives "25:00".
     */
    private fun getTime(time: Int): String {
        val hh = time / 60
        val minute = time - (hh * 60)
        var hourText = hh.toString()
        var minuteText = minute.toString()
        if (hh < 10) {
            hourText = "0$hh"
        }
        if (minute < 10) {
            minuteText = "0$minute"
        }
        return "$hourText:$minuteText"
    }

    // 先刷新对应腔体状态再返回展示数据
    fun getCurrentBoxRunningStateShowEntity(mSide: Int): BoxRunningStateShowEntity? {
        return if (mSide != 1 && mSide != 3) {
            rightStateChange()
            mRBoxRunningStateShowEntity
        } else {
            leftStateChange()
            mLBoxRunningStateShowEntity
        }
    }

    /**
     * Power toggle. A fault check comes first. When the device is on and anything is still active
     * (either cavity not idle or complete, the hood light on, or the hood fan not stopped), a
     * confirmation dialog must be accepted before OFF is sent. Otherwise the current power state
     * is inverted directly, and each successful send records a tracking event.
     */
    fun clickPower(context: Context) {
        val leftRunState = getLeftRunState()
        val rightRunState = getRightRunState()
        val hoodLight = ParamCreateUtil.createParamImpl(mDevice, "HoodLightKey", "HoodLight", mParams) as? BaseProperty<SwitchEnum>
        val hoodSpeed = (mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl).state
        // A missing "powerAttachErrors" entry gives an empty list, which is passed to
        // IntegrateStoveErrorUtil.checkErrorCodeEnable together with the current error value.
        val powerAttachErrors = mParams.getObject<ArrayList<Int>>("powerAttachErrors", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
        val errorCode = (ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", "ErrorCode", mParams) as? BaseProperty<Int>)?.state ?: 0
        if (!IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, powerAttachErrors)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        // A missing power property reads as off, so the click falls through to sending ON.
        val isPowerOn = mPowerImpl?.state?.businessValue ?: false
        if (isPowerOn) {
            // Any single condition is enough to require confirmation: for example the left cavity
            // in RUNNING with the hood stopped still shows the dialog.
            if (leftRunState != StOvStateEnum.AWAIT && leftRunState != StOvStateEnum.COMPLETE
                || rightRunState != StOvStateEnum.AWAIT && rightRunState != StOvStateEnum.COMPLETE
                || hoodLight?.state == SwitchEnum.ON
                || hoodSpeed != HoodSpeedEnum.STOP) {
                HxrDialog.builder(context)
                    .setTitle("集成灶工作中，确认关闭吗?")
                    .setContent("注：除灶具外，其它功能全部关闭")
                    .setLeftTxet("取消")
                    .setLeftClick { dialog, which -> dialog.dismiss() }
                    .setRightText("确定")
                    .setRightClick { dialog, which ->
                        dialog.dismiss()
                        // The confirmed shutdown writes the literal "SysPower" property, not the
                        // configurable sysPowerKey used by the start paths.
                        val map = HashMap<String, Any>()
                        map["SysPower"] = SwitchEnum.OFF.value
                        mDevice.setProperties(map) { isSuccess, aError ->
                            if (isSuccess) {
                                val buriedMap = HashMap<String, String>()
                                buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                                buriedMap["SwitchState"] = SwitchEnum.OFF.desc
                                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", buriedMap)
                            } else {
                                ToastHelper.toast("操作下发失败")
                            }
                        }
                    }.show()
                return
            }
        }
        // Reached when the device is off, or on with nothing active; it sends the opposite of the
        // current power state.
        val sendValue = if (isPowerOn) SwitchEnum.OFF else SwitchEnum.ON
        val map = HashMap<String, Any>()
        map["SysPower"] = sendValue.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                val buriedMap = HashMap<String, String>()
                buriedMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                buriedMap["SwitchState"] = sendValue.desc
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", buriedMap)
            } else {
                ToastHelper.toast("操作下发失败")
            }
        }
    }

    /**
     * Only the online check applies before pausing; fault and door checks are not run. A missing
     * "LOperationKey" sends the command under the empty-string key.
     */
    fun sendLeftPause(onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        val map = HashMap<String, Any>()
        map[mParams.getString("LOperationKey") ?: ""] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }


    /**
     * Checks run in order (online, left fault, left door) and the first failure reports its code
     * (1, 4 or 3) and stops; only then is START sent.
     */
    fun sendLeftContinue(context: Context ,onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        //左腔是否故障
        if(!checkLeftError(onDeviceActionListener)) return
        if(!checkLeftDoorOpen(onDeviceActionListener)) return
        val map = HashMap<String, Any>()
        map[mParams.getString("LOperationKey") ?: ""] = StOvOperationEnum.START.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Right-cavity pause; like the left one, it is gated only by the online check.
     */
    fun sendRightPause(onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        val map = HashMap<String, Any>()
        map[mParams.getString("ROperationKey") ?: ""] = StOvOperationEnum.PAUSE.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Same check order as sendLeftContinue, using the right-cavity fault lists and door.
     */
    fun sendRightContinue(context: Context, onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        //右腔是否故障
        if(!checkRightError(onDeviceActionListener)) return
        //右腔门是否开启
        if(!checkRightDoorOpen(onDeviceActionListener)) return

        val map = HashMap<String, Any>()
        map[mParams.getString("ROperationKey") ?: ""] = StOvOperationEnum.START.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }


    /**
     * Fetches history for cavity 0, the left one. Failures are ignored and the previous record is
     * kept.
     */
    private fun refreshLeftHistory(){
        getCookHistoryList(0, object : OnCallBack<CookHistoryProp>{
            override fun success(result: CookHistoryProp?) {
                // Both equality tests share one precedence level and group left to right, so this
                // is true only when presence flips: null to a record or a record to null. A record
                // replaced by another record does not notify.
                if(lastLeftWorkMode == null != (result == null)){
                    deviceChangeListener?.onChange()
                }
                lastLeftWorkMode = result
                // Rebuilding here makes a newly arrived record show at once while the cavity is
                // idle or complete.
                leftStateChange()
            }

            override fun fail(msg: String) {

            }
        })
    }

    /**
     * Same as refreshLeftHistory for cavity 1, the right one.
     */
    private fun refreshRightHistory(){
        getCookHistoryList(1, object : OnCallBack<CookHistoryProp>{
            override fun success(result: CookHistoryProp?) {
                if(lastRightWorkMode == null != (result == null)){
                    deviceChangeListener?.onChange()
                }
                lastRightWorkMode = result
                rightStateChange()
            }

            override fun fail(msg: String) {

            }
        })
    }

    /**
     * Requests the first page of three records for the given cavity. The device is identified by
     * the WifiMac property value, or the empty string when that state is null. The request runs on
     * the scheduler pair from RxSchedulers.cook_io_main(), and the response goes to a
     * ConvenientModeBlackImplCookHistoryListCallback that wraps back.
     */
    private fun getCookHistoryList(cavity: Int, back: OnCallBack<CookHistoryProp>){
        val map = HashMap<String, Any>().apply {
            put("iotId", (mDevice.getParamImpl("WifiMac") as WifiMacImpl).state ?:"")
            put("page", 1)
            put("cavity", cavity)
            put("pageSize", 3)
        }
        ServiceManager.createCookBook(ICookHistoryService::class.java)
            .requestCookHistory(map)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(ConvenientModeBlackImplCookHistoryListCallback(back))
    }

    /**
     * Chooses which configured fault codes block the left cavity from its current mode's cookType:
     * 1 uses the steam list, 2 the roast list, and any other value or unknown mode uses both.
     * Example: the error value expands to [3, 7], cookType is 1 and LSteamErrors is [7], so the
     * check fails with code 4.
     */
    private fun checkLeftError(onDeviceActionListener: OnDeviceActionListener?): Boolean{
        val errorCode = DevUtil.getErrorCode(errorCodeImpl?.state?.toInt() ?: 0)
        val mErrorList = ArrayList<Int>()
        val modeInfo = getModeInfoById(lstOvMode?.state?.value ?: 0)
        val leftSteamErrors: ArrayList<Int> =
            mParams.getObject<ArrayList<Int>>("LSteamErrors", object : TypeReference<ArrayList<Int>>() {})
        val leftRoastErrors: ArrayList<Int> =
            mParams.getObject<ArrayList<Int>>("LRoastErrors", object : TypeReference<ArrayList<Int>>() {})
        if (modeInfo?.cookType == 1) {
            mErrorList.addAll(leftSteamErrors)
        } else if (modeInfo?.cookType == 2) {
            mErrorList.addAll(leftRoastErrors)
        } else {
            mErrorList.addAll(leftSteamErrors)
            mErrorList.addAll(leftRoastErrors)
        }
        var hasError = false
        // Scans every expanded code without stopping early; one match is enough to block.
        errorCode.forEach {
            if (mErrorList.contains(it)) {
                hasError = true
            }
        }
        if(hasError){
            onDeviceActionListener?.onActionFail(4,"故障未解除，请勿操作")
            return false
        }
        return true
    }

    /**
     * Right-cavity counterpart using "RSteamErrors" and "RRoastErrors" and the right cavity's
     * current mode.
     */
    private fun checkRightError(onDeviceActionListener: OnDeviceActionListener?): Boolean {
        val errorCode = DevUtil.getErrorCode(errorCodeImpl?.state?.toInt() ?: 0)
        val mErrorList = ArrayList<Int>()
        val modeInfo = getModeInfoById(rstOvMode?.state?.value ?: 0)
        val rightSteamErrors: ArrayList<Int> =
            mParams.getObject<ArrayList<Int>>("RSteamErrors", object : TypeReference<ArrayList<Int>>() {})
        val rightRoastErrors: ArrayList<Int> =
            mParams.getObject<ArrayList<Int>>("RRoastErrors", object : TypeReference<ArrayList<Int>>() {})
        if (modeInfo?.cookType == 1) {
            mErrorList.addAll(rightSteamErrors)
        } else if (modeInfo?.cookType == 2) {
            mErrorList.addAll(rightRoastErrors)
        } else {
            mErrorList.addAll(rightSteamErrors)
            mErrorList.addAll(rightRoastErrors)
        }
        var hasError = false
        errorCode.forEach {
            if (mErrorList.contains(it)) {
                hasError = true
            }
        }

        if(hasError){
            onDeviceActionListener?.onActionFail(4,"故障未解除，请勿操作")
            return false
        }
        return true
    }

    /**
     * A missing property or null state counts as closed; an open door fails with code 3 and the
     * configured or default left door tip.
     */
    private fun checkLeftDoorOpen(onDeviceActionListener: OnDeviceActionListener?): Boolean{
        val isDoorOpen = if(lstOvDoorState != null && lstOvDoorState?.state != null) lstOvDoorState?.state?.businessValue ?: false else false
        if(isDoorOpen){
            onDeviceActionListener?.onActionFail(3,getLeftDoorTips())
            return false
        }
        return true
    }

    /**
     * Same door rule for the right cavity, with the right door tip.
     */
    private fun checkRightDoorOpen(onDeviceActionListener: OnDeviceActionListener?): Boolean {
        val isDoorOpen = if(rstOvDoorState != null && rstOvDoorState?.state != null) rstOvDoorState?.state?.businessValue ?: false else false
        if(isDoorOpen){
            onDeviceActionListener?.onActionFail(3,getRightDoorTips())
            return false
        }
        return true
    }

    /**
     * The offline failure uses code 1; every command method calls this first, so offline always
     * wins over other failures.
     */
    private fun checkStatus(onDeviceActionListener: OnDeviceActionListener? ): Boolean{
        val mStatus: Boolean = mStatusProperty.state?.enable ?: false
        if(!mStatus){
            onDeviceActionListener?.onActionFail(1,"设备已离线")
            return false
        }
        return true
    }

    fun sendEnsure(onDeviceActionListener: OnDeviceActionListener?) {
    }

    /**
     * Same checks as sendLeftContinue, but sends RUN_NOW instead of START.
     */
    fun sendLeftStart(onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        //左腔是否故障
        if(!checkLeftError(onDeviceActionListener)) return
        //左腔门是否开启
        if(!checkLeftDoorOpen(onDeviceActionListener)) return
        val map = HashMap<String, Any>()
        map[mParams.getString("LOperationKey") ?: ""] = StOvOperationEnum.RUN_NOW.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Right-cavity RUN_NOW with the right fault and door checks.
     */
    fun sendRightStart(onDeviceActionListener: OnDeviceActionListener?){
        if(!checkStatus(onDeviceActionListener)) return
        //右腔是否故障
        if(!checkRightError(onDeviceActionListener)) return
        //右腔门是否开启
        if(!checkRightDoorOpen(onDeviceActionListener)) return
        val map = HashMap<String, Any>()
        map[mParams.getString("ROperationKey") ?: ""] = StOvOperationEnum.RUN_NOW.value
        mDevice.setProperties(map) { isSuccess, aError ->
            if (isSuccess) {
                onDeviceActionListener?.onActionSuccess()
            } else {
                onDeviceActionListener?.onActionFail(5, "操作下发失败")
            }
        }
    }

    /**
     * Does nothing without a left history record. The dialog shows the record's temperature and
     * time text, its work time and the hour limit. A chosen time goes to startLeftLastMode, and
     * the dialog is dismissed only on success, so it stays open after a failed start. The context
     * must be a FragmentActivity for the cast to succeed.
     */
    fun appointLeftLastMode(context: Context){
        val appointTimeDialog = AppointTimeBlackDialog()
        val lastWorkMode = lastLeftWorkMode ?: return
        appointTimeDialog.showAppointDialog((context as FragmentActivity),"预约", getTempAndTime(lastWorkMode) ,getWorkTime(lastWorkMode),maxAppointHour ,object:
            OnSelectTimeBlackListener {
            override fun onDismiss() {
            }

            override fun onSelectTime(endHour: String, endMin: String, time: Int) {
                val callBack = object: OnDeviceActionListener{
                    override fun onActionSuccess() {
                        appointTimeDialog.dismiss()
                    }

                    override fun onActionFail(errorCode: Int, errorMessage: String) {
                    }
                }
                startLeftLastMode(time,callBack)
            }
        })
    }

    /**
     * Restarts the last left-cavity record, with an appointment when time is non-zero. The fault
     * list is the union over every step's cookType, so a steam step plus a roast step blocks on
     * both lists; duplicates do not matter because only contains is used. The command map is then
     * built by recipe type and handed to startMode, which runs the checks.
     */
    private fun startLeftLastMode(time: Int ,onDeviceActionListener: OnDeviceActionListener?){
        val lastWorkMode = lastLeftWorkMode ?: run {
            ToastHelper.toast("烹饪历史数据错误")
            return
        }
        val mStatus: Boolean = mStatusProperty.state?.enable ?: false
        val errorCode = errorCodeImpl?.state?.toInt() ?: 0
        val jsonMultiContent = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkMode.cookSteps.toString(), object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        val mErrorList = ArrayList<Int>()
        jsonMultiContent?.forEach {
            val modeInfo = getModeInfoById(it.mode ?: 0)
            val leftSteamErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LSteamErrors", object : TypeReference<ArrayList<Int>>() {})
            val leftRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LRoastErrors", object : TypeReference<ArrayList<Int>>() {})

            if (modeInfo?.cookType == 1) {
                mErrorList.addAll(leftSteamErrors)
            } else if (modeInfo?.cookType == 2) {
                mErrorList.addAll(leftRoastErrors)
            } else {
                mErrorList.addAll(leftSteamErrors)
                mErrorList.addAll(leftRoastErrors)
            }
        }
        val mRunState = getLeftRunState()?.value ?: StOvStateEnum.AWAIT.value
        val mDoorOpen = lstOvDoorState?.state?.businessValue ?: false
        val map = HashMap<String?, Any>().apply {
            // Non-smart records (by type, or a recipe id of 0 or less) send their own steps. More
            // than one step goes as multi-stage content; a single step goes as a plain mode, time
            // and temperature with multi mode set to not defined.
            if((lastWorkMode.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value) || (lastWorkMode.recipeid ?: 0 <= 0)){
                if(jsonMultiContent.size > 1){//多段烹饪
                    val steps = ArrayList<HashMap<String, Any>>()
                    jsonMultiContent.forEach {
                        val map = HashMap<String, Any>()
                        map["Valid"] = 1
                        map["Mode"] = it.mode ?: 0
                        map["Temp"] = it.temp ?: 0
                        map["Timer"] = it.time ?: 0
                        val steamGear = it.lSteamGear
                        // SteamGear is added to a stage only when the step has a non-zero gear, so
                        // roast stages carry no gear field.
                        if (steamGear != null && steamGear.toInt() != 0) {
                            map["SteamGear"] = steamGear.toInt()
                        }
                        steps.add(map)
                    }
                    put(mParams.getString("LOperationKey"), StOvOperationEnum.START.value)
                    put(mParams.getString("LMultiModeKey"), MultiModeEnum.MODE_COOK_MULTI_COOK.value)
                    put(mParams.getString("LMultiStageContentKey"), steps)
                }else{
                    // Assumes at least one step; the single-step branch also covers a list of
                    // exactly one.
                    val step = jsonMultiContent[0]
                    put(mParams.getString("LOperationKey"), StOvOperationEnum.START.value)
                    put(mParams.getString("LWorkModeKey"), step.mode ?: 0)
                    put(mParams.getString("LSetTimeKey"), step.time ?: 0)
                    put(mParams.getString("LSetTempKey"), step.temp ?: 0)
                    if((step.lSteamGear ?: 0) > 0){
                        put(mParams.getString("LSteamGearKey"), step.lSteamGear ?: 0)
                    }
                    put(mParams.getString("LMultiModeKey"), MultiModeEnum.MODE_COOK_NOT_DEFINED.value)
                }
            }else{//智能菜谱
                // Smart recipes send every step as cookbook parameters plus the dish name and
                // recipe id, and switch the cavity into smart-cook mode.
                val steps = ArrayList<HashMap<String, Any>>()
                jsonMultiContent?.forEach {
                    val map = HashMap<String, Any>()
                    map["Valid"] = 1
                    map["Mode"] = it.mode ?: 0
                    map["Temp"] = it.temp ?: 0
                    map["Timer"] = it.time ?: 0
                    val steamGear = it.lSteamGear
                    if (steamGear != null && steamGear.toInt() != 0) {
                        map["SteamGear"] = steamGear.toInt()
                    }
                    steps.add(map)
                }
                put(mParams.getString("LCookbookParamKey"), steps)
                put(mParams.getString("LCookbookNameKey"), lastWorkMode.dishName ?: "")
                put(mParams.getString("LCookbookIdKey"), lastWorkMode.recipeid ?: 0)
                put(mParams.getString("LOperationKey"), StOvOperationEnum.START.value)
                put(mParams.getString("LMultiModeKey"), MultiModeEnum.MODE_COOK_SMART_COOK.value)
            }
            // Power ON is included in the same write, so starting from the off state turns the
            // device on too.
            put(mParams.getString("sysPowerKey"), SwitchEnum.ON.value)
            if(time != 0){
                put(mParams.getString("LOrderTimeKey"), time)
            }
        }
        startMode(mStatus, errorCode, mErrorList, mRunState, getLeftWorkTips(), mDoorOpen, getLeftDoorTips(), map, onDeviceActionListener)
    }

    /**
     * Shared gate for every start path. The checks run in this order: offline (code 1), a fault
     * code in mErrorList (4), the cavity already working (2), door open (3). Only after all pass
     * are the properties sent; the tips passed in decide which cavity's message is shown.
     */
    private fun startMode(mStatus: Boolean, errorCode: Int, mErrorList: ArrayList<Int>, mRunState: Int, mLeftWorkTips: String, mDoorOpen: Boolean, mLeftDoorTips: String, map: HashMap<String?, Any>, onDeviceActionListener: OnDeviceActionListener?) {
        if (!mStatus) {
            onDeviceActionListener?.onActionFail(1, "设备已离线")
            return
        }
        //腔体是否故障
        var hasError = false
        DevUtil.getErrorCode(errorCode).forEach {
            if(mErrorList.contains(it)) {
                hasError = true
            }
        }
        if(hasError){
            onDeviceActionListener?.onActionFail(4,"故障未解除，请勿操作")
            return
        }

        // Working is decided by the configured "stOvWorkingStates" list rather than by
        // StOvStateEnum; when that list is missing no state counts as working.
        if (isWorking(mRunState)) {
            onDeviceActionListener?.onActionFail(2, mLeftWorkTips)
            return
        }
        //腔门是否开启
        if(mDoorOpen){
            onDeviceActionListener?.onActionFail(3,mLeftDoorTips)
            return
        }

        // The tracking payload is fixed at build time and is sent only after a reported success.
        val trackerMap = HashMap<String, String>().apply {
            put("deviceType", mDevice.getDeviceInfo()?.productKey ?: "")
            put("iotId", mDevice.iotId)
            put("fromId", "1")
        }

        // 未配置的属性键不下发
        val params = HashMap<String, Any>()
        // Keys come from mParams.getString and are null when a key name is not configured; such
        // entries are dropped. Because a HashMap keeps one null key, several unconfigured keys
        // also overwrote each other before this filter.
        map.forEach { (key, value) ->
            if (key != null) {
                params[key] = value
            }
        }

        // A failure is reported only when isSuccess is false and aError is an AError; any other
        // outcome counts as success. The tracking event name is the same for both cavities.
        mDevice.setProperties(params) { isSuccess, aError ->
            if (!isSuccess && aError is AError) {
                onDeviceActionListener?.onActionFail(5, "操作发送失败")
            } else {
                onDeviceActionListener?.onActionSuccess()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", trackerMap)
            }
        }
    }
    /**
     * Right-cavity version of appointLeftLastMode: no record means no dialog, and success alone
     * dismisses it.
     */
    fun appointRightLastMode(context: Context){
        val appointTimeDialog = AppointTimeBlackDialog()
        val lastWorkMode = lastRightWorkMode ?: return
        appointTimeDialog.showAppointDialog((context as FragmentActivity),"预约", getTempAndTime(lastWorkMode) ,getWorkTime(lastWorkMode),maxAppointHour ,object:
            OnSelectTimeBlackListener {
                override fun onDismiss() {
                }

                override fun onSelectTime(endHour: String, endMin: String, time: Int) {
                    val callBack = object: OnDeviceActionListener{
                        override fun onActionSuccess() {
                            appointTimeDialog.dismiss()
                        }

                        override fun onActionFail(errorCode: Int, errorMessage: String) {
                        }
                    }
                    startRightLastMode(time,callBack)
                }
            })
    }

    /**
     * Restarts the last right-cavity record. Whatever the recipe type or step count, only the
     * first step's mode, time, temperature and gear are sent, with power ON and an optional order
     * time. The step list must not be empty for the first-step read to succeed.
     */
    private fun startRightLastMode(time: Int,onDeviceActionListener: OnDeviceActionListener?){
        val lastWorkMode = lastRightWorkMode ?: run {
            ToastHelper.toast("烹饪历史数据错误")
            return
        }
        val mStatus: Boolean = mStatusProperty.state?.enable ?: false
        val errorCode = errorCodeImpl?.state?.toInt() ?: 0
        val jsonMultiContent = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastWorkMode.cookSteps.toString(), object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        val mErrorList = ArrayList<Int>()
        // The fault list is still the union over every step's cookType, even though only the first
        // step is sent.
        jsonMultiContent?.forEach {
            val modeInfo = getModeInfoById(it.mode ?: 0)
            val rightSteamErrors: ArrayList<Int> =
                mParams.getObject<ArrayList<Int>>("RSteamErrors", object : TypeReference<ArrayList<Int>>() {})
            val rightRoastErrors: ArrayList<Int> =
                mParams.getObject<ArrayList<Int>>("RRoastErrors", object : TypeReference<ArrayList<Int>>() {})
            if (modeInfo?.cookType == 1) {
                mErrorList.addAll(rightSteamErrors)
            } else if (modeInfo?.cookType == 2) {
                mErrorList.addAll(rightRoastErrors)
            } else {
                mErrorList.addAll(rightSteamErrors)
                mErrorList.addAll(rightRoastErrors)
            }
        }
        val mRunState = getRightRunState()?.value ?: StOvStateEnum.AWAIT.value
        val mDoorOpen = rstOvDoorState?.state?.businessValue ?: false
        mParams.getString("RMultiModeKey")
        mParams.getString("RMultiStageContentKey")
        val map = HashMap<String?, Any>().apply {
            val step = jsonMultiContent[0]
            put(mParams.getString("ROperationKey"), StOvOperationEnum.START.value)
            put(mParams.getString("RWorkModeKey"), step.mode ?: 0)
            put(mParams.getString("RSetTimeKey"), step.time ?: 0)
            put(mParams.getString("RSetTempKey"), step.temp ?: 0)
            if((step.lSteamGear ?: 0) > 0){
                put(mParams.getString("RSteamGearKey"), step.lSteamGear ?: 0)
            }
            put(mParams.getString("sysPowerKey"), SwitchEnum.ON.value)
            if(time != 0){
                put(mParams.getString("ROrderTimeKey"), time)
            }
        }
        startMode(mStatus, errorCode, mErrorList, mRunState, getRightWorkTips(), mDoorOpen, getRightDoorTips(), map, onDeviceActionListener)
    }

    /**
     * Starts a given history record on a side. appointTime is in minutes: 0 or less starts at
     * once, and more than maxAppointHour*60 is rejected before any check, so with 24 hours 1500 is
     * refused. Sides 1 and 3 drive the left cavity and every other side drives the right.
     */
    fun startCook(mSide: Int, prop: CookHistoryProp, appointTime: Int, listener: OnDeviceActionListener) {
        if (appointTime > 0 && appointTime > maxAppointHour * 60) {
            ToastHelper.toast("仅支持预约${maxAppointHour}小时内的烹饪任务")
            return
        }
        val mStatus: Boolean = mStatusProperty.state?.enable ?: false
        val errorCode = errorCodeImpl?.state?.toInt() ?: 0
        val jsonMultiContent = GsonUtils.fromJson<ArrayList<CookStepsProp>>(prop.cookSteps.toString(), object: TypeToken<ArrayList<CookStepsProp>>(){}.type)
        if (mSide == 1 || mSide == 3) {
            val mErrorList = ArrayList<Int>()
            jsonMultiContent?.forEach {
                val modeInfo = getModeInfoById(it.mode ?: 0)
                val leftSteamErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LSteamErrors", object : TypeReference<ArrayList<Int>>() {})
                val leftRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("LRoastErrors", object : TypeReference<ArrayList<Int>>() {})
                if (modeInfo?.cookType == 1) {
                    mErrorList.addAll(leftSteamErrors)
                } else if (modeInfo?.cookType == 2) {
                    mErrorList.addAll(leftRoastErrors)
                } else {
                    mErrorList.addAll(leftSteamErrors)
                    mErrorList.addAll(leftRoastErrors)
                }
            }
            val mRunState = lstOvState?.state?.value ?: 0
            val mDoorOpen = lstOvDoorState?.state?.businessValue ?: false
            // Falls back to the literal "SysPower" property when no sysPowerKey is configured, so
            // the power entry is never dropped as a null key.
            val powerKey = if (mParams.containsKey("sysPowerKey")) mParams.getString("sysPowerKey") else "SysPower"
            val map = HashMap<String?, Any>().apply {
                // 智能菜谱不下发步骤参数
                if (prop.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value || (prop.recipeid ?: 0) <= 0) {
                    if (jsonMultiContent.size > 1) {//多段烹饪
                        val steps = ArrayList<HashMap<String, Any>>()
                        jsonMultiContent.forEach {
                            val map = HashMap<String, Any>()
                            map["Valid"] = 1
                            map["Mode"] = it.mode ?: 0
                            map["Temp"] = it.temp ?: 0
                            map["Timer"] = it.time ?: 0
                            val steamGear = it.lSteamGear
                            if (steamGear != null && steamGear.toInt() != 0) {
                                map["SteamGear"] = steamGear.toInt()
                            }
                            steps.add(map)
                        }
                        put(mParams.getString("LOperationKey"), StOvOperationEnum.START.value)
                        put(mParams.getString("LMultiModeKey"), MultiModeEnum.MODE_COOK_MULTI_COOK.value)
                        put(mParams.getString("LMultiStageContentKey"), steps)
                        // The order time goes into the same write as the start command; omitting
                        // it starts immediately.
                        if (appointTime > 0) {
                            put(mParams.getString("LOrderTimeKey"), appointTime)
                        }
                    } else {
                        val step = jsonMultiContent[0]
                        put(mParams.getString("LOperationKey"), StOvOperationEnum.START.value)
                        put(mParams.getString("LWorkModeKey"), step.mode ?: 0)
                        put(mParams.getString("LSetTimeKey"), step.time ?: 0)
                        put(mParams.getString("LSetTempKey"), step.temp ?: 0)
                        if ((step.lSteamGear ?: 0) > 0) {
                            put(mParams.getString("LSteamGearKey"), step.lSteamGear ?: 0)
                        }
                        // Within the left branch the side is 1 or 3, so this condition always
                        // holds and multi mode is reset to not defined.
                        if (mSide != 2) {
                            put(mParams.getString("LMultiModeKey"), MultiModeEnum.MODE_COOK_NOT_DEFINED.value)
                        }
                        if (appointTime > 0) {
                            put(mParams.getString("LOrderTimeKey"), appointTime)
                        }
                    }
                }
                put(powerKey, SwitchEnum.ON.value)
            }
            startMode(mStatus, errorCode, mErrorList, mRunState, getLeftWorkTips(), mDoorOpen, getLeftDoorTips(), map, listener)
        } else {
            val mErrorList = ArrayList<Int>()
            jsonMultiContent?.forEach {
                val modeInfo = getModeInfoById(it.mode ?: 0)
                val rightSteamErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RSteamErrors", object : TypeReference<ArrayList<Int>>() {})
                val rightRoastErrors: ArrayList<Int> = mParams.getObject<ArrayList<Int>>("RRoastErrors", object : TypeReference<ArrayList<Int>>() {})
                if (modeInfo?.cookType == 1) {
                    mErrorList.addAll(rightSteamErrors)
                } else if (modeInfo?.cookType == 2) {
                    mErrorList.addAll(rightRoastErrors)
                } else {
                    mErrorList.addAll(rightSteamErrors)
                    mErrorList.addAll(rightRoastErrors)
                }
            }
            // A missing right state reads as 0, which isWorking then checks against the configured
            // working states.
            val mRunState = rstOvState?.state?.value ?: 0
            val mDoorOpen = rstOvDoorState?.state?.businessValue ?: false
            mParams.getString("RSteamGearKey")
            val powerKey = if (mParams.containsKey("sysPowerKey")) mParams.getString("sysPowerKey") else "SysPower"
            val map = HashMap<String?, Any>().apply {
                // 智能菜谱不下发步骤参数
                if (prop.recipeType == RecipeTypeEnum.NOT_SMART_MENU.value || (prop.recipeid ?: 0) <= 0) {
                    // Unlike the left branch, right-cavity multi-stage steps carry no SteamGear
                    // entry.
                    if (jsonMultiContent.size > 1) {//多段烹饪
                        val steps = ArrayList<HashMap<String, Any>>()
                        jsonMultiContent.forEach {
                            val map = HashMap<String, Any>()
                            map["Valid"] = 1
                            map["Mode"] = it.mode ?: 0
                            map["Temp"] = it.temp ?: 0
                            map["Timer"] = it.time ?: 0
                            steps.add(map)
                        }
                        put(mParams.getString("ROperationKey"), StOvOperationEnum.START.value)
                        put(mParams.getString("RMultiModeKey"), MultiModeEnum.MODE_COOK_MULTI_COOK.value)
                        put(mParams.getString("RMultiStageContentKey"), steps)
                        if (appointTime > 0) {
                            put(mParams.getString("ROrderTimeKey"), appointTime)
                        }
                    } else {
                        val step = jsonMultiContent[0]
                        put(mParams.getString("ROperationKey"), StOvOperationEnum.START.value)
                        put(mParams.getString("RWorkModeKey"), step.mode ?: 0)
                        put(mParams.getString("RSetTimeKey"), step.time ?: 0)
                        put(mParams.getString("RSetTempKey"), step.temp ?: 0)
                        if ((step.lSteamGear ?: 0) > 0) {
                            put(mParams.getString("RSteamGearKey"), step.lSteamGear ?: 0)
                        }
                        // Skipped when the side is exactly 2, so a single-step right start leaves
                        // the multi-mode property as it was; other non-left side values still
                        // reset it.
                        if (mSide != 2) {
                            put(mParams.getString("RMultiModeKey"), MultiModeEnum.MODE_COOK_NOT_DEFINED.value)
                        }
                        if (appointTime > 0) {
                            put(mParams.getString("ROrderTimeKey"), appointTime)
                        }
                    }
                }
                put(powerKey, SwitchEnum.ON.value)
            }
            startMode(mStatus, errorCode, mErrorList, mRunState, getRightWorkTips(), mDoorOpen, getRightDoorTips(), map, listener)
        }
    }

    /**
     * Immediate restart of the last left record: time 0 means no order time is sent, and the
     * result is discarded.
     */
    fun sendRunLeftLastMode(context: Context){
        startLeftLastMode(0, object : OnDeviceActionListener{
            override fun onActionSuccess() {

            }

            override fun onActionFail(errorCode: Int, errorMessage: String) {

            }

        })
    }


    /**
     * Immediate restart of the last right record with the result discarded.
     */
    fun sendRunRightLastMode(context: Context){
        startRightLastMode(0, object : OnDeviceActionListener{
            override fun onActionSuccess() {

            }

            override fun onActionFail(errorCode: Int, errorMessage: String) {

            }
        })
    }

    /**
     * Subtracts one from the side and resolves the result through SideEnum.getEnumByValue. Only a
     * result matching RIGHT_CAVITY reads the right state; every other outcome, including unknown
     * sides, reads the left state.
     */
    fun isBoxRunning(mSide: Int): Boolean {
        return when(getSideEnum(mSide - 1).value){
            SideEnum.LEFT_CAVITY.value -> StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
            SideEnum.RIGHT_CAVITY.value-> StOvStateEnum.getIsRunning(rstOvState?.state?.value ?: 0)
            SideEnum.SINGLE_CAVITY.value -> StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
            else-> StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
        }
    }

    fun getSideEnum(mSide: Int): SideEnum {
        return SideEnum.getEnumByValue(mSide)
    }

    /**
     * Shows the running hint as a toast only when the box is running, and returns the same flag so
     * callers can abort.
     */
    fun checkIfBoxRunning(boxType: Int): Boolean {
        val running = isBoxRunning(boxType)
        if(running){
            ToastHelper.toast(getBoxRunningHint(boxType))
        }
        return running
    }

    /**
     * Side 1 gives the left hint, 2 the right, 3 the combined oven; any other value gives the
     * empty string, which the device listener then passes on unchanged.
     */
    fun getBoxRunningHint(boxType: Int): String {
        return when(boxType){
            1-> "左腔运行中，请取消后再操作"
            2-> "右腔运行中，请取消后再操作"
            3-> "蒸烤箱运行中，请取消后再操作"
            else->""
        }
    }

    /**
     * Detaches both listeners. Only the status listener reference is cleared, which lets a later
     * initListener register it again. Call this before calling initListener a second time, because
     * initListener overwrites the device-listener reference.
     */
    fun removeListener() {
        devicePropertiesChangeListener?.let {
            mDevice.removeDevicePropertiesListener(it)
        }
        statusChangeListener?.let {
            mStatusProperty.removeOnParamChangeListener(it)
        }
        statusChangeListener = null
    }

    /**
     * Last raw state values seen by the state-change methods; starting at 0 means the first
     * non-zero state triggers a history fetch.
     */
    private var lastLeftWorkState: Int = 0
    private var lastRightWorkState: Int = 0
    private var onBlackCenterShowChangeListener: OnBlackCenterShowChangeListener? = null
    private var devicePropertiesChangeListener: OnDevicePropertiesChangeListener? = null
    private var deviceChangeListener:  OnDeviceChangeListener? = null
    private var mOnStOvStateChangeListener: OnStOvStateChangeListener? = null
    private var statusChangeListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Order of setup: register listeners, notify once, build both displays from current
     * properties, then fetch history, whose responses rebuild the displays again.
     */
    fun initProxy(){
        initListener()
        deviceChangeListener?.onChange()
        leftStateChange()
        rightStateChange()
        refreshHistory()
    }

    /**
     * Each device property change notifies the outer listener, rebuilds both cavity displays and
     * then reports the run state picked by mStoveType. The status listener is added only once,
     * while its reference is null.
     */
    fun initListener() {
        devicePropertiesChangeListener = object: OnDevicePropertiesChangeListener {
            override fun onChange() {
                deviceChangeListener?.onChange()
                leftStateChange()
                rightStateChange()
                // Types 1 and 3 read the left state and every other type reads the right, matching
                // getBoxRunningHint's texts for 1 to 3.
                val isRunning = when(mStoveType){
                    1-> StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
                    2-> StOvStateEnum.getIsRunning(rstOvState?.state?.value ?: 0)
                    3-> StOvStateEnum.getIsRunning(lstOvState?.state?.value ?: 0)
                    else-> StOvStateEnum.getIsRunning(rstOvState?.state?.value ?: 0)
                }
                mOnStOvStateChangeListener?.onChange(isRunning, getBoxRunningHint(mStoveType))
            }
        }
        mDevice.addDevicePropertiesListener(devicePropertiesChangeListener!!)
        if (statusChangeListener == null) {
            statusChangeListener = object: OnParamChangeListener<StatusEnum> {
                // Online-status changes only re-notify the outer listener; cavity displays are not
                // rebuilt here.
                override fun onChange(paramName: String, data: StatusEnum) {
                    deviceChangeListener?.onChange()
                }

            }
            mStatusProperty.addOnParamChangeListener(statusChangeListener!!)
        }
    }

    /**
     * Receives the running flag for the cavity chosen by mStoveType and the matching hint text,
     * which is empty for unknown types.
     */
    interface OnStOvStateChangeListener{
        fun onChange(isRunning: Boolean, message: String)
    }

    /**
     * Keeps configured modes whose id appears in the left accept list. Results follow the
     * accept-list order, and every config entry with a matching id is added, so repeated ids give
     * repeated entries.
     */
    private fun parseLModeList(): ArrayList<HxrCookModeEntity> {
        val list = ArrayList<HxrCookModeEntity>()
        mLAcceptModes.forEach { acceptMode->
            mDeviceConfigInfo.getStoveModesForJson()?.forEach { modesForJson ->
                if (modesForJson.mode == acceptMode) {
                    list.add(modesForJson)
                }
            }
        }
        return list
    }

    /**
     * Same matching as the left list but also requires stoveType 2, so right-accepted ids whose
     * config entry has another stove type are left out.
     */
    private fun parseRModeList(): ArrayList<HxrCookModeEntity> {
        val list = ArrayList<HxrCookModeEntity>()
        mRAcceptModes.forEach { acceptMode->
            mDeviceConfigInfo.getStoveModesForJson()?.forEach { modesForJson ->
                if (modesForJson.mode == acceptMode && modesForJson.stoveType==2) {
                    list.add(modesForJson)
                }
            }
        }
        return list
    }


    /**
     * Accepted left modes whose config marks them multi-stage capable (isMultEnable 1), in
     * accept-list order.
     */
    fun parseLSupportMultiModeList(): ArrayList<HxrCookModeEntity> {
        val multiList  = ArrayList<HxrCookModeEntity>()
        mLAcceptModes.forEach { acceptModeId ->
            mDeviceConfigInfo.getStoveModesForJson()?.forEach { modesForJson ->
                if (modesForJson.mode == acceptModeId && modesForJson.isMultEnable == 1) {
                    multiList.add(modesForJson)
                }
            }
        }
        return multiList
    }

    /**
     * Right multi-stage list; unlike parseRModeList it does not filter on stoveType.
     */
    fun parseRSupportMultiModeList(): ArrayList<HxrCookModeEntity> {
        val multiList  = ArrayList<HxrCookModeEntity>()
        mRAcceptModes.forEach { acceptModeId ->
            mDeviceConfigInfo.getStoveModesForJson()?.forEach { modesForJson ->
                if (modesForJson.mode == acceptModeId && modesForJson.isMultEnable == 1) {
                    multiList.add(modesForJson)
                }
            }
        }
        return multiList
    }

    /**
     * Scans the whole config list without stopping, so when two entries share a mode id the last
     * one wins. It returns null for an unknown id or a null config list.
     */
    fun getModeInfoById(modeId: Int): HxrCookModeEntity? {
        var hxrCookModeEntity: HxrCookModeEntity? = null
        mDeviceConfigInfo.getStoveModesForJson()?.forEach {
            if(it.mode==modeId) {
                hxrCookModeEntity = it
            }
        }
        return hxrCookModeEntity
    }

    /**
     * For steam modes, builds one item per level from minSteam to maxSteam inclusive that
     * SteamLevelEnum knows, and marks the item whose value equals levelValue as selected. With min
     * 1, max 3 and levelValue 2 that gives up to three items with the second selected. A non-steam
     * mode, max below min, or no known levels gives null.
     */
    fun getModeSubLevels(modelId: Int, levelValue: Int): SubModeLevelEntity? {
        val modeInfo = getModeInfoById(modelId)
        return if(modeInfo?.hasSteam==1){
            var minSteam = modeInfo.minSteam ?: 0
            val maxSteam = modeInfo.maxSteam ?: 0
            val subItemModels = ArrayList<SubModeItemEntity>()
            while(minSteam<=maxSteam) {
                val level = SteamLevelEnum.getLevelInfoByValue(minSteam)
                level?.let {
                    subItemModels.add(SubModeItemEntity(level.value, level.showText, level.desc, levelValue == level.value))
                }
                minSteam++
            }
            if(subItemModels.isNotEmpty())  SubModeLevelEntity("蒸汽", subItemModels) else null
        }else{
            null
        }
    }

    /**
     * Picks a start hint from the mode's type and cookType. Type 4 has text only for mode 72.
     * Otherwise, a positive leftTime gives only the water-tank text for steam-type modes, while 0
     * or less also covers preheat hints for roast and combined modes. An unknown mode gives the
     * empty string.
     */
    fun getStartHint(modelId: Int, leftTime: Int): String {
        val modeInfo = getModeInfoById(modelId)
        return if(modeInfo?.type==4){
            if (modeInfo.mode == 72) {
                "请在${modeInfo.stoveName}预热完成后，再放入食物"
            } else {
                ""
            }
        }else{
            if(leftTime>0){
                val cookType = modeInfo?.cookType
                if(cookType==CookParamStateEnum.STEAM.value || cookType==CookParamStateEnum.MICROWAVE_STEAM.value ||
                    cookType==CookParamStateEnum.STEAMANDROAST.value) {
                    "请将水箱加满水"
                }else{
                    ""
                }
            }else{
                val cookType = modeInfo?.cookType
                if(cookType==CookParamStateEnum.STEAM.value || cookType==CookParamStateEnum.MICROWAVE_STEAM.value) {
                    "请将水箱加满水"
                }else if(cookType==CookParamStateEnum.STEAMANDROAST.value) {
                    "水箱加满水，并在预热完成后，放入食物"
                }else if(cookType==CookParamStateEnum.ROAST.value || cookType==CookParamStateEnum.MICROWAVE_ROAST.value) {
                    "请在设备预热完成后，再放入食物"
                }else {
                    ""
                }
            }
        }
    }

    /**
     * A missing power property reads as off, which makes both state-change methods take the
     * powered-off branch when no history exists.
     */
    fun getPowerState(): Boolean {
        return mPowerImpl?.state?.businessValue ?: false
    }

    //mSide1,左腔; 2,右腔; 3,单腔;
    fun setCurrentSelectBox(mSide: Int) {
        leftStateChange()
        rightStateChange()
        mTitle = getBoxTitle(mSide)
        mAcceptModes = getAcceptModes(mSide)
    }

    fun getModeList(mSide: Int): ArrayList<HxrCookModeEntity> {
        return when(mSide){
            1-> mLModeList
            2-> mRModeList
            3-> mLModeList
            else-> mRModeList
        }
    }

    //mSide 1,左腔; 2,右腔; 3,单腔;
    fun getAcceptModes(mSide: Int): ArrayList<Int> {
        return when(mSide){
            1-> mLAcceptModes
            2-> mRAcceptModes
            3-> mLAcceptModes
            else-> mRAcceptModes
        }
    }

    /**
     * An absent cabinetType defaults to 1 and selects the single cavity (3); any other value,
     * including a key present with null, selects the left cavity (1).
     */
    fun getDefaultSelectBox(): Int {
        val cabinetType = if(mParams.containsKey("cabinetType")) {
            mParams.getInteger("cabinetType")?.toInt()
        }else{
            1
        }
        return if (cabinetType == 1) {
            3
        } else 1
    }

    fun getSupportMultiModeList(mSide: Int): ArrayList<HxrCookModeEntity> {
        return when(mSide){
            1-> mLSupportMultiModeList
            2-> mRSupportMultiModeList
            3-> mLSupportMultiModeList
            else-> mRSupportMultiModeList
        }
    }


    /**
     * True when either cavity has a history record; it reflects only what the last successful
     * fetches stored.
     */
    fun hasLastWork(): Boolean {
        return hasLeftLastWork() || hasRightLastWork()
    }

    fun hasLeftLastWork(): Boolean {
        return lastLeftWorkMode != null
    }

    fun hasRightLastWork(): Boolean {
        return lastRightWorkMode != null
    }


    /**
     * Checks online status before showing the confirmation. CANCEL is sent only when the user
     * confirms, and a failure reports code 5 with the send-failed text.
     */
    fun sendRightCancel(context: Context,onDeviceActionListener: OnDeviceActionListener?) {
        if(!checkStatus(onDeviceActionListener)) return
        HxrDialog.builder(context)
            .setTitle("确认取消当前烹饪任务吗？")
            .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
            .setLeftTxet("继续烹饪")
            .setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightText("确认取消")
            .setRightClick { dialog, which ->
                dialog.dismiss()
                val map = HashMap<String, Any>()
                map[mParams.getString("ROperationKey") ?: ""] = StOvOperationEnum.CANCEL.value
                mDevice.setProperties(map) { isSuccess, aError ->
                    if (isSuccess) {
                        onDeviceActionListener?.onActionSuccess()
                    } else {
                        onDeviceActionListener?.onActionFail(5, "操作发送失败")
                    }
                }
            }.show()
    }

    /**
     * Left-cavity cancel with the same dialog, online check and failure code.
     */
    fun sendLeftCancel(context: Context,onDeviceActionListener: OnDeviceActionListener?) {
        if(!checkStatus(onDeviceActionListener)) return
        HxrDialog.builder(context)
            .setTitle("确认取消当前烹饪任务吗？")
            .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
            .setLeftTxet("继续烹饪")
            .setLeftClick { dialog, which -> dialog.dismiss() }
            .setRightText("确认取消")
            .setRightClick { dialog, which ->
                dialog.dismiss()
                val map = HashMap<String, Any>()
                map[mParams.getString("LOperationKey") ?: ""] = StOvOperationEnum.CANCEL.value
                mDevice.setProperties(map) { isSuccess, aError ->
                    if (isSuccess) {
                        onDeviceActionListener?.onActionSuccess()
                    } else {
                        onDeviceActionListener?.onActionFail(5, "操作发送失败")
                    }
                }
            }.show()
    }

    /**
     * Re-parses the configured working-state list on each call, so a change to mParams takes
     * effect at the next start.
     */
    private fun isWorking(state: Int): Boolean {
        val workingStates = mParams.getObject<ArrayList<Int>>("stOvWorkingStates", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
        return workingStates.contains(state)
    }
}
