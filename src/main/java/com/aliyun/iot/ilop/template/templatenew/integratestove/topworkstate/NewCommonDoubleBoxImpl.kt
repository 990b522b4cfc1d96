/*
 * Controls the two cavities of an integrated stove panel and turns their properties into display
 * text. Device property names, tip texts, alarm lists and state tables come from mParams; mode
 * details come from mDeviceConfigInfo. Commands go through mDevice.setProperties only after
 * online, alarm, running-state and door checks, and each result is reported to an
 * OnDeviceActionListener. The newest cook history for each cavity is fetched from the cook-book
 * service, and that last cook can be run again at once or scheduled. leftStateChange and
 * rightStateChange push the current state or that history to the OnCenterShowChangeListener;
 * initProxy, the property listener from initListener, and every history refresh call them. Set
 * listeners with setOnDeviceListener and notifyShowState first, and call removeListener only after
 * initListener.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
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
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RecipeTypeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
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
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.ParamCreateUtil
import com.aliyun.iot.ilop.template.templatenew.integratestove.IntegrateStoveErrorUtil
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.reflect.TypeToken
import rx.Subscriber
import java.util.ArrayList
import java.util.HashMap

/**
 * mDevice is read and written for every property; mParams maps each logical key such as
 * "LWorkModeKey" to the device property name and also holds alarm lists, tip texts and the
 * state-text table; mDeviceConfigInfo supplies the mode list that getModeInfoById searches.
 */
class NewCommonDoubleBoxImpl(
    val mDevice: CommonMarsDevice,
    val mParams: JSONObject,
    val mDeviceConfigInfo: HxrDeviceConfigInfoEntity
) {
    /**
     * Set by notifyShowState. While it is null, leftStateChange and rightStateChange still compute
     * their text, but nothing receives it.
     */
    private var centerChangeListener: OnCenterShowChangeListener? = null
    /**
     * Set by setOnDeviceListener; notified on online-status changes, on property changes, on
     * initProxy, and when a cavity's history appears or disappears.
     */
    private var deviceChangeListener: OnDeviceChangeListener? = null
    /**
     * Assigned only in initListener. removeListener reads it, so calling removeListener before
     * initListener throws UninitializedPropertyAccessException.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    /**
     * Forwards every change of the online-status property to deviceChangeListener; initListener
     * registers it and removeListener unregisters it.
     */
    private val statusChangeListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            deviceChangeListener?.onChange()
        }
    }
    /**
     * Newest left-cavity history record, or null when none was returned. Only refreshLeftHistory
     * writes it; the run, appoint and display paths read it.
     */
    private var lastLeftWorkMode: CookHistoryProp? = null

    private var lastRightWorkMode: CookHistoryProp? = null
    /**
     * Last left state value seen by leftStateChange. It starts at 0, and a difference from the
     * current state value triggers a history refresh.
     */
    private var lastLeftWorkState: Int = 0
    private var lastRightWorkState: Int = 0

    /**
     * Upper bound in hours passed to the appointment dialog; taken from the "appointTime" entry of
     * mParams, or 24 when that entry is missing.
     */
    private var maxAppointHour: Int

    //左腔
    private var lstOvOrderTimerLeft: BaseProperty<Int>? //左腔预约时长

    private var lstOvSetTimer: BaseProperty<Int>? //左腔设置时长

    private var lstOvSetTemp: BaseProperty<Int>? //左腔设置温度

    private var lstOvMode: BaseProperty<LStOvModeEnum>? //左腔模式

    private var lstOvState: BaseProperty<StOvStateEnum>? //左腔状态

    private var lstOvDoorState: BaseProperty<DoorStateEnum>? //左腔门状态

    private var lstOvSetTimerLeft: BaseProperty<Int>? //左腔剩余工作时长
    private var lCookBookName : BaseProperty<String>? //菜名
    private var lMultiModeImpl : BaseProperty<MultiModeEnum>? //工作模式  单段盒 连续盒 智能菜单


    //右腔
    private var rstOvMode: BaseProperty<RStOvModeEnum>? //右腔模式

    private var rstOvOrderTimerLeft: BaseProperty<Int>? //右腔预约剩余时长

    private var rstOvSetTimer: BaseProperty<Int>? //右腔设定时长

    private var rstOvSetTemp: BaseProperty<Int>? //右腔设定温度

    private var rstOvState: BaseProperty<StOvStateEnum>? //右腔状态

    private var rstOvOrderTimer: BaseProperty<Int>? //右腔预约时长

    private var rstOvDoorState: BaseProperty<DoorStateEnum>? //右腔门状态

    private var rstOvSetTimerLeft: BaseProperty<Int>? //右腔剩余工作时长
    private var rCookBookName : BaseProperty<String>? //菜名
    private var rMultiModeImpl : BaseProperty<MultiModeEnum>? //工作模式  单段盒 连续盒 智能菜单

    //全局
    private var mStatusProperty: StatusPropertyImpl
    /**
     * Combined device error value; DevUtil.getErrorCode splits it into the individual codes that
     * the alarm checks compare against.
     */
    private var errorCodeImpl: BaseProperty<Int>?
    val mPowerImpl: BaseProperty<SwitchEnum>?

    init {
        // Each property is resolved through ParamCreateUtil from a logical key in mParams. The
        // safe cast leaves a field null when the result is not a BaseProperty, and every reader
        // below falls back to a default in that case.
        lstOvOrderTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "LOrderTimeLeftKey", mParams) as? BaseProperty<Int>
        lstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeKey", mParams) as? BaseProperty<Int>
        lstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "LSetTempKey", mParams) as? BaseProperty<Int>
        lstOvMode = ParamCreateUtil.createParamImpl(mDevice, "LWorkModeKey", mParams) as? BaseProperty<LStOvModeEnum>
        lstOvState = ParamCreateUtil.createParamImpl(mDevice, "LWorkStateKey", mParams) as? BaseProperty<StOvStateEnum>
        lstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "LDoorStateKey", mParams) as? BaseProperty<DoorStateEnum>
        lstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "LSetTimeLeftKey", mParams) as? BaseProperty<Int>
        lCookBookName = ParamCreateUtil.createParamImpl(mDevice, "LCookbookNameKey", mParams) as? BaseProperty<String>
        lMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "LMultiModeKey", mParams) as? BaseProperty<MultiModeEnum>
        rstOvMode = ParamCreateUtil.createParamImpl(mDevice, "RWorkModeKey", mParams) as? BaseProperty<RStOvModeEnum>
        rstOvOrderTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "ROrderTimeLeftKey", mParams) as? BaseProperty<Int>
        rstOvSetTimer = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeKey", mParams) as? BaseProperty<Int>
        rstOvSetTemp = ParamCreateUtil.createParamImpl(mDevice, "RSetTempKey", mParams) as? BaseProperty<Int>
        rstOvState = ParamCreateUtil.createParamImpl(mDevice, "RWorkStateKey", mParams) as? BaseProperty<StOvStateEnum>
        rstOvOrderTimer = ParamCreateUtil.createParamImpl(mDevice, "ROrderTimeLeftKey", mParams) as? BaseProperty<Int>
        rstOvDoorState = ParamCreateUtil.createParamImpl(mDevice, "RDoorStateKey", mParams) as? BaseProperty<DoorStateEnum>
        rstOvSetTimerLeft = ParamCreateUtil.createParamImpl(mDevice, "RSetTimeLeftKey", mParams) as? BaseProperty<Int>
        rCookBookName = ParamCreateUtil.createParamImpl(mDevice, "RCookbookNameKey", mParams) as? BaseProperty<String>
        rMultiModeImpl = ParamCreateUtil.createParamImpl(mDevice, "RMultiModeKey", mParams) as? BaseProperty<MultiModeEnum>
        // Online-status property of the device, used by checkStatus, startMode and getStatus and
        // observed by statusChangeListener.
        mStatusProperty = mDevice.deviceStatusProperty
        errorCodeImpl = ParamCreateUtil.createParamImpl(mDevice, "errorCodeKey", mParams) as? BaseProperty<Int>
        mPowerImpl = ParamCreateUtil.createParamImpl(mDevice, "sysPowerKey", mParams) as? BaseProperty<SwitchEnum>
        //最大预约小时数，未配置时为24
        maxAppointHour = mParams.getInteger("appointTime") ?: 24
    }

    /**
     * 左腔运行上次模式，用到的参数 key
     *  "LDoorOpenTipKey"  门打开提示
     *  "LWorkTipKey"  工作中提示
     *  "LOperationKey"  操作
     *  "LWorkModeKey"  工作模式
     *  "LSetTimeKey"  设置时间
     *  "LSetTempKey"  设置温度
     *  "LSteamGearKey"  蒸汽档位
     *  "LMultiModeKey"  模式类型
     *  "sysPowerKey"  电源键
     *  "LOrderTimeKey"  预约时间
     *  "LCookbookIdKey"  历史记录的菜谱ID
     *  "LCookbookNameKey"  历史记录的菜名
     *  "LCookbookParamKey"  智能菜单参数
     *  "LMultiStageContentKey"  多段式
     */
    private fun startLeftLastMode(bookTime: Int, listener: OnDeviceActionListener?) {
        // Without a history record nothing is sent and the listener gets no callback; only the
        // toast informs the user.
        if (lastLeftWorkMode == null) {
            ToastHelper.toast("烹饪历史数据错误")
            return
        }

        //获得设备状态
        val status = mStatusProperty?.state?.enable ?: false

        //获得错误 code码
        val errorCode = errorCodeImpl?.state?:0

        //左腔的报警码 蒸和烤箱下的所有报警码
        val alarmCodeList = ArrayList<Int>()

        //获得历史记录步骤
        var modeType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        // The stored steps are read back by parsing the text form of cookSteps as a list of
        // CookStepsProp.
        val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastLeftWorkMode?.cookSteps.toString(),modeType)
        // Builds the alarm list from every step, so a steam step followed by a roast step adds
        // both lists. Duplicates do no harm because the list is only searched with contains.
        cookStepsProp?.forEach {
            val hxrMode = getModeInfoById(it.mode ?: 0)
            //烤箱/蒸箱
            val leftSet = mParams.getObject("LSteamErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
            val roastErrors = mParams.getObject("LRoastErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
            //获得当前步骤是属于蒸 烤 空气炸
            if(hxrMode?.cookType == 1){
                //蒸
                alarmCodeList.addAll(leftSet)
            }else if(hxrMode?.cookType == 2){
                //烤
                alarmCodeList.addAll(roastErrors)
            }else{
                //剩余 蒸烤都有
                alarmCodeList.addAll(roastErrors)
                alarmCodeList.addAll(leftSet)
            }

        }
        //判断是否是运行中
        val runState = getLeftRunState()
        // The numeric state value is what isWorking compares against the configured working
        // states.
        val stateValue = runState.value

        // businessValue true means the door is open; getLeftDoorState shows "开启" for the same
        // value.
        val hasLockState = lstOvDoorState?.state?.businessValue?:false

        // Keys come from mParams.getString and can be null when a key is not configured; startMode
        // drops those entries before writing.
        val hashMap = HashMap<String, Any>()
        //运行逻辑
        val operationKey = mParams.getString("LOperationKey")
        val workModeKey = mParams.getString("LWorkModeKey") //工作模式
        val setTimerKey = mParams.getString("LSetTimeKey") //定时时长
        val setTempKey = mParams.getString("LSetTempKey") //设定温度
        val steamGearKey = mParams.getString("LSteamGearKey") //蒸汽档位
        val multiModeKey = mParams.getString("LMultiModeKey") //模式类型
        val systemPowerKey = mParams.getString("sysPowerKey") //电源键
        val orderTimerKey = mParams.getString("LOrderTimeKey")
        val chookbookIdKey = mParams.getString("LCookbookIdKey")
        val cookbookNameKey = mParams.getString("LCookbookNameKey")
        val cookbookParams = mParams.getString("LCookbookParamKey") //智能菜单参数
        val multiStageContent = mParams.getString("LMultiStageContentKey") // 多段式参数

        // Chooses the payload shape from the history record. recipeType other than NOT_SMART_MENU
        // together with recipeid > 0 sends a smart recipe; otherwise more than one step sends
        // multi-stage content; otherwise one step sends mode, time and temperature directly.
        // Example: recipeid 0 with 3 steps takes the multi-stage branch.
        if(lastLeftWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastLeftWorkMode?.recipeid?:0) > 0){
            //智能菜谱
            val cookSteps = ArrayList<HashMap<String,Any?>>()
            cookStepsProp?.forEach {
                val cook = HashMap<String, Any?>()
                // Each step becomes a map with Valid fixed at 1 and Mode, Temp and Timer
                // defaulting to 0 when absent.
                cook["Valid"] = 1   // 1 有效
                cook["Mode"] = it.mode?:0 //模式
                cook["Temp"] = it.temp?:0 //温度
                cook["Timer"] = it.time?:0 //时间
                // SteamGear is included only when it is non-zero, so a gear of 0 leaves the key
                // out of that step rather than sending 0.
                it.lSteamGear?.let { gear->  if(gear.toInt() != 0) cook["SteamGear"] = gear.toInt()}
                cookSteps.add(cook)
            }

            // A smart recipe carries the step list under the recipe-parameter key together with
            // the dish name and recipe id.
            hashMap[cookbookParams] = cookSteps
            hashMap[cookbookNameKey] = lastLeftWorkMode?.dishName?:""
            hashMap[chookbookIdKey] = lastLeftWorkMode?.recipeid?:0
            hashMap[operationKey] = StOvOperationEnum.START.value
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_SMART_COOK.value

        }else if(cookStepsProp!!.size > 1){
            // 多段式
            val cookSteps = ArrayList<HashMap<String,Any?>>()
            // Multi-stage steps use the same per-step map as the smart recipe; only the multi-mode
            // value and the target key differ.
            cookStepsProp?.forEach {
                val cook = HashMap<String, Any?>()
                cook["Valid"] = 1   // 1 有效
                cook["Mode"] = it.mode?:0 //模式
                cook["Temp"] = it.temp?:0 //温度
                cook["Timer"] = it.time?:0 //时间
                it.lSteamGear?.let { gear->  if(gear.toInt() != 0) cook["SteamGear"] = gear.toInt()}
                cookSteps.add(cook)
            }

            hashMap[operationKey] = StOvOperationEnum.START.value
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
            hashMap[multiStageContent] = cookSteps
        }else{
            //单段式
            hashMap[operationKey] = StOvOperationEnum.START.value
            // The single-step branch reads element 0 and expects the parsed list to hold at least
            // one step.
            hashMap[workModeKey] = cookStepsProp[0].mode?:0
            hashMap[setTimerKey] = cookStepsProp[0].time?:0
            hashMap[setTempKey] = cookStepsProp[0].temp?:0
            //当档位值不为0时赋值
            if ((cookStepsProp[0].lSteamGear?.toInt() ?: 0) > 0) {
                // The steam gear key is written only for a positive gear; a missing or zero gear
                // sends no gear at all.
                hashMap[steamGearKey] = cookStepsProp[0].lSteamGear?.toInt()?:0
            }
            // MODE_COOK_NOT_DEFINED marks a plain single-mode run, in contrast to the multi and
            // smart values above.
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value

        }

        // Power-on goes in the same write as the start command, so a switched-off stove is started
        // in one request.
        hashMap[systemPowerKey] = SwitchEnum.ON.value
        // bookTime 0 means start now and sends no order time. Any other value, such as the minutes
        // returned by the appointment dialog, is written as the delay.
        if(bookTime!=0){
            hashMap[orderTimerKey] = bookTime //预约时长
        }
        // The state values gathered above are handed to startMode, which performs the checks in a
        // fixed order before writing.
        startMode(status,errorCode,alarmCodeList,stateValue,getLeftWorkTips(),hasLockState,getLeftDoorTips(),hashMap,listener)
    }

    /**
     * Checks run in this order and the first failure stops the start: offline returns code 1, a
     * matching alarm code 4, a working state code 2 with the work tip, an open door code 3 with
     * the door tip. A failed write reports code 5.
     */
    private fun startMode(status: Boolean, errorCode: Int, alarmCodeList: ArrayList<Int>, stateValue: Int, leftWorkTipKey: String, hasLockState: Boolean, leftDoorTipKey: String, hashMap: HashMap<String, Any>, listener: OnDeviceActionListener?) {
        if(!status){
            listener?.onActionFail(1, "设备已离线")
            return
        }

        var canStart = false
        // Decodes the combined error value into separate codes so that each can be matched against
        // the cavity's alarm list.
        val alarmCodeList2 = DevUtil.getErrorCode(errorCode)
        // canStart becomes true when any current code is in the alarm list, and a true value
        // refuses the start.
        canStart = alarmCodeList2.any {
            alarmCodeList.contains(it);
        }

        if(canStart){
            listener?.onActionFail(4, "故障未解除，请勿操作")
            return
        }

        // A cavity already in one of the configured working states is not restarted.
        val isWorking = isWorking(stateValue)

        if(isWorking){
            listener?.onActionFail(2, leftWorkTipKey)
            return
        }

        //判断门未关闭
        if(hasLockState){
            // hasLockState true means the door is open, so the start is refused with the door tip.
            listener?.onActionFail(3,leftDoorTipKey)
            return
        }

        //设置埋点
        val hash = HashMap<String, String>()
        // Tracking fields sent with the start event: product key (empty when device info is
        // absent), iotId, and a fixed fromId of "1".
        hash["deviceType"]=mDevice.getDeviceInfo()?.productKey?:""
        hash["iotId"]=mDevice.iotId
        hash["fromId"]="1"

        //开始工作，跳过为空的 key
        val hashMap2= HashMap<String, Any>()
        // Copies only entries whose key is non-null, so a logical key missing from mParams drops
        // that value instead of writing under a null name.
        for (mutableEntry in hashMap) {
            mutableEntry.key?.let {
                hashMap2.put(it, mutableEntry.value!!)

            }
        }
        //写入数据
        mDevice.setProperties(hashMap2) { isSuccess, error ->
            // 将返回的数据传至界面
            if (!isSuccess && error is AError) {
                // Failure is reported only when isSuccess is false and the error is an AError;
                // every other outcome takes the success path below.
                listener?.onActionFail(5, "操作发送失败")
            }else{
                // Success notifies the caller first and then uploads the tracking event with the
                // fields gathered above.
                listener?.onActionSuccess()
                //上传埋点
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", hash)
            }
        }

    }

    /**
     * 右腔运行上次模式，用到的参数 key
     * "RDoorOpenTipKey"  门打开提示语
     * "RWorkTipKey"  工作中提示语
     * "ROperationKey"  操作
     * "RWorkModeKey"  工作模式
     * "RSetTimeKey"  设置时间
     * "RSetTempKey"  设置温度
     * "RSteamGearKey"  蒸汽挡位
     * "sysPowerKey"  电源键
     * "ROrderTimeKey"  预约时间
     */
    private fun startRightLastMode(bookTime: Int, listener: OnDeviceActionListener?) {
        // Mirrors startLeftLastMode for the right cavity: without history only a toast is shown
        // and the listener is not called.
        if (lastRightWorkMode == null) {
            ToastHelper.toast("烹饪历史数据错误")
            return
        }
        //获得设备状态
        val status = mStatusProperty?.state?.enable ?: false

        //获得错误 code码
        val errorCode = errorCodeImpl?.state?:0

        //右腔的报警码 蒸和烤箱下的所有报警码
        val alarmCodeList = ArrayList<Int>()


        //获得历史记录步骤
        var modeType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        // Right-cavity steps come from lastRightWorkMode, parsed the same way as on the left.
        val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastRightWorkMode?.cookSteps.toString(),modeType)
        // Collects the right cavity's steam and roast alarm lists per step, using the cook type
        // from the mode table; an unknown type adds both.
        cookStepsProp?.forEach {
            val hxrMode = getModeInfoById(it.mode ?: 0)
            //烤箱/蒸箱
            val rightErrors = mParams.getObject("RSteamErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
            val roastErrors = mParams.getObject("RRoastErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
            //获得当前步骤是属于蒸 烤 空气炸
            if(hxrMode?.cookType == 1){
                //蒸
                alarmCodeList.addAll(rightErrors)
            }else if(hxrMode?.cookType == 2){
                //烤
                alarmCodeList.addAll(roastErrors)
            }else{
                //剩余 蒸烤都有
                alarmCodeList.addAll(roastErrors)
                alarmCodeList.addAll(rightErrors)
            }

        }
        //判断是否是运行中
        val runState = getRightRunState()
        val stateValue = runState.value

        // Right door open state; true blocks the start in startMode.
        val hasLockState = rstOvDoorState?.state?.businessValue?:false

        // Payload keys are resolved from the right-cavity entries of mParams; unconfigured keys
        // resolve to null and are dropped in startMode.
        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("ROperationKey")
        val workModeKey = mParams.getString("RWorkModeKey") //工作模式
        val setTimerKey = mParams.getString("RSetTimeKey") //定时时长
        val setTempKey = mParams.getString("RSetTempKey") //设定温度
        val steamGearKey = mParams.getString("RSteamGearKey") //蒸汽档位
        val multiModeKey = mParams.getString("RMultiModeKey") //模式
        val systemPowerKey = mParams.getString("sysPowerKey") //电源键
        val orderTimerKey = mParams.getString("ROrderTimeKey")
        val chookbookIdKey = mParams.getString("RCookbookIdKey")
        val cookbookNameKey = mParams.getString("RCookbookNameKey")
        val cookbookParams = mParams.getString("RCookbookParamKey") //智能菜单参数
        val multiStageContent = mParams.getString("RMultiStageContentKey") // 多段式参数

        // A smart recipe sends the recipe steps, more than one step sends the multi-stage
        // content, and a single step sends its mode, time and temperature.
        if(lastRightWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastRightWorkMode?.recipeid?:0) > 0){
            //智能菜谱
            val cookSteps = ArrayList<HashMap<String,Any?>>()
            // Each step is converted with the same Valid, Mode, Temp, Timer and optional SteamGear
            // layout as on the left; the step's lSteamGear field is used for the right cavity too.
            cookStepsProp?.forEach {
                val cook = HashMap<String, Any?>()
                cook["Valid"] = 1   // 1 有效
                cook["Mode"] = it.mode?:0 //模式
                cook["Temp"] = it.temp?:0 //温度
                cook["Timer"] = it.time?:0 //时间
                it.lSteamGear?.let { gear->  if(gear.toInt() != 0) cook["SteamGear"] = gear.toInt()}
                cookSteps.add(cook)
            }

            hashMap[cookbookParams] = cookSteps
            hashMap[cookbookNameKey] = lastRightWorkMode?.dishName?:""
            hashMap[chookbookIdKey] = lastRightWorkMode?.recipeid?:0
            hashMap[operationKey] = StOvOperationEnum.START.value
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_SMART_COOK.value

        }else if(cookStepsProp!!.size > 1){
            // 多段式
            val cookSteps = ArrayList<HashMap<String,Any?>>()
            cookStepsProp?.forEach {
                val cook = HashMap<String, Any?>()
                cook["Valid"] = 1   // 1 有效
                cook["Mode"] = it.mode?:0 //模式
                cook["Temp"] = it.temp?:0 //温度
                cook["Timer"] = it.time?:0 //时间
                it.lSteamGear?.let { gear->  if(gear.toInt() != 0) cook["SteamGear"] = gear.toInt()}
                cookSteps.add(cook)
            }

            hashMap[operationKey] = StOvOperationEnum.START.value
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
            hashMap[multiStageContent] = cookSteps
        }else{
            //单段式
            hashMap[operationKey] = StOvOperationEnum.START.value
            // The single-step branch expects at least one parsed step and sends only that first
            // step.
            hashMap[workModeKey] = cookStepsProp[0]?.mode?:0
            hashMap[setTimerKey] = cookStepsProp[0]?.time?:0
            hashMap[setTempKey] = cookStepsProp[0]?.temp?:0
            //当档位值不为0时赋值
            if (cookStepsProp[0].lSteamGear?.toInt()?:0>0) {
                hashMap[steamGearKey] = cookStepsProp[0].lSteamGear?.toInt()?:0
            }
            hashMap[multiModeKey] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
        }
        // Power-on and the optional order time are added in the same way as for the left cavity.
        hashMap[systemPowerKey] = SwitchEnum.ON.value
        if(bookTime!=0){
            hashMap[orderTimerKey] = bookTime //预约时长
        }

        // The right work and door tips are passed so that a refusal shows right-cavity wording.
        startMode(status,errorCode,alarmCodeList,stateValue,getRightWorkTips(),hasLockState,getRightDoorTips(),hashMap,listener)

    }

    /**
     * 获得烹饪模式的内容
     */
    private fun getShowName(data: CookHistoryProp): String {

        // Builds the label for the appointment dialog from a history record using the same
        // three-way choice as the start paths.
        var modeType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(data.cookSteps.toString(),modeType)

        // Smart recipe: the dish name, or empty when none is stored.
        var dishName = if(data.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (data.recipeid?:0) > 0){
            //智能菜谱 返回菜谱名字即可
            data.dishName ?: ""
        }else if(cookStepsProp!!.size > 1){
            // Multi-step: the mode names joined, each preceded by a space. Example: two steps
            // whose modes are named A and B give " A B"; an unknown mode id adds " null".
            var timerAndTemperature = ""
            cookStepsProp.forEach {
                val hxrMode = getModeInfoById(it.mode?:0)
                timerAndTemperature += " ${hxrMode?.modeName}"
            }
            timerAndTemperature
        }else{
            // 单段式
            val hxrMode = getModeInfoById(cookStepsProp[0].mode?:0)

            // Single step: the mode name when the id is in the mode table, otherwise temperature
            // and minutes. Example: 180 and 30 give " 180℃ 30分钟".
            hxrMode?.modeName?:" ${cookStepsProp[0].temp}℃ ${cookStepsProp[0].time}分钟"
        }
        return  dishName
    }

    /**
     * 获得工作时长 分钟
     */
    private fun getWorkTime(data: CookHistoryProp): Int {
        // A null cookSteps is parsed as "[]", so it gives an empty list and a total of 10.
        var modeType = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
        val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(data.cookSteps?.toString()?:"[]",modeType)
        var allTime = 0
        // Adds up the minutes of every step; a step without a time counts as 0.
        cookStepsProp?.forEach {
            allTime += it.time?:0
        }
        //额外加上10分钟
        allTime += 10
        return allTime
    }

    /**
     * 通过模式id 获得模式内容
     */
    private fun getModeInfoById(mode : Int):HxrCookModeEntity?{
        // Linear search through the configured stove modes. With duplicate ids the last match
        // wins, and an unknown id returns null.
        var ls:HxrCookModeEntity? = null

        mDeviceConfigInfo?.getStoveModesForJson()?.forEach {
            if(it.mode == mode){
                ls = it
            }
        }
        return ls
    }


    private fun isWorking(runStateValue: Int): Boolean {
        // Working states come from the "stOvWorkingStates" array in mParams; when it is missing
        // the list is empty and no state counts as working.
        val workState = mParams.getObject("stOvWorkingStates", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int?>? ?: ArrayList()
        return workState.contains(runStateValue)
    }
    /**
     * Each tip text can be overridden in mParams; the built-in text is used only when the key is
     * absent.
     */
    private fun getLeftDoorTips() :String{
        return mParams.getString("LDoorOpenTipKey") ?: "请先关闭左腔门再操作"
    }
    private fun getLeftWorkTips():String{
        return mParams.getString("LWorkTipKey") ?: "左腔运行中，请取消后再操作"
    }
    private fun getRightDoorTips() :String{
        return mParams.getString("RDoorOpenTipKey") ?: "请先关闭右腔门再操作"
    }
    private fun getRightWorkTips():String{
        return mParams.getString("RWorkTipKey") ?: "右腔运行中，请取消后再操作"
    }

    /**
     * 检测设备是否在线
     * @param listener 回调监听
     */
    private fun checkStatus(listener: OnDeviceActionListener?):Boolean{
        //获得设备状态
        val status = mStatusProperty?.state?.enable?:false
        // Online status comes from the status property; an absent state counts as offline and
        // fails with code 1.
        if (!status) {
            listener?.onActionFail(1, "设备已离线")
            return false
        }

        return true
    }

    /**
     * 检测操作是否能执行  左腔
     * @param listener 回调监听
     * @return 为true 可执行操作
     */
    private fun checkLeftError(listener: OnDeviceActionListener?):Boolean{
        //获得当前错误code
        val errorCode = errorCodeImpl?.state?:0
        //当前模式
        val modeInfo = getModeInfoById(lstOvMode?.state?.value?:0)

        //左腔的报警码 蒸和烤箱下的所有报警码
        val alarmCodeList = ArrayList<Int>()

        //获得当前左腔配置的所有的蒸，烤的报警code
        var leftSet = mParams.getObject("LSteamErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
        // The alarm list is chosen by the cook type of the mode currently running in the left
        // cavity: type 1 adds the steam list, type 2 the roast list, anything else or an unknown
        // mode adds both. Example: an unknown mode id 0 makes every configured left alarm block
        // the action.
        var leftRoast = mParams.getObject("LRoastErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
        //modeInfo 可能拿不到，此时蒸烤报警码都加入
        if(modeInfo?.cookType == 1){
            //蒸
            alarmCodeList.addAll(leftSet)
        }else if(modeInfo?.cookType == 2){
            //烤
            alarmCodeList.addAll(leftRoast)
        }else{
            //剩余 蒸烤都有
            alarmCodeList.addAll(leftRoast)
            alarmCodeList.addAll(leftSet)
        }

        // Any decoded error code in that list fails with code 4, and the caller sends nothing.
        val errorCodeLs = DevUtil.getErrorCode(errorCode)

        //判断是否在报警列表中
        val isAlarm = errorCodeLs.any { alarmCodeList.contains(it) }

        if(isAlarm){
            listener?.onActionFail(4,"故障未解除，请勿操作")
            return false
        }

        return true

    }

    /**
     * 检测操作是否能执行  右腔
     * @param listener 回调监听
     * @return 为true 可执行操作
     */
    private fun checkRightError(listener: OnDeviceActionListener?):Boolean{
        //获得当前错误code
        val errorCode = errorCodeImpl?.state?:0
        //当前模式
        val modeInfo = getModeInfoById(rstOvMode?.state?.value?:0)

        //右腔的报警码 蒸和烤箱下的所有报警码
        val alarmCodeList = ArrayList<Int>()

        //获得当前右腔配置的所有的蒸，烤的报警code
        var leftSet = mParams.getObject("RSteamErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
        // Same rule as checkLeftError, using the right cavity's current mode and its RSteamErrors
        // and RRoastErrors lists.
        var leftRoast = mParams.getObject("RRoastErrors", object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>
        //modeInfo 可能拿不到，此时蒸烤报警码都加入
        if(modeInfo?.cookType == 1){
            //蒸
            alarmCodeList.addAll(leftSet)
        }else if(modeInfo?.cookType == 2){
            //烤
            alarmCodeList.addAll(leftRoast)
        }else{
            //剩余 蒸烤都有
            alarmCodeList.addAll(leftRoast)
            alarmCodeList.addAll(leftSet)
        }

        val errorCodeLs = DevUtil.getErrorCode(errorCode)

        //判断是否在报警列表中
        val isAlarm = errorCodeLs.any { alarmCodeList.contains(it) }

        if(isAlarm){
            listener?.onActionFail(4,"故障未解除，请勿操作")
            return false
        }

        return true

    }

    /**
     * 检测左腔门是否关闭
     */
    private fun checkLeftDoorOpen(listener: OnDeviceActionListener?):Boolean{
        // An open door fails with code 3 and the configured or default left door tip.
        val hasLockState = lstOvDoorState?.state?.businessValue?:false
        val leftDoorTipKey = getLeftDoorTips()
        //判断门未关闭
        if(hasLockState){
            listener?.onActionFail(3,leftDoorTipKey)
            return false
        }

        return true

    }

    /**
     * 检测右腔门是否关闭
     */
    private fun checkRightDoorOpen(listener: OnDeviceActionListener?):Boolean{
        // Right door check; same rule, with the right-cavity tip text.
        val hasLockState = rstOvDoorState?.state?.businessValue?:false
        val leftDoorTipKey = getRightDoorTips()
        //判断门未关闭
        if(hasLockState){
            listener?.onActionFail(3,leftDoorTipKey)
            return false
        }
        return true

    }

    /**
     * 发送左腔开始
     */
    fun sendLeftStart(listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            // Start requires, in order, that the device is online, that no alarm of the current
            // mode is active, and that the door is closed.
            return
        }

        //检测是否故障
        if(!checkLeftError(listener)){
            return
        }

        //检测门状态是否能开启
        if(!checkLeftDoorOpen(listener)){

            return
        }

        val hashMap = HashMap<String, Any>()
        // A missing LOperationKey entry turns into the empty string, so the command is still
        // written, under an empty property name.
        val operationKey = mParams.getString("LOperationKey") ?: ""

        // Start sends RUN_NOW, whereas continue sends START.
        hashMap[operationKey] = StOvOperationEnum.RUN_NOW.value

        // Here the callback looks only at isSuccess: success calls onActionSuccess and any failure
        // reports code 5.
        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")
            }

        }


    }

    /**
     * 发送左腔暂停
     */
    fun sendLeftPause(listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }
        // Pause checks only the online state; alarms and the door do not block a pause.
        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("LOperationKey") ?: ""

        // PAUSE is written to the left operation property.
        hashMap[operationKey] = StOvOperationEnum.PAUSE.value

        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")

            }

        }

    }

    /**
     * 发送左腔继续
     */
    fun sendLeftContinue(context: Context,listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }

        //检测是否故障
        if(!checkLeftError(listener)){
            return
        }

        //检测门状态是否能开启
        if(!checkLeftDoorOpen(listener)){

            return
        }

        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("LOperationKey") ?: ""
        // Continue passes the same online, alarm and door checks as start and then writes START.
        // The context argument is not used.
        hashMap[operationKey] = StOvOperationEnum.START.value

        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")
            }

        }
    }

    /**
     * 发送左腔取消
     */
    fun sendLeftCancel(context: Context, listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }

        // Cancel asks for confirmation first. The left button only closes the dialog; the right
        // button closes it and sends the command.
        val hxrDialog = HxrDialog.builder(context)
            .setTitle("确认取消当前烹饪任务吗？")
            .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
            .setLeftTxet("继续烹饪")
            .setLeftClick { di, _ ->
                di.dismiss()

            }
            .setRightText("确认取消")
            .setRightClick { di, _ ->
                di.dismiss()

                val hashMap = HashMap<String, Any>()
                val stopKey = mParams.getString("LOperationKey") ?: ""

                // CANCEL is written only after the user confirms, and the listener hears nothing
                // if the dialog is dismissed.
                hashMap[stopKey] = StOvOperationEnum.CANCEL.value

                // The result arrives through an IPanelCallback. A true status calls
                // onActionSuccess; anything else fails with code 5.
                mDevice.setProperties(hashMap,object : IPanelCallback {
                    override fun onComplete(status: Boolean, data: Any?) {
                        if (status) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作发送失败")
                        }
                    }
                })

            }
        // Online status is checked when the dialog opens, not again when the user confirms.
        hxrDialog.show()
    }

    /**
     * 发送右腔开始
     */
    fun sendRightStart(listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            // Right start checks online state, the right-cavity alarms and the right door, in that
            // order, before writing RUN_NOW.
            return
        }

        //检测是否故障
        if(!checkRightError(listener)){
            return
        }

        //检测门状态是否能开启
        if(!checkRightDoorOpen(listener)){
            return
        }

        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("ROperationKey") ?: ""

        // RUN_NOW goes to the right operation property; a missing key falls back to the empty
        // name.
        hashMap[operationKey] = StOvOperationEnum.RUN_NOW.value

        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")
            }

        }

    }

    /**
     * 发送右腔暂停
     */
    fun sendRightPause(listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }
        // Right pause checks only the online state before writing PAUSE.
        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("ROperationKey") ?: ""

        hashMap[operationKey] = StOvOperationEnum.PAUSE.value

        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")

            }

        }

    }

    /**
     * 发送右腔继续
     */
    fun sendRightContinue(context: Context,listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }

        //检测是否故障
        if(!checkRightError(listener)){
            return
        }

        //检测门状态是否能开启
        if(!checkRightDoorOpen(listener)){

            return
        }

        val hashMap = HashMap<String, Any>()
        val operationKey = mParams.getString("ROperationKey") ?: ""
        // Right continue writes START after the same three checks as right start.
        hashMap[operationKey] = StOvOperationEnum.START.value

        mDevice.setProperties(hashMap){ isSuccess, _ ->
            // 将返回的数据传至界面
            if (isSuccess) {
                listener?.onActionSuccess()
            }else{
                listener?.onActionFail(5, "操作下发失败")
            }

        }
    }

    /**
     * 发送右腔取消
     */
    fun sendRightCancel(context: Context, listener: OnDeviceActionListener?) {
        //检测是否支持
        if(!checkStatus(listener)){
            return
        }

        // Right cancel uses the same confirmation dialog as the left, and CANCEL is written only
        // from the confirm button.
        val hxrDialog = HxrDialog.builder(context)
            .setTitle("确认取消当前烹饪任务吗？")
            .setContent("烹饪模式取消后，需要您重新设置烹饪模式")
            .setLeftTxet("继续烹饪")
            .setLeftClick { di, _ ->
                di.dismiss()

            }
            .setRightText("确认取消")
            .setRightClick { di, _ ->
                di.dismiss()

                val hashMap = HashMap<String, Any>()
                val stopKey = mParams.getString("ROperationKey") ?: ""

                hashMap[stopKey] = StOvOperationEnum.CANCEL.value

                mDevice.setProperties(hashMap,object : IPanelCallback {
                    override fun onComplete(status: Boolean, data: Any?) {
                        if (status) {
                            listener?.onActionSuccess()
                        } else {
                            listener?.onActionFail(5, "操作发送失败")
                        }
                    }
                })

            }
        // The dialog is shown even though no property has been read; the device state is not
        // checked again on confirm.
        hxrDialog.show()
    }

    /**
     * 左腔预约上次模式
     */
    fun appointLeftLastMode(context: Context) {
        //预约操作
        val lastMode = lastLeftWorkMode
        // Without a left history record the call does nothing and shows no dialog.
        if (lastMode != null) {
            // The dialog receives the history label, the estimated duration from getWorkTime
            // (cooking minutes plus 10), and the maxAppointHour limit.
            val hxrAppoint = AppointTimeDialog()
            // The cast requires the context to be a FragmentActivity; any other Context throws
            // ClassCastException.
            hxrAppoint.showAppointDialog(
                context as FragmentActivity,
                getShowName(lastMode),
                getWorkTime(lastMode),
                maxAppointHour,
                object : OnSelectTimeListener {
                    override fun onDismiss() {
                        hxrAppoint.dismiss()
                    }

                    // time is the delay chosen in the dialog; it becomes the order time in
                    // startLeftLastMode, and any non-zero value is written to the device.
                    override fun onSelectTime(
                        endHour: String,
                        endMin: String,
                        startHour: Int,
                        startMin: Int,
                        time: Int
                    ) {
                        startLeftLastMode(time, object : OnDeviceActionListener {
                            override fun onActionSuccess() {
                                // The dialog closes only on success; on a failure a toast shows
                                // and the dialog stays open so another time can be picked.
                                hxrAppoint.dismiss()
                            }

                            override fun onActionFail(code: Int, msg: String) {
                                ToastHelper.toast(msg)
                            }
                        })
                    }
                })
        }
    }

    /**
     * 右腔预约上次模式
     */
    fun appointRightLastMode(context: Context) {
        //预约操作
        val lastMode = lastRightWorkMode
        // Right-cavity counterpart: nothing happens without right history, and the context must be
        // a FragmentActivity.
        if (lastMode != null) {
            val hxrAppoint = AppointTimeDialog()
            hxrAppoint.showAppointDialog(context as FragmentActivity,
                getShowName(lastMode),getWorkTime(lastMode),maxAppointHour,object : OnSelectTimeListener{
                    override fun onDismiss() {
                        hxrAppoint.dismiss()
                    }

                    override fun onSelectTime(
                        endHour: String,
                        endMin: String,
                        startHour: Int,
                        startMin: Int,
                        time: Int
                    ) {
                        // The selected delay goes to startRightLastMode; the dialog stays open on
                        // failure and closes on success.
                        startRightLastMode(time, object : OnDeviceActionListener {
                            override fun onActionSuccess() {
                                hxrAppoint.dismiss()
                            }

                            override fun onActionFail(code: Int, msg: String) {
                                ToastHelper.toast(msg)
                            }
                        })
                    }
                })
        }
    }

    /**
     * 运行上次历史记录模式
     */
    fun sendRunLeftLastMode(context: Context) {
        //运行上次模式
        startLeftLastMode(0, object : OnDeviceActionListener {
            // Passing 0 as the delay makes startLeftLastMode start at once without an order time.
            // Success needs no action; failures show a toast.
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    /**
     * 运行上次历史记录模式
     */
    fun sendRunRightLastMode(context: Context) {
        //运行上次模式
        startRightLastMode(0, object : OnDeviceActionListener {
            // Same as the left variant for the right cavity: delay 0 and a toast on failure.
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun sendEnsure(listener: OnDeviceActionListener?) {
    }

    /**
     * Unregisters what initListener registered, so call it only after initListener has run.
     */
    fun removeListener() {
        mDevice.removeDevicePropertiesListener(devicePropertiesChangeListener)
        mStatusProperty.removeOnParamChangeListener(statusChangeListener)
    }

    /**
     * Reports AWAIT when the state property is missing or has no value.
     */
    fun getLeftRunState(): StOvStateEnum {
        return lstOvState?.state ?: StOvStateEnum.AWAIT
    }

    fun getRightRunState(): StOvStateEnum {
        return rstOvState?.state ?: StOvStateEnum.AWAIT
    }

    /**
     * Returns "开启" when the door is open and an empty string otherwise, including when the
     * property is missing.
     */
    fun getLeftDoorState(): String {
        val doorState = lstOvDoorState?.state?.businessValue ?: false
        return if (doorState) {
            "开启"
        } else {
            ""
        }
    }

    fun getRightDoorState(): String {
        val doorState = rstOvDoorState?.state?.businessValue ?: false
        return if (doorState) {
            "开启"
        } else {
            ""
        }
    }

    /**
     * True when either cavity has a history record from the last refresh.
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
     * Compares the raw state, so a missing state property gives false here, while getLeftRunState
     * would report AWAIT.
     */
    fun isLeftWaiting(): Boolean {
        return lstOvState?.state == StOvStateEnum.AWAIT
    }

    fun isRightWaiting(): Boolean {
        return rstOvState?.state == StOvStateEnum.AWAIT
    }

    /**
     * True only for preheating, pause, preheating pause, running and appointment. APPOINT_PAUSE,
     * COMPLETE, AWAIT and a null state give false.
     */
    fun isLeftRunning(): Boolean {
        return lstOvState?.state == StOvStateEnum.PREHEATING || lstOvState?.state == StOvStateEnum.PAUSE || lstOvState?.state == StOvStateEnum.PREHEATING_PAUSE || lstOvState?.state == StOvStateEnum.RUNNING || lstOvState?.state == StOvStateEnum.APPOINTMENT
    }

    /**
     * True for every state other than AWAIT and COMPLETE, which includes a null state and the
     * right-only states such as refrigeration or heat dissipation.
     */
    fun isRightRunning(): Boolean {
        return rstOvState?.state != StOvStateEnum.AWAIT && rstOvState?.state != StOvStateEnum.COMPLETE
    }

    /**
     * Power is on only when the power property exists and its businessValue is true.
     */
    fun getPowerState(): Boolean {
        return mPowerImpl?.state?.businessValue ?: false
    }

    fun getStatus(): Boolean {
        return mStatusProperty.state?.enable ?: false
    }

    /**
     * Both requests are asynchronous; their callbacks store the records and refresh the display
     * separately for each cavity.
     */
    fun refreshHistory() {
        refreshLeftHistory()
        refreshRightHistory()
    }

    /**
     * Returns the water-shortage text when error code 3 is among the decoded codes, otherwise an
     * empty string.
     */
    fun getWaterState():String {
        //获得当前错误
        val codeList = DevUtil.getErrorCode(errorCodeImpl?.state ?:0)
        return if(codeList.any { it == 3 }){
          "缺水"
        }else{
            ""
        }
    }


    private fun refreshLeftHistory() {
        getCookHistoryList(0, object : OnCallBack<CookHistoryProp> {
            override fun success(data: CookHistoryProp?) {
                // Compares presence, not content. deviceChangeListener is notified only when a
                // record appears or disappears, for example null before and a record now.
                if(lastLeftWorkMode == null != (data == null)){
                    deviceChangeListener?.onChange()
                }
                lastLeftWorkMode = data
                // The display is rebuilt once the new record is stored, so the "最近使用" view matches
                // the fresh history.
                leftStateChange()
            }

            // A failed request leaves the previous record and display unchanged.
            override fun fail(msg: String) {

            }

        })
    }

    private fun refreshRightHistory() {
        getCookHistoryList(1, object : OnCallBack<CookHistoryProp> {
            override fun success(data: CookHistoryProp?) {

                // Right cavity: deviceChangeListener is notified only when a record appears or
                // disappears, not when only its content changes.
                if(lastRightWorkMode == null != (data == null)){
                    deviceChangeListener?.onChange()
                }
                lastRightWorkMode = data
                // The right display is rebuilt with the new record.
                rightStateChange()
            }

            override fun fail(msg: String) {

            }
        })
    }

    private fun leftStateChange() {
        val powerState = getPowerState()
        // When the power is off and there is no left history, only the power-off text is shown and
        // all mode details are cleared.
        if (!powerState && lastLeftWorkMode == null) {
            centerChangeListener?.onLeftChange(
                true,
                "",
                "已关机",
                "",
                "",
                "已关机",
                null
            )
        } else {
            val workState = lstOvState?.state //左腔工作状态
            // A change of state value refreshes the history. lastLeftWorkState is updated first,
            // so the leftStateChange run from the refresh callback sees no change and does not
            // request again.
            if (lastLeftWorkState != (workState?.value ?: 0)) {
                lastLeftWorkState = workState?.value?:0
                refreshLeftHistory()
            }
            // Remaining minutes are shown as hours and minutes; getTime(125) gives "02:05".
            val workTime = getTime(lstOvSetTimerLeft?.state ?: 0) //当前模式剩余工作时间
            // Remaining appointment time, formatted by AppointTimeUtil for the appointment states.
            val bookTime = lstOvOrderTimerLeft?.state ?: 0 //当前预约剩余时间
            val hxrModeInfo = getModeInfoById(lstOvMode?.state?.value ?:0) //当前工作模式内容
            //获得左腔工作模式名字
            var workMode = hxrModeInfo?.modeName ?: ""
            var tempString = lstOvSetTemp?.state //左腔设定温度
            var timeString = lstOvSetTimer?.state //左腔设定时间

            //当为蒸的时候进行处理获得档位
            if(hxrModeInfo?.hasSteam == 1){
                // The steam gear property is resolved only when the current mode has hasSteam 1. A
                // positive gear is appended, so gear 2 turns mode name X into "X-2档".
                val program = ParamCreateUtil.createParamImpl(mDevice, "LSteamGearKey", "LSteamGear", mParams) as? BaseProperty<Int>
                val steamGearNum = program?.state ?: 0
                if (steamGearNum > 0) workMode += "-${steamGearNum}档"
            }
            //智能菜谱的时候显示菜谱
            val cookbookName = lCookBookName?.state //菜谱名
            val multiMode = lMultiModeImpl?.state

            // In smart mode a non-empty recipe name replaces the mode name.
            if ((MultiModeEnum.MODE_COOK_SMART_COOK == multiMode)&&!TextUtils.isEmpty(cookbookName)) workMode = cookbookName.orEmpty()

            //多段式回调进行步骤跳转
            var stageState: MultiStageStateProp? = null
            // Stage progress is read only for multi-stage and smart modes. An unresolved stage
            // property is caught and treated as no progress.
            if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode||MultiModeEnum.MODE_COOK_SMART_COOK == multiMode) {
                stageState = try {
                    (ParamCreateUtil.createParamImpl(mDevice, "LMultiStageStateKey", "LMultiStageState", mParams) as? BaseProperty<MultiStageStateProp>)?.state
                } catch (e: ParamUnInitException) {
                    e.printStackTrace()
                    null
                }
                // A count of 0 means there are no stages, so no stage progress is passed on.
                if (stageState?.cnt ==0) stageState=null
            }

            // While idle or complete, the display shows the last history record instead of the
            // live settings: the first step's temperature, time and mode name.
            if ((workState == StOvStateEnum.AWAIT || workState == StOvStateEnum.COMPLETE) && lastLeftWorkMode != null) {
                val mode = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
                // The steps are parsed again here from the stored record; a null result keeps the
                // live values.
                val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastLeftWorkMode?.cookSteps?.toString(),mode)
                if (cookStepsProp != null) {
                    if (cookStepsProp.size > 0) {
                        //选择步骤第一步显示
                        tempString = cookStepsProp[0].temp
                        timeString = cookStepsProp[0].time
                        workMode = getModeInfoById(cookStepsProp[0]?.mode ?: 0)?.modeName.orEmpty()
                    }
                    //智能菜谱的时候显示菜谱
                    if (lastLeftWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastLeftWorkMode?.recipeid ?: 0) > 0) {
                        // For a smart-recipe record the dish name replaces the first step's mode
                        // name.
                        workMode = lastLeftWorkMode?.dishName ?: ""
                    } else if (cookStepsProp.size > 1){stageState=MultiStageStateProp().apply {
                        // For a multi-step record a stage progress is built at step 1. Example: 3
                        // steps give cnt 3 and current 1.
                        cnt=cookStepsProp.size
                        current=1
                    }
                    }
                }
            }
            // State text comes from the runStateDescKey table in mParams, looked up by the state's
            // numeric value.
            val leftStateShowText = getLeftRunStateShowText(workState?.value ?: 0)

            // Example: temperature 180 and time 30 give "180℃ 30分".
            val staticText = "${tempString}℃ ${timeString}分"
            // Power-off takes priority over the state text in every branch that uses
            // showStateText.
            val showStateText=if(!powerState) "已关机" else leftStateShowText
            // Each state chooses which texts fill the listener's slots. Appointment states show
            // the formatted delay, running and pause states show the remaining time, and
            // preheating leaves the first slot empty.
            when (workState) {
                StOvStateEnum.AWAIT ->  // 左腔等待
                    if (lastLeftWorkMode != null) {
                        // Idle with history shows "最近使用" with the first step of the last cook, or
                        // "已关机" when the power is off.
                        centerChangeListener?.onLeftChange(
                            false,
                            if (!powerState) "已关机" else "最近使用",
                            "",
                            workMode,
                            staticText,
                            showStateText,
                            stageState
                        )
                    } else {
                        // Idle without history shows only the state text, with no mode or
                        // settings.
                        centerChangeListener?.onLeftChange(
                            false,
                            "",
                            if(!powerState) "已关机" else leftStateShowText,
                            "",
                            "",
                            if(!powerState) "已关机" else leftStateShowText,
                            null
                        )
                    }
                // Appointment shows the formatted remaining delay next to the mode and its
                // settings.
                StOvStateEnum.APPOINTMENT ->  //左腔预约
                    centerChangeListener?.onLeftChange(
                        false,
                        showStateText,
                        AppointTimeUtil.appointTimeFormat((bookTime)?:0),
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                StOvStateEnum.PREHEATING ->  //左腔预热
                    centerChangeListener?.onLeftChange(
                        false,
                        "",
                        showStateText,
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                // Running shows the remaining cooking time as hours and minutes.
                StOvStateEnum.RUNNING ->  //左腔工作
                    centerChangeListener?.onLeftChange(
                        false,
                        showStateText,
                        workTime,
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                StOvStateEnum.PAUSE ->  //左腔暂停
                    centerChangeListener?.onLeftChange(
                        false,
                        showStateText,
                        workTime,
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                StOvStateEnum.PREHEATING_PAUSE ->  //左腔预热暂停
                    centerChangeListener?.onLeftChange(
                        false,
                        showStateText,
                        workTime,
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                // A paused appointment still shows the remaining delay rather than the cooking
                // time.
                StOvStateEnum.APPOINT_PAUSE ->  // 左腔预约暂停
                    centerChangeListener?.onLeftChange(
                        false,
                        showStateText,
                        AppointTimeUtil.appointTimeFormat(bookTime),
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                // Complete with history shows "最近使用"; complete without history is the only branch
                // besides power-off that passes true as the first argument.
                StOvStateEnum.COMPLETE ->  //左腔完成
                    if (lastLeftWorkMode != null) {
                        centerChangeListener?.onLeftChange(
                            false,
                            "最近使用",
                            "",
                            workMode,
                            staticText,
                            showStateText,
                            stageState
                        )
                    } else {
                        // Without history the complete state shows only the state text or the
                        // power-off text.
                        centerChangeListener?.onLeftChange(
                            true,
                            "",
                            if(!powerState) "已关机" else leftStateShowText,
                            "",
                            "",
                            if(!powerState) "已关机" else leftStateShowText,
                            null
                        )
                    }
                else -> {}
            }
        }
    }

    /**
     * 右腔状态改变
     */
    private fun rightStateChange() {

        // The right cavity returns early when the power is off and there is no history, showing
        // only the power-off text.
        val state=getPowerState()
        if (!state&&lastRightWorkMode==null){
            centerChangeListener?.onRightChange(true, "", "已关机", "", "","已关机",null)
            return
        }
        val workState = rstOvState?.state
        val bookTime = rstOvOrderTimerLeft?.state ?: 0
        val runStateShowText = getRightRunStateShowText(workState?.value?:0)

        // Same rule as on the left: refresh the right history only when the state value changes,
        // and record the value first so the callback does not request again.
        if (lastRightWorkState != (workState?.value ?: 0)) {
            lastRightWorkState = workState?.value?: 0
            refreshRightHistory()
        }

        val mode = rstOvMode?.state?.value?:0
        val modeInfo = getModeInfoById(mode)
        var workMode = modeInfo?.modeName ?:""
        // Remaining right-cavity minutes, formatted as hours and minutes for the running and pause
        // states.
        val workTime = getTime(rstOvSetTimerLeft?.state ?: 0)
        //当为蒸的时候进行处理获得档位
        if(modeInfo?.hasSteam == 1){
            // The right steam gear is resolved only for modes with hasSteam 1, and only a positive
            // gear is appended.
            val program = ParamCreateUtil.createParamImpl(mDevice, "RSteamGearKey", "RSteamGear", mParams) as? BaseProperty<Int>
            val steamGearNum = program?.state ?: 0
            if (steamGearNum > 0) workMode += "-${steamGearNum}档"
        }
        var tempString = rstOvSetTemp?.state //右腔设定温度

        var timeString = rstOvSetTimer?.state //右腔设定时间
        //智能菜谱的时候显示菜谱
        val cookbookName = rCookBookName?.state //菜谱名
        val multiMode = rMultiModeImpl?.state
        // In smart mode a non-empty right recipe name replaces the mode name.
        if ((MultiModeEnum.MODE_COOK_SMART_COOK == multiMode)&&!TextUtils.isEmpty(cookbookName)) workMode = cookbookName.orEmpty()
        var stageState: MultiStageStateProp? = null
        // Right stage progress is read for multi-stage and smart modes; an unresolved property or
        // a count of 0 leaves it null.
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode||MultiModeEnum.MODE_COOK_SMART_COOK == multiMode) {
            stageState = try {
                (ParamCreateUtil.createParamImpl(mDevice, "RMultiStageStateKey", "RMultiStageState", mParams) as? BaseProperty<MultiStageStateProp>)?.state
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
                null
            }
            if (stageState?.cnt ==0) stageState=null
        }

        // While idle or complete, the right display shows the first step of the last history
        // record in place of the live settings.
        if ((workState == StOvStateEnum.AWAIT || workState == StOvStateEnum.COMPLETE) && lastRightWorkMode != null) {
            val mode = object : TypeToken<ArrayList<CookStepsProp>>() {}.type
            val cookStepsProp = GsonUtils.fromJson<ArrayList<CookStepsProp>>(lastRightWorkMode?.cookSteps.toString(),mode)
            // An empty or unparsed step list leaves the live temperature, time and mode name.
            if (cookStepsProp != null && cookStepsProp.size > 0) {
                //选择步骤第一步显示
                tempString = cookStepsProp[0].temp
                timeString = cookStepsProp[0].time
                workMode = getModeInfoById(cookStepsProp[0]?.mode ?: 0)?.modeName.orEmpty()
            }

            //智能菜谱的时候显示菜谱
            if (lastRightWorkMode?.recipeType != RecipeTypeEnum.NOT_SMART_MENU.value && (lastRightWorkMode?.recipeid ?: 0) > 0) {
                // A smart-recipe record shows its dish name. A plain record with more than one
                // step gets a stage progress with cnt equal to the step count and current 1.
                workMode = lastRightWorkMode?.dishName ?: ""
            } else if (cookStepsProp != null && cookStepsProp.size > 1){stageState=MultiStageStateProp().apply {
                cnt=cookStepsProp.size
                current=1
            }
            }
        }

        // Same format as on the left; temperature 100 and time 40 give "100℃ 40分".
        val staticText = "${tempString}℃ ${timeString}分"
        val showStateText=if (!state) "已关机" else runStateShowText
        // The right cavity has extra states: fresh appointment is shown like an appointment,
        // refrigeration like running, and the fresh and refrigeration pauses like pause.
        when (workState) {
            StOvStateEnum.AWAIT ->  // 右腔等待
                if (lastRightWorkMode != null) {
                    // Idle with history shows "最近使用" with the last cook, or the power-off text
                    // when the power is off.
                    centerChangeListener?.onRightChange(
                        false,
                        if (!state) "已关机" else "最近使用",
                        "",
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                } else {
                    centerChangeListener?.onRightChange(
                        false,
                        "",
                        showStateText,
                        "",
                        "",
                        showStateText,
                        null
                    )
                }
            // Both appointment variants show the formatted remaining delay.
            StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT ->  //右腔预约
                centerChangeListener?.onRightChange(
                    false,
                    showStateText,
                    AppointTimeUtil.appointTimeFormat(bookTime),
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            StOvStateEnum.PREHEATING ->  //右腔预热
                centerChangeListener?.onRightChange(
                    false,
                    "",
                    showStateText,
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            // Refrigeration shares the running layout with its remaining time.
            StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION ->  //右腔工作
                centerChangeListener?.onRightChange(
                    false,
                    showStateText,
                    workTime,
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            StOvStateEnum.PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE ->  //右腔暂停
                centerChangeListener?.onRightChange(
                    false,
                    showStateText,
                    workTime,
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            StOvStateEnum.PREHEATING_PAUSE ->  //右腔预热暂停
                centerChangeListener?.onRightChange(
                    false,
                    showStateText,
                    workTime,
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            StOvStateEnum.APPOINT_PAUSE ->  // 右腔预约暂停
                centerChangeListener?.onRightChange(
                    false,
                    showStateText,
                    AppointTimeUtil.appointTimeFormat(bookTime),
                    workMode,
                    staticText,
                    showStateText,
                    stageState
                )
            // Complete with history shows "最近使用"; without history the first argument is true and
            // only the state text is shown.
            StOvStateEnum.COMPLETE ->  //右腔完成
                if (lastRightWorkMode != null) {
                    centerChangeListener?.onRightChange(
                        false,
                        "最近使用",
                        "",
                        workMode,
                        staticText,
                        showStateText,
                        stageState
                    )
                } else {
                    centerChangeListener?.onRightChange(
                        true,
                        "",
                        showStateText,
                        "",
                        "",
                        showStateText,
                        null
                    )
                }
            // Heat dissipation uses a separate callback that receives the state's description.
            // When the state is null, control reaches the else branch first, so the non-null
            // assertion is never reached with null.
            StOvStateEnum.HEAT_DISSIPATION -> centerChangeListener?.onRightTempDown(false, workState!!.desc)
            else -> {}
        }
    }

    /**
     * 左腔运行状态文案
     *
     * @param runState
     * @return
     */
    private fun getLeftRunStateShowText(runState: Int): String {
        // Looks up the state value as a string key, so state 4 reads entry "4"; a missing table or
        // entry gives an empty string.
        return mParams.getJSONObject("runStateDescKey")?.getString("${runState}") ?:""
    }

    /**
     * Same table and lookup as the left cavity.
     */
    private fun getRightRunStateShowText(runState: Int): String {
        return mParams.getJSONObject("runStateDescKey")?.getString("${runState}") ?:""
    }

    /**
     * Formats minutes as HH:MM with zero padding. Example: 125 gives "02:05"; 600 gives "10:00"; 0
     * gives "00:00".
     */
    private fun getTime(time: Int): String {
        val hourStr: String
        val hour = time /60
        if (hour < 10) {
            hourStr = "0$hour"
        } else {
            hourStr = hour.toString()
        }
        val fenStr: String
        // The remainder after whole hours; for 125 that is 125 - 120 = 5.
        val fen = time - hour * 60
        if (fen < 10) {
            fenStr = "0$fen"
        } else {
            fenStr = fen.toString()
        }
        return "$hourStr:$fenStr"
    }

    /**
     * 获得历史记录
     *@param cavity 0左 1右
     */
    private fun getCookHistoryList(cavity: Int, back: OnCallBack<CookHistoryProp>) {
        // The request is sent with the Wi-Fi MAC under the "iotId" key, page 1, three records per
        // page, and the cavity number: 0 for left, 1 for right.
        val hashMap = HashMap<String, Any>()
        //获得当前的MAC地址
        val wifiMac =( mDevice.getParamImpl("WifiMac") as WifiMacImpl).state
        //当前设备的主键
        hashMap["iotId"] =wifiMac ?: ""
        //第几页
        hashMap["page"] = 1
        //蒸烤箱的腔体
        hashMap["cavity"] = cavity
        //一页获取多少集合
        hashMap["pageSize"] = 3

        // The response goes through CookHistoryListCallback, which delivers the single
        // CookHistoryProp or an error message to back; the record goes to success and an error
        // message to fail.
        ServiceManager.createCookBook(ICookHistoryService::class.java)
            .requestCookHistory(hashMap)
            .compose(RxSchedulers.cook_io_main())
            .subscribe(CookHistoryListCallback(back))
    }

    /**
     * Pushes the current state once without waiting for a property change; the history records are
     * loaded separately by refreshHistory.
     */
    fun initProxy() {
        deviceChangeListener?.onChange()
        leftStateChange()
        rightStateChange()
    }

    fun initListener() {
        //设备属性变化时刷新左右腔
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            // Any device property change notifies deviceChangeListener and rebuilds both cavity
            // displays.
            override fun onChange() {
                deviceChangeListener?.onChange()
                leftStateChange()
                rightStateChange()
            }
        }
        // Registration pairs with removeListener. Calling initListener twice registers a second
        // listener object, and removeListener only unregisters the latest.
        mDevice.addDevicePropertiesListener(devicePropertiesChangeListener)
        // Online-status changes reach deviceChangeListener only; they do not rebuild the cavity
        // displays.
        mStatusProperty?.addOnParamChangeListener(statusChangeListener)

    }

    /**
     * Replaces any earlier listener; only the latest one is notified.
     */
    fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        deviceChangeListener = listener
    }

    /**
     * 设置中间区域显示变化的监听
     */
    fun notifyShowState(listener: OnCenterShowChangeListener) {
        // Replaces the previous display listener; later state changes go only to this one.
        centerChangeListener = listener
    }

    /**
     * 点击电源
     */
    fun clickPower(context: Context) {
        //左腔工作状态
        val leftState = getLeftRunState()
        //右腔工作状态
        val rightState = getRightRunState()
        // The hood light property is resolved on demand with "HoodLight" as the second argument;
        // when it is not resolved the light counts as off.
        val hoodLightImpl = ParamCreateUtil.createParamImpl(mDevice, "HoodLightKey", "HoodLight", mParams) as? BaseProperty<SwitchEnum>
        //当前照明的状态值
        val hoodLightState: SwitchEnum? = hoodLightImpl?.state
        //抽油烟机状态
        val hoodSpeedState = (mDevice.getParamImpl("HoodSpeed") as HoodSpeedImpl).state
        //获得相关的报警码
        val powerErrors: ArrayList<Int> =
            mParams.getObject(
                "powerAttachErrors",
                object : TypeReference<ArrayList<Int?>?>() {}
            ) as ArrayList<Int>? ?: ArrayList<Int>()
        // A local error property, resolved with "ErrorCode", is used here instead of the
        // errorCodeImpl field.
        val errorCodeImpl: BaseProperty<Int>? =
            ParamCreateUtil.createParamImpl(
                mDevice,
                "errorCodeKey",
                "ErrorCode",
                mParams
            ) as? BaseProperty<Int>
        // The power toggle is checked against the powerAttachErrors list, which defaults to empty
        // when not configured.
        val errorCode = errorCodeImpl?.state?:0
        //判断报警
        val canStart = IntegrateStoveErrorUtil.checkErrorCodeEnable(errorCode, powerErrors)
        // When IntegrateStoveErrorUtil rejects the current error value, only a toast is shown and
        // the power is not changed.
        if (!canStart) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            return
        }
        //获得电源
        val powerOn = mPowerImpl?.state?.businessValue ?: false
        //已开机且腔体、照明或烟机还在工作时，弹窗确认后再关机
        if (powerOn && (leftState != StOvStateEnum.AWAIT && leftState != StOvStateEnum.COMPLETE || rightState != StOvStateEnum.AWAIT && rightState != StOvStateEnum.COMPLETE
                    || hoodLightState == SwitchEnum.ON || hoodSpeedState != HoodSpeedEnum.STOP)
        ) {
            // Power off needs confirmation when any cavity is active (neither AWAIT nor COMPLETE),
            // the hood light is on, or the hood fan is not stopped. Example: left RUNNING with
            // power on opens this dialog.
            val hxrDialog = HxrDialog.builder(context)
                .setTitle("集成灶工作中，确认关闭吗?")
                .setContent("注：除灶具外，其它功能全部关闭")
                .setLeftTxet("取消")
                .setLeftClick { di, _ ->
                    di.dismiss()
                }
                .setRightText("确定")
                .setRightClick { di, _ ->
                    di.dismiss()
                    //操作下发
                    val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                    // Confirming always turns the power off; cancelling leaves it unchanged.
                    val sysPowerKey = SwitchEnum.OFF
                    // Writes the property name "SysPower" directly rather than resolving
                    // sysPowerKey through mParams.
                    hashMap["SysPower"] = sysPowerKey.value
                    // On success a power tracking event is uploaded with the product type and
                    // switch description; on failure a toast is shown.
                    mDevice.setProperties(hashMap) { isSuccess, _ ->
                        //将返回的数据传至界面
                        if (isSuccess) {
                            //返回成功上传埋点
                            val hashCostume2 = HashMap<String, String>()
                            hashCostume2["DevType"] =
                                DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                            hashCostume2["SwitchState"] = sysPowerKey.desc
                            MarsBuriedUtil.instance.onEventObjectWithUser(
                                App.getContext(),
                                "DEV_CNTL_POWER_CLICK",
                                hashCostume2
                            )
                        } else {
                            ToastHelper.toast("操作下发失败")
                        }
                    }
                }
                .show()
        } else {
            // Without active work the button simply toggles: on becomes off and off becomes on.
            val sysPowerKey = if (powerOn) SwitchEnum.OFF else SwitchEnum.ON
            //操作下发
            val hashMap: HashMap<String, Any> = HashMap<String, Any>()
            // The toggled value goes to the same "SysPower" property, and the same event is
            // recorded on success.
            hashMap["SysPower"] = sysPowerKey.value
            mDevice.setProperties(hashMap) { isSuccess, _ ->
                //将返回的数据传至界面
                if (isSuccess) {
                    //返回成功上传埋点
                    val hashCostume2 = HashMap<String, String>()
                    hashCostume2["DevType"] =
                        DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey)
                    hashCostume2["SwitchState"] = sysPowerKey.desc
                    MarsBuriedUtil.instance.onEventObjectWithUser(
                        App.getContext(),
                        "DEV_CNTL_POWER_CLICK",
                        hashCostume2
                    )
                } else {
                    ToastHelper.toast("操作下发失败")
                }
            }
        }

    }

    fun getTopDeviceIcon(): Int {
        return 0
    }

}
