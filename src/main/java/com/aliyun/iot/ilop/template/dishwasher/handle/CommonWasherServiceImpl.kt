/*
 * Controls a combined dishwasher and fruit-washer device through a single CommonMarsDevice. It
 * reads the device's properties through typed property objects fetched by name, keeps the user's
 * pending selections (mode, attach flags, drying time, half wash) as local state on those objects,
 * and sends commands as property maps through setProperties. Start methods run a precondition
 * check first. The check either shows a dialog or toast and reports onFail, or calls onSuccess at
 * once, and only then is the one map with mode, options, the start action and, if needed, power-on
 * sent and an analytics event recorded. Listener setters remember the last listener per property
 * so that unRegisterListener can detach them.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.deviceservice.DeviceServiceImpl
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.DataWashStepEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.washer.D75FruitParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataWashStepImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataLeftAppointmentTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataLeftRunTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitDataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.FruitParaWashModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaDryTimeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaHalfWashImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaKeepStatusImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlyAgentStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaOnlySaltStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSmartKeepModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaOnlyLiquidDishWashStateImpl
import com.aliyun.iot.ilop.device.properties.washer.ParaTrashCanStatusImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.data.WashStepEntity
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherErrorUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Implements IWasherDeviceService for one device. productKey is used for error lookup, mode names,
 * times and temperatures, and the DevType of every analytics event. productType, empty by default,
 * is only handed to ErrorCodeServiceImpl. The class is open, and checkWasherStart is open too, so
 * subclasses can change the start checks that every washer start path goes through.
 */
open class CommonWasherServiceImpl(
    val productKey: String,
    val mDevice: CommonMarsDevice,
    val productType: String = ""
) : IWasherDeviceService {
    /**
     * Each listener field holds only the listener most recently passed to its setter, and exists
     * so that unRegisterListener can remove it from the same property object later. A second call
     * to a setter overwrites the field, so only that last listener is remembered for removal.
     */
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onStatusChangeListener: OnParamChangeListener<StatusEnum>? = null
    private var onFruitDoorStateChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onWasherDoorChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onRunStateChangeListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var onFruitRunStateChangeListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var onFruitModeChangeListener: OnParamChangeListener<Int>? = null
    private var onDryingTimeChangeListener: OnParamChangeListener<Int>? = null
    private var onHalfChangeListener: OnParamChangeListener<ParaHalfWashEnum>? = null
    private var onMainModeChangeListener: OnParamChangeListener<Int>? = null
    private var onAttachModeChangeListener: OnParamChangeListener<Int>? = null
    private var onParaKeepChangeListener: OnParamChangeListener<SwitchEnum>? = null
    /**
     * The only listener registered on the whole device through addDevicePropertiesListener rather
     * than on a single property object.
     */
    private var onDeviceChangeListener: OnDevicePropertiesChangeListener? = null
    /**
     * Attached to errorCodeShowImpl (the ErrorCodeShow property), not to errorCodeImpl, which the
     * fault checks read.
     */
    private var errorListener: OnParamChangeListener<Int>? = null
    private var onParaSmartKeepModeChangeListener: OnParamChangeListener<Int>? = null
    private var onDataLeftRunTimeChangeListener: OnParamChangeListener<Int>? = null


    /**
     * Online state: its enable flag gates checkWasherStart, checkFruitWash and
     * setAttachTableWearState, and getDeviceStatus returns it.
     */
    val statusImpl: StatusPropertyImpl = mDevice.getDeviceStatusProperty()
    /**
     * Every property object is looked up by its property name while the instance is built. The
     * non-null `as` casts throw if the device returns a different type or nothing for a name, so
     * construction fails for a device that lacks any of these properties.
     */
    val washModeImpl: ParaWashModeImpl =
        mDevice.getParamImpl("ParaWashMode") as ParaWashModeImpl
    val attachModeImpl: ParaAttachModeImpl =
        mDevice.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
    val runStateImpl: DataRunStateImpl =
        mDevice.getParamImpl("DataRunState") as DataRunStateImpl

    /**
     * Declared var but only read, by getCurrentStep.
     */
    var mDataWashStepImpl: DataWashStepImpl =
        mDevice.getParamImpl("DataWashStep") as DataWashStepImpl
    val runLeftTimeImpl: DataLeftRunTimeImpl =
        mDevice.getParamImpl("DataLeftRunTime") as DataLeftRunTimeImpl
    val appointLeftTimeImpl: DataLeftAppointmentTimeImpl =
        mDevice.getParamImpl("DataLeftAppointmentTime") as DataLeftAppointmentTimeImpl
    val paraKeepStatusImpl: ParaKeepStatusImpl =
        mDevice.getParamImpl("ParaKeepStatus") as ParaKeepStatusImpl
    val halfWashImpl: ParaHalfWashImpl =
        mDevice.getParamImpl("ParaHalfWash") as ParaHalfWashImpl
    val dryTimeImpl: ParaDryTimeImpl =
        mDevice.getParamImpl("ParaDryTime") as ParaDryTimeImpl
    val washDoorStateImpl: DataDoorStateImpl =
        mDevice.getParamImpl(
            "DataDoorState"
        ) as DataDoorStateImpl
    val systemPowerImpl: SysPowerImpl =
        mDevice.getParamImpl("SysPower") as SysPowerImpl
    /**
     * Fetched with the same "FruitDataRunState" name as fruitRunStateImpl below. fruiterIsRunning
     * reads this one, while getGardenStuffRunState and the fruit listener use the other.
     */
    val mFruitDataRunStateImpl: FruitDataRunStateImpl =
        mDevice.getParamImpl("FruitDataRunState") as FruitDataRunStateImpl
    val fruitWashDoorStateImpl: FruitDataDoorStateImpl =
        mDevice.getParamImpl(
            "FruitDataDoorState"
        ) as FruitDataDoorStateImpl
    val errorCodeImpl: ErrorCodeImpl =
        mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    val errorCodeShowImpl: ErrorCodeShowImpl =
        mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl

    val mParaOnlyAgentStateImpl: ParaOnlyAgentStateImpl =
        mDevice.getParamImpl("ParaOnlyAgentState") as ParaOnlyAgentStateImpl
    val mParaOnlySaltStateImpl: ParaOnlySaltStateImpl =
        mDevice.getParamImpl("ParaOnlySaltState") as ParaOnlySaltStateImpl
    val mParaOnlyLiquidDishWashStateImpl: ParaOnlyLiquidDishWashStateImpl =
        mDevice.getParamImpl("LiquidDishWashState") as ParaOnlyLiquidDishWashStateImpl

    val mParaTrashCanStatusImpl: ParaTrashCanStatusImpl =
        mDevice.getParamImpl("ParaTrashCanStatus") as ParaTrashCanStatusImpl

    val paraSmartKeepModeImpl: ParaSmartKeepModeImpl =
        mDevice.getParamImpl("ParaSmartKeepMode") as ParaSmartKeepModeImpl

    /**
     * Used only for powerEnable in setPowerState.
     */
    val commonService = DeviceServiceImpl(
        productKey, mDevice

    )
    /**
     * Resolved once at construction from the bound-device info for this iot id, falling back to an
     * empty string when there is no entry. It is then passed to WasherModeUtil and
     * FruitDeviceModeUtil for every name, time and temperature lookup and is never refreshed.
     */
    private var deviceName: String =
        BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.getIotId())
            ?.deviceInfo?.getDeviceName() ?: ""

    /**
     * Decides whether the current fault code blocks run/pause or appointment actions, and maps
     * codes to ErrorCodeEntity.
     */
    val errorService = ErrorCodeServiceImpl(productKey, productType)

    /**
     * The fruit-washer property objects are private. Callers reach them only through the
     * GardenStuff and Fruit methods.
     */
    private val fruitWashModeImpl: FruitParaWashModeImpl =
        mDevice.getParamImpl("FruitParaWashMode") as FruitParaWashModeImpl
    private val fruitRunStateImpl: FruitDataRunStateImpl =
        mDevice.getParamImpl("FruitDataRunState") as FruitDataRunStateImpl
    private val fruitLeftRunTimeImpl: FruitDataLeftRunTimeImpl =
        mDevice.getParamImpl("FruitDataLeftRunTime") as FruitDataLeftRunTimeImpl
    private val fruitLeftAppointmentTimeImpl: FruitDataLeftAppointmentTimeImpl =
        mDevice.getParamImpl("FruitDataLeftAppointmentTime") as FruitDataLeftAppointmentTimeImpl

    /**
     * 获取洗碗机模式列表
     */
    override fun getWasherModes(): ArrayList<WasherModeEntity> {
        // Builds a fixed list of 11 entries in a set order. First come the eight
        // D75ParaWashModeEnum modes in the order of normalList, with third constructor argument 1.
        // Then come the three fruit modes with argument 2. The list is rebuilt on every call, so
        // callers may modify it freely.
        val modeList = arrayListOf<WasherModeEntity>()
        val normalList = arrayListOf<D75ParaWashModeEnum>(
            D75ParaWashModeEnum.DRYING,
            D75ParaWashModeEnum.PRERINSE,
            D75ParaWashModeEnum.GLASS,
            D75ParaWashModeEnum.SMART_WASH,
            D75ParaWashModeEnum.FAST,
            D75ParaWashModeEnum.DAILY,
            D75ParaWashModeEnum.STRONG,
            D75ParaWashModeEnum.ENERGY,
        )

        normalList.forEach {
            // Copies runSteps into a new list so that each entity gets its own step list.
            val stepList = arrayListOf<DataWashStepEnum>()
            it.runSteps.forEach { s ->
                stepList.add(s)
            }
            modeList.add(
                WasherModeEntity(
                    it.value,
                    it.desc,
                    1,
                    stepList,
                    it.time,
                    it.halfTime,
                    it.temperature,
                    it.modeIntroduce,
                    it.selectIcon,
                    it.isSuperDryingSupport,
                    it.isSuperDegermingSupport,
                    it.isHalfCleaningSupport
                )
            )
        }

        // Fruit entries carry no steps, zero half time, an empty temperature, the unselected icon
        // and all three support flags false.
        val fruitList = arrayListOf<D75FruitParaWashModeEnum>(
            D75FruitParaWashModeEnum.STANDARD,
            D75FruitParaWashModeEnum.SOFT,
            D75FruitParaWashModeEnum.STRONG
        )

        fruitList.forEach {
            modeList.add(
                WasherModeEntity(
                    it.value,
                    it.desc,
                    2,
                    arrayListOf<DataWashStepEnum>(),
                    it.time,
                    0,
                    "",
                    it.modeIntroduce,
                    it.unSelectIcon,
                    false,
                    false,
                    false
                )
            )
        }

        return modeList
    }

    /**
     * 获取电源状态
     */
    override fun getSystemPowerState(): Boolean {
        // businessValue of the SysPower property. setPowerState uses it to decide which way to
        // toggle, and the start methods use it to add a power-on command.
        return systemPowerImpl.getState().businessValue
    }

    /**
     * 获取设备状态
     */
    override fun getDeviceStatus(): Boolean {
        // enable of the device status property, meaning online. setAttachTableWearState returns
        // early with a toast when this is false.
        return statusImpl.getState().enable
    }


    /**
     * 设置电源状态
     */
    override fun setPowerState(context: Context, enable: Boolean) {
        // The target state is always the opposite of the current power state: se is OFF when the
        // device is on and ON when it is off. Turning off is the only direction that can ask for
        // confirmation.
        val state = this.getSystemPowerState()


        val se = if (state) {
            SwitchEnum.OFF
        } else {
            SwitchEnum.ON
        }
        if (state) {
            val runState = getRunState()
            val gardenStuffRunState = getGardenStuffRunState()
            // A dishwasher run state of TABLEWARE takes precedence over the fruit state.
            // Confirming first sends CANCEL through cancelWasher and powers off only inside its
            // callback when that succeeds, so a failed cancel leaves the device on. The dialog is
            // dismissed right away, without waiting for either result.
            if (runState == DataRunStateEnum.TABLEWARE.value) {
                HxrNfcDialog.builder(context)
                    .setTitle("确定要关机吗？")
                    .setContent("洗碗机正在保管中，关机后将退出保管")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .setLeftTxet("取消")
                    .setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            // 先退出保管，成功后再关机
                            cancelWasher(context, IPanelCallback { isSuccess, desc ->
                                if (isSuccess) {
                                    commonService.powerEnable(mDevice, se, context)
                                }
                            })
                            dialog?.dismiss()
                        }

                    })
                    .setRightText("确定")
                    .show()
            } else if (runState == DataRunStateEnum.AWAIT.value && gardenStuffRunState == DataRunStateEnum.AWAIT.value) {
                //都空闲,可以直接通讯
                commonService.powerEnable(mDevice, se, context)
            } else {
                // Reached whenever the two run states are not both AWAIT and the dishwasher is not
                // in TABLEWARE. For example, dishwasher AWAIT with fruit RUNNING, or dishwasher
                // COMPLETE with fruit AWAIT, both land here. Confirming sends the power-off
                // directly, with no cancel step first.
                HxrNfcDialog.builder(context)
                    .setTitle("确定要关机吗？")
                    .setContent("设备正在运行中，关机后将退出洗涤程序")
                    .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .setLeftTxet("取消")
                    .setRightClick(object : HxrNfcDialog.OnCancelListener {
                        override fun onCancel(dialog: HxrNfcDialog?) {
                            commonService.powerEnable(mDevice, se, context)
                            dialog?.dismiss()
                        }

                    })
                    .setRightText("确定")
                    .show()
            }
        } else {
            // Powering on needs no confirmation and no online, fault or door check.
            commonService.powerEnable(mDevice, se, context)
        }

    }

    /**
     * 启动洗碗机前检查在线、运行、故障与门状态
     */
    open fun checkWasherStart(context: Context, callBack: OnCheckCallBack) {
        // The checks run in a fixed order: online, run state, fault, door. The first one that
        // fails ends the method with onFail(0, msg), where msg matches the dialog title. Offline
        // is reported by a toast instead of a dialog. Every start path for the dishwasher funnels
        // through here, and callers put the actual send inside onSuccess.
        if (!statusImpl.getState().enable) {
            ToastHelper.toast("设备已离线")
            callBack.onFail(0, "设备已离线")
            return
        }

        // Blocks on RUNNING, PAUSE, APPOINTMENT and APPOINT_PAUSE. Any other state, such as AWAIT,
        // TABLEWARE or COMPLETE, passes on to the fault check.
        val state = runStateImpl.getState()
        if (state == DataRunStateEnum.RUNNING
            || state == DataRunStateEnum.PAUSE
            || state == DataRunStateEnum.APPOINTMENT
            || state == DataRunStateEnum.APPOINT_PAUSE
        ) {
            HxrDialog.builder(context)
                .setTitle("洗碗机运行中\n请先结束当前程序再操作")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "洗碗机运行中\n请先结束当前程序再操作")
            return
        }

        // Judged from the raw ErrorCode property through errorService, not from ErrorCodeShow.
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.getState())) {
            HxrDialog.builder(context)
                .setTitle("故障未解除，请勿操作")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "故障未解除，请勿操作")
            return
        }

        // A true businessValue on the door property is treated as an open door, which blocks the
        // start.
        if (washDoorStateImpl.getState().businessValue) {
            HxrDialog.builder(context)
                .setTitle("请关闭洗碗机门再启动")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "请关闭洗碗机门再启动")
            return
        }

        // Called synchronously within the same call, so a caller's onSuccess body, and the
        // setProperties it sends, runs before checkWasherStart returns.
        callBack.onSuccess()
    }

    /**
     * Runs the same four checks in the same order as checkWasherStart, but against the fruit side.
     * The run state is compared by its Int value from fruitRunStateImpl, the fault uses
     * isFruitRunPauseEnable on the shared ErrorCode, and the door check uses the fruit door.
     * onFail always passes code 0.
     */
    fun checkFruitWash(context: Context, callBack: OnCheckCallBack) {
        if (!statusImpl.getState().enable) {
            ToastHelper.toast("设备已离线")
            callBack.onFail(0, "设备已离线")
            return
        }


        val gardenStuffRunState = getGardenStuffRunState()
        if (gardenStuffRunState == DataRunStateEnum.RUNNING.value
            || gardenStuffRunState == DataRunStateEnum.PAUSE.value
            || gardenStuffRunState == DataRunStateEnum.APPOINTMENT.value
            || gardenStuffRunState == DataRunStateEnum.APPOINT_PAUSE.value
        ) {
            HxrDialog.builder(context)
                .setTitle("果蔬机运行中\n请先结束当前程序再操作")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "果蔬机运行中\n请先结束当前程序再操作")
            return
        }
        if (!errorService.isFruitRunPauseEnable(errorCodeImpl.getState())) {
            // Logs the raw fault value before showing the blocking dialog.
            Logger.d("impl " + "故障类型" + errorCodeImpl.getState())
            HxrDialog.builder(context)
                .setTitle("故障未解除，请勿操作")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "故障未解除，请勿操作")
            return
        }
        if (fruitWashDoorStateImpl.getState().businessValue) {
            HxrDialog.builder(context)
                .setTitle("请关闭果蔬机门再启动")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            callBack.onFail(0, "请关闭果蔬机门再启动")
            return
        }
        callBack.onSuccess()

    }

    /**
     * 设置刷新整机回调
     */
    override fun setOnDeviceChangeListener(listener: OnDevicePropertiesChangeListener) {
        // Registers on the whole device rather than on one property, and is removed in
        // unRegisterListener through removeDevicePropertiesListener.
        this.onDeviceChangeListener = listener
        mDevice.addDevicePropertiesListener(listener)
    }

    /**
     * Each setter below follows the same two steps: remember the listener in its field, then add
     * it to the matching property object. Swapping the order would not change behaviour, but
     * skipping the first step would leave the listener attached after unRegisterListener.
     */
    override fun setOnSystemPowerChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onSystemPowerChangeListener = listener
        systemPowerImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDeviceStatusChangeListener(listener: OnParamChangeListener<StatusEnum>) {
        this.onStatusChangeListener = listener
        statusImpl.addOnParamChangeListener(listener)
    }

    override fun setOnMainModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onMainModeChangeListener = listener
        washModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnAttachModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onAttachModeChangeListener = listener
        attachModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnHalfChangeListener(listener: OnParamChangeListener<ParaHalfWashEnum>) {
        this.onHalfChangeListener = listener
        halfWashImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDryingTimeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onDryingTimeChangeListener = listener
        dryTimeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum>) {
        this.onRunStateChangeListener = listener
        runStateImpl.addOnParamChangeListener(listener)
    }


    override fun setOnWasherDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onWasherDoorChangeListener = listener
        washDoorStateImpl.addOnParamChangeListener(listener)
    }

    override fun setOnParaKeepStatusChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onParaKeepChangeListener = listener
        paraKeepStatusImpl.addOnParamChangeListener(listener)
    }

    override fun setOnFruitDoorStateChangeListener(listener: OnParamChangeListener<SwitchEnum>) {
        this.onFruitDoorStateChangeListener = listener
        fruitWashDoorStateImpl.addOnParamChangeListener(listener)
    }

    override fun setOnParaSmartKeepModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onParaSmartKeepModeChangeListener = listener
        paraSmartKeepModeImpl.addOnParamChangeListener(listener)
    }

    override fun setOnDataLeftRunTimeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onDataLeftRunTimeChangeListener = listener
        runLeftTimeImpl.addOnParamChangeListener(listener)
    }

    override fun setGardenStuffOnModeChangeListener(listener: OnParamChangeListener<Int>) {
        this.onFruitModeChangeListener = listener
        fruitWashModeImpl.addOnParamChangeListener(listener)
    }

    override fun setGardenStuffOnRunStateChangeListener(listener: OnParamChangeListener<DataRunStateEnum>) {
        this.onFruitRunStateChangeListener = listener
        fruitRunStateImpl.addOnParamChangeListener(listener)
    }


    /**
     * Listens to the displayed error code (ErrorCodeShow), the same property getErrorCodeShow
     * reads.
     */
    override fun setShowErrorListener(listener: OnParamChangeListener<Int>) {
        this.errorListener = listener
        errorCodeShowImpl.addOnParamChangeListener(listener)
    }

    override fun unRegisterListener() {
        // Removes each remembered listener from the same property object it was added to, skipping
        // fields that are still null. The fields are not reset afterwards, so a second call passes
        // the same listeners to the remove methods again.
        onDeviceChangeListener?.let { mDevice.removeDevicePropertiesListener(it) }
        onMainModeChangeListener?.let { washModeImpl.removeOnParamChangeListener(it) }
        onAttachModeChangeListener?.let { attachModeImpl.removeOnParamChangeListener(it) }
        onHalfChangeListener?.let {
            halfWashImpl.removeOnParamChangeListener(it)
        }
        onDryingTimeChangeListener?.let {
            dryTimeImpl.removeOnParamChangeListener(it)
        }
        onFruitRunStateChangeListener?.let {
            fruitRunStateImpl.removeOnParamChangeListener(it)
        }
        onFruitModeChangeListener?.let {
            fruitWashModeImpl.removeOnParamChangeListener(it)
        }
        onRunStateChangeListener?.let {
            runStateImpl.removeOnParamChangeListener(it)
        }
        onWasherDoorChangeListener?.let {
            washDoorStateImpl.removeOnParamChangeListener(it)
        }
        this.onParaKeepChangeListener?.let {
            paraKeepStatusImpl.removeOnParamChangeListener(it)
        }

        this.onFruitDoorStateChangeListener?.let {
            fruitWashDoorStateImpl.removeOnParamChangeListener(it)
        }
        this.onStatusChangeListener?.let {
            statusImpl.removeOnParamChangeListener(it)
        }
        this.onSystemPowerChangeListener?.let {
            systemPowerImpl.removeOnParamChangeListener(it)
        }

        this.errorListener?.let {
            errorCodeShowImpl.removeOnParamChangeListener(it)
        }

        this.onParaSmartKeepModeChangeListener?.let {
            paraSmartKeepModeImpl.removeOnParamChangeListener(it)
        }

        this.onDataLeftRunTimeChangeListener?.let {
            runLeftTimeImpl.removeOnParamChangeListener(it)
        }

    }


    override fun getWashCurrentStepList(mode: Int, attach: Int, runstep: Int): ArrayList<WashStepEntity> {


        // Marks the step whose value equals runstep. With a mode whose runSteps are three steps
        // and a runstep equal to the second step's value, the result is [false, true, false]. A
        // runstep that matches no step leaves every entry false.
        val stepList = arrayListOf<WashStepEntity>()
        val attachDrying = WasherModeUtil.isDryAttach(attach)
        val selectModeEnum = D75ParaWashModeEnum.getEnumByValue(mode)
        val runStepList = selectModeEnum.runSteps
        runStepList.forEach {
            stepList.add(
                WashStepEntity(it.getDesc(), it.getValue() == runstep)
            )
        }
        // When the attach value has the drying bit, HARD_DRYING is appended last, so a runstep
        // equal to its value flags only that final entry.
        if (attachDrying) {
            val hardStep = DataWashStepEnum.HARD_DRYING
            stepList.add(WashStepEntity(hardStep.getDesc(), hardStep.getValue() == runstep))
        }
        return stepList

    }

    override fun getKeepMode(): Int {
        // Raw Int of the ParaSmartKeepMode property, the same property watched by
        // setOnParaSmartKeepModeChangeListener.
        return paraSmartKeepModeImpl.getState()
    }

    /**
     * 智能除湿
     */
    override fun isSmartDehumidification() = false


    /**
     * 果蔬机门状态
     */
    override fun getFruitDoorState(): Boolean {
        // Device-reported state of the fruit door, where true is the value the start checks treat
        // as open.
        return fruitWashDoorStateImpl.getState().businessValue
    }

    /**
     * 获取设备的当前步骤
     */
    override fun getCurrentStep(): Int {
        // Value of the DataWashStep enum currently reported by the device. It can be fed to
        // getWashCurrentStepList as runstep.
        return mDataWashStepImpl.getState().getValue()
    }


    override fun getRunState(): Int {
        // Int value of the dishwasher run state, which setPowerState compares against
        // DataRunStateEnum values.
        return runStateImpl.getState().value
    }

    override fun getRunStateText(): String {
        // Uses the enum's own desc. The fruit counterpart looks the text up by product key
        // instead.
        return runStateImpl.getState().desc
    }

    /**
     * As on the D60: every run state other than AWAIT, TABLEWARE and COMPLETE counts as running.
     */
    override fun washerIsRunning(): Boolean {
        val runState = runStateImpl.getState()
        return runState != DataRunStateEnum.AWAIT && runState != DataRunStateEnum.TABLEWARE && runState != DataRunStateEnum.COMPLETE
    }

    /**
     * This and the next three getters return the Int value of the ParaOnlyAgentState,
     * ParaOnlySaltState, LiquidDishWashState and ParaTrashCanStatus properties in turn.
     */
    override fun getLDJState(): Int {
        return mParaOnlyAgentStateImpl.getState().value
    }

    override fun getRSYState(): Int {
        return mParaOnlySaltStateImpl.getState().value
    }

    override fun getXWYState(): Int {
        return mParaOnlyLiquidDishWashStateImpl.getState().value
    }

    override fun getGarbageDisposerState(): Int {
        return mParaTrashCanStatusImpl.getState().value
    }


    override fun getKeepStatus(): Boolean {
        // Device-reported keep status, the same value isOpenTableWear returns.
        return paraKeepStatusImpl.getState().businessValue
    }


    /**
     * "Show" and "Select" methods read getShowState, the pending selection that the setters write
     * through setLocalState. "Run" and "Set" methods read getState, the device-reported value.
     * Both kinds resolve names through WasherModeUtil with productKey and deviceName.
     */
    override fun getShowMode(): String {
        return WasherModeUtil.getMainModeName(
            productKey, deviceName, washModeImpl.getShowState()
        )
    }

    override fun getShowModeValue(): Int {
        return washModeImpl.getShowState()
    }

    override fun getRunMode(): Int {
        return washModeImpl.getState()
    }

    override fun getRunModeText(): String {
        return WasherModeUtil.getMainModeName(
            productKey, deviceName, washModeImpl.getState()
        )
    }


    /**
     * 附加功能
     */
    override fun getRunAttachMode(): Int {
        return attachModeImpl.getState()
    }

    /**
     * The half-wash flag passed in also comes from device state, so the text describes what the
     * device is running, not the pending selection.
     */
    override fun getRunAttachModeText(): String {

        val attachModel = attachModeImpl.getState()
        val program = washModeImpl.getState()

        return WasherModeUtil.getAttachModeName(
            productKey,
            deviceName,
            program,
            attachModel,
            halfWashImpl.getState() == ParaHalfWashEnum.HALF_WASH
        )
    }


    /**
     * Both this and getShowModeWithoutDefault return washModeImpl's local state, which may be
     * null.
     */
    override fun getSelectModeWithoutDefault(): Int? {
        return washModeImpl.getLocalStateWithoutDefault()
    }

    override fun getShowModeWithoutDefault(): Int? {
        return washModeImpl.getLocalStateWithoutDefault()
    }


    /**
     * 获取设备实际的烘干时间
     */
    override fun getRunDryTime(): Int? {
        // Device-reported drying time, which may be null, unlike getSelectDryingTime, which always
        // yields an Int from show state.
        return dryTimeImpl.getStateWithOutDefault()
    }

    override fun getSelectAttachModeWithoutDefault(): Int? {
        return attachModeImpl.getLocalStateWithoutDefault()
    }

    override fun getSelectDryingTimeWithoutDefault(): Int? {
        return dryTimeImpl.getLocalStateWithoutDefault()
    }

    override fun getShowLeftRunTime(): String {
        // Formats the remaining run time from the device property with AppointTimeUtil. The
        // appointment variant below formats the remaining appointment time the same way.
        return AppointTimeUtil.appointTimeFormat(runLeftTimeImpl.getState())
    }

    override fun getShowLeftAppointTime(): String {
        return AppointTimeUtil.appointTimeFormat(appointLeftTimeImpl.getState())
    }

    override fun getSelectTemp(): String {
        // Temperature of the pending selection. getSetTemp gives the device-side counterpart.
        val program = washModeImpl.getShowState()
        val attachModel = attachModeImpl.getShowState()
        return WasherModeUtil.getModeTemp(productKey, deviceName, program, attachModel)
    }

    override fun getSelectTime(): Int {
        // Pending duration. The half-wash selection and the selected drying time both feed
        // WasherModeUtil.getModeTime, so toggling half wash or changing the drying time changes
        // this figure before anything is sent.
        val program = washModeImpl.getShowState()
        val attachModel = attachModeImpl.getShowState()
        return WasherModeUtil.getModeTime(
            productKey,
            deviceName,
            program,
            attachModel,
            halfWashImpl.getShowState() == ParaHalfWashEnum.HALF_WASH,
            dryTimeImpl.getShowState()
        )
    }

    override fun getShowAttachMode(): String {
        // Name of the pending attach selection, built from the selected program and half-wash
        // state.
        val attachModel = attachModeImpl.getShowState()
        val program = washModeImpl.getShowState()
        return WasherModeUtil.getAttachModeName(
            productKey,
            deviceName,
            program,
            attachModel,
            halfWashImpl.getShowState() == ParaHalfWashEnum.HALF_WASH
        )
    }

    override fun getSelectAttachMode(): Int {
        return attachModeImpl.getShowState()
    }


    override fun getSelectDryingTime(): Int {
        return dryTimeImpl.getShowState()
    }

    override fun setAttachMode(attachMode: Int) {
        // Only changes the local selection. Nothing reaches the device until one of the start or
        // appoint methods sends it.
        attachModeImpl.setLocalState(attachMode)
    }


    /**
     * 设置烘干功能开关 true开 false关
     *
     */
    override fun setAttachDryingState(state: Boolean) {
        // Starts from the current show-state attach value, lets WasherModeUtil switch the drying
        // part on or off, and writes the result back as local state. Degerming in
        // setAttachDegermingState works the same way. Successive calls build on each other only as
        // far as getShowState reflects the local value just written.
        val mode = attachModeImpl.getShowState()
        val attachMode = WasherModeUtil.setAttachDryingState(mode, state)
        attachModeImpl.setLocalState(attachMode)
    }

    override fun setAttachDegermingState(state: Boolean) {
        val mode = attachModeImpl.getShowState()
        val attachMode = WasherModeUtil.setAttachDegermingState(mode, state)
        attachModeImpl.setLocalState(attachMode)
    }


    /**
     * 设置半洗或全洗
     *
     */
    override fun setHalfState(state: Boolean) {
        // Stored as an enum. isOpenHalf and the start paths read it back through getShowState.
        halfWashImpl.setLocalState(
            if (state) {
                ParaHalfWashEnum.HALF_WASH
            } else {
                ParaHalfWashEnum.ALL_WASH
            }
        )
    }

    /**
     * 设置烘干时长，并同步附加功能状态
     *
     */
    override fun setDryingTime(time: Int) {
        // In the DRYING program only the time is stored, and the attach value is left untouched.
        // In any other program, the drying attach flag follows the time. For example, with FAST
        // shown, a time of 0 clears the drying bit and 60 sets it.
        val program = washModeImpl.getShowState()

        if (program == ParaWashModeEnum.DRYING.value) {
            dryTimeImpl.setLocalState(time)
        } else {
            dryTimeImpl.setLocalState(time)
            val mode = attachModeImpl.getShowState()
            val attachMode = WasherModeUtil.setAttachDryingState(mode, time > 0)
            attachModeImpl.setLocalState(attachMode)
        }
    }


    override fun selectMainMode(mode: Int) {
        // Writes the mode first so that the following helpers, which read washModeImpl's show
        // state, see the new program. Each listed mode then resets its options, and DAILY, STRONG,
        // ENERGY or any unlisted value keeps the previous attach, half and drying selections.
        washModeImpl.setLocalState(mode)
        // For DRYING, both attach flags are cleared, full wash is chosen and the drying time is
        // set to 60. Because the program is DRYING, setDryingTime only stores 60 and does not
        // touch the attach value.
        if (mode == D75ParaWashModeEnum.DRYING.value) {
            setAttachDegermingState(false)
            setAttachDryingState(false)
            setHalfState(false)
            setDryingTime(60)
        } else if (mode == D75ParaWashModeEnum.PRERINSE.value) {
            setAttachDryingState(false)
            setAttachDegermingState(false)

            setDryingTime(0)
        } else if (mode == D75ParaWashModeEnum.GLASS.value) {
            setAttachDegermingState(false)

            setDryingTime(0)
        } else if (mode == D75ParaWashModeEnum.FAST.value) {
            setAttachDegermingState(false)

            setDryingTime(0)
        } else if (mode == D75ParaWashModeEnum.SMART_WASH.value) {
            setAttachDegermingState(false)
            setHalfState(false)
        }
    }

    override fun selectQuickAction() {
    }

    override fun setAttachTableWearState(state: Boolean, sendResultCallback: IPanelCallback) {
        // When offline, only a toast is shown and sendResultCallback is never invoked.
        if (getDeviceStatus()) {
            // Switching keep off while the device is in TABLEWARE first sends CANCEL. The
            // keep-status write is sent from inside the CANCEL callback whatever that result was,
            // so it always follows the cancel. sendResultCallback only reports the second write.
            if (runStateImpl.getState() == DataRunStateEnum.TABLEWARE && !state) {
                // 保管中关闭保管，先取消当前程序再下发保管状态
                val params = hashMapOf<String, Any>()
                params["CmdWashAction"] = CmdWashActionEnum.CANCEL.getValue()
                mDevice.setProperties(params) { isSuccess, errorInfo ->
                    val params2 = hashMapOf<String, Any>()
                    // Within this branch state is false, so params2 always carries OFF.
                    params2["ParaKeepStatus"] =
                        if (state) {
                            SwitchEnum.ON.value
                        } else {
                            SwitchEnum.OFF.value
                        }
                    mDevice.setProperties(params2, sendResultCallback)
                }
            } else {
                // In every other case a single keep-status write is sent, carrying ON or OFF from
                // state, and its result goes straight to sendResultCallback.
                val params = hashMapOf<String, Any>()
                params["ParaKeepStatus"] =
                    if (state) {
                        SwitchEnum.ON.value
                    } else {
                        SwitchEnum.OFF.value
                    }
                mDevice.setProperties(params, sendResultCallback)
            }
        } else {
            ToastHelper.toast("设备已离线")
        }

    }

    override fun pauseToStartAi(context: Context) {
        // Resumes the dishwasher. The fault check comes first and ends with a toast. An open door
        // shows an HxrNfcDialog. Otherwise START is sent and its result is discarded. There is no
        // online or run-state check.
        val doorState = washDoorStateImpl.getState()
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.getState())) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        if (doorState.businessValue) {
            HxrNfcDialog.builder(context)
                .setTitle("请关闭洗碗机门再启动")
                .setLeftTxet("知道了")
                .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                    override fun onCancel(dialog: HxrNfcDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()

        } else {
            val params: MutableMap<String, Any> = HashMap()
            params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
            mDevice.setProperties(params) { isSuccess, errorInfo -> }
        }
    }

    override fun pauseToStart(context: Context) {
        // Same decisions as pauseToStartAi, differing only in using HxrDialog for the open-door
        // prompt.
        val doorState = washDoorStateImpl.getState()
        if (!errorService.isWasherRunPauseEnable(errorCodeImpl.getState())) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        if (doorState.businessValue) {
            HxrDialog.builder(context)
                .setTitle("请关闭洗碗机门再启动")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
        } else {
            val params: MutableMap<String, Any> = HashMap()
            params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
            mDevice.setProperties(params) { isSuccess, errorInfo -> }
        }
    }


    override fun pause(context: Context) {
        // Sends PAUSE with no checks, and the result is discarded.
        val params = hashMapOf<String, Any>()
        params["CmdWashAction"] = CmdWashActionEnum.PAUSE.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }
    }


    override fun runNow(context: Context) {
        // Sends RUN_NOW with no checks, and the result is discarded.
        val params = hashMapOf<String, Any>()
        params["CmdWashAction"] = CmdWashActionEnum.RUN_NOW.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }
    }

    private fun startWash(
        context: Context,
        fromId: Int,
        programId: Int,
        attachMode: Int,
        dryTime: Int,
        washHalf: Int,
        callback: IPanelCallback
    ) {
        // Builds one map so that mode, options, start and any power-on reach the device in a
        // single setProperties call.
        val systemPower = systemPowerImpl.getState()

        val params = hashMapOf<String, Any>()
        params["ParaWashMode"] = programId
        params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
        // Drying time has a floor of 30. For example, dryTime 20 is sent as 30 and 45 as 45. The
        // DRYING program always gets ParaDryTime. Other programs get it only when the attach value
        // has the drying bit.
        if (programId == ParaWashModeEnum.DRYING.value) {
            val time =
                if (dryTime < 30) {
                    30
                } else {
                    dryTime
                }
            params["ParaDryTime"] = time
            params["ParaAttachMode"] = attachMode
        } else {
            params["ParaAttachMode"] = attachMode
            if (WasherModeUtil.isDryAttach(attachMode)) {
                val dryingTime =
                    if (dryTime < 30) {
                        30
                    } else {
                        dryTime
                    }
                params["ParaDryTime"] = dryingTime
            }
        }
        // washHalf is sent as the raw Int the caller passed.
        params["ParaHalfWash"] = washHalf
        // SysPower ON is added only when the device reports power off, so one command both powers
        // on and starts.
        if (!systemPower.businessValue) {
            params["SysPower"] = SwitchEnum.ON.value
        }


        val burpointParams = hashMapOf<String, String>()
        burpointParams["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        burpointParams["ParaWashMode"] = programId.toString()
        burpointParams["ParaAttachMode"] = attachMode.toString()
        burpointParams["fromId"] = fromId.toString()


        // The event is recorded before sending, so it is logged even if the send later fails.
        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_WASHER_CNTL_WASH_START", burpointParams
        )
        mDevice.setProperties(params, callback)
    }

    /**
     * 按历史记录启动洗碗机
     */
    private fun startWasherWithRecord(
        record: WashHistoryRecord,
        callback: IPanelCallback
    ) {
        // Record fields map as follows: mainModeCode to ParaWashMode, accessoryModeCode to
        // ParaAttachMode, accessoryModeTime to ParaDryTime, and region to ParaHalfWash.
        val programId = record.mainModeCode
        val attachMode = record.accessoryModeCode
        val dryTime = record.accessoryModeTime
        val washHalf = record.region
        val systemPower = systemPowerImpl.getState()

        val params = hashMapOf<String, Any>()
        params["ParaWashMode"] = programId
        params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
        // For the DRYING program the floor is 60, not 30. A record with time 40 sends 60. A
        // non-drying record with the drying attach bit and time 20 sends 30.
        if (programId == ParaWashModeEnum.DRYING.value) {
            val time =
                if (dryTime < 60) {
                    60
                } else {
                    dryTime
                }
            params["ParaDryTime"] = time
            params["ParaAttachMode"] = attachMode
        } else {
            params["ParaAttachMode"] = attachMode

            if (WasherModeUtil.isDryAttach(attachMode)) {
                val dryingTime = if (dryTime < 30) {
                    30
                } else {
                    dryTime
                }
                params["ParaDryTime"] = dryingTime
            }
        }

        params["ParaHalfWash"] = washHalf
        if (!systemPower.businessValue) {
            params["SysPower"] = SwitchEnum.ON.value
        }

        val paramsHashMap = hashMapOf<String, String>()
        paramsHashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        paramsHashMap["ParaWashMode"] = programId.toString()
        paramsHashMap["ParaAttachMode"] = attachMode.toString()
        // History starts always report fromId "3" rather than a caller-supplied value.
        paramsHashMap["fromId"] = "3"


        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_WASHER_CNTL_WASH_START", paramsHashMap
        )

        mDevice.setProperties(params, callback)
    }

    /**
     * 按历史记录参数启动洗涤，烘干模式使用当前选择的烘干时长
     */
    private fun startWash(
        context: Context,
        record: WashHistoryRecord,
        callback: IPanelCallback
    ) {
        // Takes mode, attach and half wash from the record. For the DRYING program, though, the
        // drying time comes from the current dryTimeImpl selection, floored at 30, instead of from
        // the record. Unlike the other start builders, it records no analytics event.
        val programId = record.mainModeCode
        val attachMode = record.accessoryModeCode
        val dryTime = record.accessoryModeTime
        val washHalf = record.region
        val systemPower = systemPowerImpl.getState()

        val params = hashMapOf<String, Any>()
        params["ParaWashMode"] = programId
        params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
        if (programId == ParaWashModeEnum.DRYING.value) {
            val time =
                if (dryTimeImpl.getShowState() < 30) {
                    30
                } else {
                    dryTimeImpl.getShowState()
                }
            params["ParaDryTime"] = time
            params["ParaAttachMode"] = attachMode
        } else {
            params["ParaAttachMode"] = attachMode

            if (WasherModeUtil.isDryAttach(attachMode)) {
                val dryingTime = if (dryTime < 30) {
                    30
                } else {
                    dryTime
                }
                params["ParaDryTime"] = dryingTime
            }
        }

        params["ParaHalfWash"] = washHalf
        if (!systemPower.businessValue) {
            params["SysPower"] = SwitchEnum.ON.value
        }

        mDevice.setProperties(params, callback)
    }

    fun startFruitWash(fromId: Int, callback: IPanelCallback) {
        // The fruit mode comes from the pending show-state selection. SysPower ON is always
        // included, regardless of the current power state.
        val programId = fruitWashModeImpl.getShowState()
        val params = hashMapOf<String, Any>()
        params["FruitParaWashMode"] = programId
        params["FruitCmdWashAction"] = CmdWashActionEnum.START.getValue()
        params["SysPower"] = SwitchEnum.ON.value

        val paramsHashMap = hashMapOf<String, String>()
        paramsHashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        paramsHashMap["ParaWashMode"] = programId.toString()

        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_WASHER_CNTL_FRUIT_START", paramsHashMap
        )
        mDevice.setProperties(params, callback)

    }


    fun startFruitWashWithRecord(record: WashHistoryRecord, callback: IPanelCallback) {
        // Same map and event as startFruitWash, but the mode comes from the record's mainModeCode.
        val programId = record.mainModeCode
        val params = hashMapOf<String, Any>()
        params["FruitParaWashMode"] = programId
        params["FruitCmdWashAction"] = CmdWashActionEnum.START.getValue()
        params["SysPower"] = SwitchEnum.ON.value

        val paramsHashMap = hashMapOf<String, String>()
        paramsHashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        paramsHashMap["ParaWashMode"] = programId.toString()

        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_WASHER_CNTL_FRUIT_START", paramsHashMap
        )
        mDevice.setProperties(params, callback)

    }

    override fun startWasherHistory(
        context: Context,
        record: WashHistoryRecord,
        sendResultCallback: IPanelCallback
    ) {
        // wishType selects the side: 0 for the dishwasher, 1 for the fruit washer. Any other value
        // only shows a toast. When a check fails, the check has already shown its dialog or toast,
        // and sendResultCallback is never called.
        when (record.wishType) {
            0 -> {
                checkWasherStart(context, object : OnCheckCallBack {
                    override fun onSuccess() {
                        startWasherWithRecord(record, sendResultCallback)
                    }

                    override fun onFail(code: Int, msg: String) {
                    }
                })
            }

            1 -> {
                checkFruitWash(context, object : OnCheckCallBack {
                    override fun onSuccess() {
                        startFruitWashWithRecord(record, sendResultCallback)
                    }

                    override fun onFail(code: Int, msg: String) {
                    }

                })

            }

            else -> {
                ToastHelper.toast("使用记录数据出错")
            }
        }
    }

    override fun startAppointGardenStuff(
        context: Context,
        fromId: Int,
        appointTime: Int
    ) {

        // Only the fault check is done, through isFruitAppointEnable. Online, run-state and door
        // are not checked here.
        if (!errorService.isFruitAppointEnable(errorCodeImpl.getState())) {
            HxrDialog.builder(context)
                .setTitle("故障未解除，请勿操作")
                .setLeftTxet("知道了")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .show()
            return
        }
        val programId = fruitWashModeImpl.getShowState()
        val params = hashMapOf<String, Any>()
        params["FruitParaWashMode"] = programId
        params["FruitParaAppointTime"] = appointTime
        // The appointment is sent as the fruit mode plus FruitParaAppointTime plus START, with
        // power always forced on.
        params["FruitCmdWashAction"] = CmdWashActionEnum.START.getValue()
        params["SysPower"] = SwitchEnum.ON.value

        val paramsHashMap = hashMapOf<String, String>()
        paramsHashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
        paramsHashMap["ParaWashMode"] = programId.toString()
        paramsHashMap["fromId"] = fromId.toString()
        paramsHashMap["ParaAppointTime"] = appointTime.toString()
        // WashType "1" marks a fruit appointment. The dishwasher appointment events use "0".
        paramsHashMap["WashType"] = "1"

        MarsBuriedUtil.instance.onEventObjectWithUser(
            App.getContext(),
            "DEV_WASHER_CNTL_WASH_APPOINTMENT", paramsHashMap
        )
        // Only a failure is reported, by toast. There is no caller callback.
        mDevice.setProperties(params) { isSuccess, errorInfo ->
            if (!isSuccess) {
                ToastHelper.toast("启动失败")
            }
        }
    }

    override fun startGardenStuff(context: Context, fromId: Int, callback: IPanelCallback) {
        // onFail is empty because checkFruitWash has already shown the reason, so callback is not
        // invoked when a check fails.
        checkFruitWash(context, object : OnCheckCallBack {
            override fun onSuccess() {
                startFruitWash(fromId, callback)
            }

            override fun onFail(code: Int, msg: String) {

            }
        })
    }


    override fun selectFruitMode(mode: Int) {
        // Local selection only. It is sent by startFruitWash or startAppointGardenStuff.
        fruitWashModeImpl.setLocalState(mode)
    }


    override fun startWasher(
        context: Context,
        fromId: Int,
        programId: Int,
        attachMode: Int,
        dryTime: Int,
        washHalf: Int,
        sendResultCallback: IPanelCallback
    ) {
        // Runs the dishwasher checks, then sends the caller's explicit values through startWash.
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {

                startWash(context, fromId, programId, attachMode, dryTime, washHalf, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })
    }


    override fun startWasher(
        context: Context,
        fromId: Int,
        sendResultCallback: IPanelCallback
    ) {
        // Uses the pending show-state selection and filters options by what the mode supports.
        // DRYING sends ParaDryTime but no ParaAttachMode. Other modes send ParaDryTime only if the
        // mode supports super drying and the attach value has the drying bit, and send
        // ParaHalfWash only if the mode supports half cleaning.
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                val programId = washModeImpl.getShowState()
                val attachMode = attachModeImpl.getShowState()
                val dryTime = dryTimeImpl.getShowState()
                val washHalf = halfWashImpl.getShowState()
                val systemPower = systemPowerImpl.getState()
                val params = hashMapOf<String, Any>()
                params["ParaWashMode"] = programId
                params["CmdWashAction"] = CmdWashActionEnum.START.getValue()
                val modeEnum = D75ParaWashModeEnum.getEnumByValue(programId)
                if (programId == ParaWashModeEnum.DRYING.value) {
                    val time =
                        if (dryTime < 30) {
                            30
                        } else {
                            dryTime
                        }
                    params["ParaDryTime"] = time
                } else {
                    params["ParaAttachMode"] = attachMode

                    // 仅在模式支持对应附加功能时下发
                    if (modeEnum.isSuperDryingSupport && WasherModeUtil.isDryAttach(attachMode)) {
                        val dryingTime =
                            if (dryTime < 30) {
                                30
                            } else {
                                dryTime
                            }
                        params["ParaDryTime"] = dryingTime
                    }
                    if (modeEnum.isHalfCleaningSupport) {
                        params["ParaHalfWash"] = washHalf.value
                    }
                }

                if (!systemPower.businessValue) {
                    params["SysPower"] = SwitchEnum.ON.value
                }
                val burpointParams = hashMapOf<String, String>()
                burpointParams["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                burpointParams["ParaWashMode"] = programId.toString()
                burpointParams["ParaAttachMode"] = attachMode.toString()
                burpointParams["fromId"] = fromId.toString()


                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_WASHER_CNTL_WASH_START", burpointParams
                )
                mDevice.setProperties(params, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })

    }

    override fun startAppointWasher(
        context: Context,
        fromId: Int,
        appointTime: Int,
        sendResultCallback: IPanelCallback
    ) {
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                // Same selection source and drying floors as startWash, with ParaAttachMode
                // omitted for DRYING. ParaHalfWash is always sent, as the enum's value.
                // ParaAppointTime carries the caller's appointTime.
                val programId = washModeImpl.getShowState()
                val attachMode = attachModeImpl.getShowState()
                val dryTime = dryTimeImpl.getShowState()
                val washHalf = halfWashImpl.getShowState()
                val systemPower = systemPowerImpl.getState()
                val params = hashMapOf<String, Any>()
                params["ParaWashMode"] = programId
                if (programId == ParaWashModeEnum.DRYING.value) {
                    val time =
                        if (dryTime < 30) {
                            30
                        } else {
                            dryTime
                        }
                    params["ParaDryTime"] = time
                } else {
                    params["ParaAttachMode"] = attachMode
                    if (WasherModeUtil.isDryAttach(attachMode)) {
                        val dryingTime =
                            if (dryTime < 30) {
                                30
                            } else {
                                dryTime
                            }
                        params["ParaDryTime"] = dryingTime
                    }
                }

                params["ParaHalfWash"] = washHalf.value

                params["ParaAppointTime"] = appointTime
                params["CmdWashAction"] = CmdWashActionEnum.START.getValue()

                if (!systemPower.businessValue) {
                    params["SysPower"] = SwitchEnum.ON.value
                }
                val burpointParams = hashMapOf<String, String>()
                burpointParams["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                burpointParams["ParaWashMode"] = programId.toString()
                burpointParams["ParaAttachMode"] = attachMode.toString()
                burpointParams["ParaAppointTime"] = appointTime.toString()
                burpointParams["fromId"] = fromId.toString()
                burpointParams["WashType"] = "0"


                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_WASHER_CNTL_WASH_APPOINTMENT", burpointParams
                )
                mDevice.setProperties(params, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {
            }

        })
    }

    override fun startAppointWasher(
        context: Context,
        fromId: Int,
        mWashHistoryRecord: WashHistoryRecord,
        sendResultCallback: IPanelCallback
    ) {
        checkWasherStart(context, object : OnCheckCallBack {
            override fun onSuccess() {
                // Mode, attach and the non-DRYING drying time come from the record. The half-wash
                // choice, and for DRYING the drying time, come from the current selection. The
                // keys sent are mode, optional dry time, attach, half wash, START and possibly
                // SysPower.
                val programId = mWashHistoryRecord.mainModeCode
                val attachMode = mWashHistoryRecord.accessoryModeCode
                val dryTime = mWashHistoryRecord.accessoryModeTime
                val washHalf = halfWashImpl.getShowState()
                val systemPower = systemPowerImpl.getState()
                val params = hashMapOf<String, Any>()
                params["ParaWashMode"] = programId
                if (programId == ParaWashModeEnum.DRYING.value) {
                    val time =
                        if (dryTimeImpl.getShowState() < 30) {
                            30
                        } else {
                            dryTimeImpl.getShowState()
                        }
                    params["ParaDryTime"] = time
                    params["ParaAttachMode"] = attachMode
                } else {
                    params["ParaAttachMode"] = attachMode
                    if (WasherModeUtil.isDryAttach(attachMode)) {
                        val dryingTime =
                            if (dryTime < 30) {
                                30
                            } else {
                                dryTime
                            }
                        params["ParaDryTime"] = dryingTime
                    }
                }

                params["ParaHalfWash"] = washHalf.value

                params["CmdWashAction"] = CmdWashActionEnum.START.getValue()

                if (!systemPower.businessValue) {
                    params["SysPower"] = SwitchEnum.ON.value
                }

                val burpointParams = hashMapOf<String, String>()
                burpointParams["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                burpointParams["ParaWashMode"] = programId.toString()
                burpointParams["ParaAttachMode"] = attachMode.toString()
                burpointParams["fromId"] = fromId.toString()
                burpointParams["WashType"] = "0"


                MarsBuriedUtil.instance.onEventObjectWithUser(
                    App.getContext(),
                    "DEV_WASHER_CNTL_WASH_APPOINTMENT", burpointParams
                )
                mDevice.setProperties(params, sendResultCallback)
            }

            override fun onFail(code: Int, msg: String) {

            }

        })
    }

    override fun cancelWasher(context: Context, callback: IPanelCallback?) {
        // A null callback is replaced by a no-op lambda, so setProperties always gets one.
        // setPowerState relies on the callback it passes to power off after a successful cancel.
        val params = hashMapOf<String, Any>()
        params["CmdWashAction"] = CmdWashActionEnum.CANCEL.getValue()
        mDevice.setProperties(params, callback ?: IPanelCallback { _, _ ->

        })
    }

    override fun cancelGardenStuff(context: Context, callback: IPanelCallback?) {
        // Fruit counterpart of cancelWasher, using the FruitCmdWashAction key.
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.CANCEL.getValue()
        mDevice.setProperties(params, callback ?: IPanelCallback { _, _ ->

        })
    }

    override fun confirmCompleteWasher(context: Context, callback: IPanelCallback?) {
        // Sends COMFIRM_COMPLETE on the dishwasher action key. confirmGardenStuff does the same on
        // the fruit key.
        val params = hashMapOf<String, Any>()
        params["CmdWashAction"] = CmdWashActionEnum.COMFIRM_COMPLETE.getValue()
        mDevice.setProperties(params, callback ?: IPanelCallback { _, _ ->

        })
    }

    override fun confirmGardenStuff(context: Context, callback: IPanelCallback?) {
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.COMFIRM_COMPLETE.getValue()
        mDevice.setProperties(params, callback ?: IPanelCallback { _, _ ->

        })
    }

    override fun getErrorCodeShow(): ErrorCodeEntity {
        // Maps the displayed error code (ErrorCodeShow) to one entity.
        return errorService.getErrorInfo(errorCodeShowImpl.getState())
    }

    override fun getErrorInfos(): ArrayList<ErrorCodeEntity> {
        val errors = ArrayList<ErrorCodeEntity>()
        // WasherErrorUtil splits the raw ErrorCode for this productKey into individual codes, and
        // each code becomes one entity in the same order. The result is empty when the util yields
        // no codes.
        val errorValue = errorCodeImpl.getState()
        val errorCodes = WasherErrorUtil.getErrorListByErrorCode(productKey, errorValue)
        errorCodes.forEach {
            errors.add(errorService.getErrorInfo(it))
        }
        return errors

    }

    override fun gardenStuffPauseToStart(context: Context) {
        // Fruit resume checks only the fault state. There is no door, online or run-state check,
        // and the result is discarded. The Ai variant below behaves identically.
        if (!errorService.isFruitRunPauseEnable(errorCodeImpl.getState())) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.START.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }

    }

    override fun gardenStuffPauseToStartAi(context: Context) {
        if (!errorService.isFruitRunPauseEnable(errorCodeImpl.getState())) {
            ToastHelper.toast("故障未解除，请勿操作")
            return
        }
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.START.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }

    }


    override fun fruiterIsRunning(): Boolean {
        // Compares by Int value against the dishwasher enum. AWAIT, TABLEWARE and COMPLETE count
        // as idle, and every other value counts as running.
        val state = mFruitDataRunStateImpl.getState()
        return !(state.value == DataRunStateEnum.AWAIT.value ||
                state.value == DataRunStateEnum.TABLEWARE.value ||
                state.value == DataRunStateEnum.COMPLETE.value)
    }


    override fun gardenStuffPause(context: Context) {
        // Sends PAUSE on the fruit action key with no checks, and the result is discarded.
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.PAUSE.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }
    }

    override fun gardenStuffRunNow(context: Context) {
        // Sends RUN_NOW on the fruit action key with no checks, and the result is discarded.
        val params = hashMapOf<String, Any>()
        params["FruitCmdWashAction"] = CmdWashActionEnum.RUN_NOW.getValue()
        mDevice.setProperties(params) { isSuccess, errorInfo -> }
    }

    override fun cleanCurrentSelect(isUpdateDeviceProperty: Boolean) {
        // Drops the four dishwasher selections by nulling their local state. The fruit selection
        // is cleared separately through cleanSelectFruitMode. Listeners get notified only when
        // isUpdateDeviceProperty is true.
        washModeImpl.currentLocalState = null
        attachModeImpl.currentLocalState = null
        dryTimeImpl.currentLocalState = null
        halfWashImpl.currentLocalState = null
        if(isUpdateDeviceProperty){
            mDevice.notifyDeviceChange()
        }

    }

    override fun isOpenHalf(): Boolean {
        // Compares enum values of the pending half-wash selection.
        return halfWashImpl.getShowState().value == ParaHalfWashEnum.HALF_WASH.value
    }

    override fun isOpenAttachDrying(): Boolean {
        // Pending selection, not device state. It is true when the shown attach value has the
        // drying bit.
        val mode = attachModeImpl.getShowState()

        return WasherModeUtil.isDryAttach(mode)
    }

    override fun isOpenTableWear(): Boolean {
        // Reads the device-reported keep status, not a local selection, so it only changes after
        // setAttachTableWearState succeeds on the device.
        return paraKeepStatusImpl.getState().businessValue
    }

    override fun isOpenDegerming(): Boolean {
        // True when the shown attach value has the degerming bit, as judged by WasherModeUtil.
        val mode = attachModeImpl.getShowState()
        return WasherModeUtil.isDEGERMINGAttach(mode)
    }

    override fun getWasherDoorState(): Boolean{
        // Device-reported dishwasher door. The same value blocks starts in checkWasherStart.
        return washDoorStateImpl.getState().businessValue
    }

    override fun getSetTime(): Int {
        // Device-side counterpart of getSelectTime. Every input, including half wash and drying
        // time, comes from getState.
        val program = washModeImpl.getState()
        val attachModel = attachModeImpl.getState()
        return WasherModeUtil.getModeTime(
            productKey,
            deviceName,
            program,
            attachModel,
            halfWashImpl.getState() == ParaHalfWashEnum.HALF_WASH,
            dryTimeImpl.getState()
        )
    }

    override fun getSetTemp(): String {
        // Device-side counterpart of getSelectTemp.
        val program = washModeImpl.getState()
        val attachModel = attachModeImpl.getState()
        return WasherModeUtil.getModeTemp(productKey, deviceName, program, attachModel)
    }

    override fun getGardenStuffLocalModeWithOutDefault(): Int? {
        // Local fruit selection, which may be null. The next method returns the nullable show
        // state instead.
        return fruitWashModeImpl.getLocalStateWithoutDefault()
    }

    override fun getGardenStuffModeWithOutDefault(): Int? {
        return fruitWashModeImpl.getShowStateWithoutDefault()
    }


    override fun getGardenStuffShowLeftRunTime(): String {
        // Formats the fruit remaining run time, and below it the remaining appointment time, with
        // AppointTimeUtil.
        return AppointTimeUtil.appointTimeFormat(fruitLeftRunTimeImpl.getState())
    }

    override fun getGardenStuffShowLeftAppointTime(): String {
        return AppointTimeUtil.appointTimeFormat(fruitLeftAppointmentTimeImpl.getState())
    }


    override fun getGardenStuffShowMode(): String {
        // Name of the pending fruit selection. getGardenStuffRunModeText gives the device-reported
        // counterpart.
        return FruitDeviceModeUtil.getMainModeName(
            productKey, deviceName, fruitWashModeImpl.getShowState()
        )
    }

    override fun getGardenStuffRunState(): Int {
        // Reads fruitRunStateImpl, which checkFruitWash and setPowerState use through this method.
        return fruitRunStateImpl.getState().value
    }

    override fun getGardenStuffRunStateText(): String {
        // The text is looked up with D75's product key, not this instance's productKey.
        return DataRunStateEnum.getStateByValue(
            DeviceInfoEnum.D75.getProductKey(),
            fruitRunStateImpl.getState().value
        ).desc
    }

    override fun getGardenStuffSelectTime(): Int {
        // Duration of the pending fruit mode. getGardenStuffSetTime below uses the device-reported
        // mode instead.
        return FruitDeviceModeUtil.getModeTime(
            productKey, deviceName, fruitWashModeImpl.getShowState()
        )
    }

    override fun getGardenStuffRunMode(): Int {
        // Device-reported fruit mode.
        return fruitWashModeImpl.getState()
    }

    override fun getGardenStuffRunModeText(): String {
        // Device-reported fruit mode name.
        return FruitDeviceModeUtil.getMainModeName(
            productKey, deviceName, fruitWashModeImpl.getState()
        )
    }

    override fun getGardenStuffSetTime(): Int {
        // Duration of the device-reported fruit mode.
        return FruitDeviceModeUtil.getModeTime(
            productKey, deviceName, fruitWashModeImpl.getState()
        )
    }

    override fun putWasherHistoryToProperty(
        record: WashHistoryRecord,
        isUpdateDeviceProperty: Boolean
    ) {
        // Writes the record straight into currentLocalState, with no attach or drying adjustment
        // such as setDryingTime would make. region is converted to the half-wash enum.
        // Notification is sent only when asked for.
        washModeImpl.currentLocalState = record.mainModeCode
        attachModeImpl.currentLocalState = record.accessoryModeCode
        dryTimeImpl.currentLocalState = record.accessoryModeTime
        halfWashImpl.currentLocalState = ParaHalfWashEnum.getEnumByValue(record.region)
        if (isUpdateDeviceProperty) {
            mDevice.notifyDeviceChange()
        }
    }

    override fun putWasherSelect(mode: Int?, attach: Int?, dryingTime: Int?, company: Int?) {
        // Passing null for mode, attach or dryingTime clears that selection. A null company falls
        // back to ALL_WASH, so the half-wash selection is never left empty. No notification is
        // sent.
        washModeImpl.currentLocalState = mode
        attachModeImpl.currentLocalState = attach
        dryTimeImpl.currentLocalState = dryingTime
        halfWashImpl.currentLocalState = ParaHalfWashEnum.getEnumByValue(company ?: ParaHalfWashEnum.ALL_WASH.value)
    }

    override fun putFruitHistoryToProperty(record: WashHistoryRecord) {
        // A mainModeCode of 0 or below leaves the current fruit selection unchanged.
        if (record.mainModeCode > 0) {
            fruitWashModeImpl.setLocalState(record.mainModeCode)
        }

    }

    override fun cleanSelectFruitMode() {
        // Clears the fruit selection, which cleanCurrentSelect does not touch.
        fruitWashModeImpl.cleanLocalState()
    }

}
