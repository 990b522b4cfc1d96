/*
 * Implements a dishwasher home-screen card that offers three quick-start programs, shows the
 * running or selected mode as its title, and toggles a keep-dishware-after-wash switch. Tangram
 * calls cellInited first, then postBindView, which takes the device and event bus from the cell's
 * services, builds the washer service and history proxy, registers listeners, draws the first
 * state and loads history; postUnBindView undoes the registrations. History results fill
 * mShowActions, and device changes re-derive which entry is selected by comparing its mode, attach
 * mode, half-wash flag and dry time with the device's values. Card taps push the chosen program to
 * the washer service, and all controls are disabled while the device runs, pauses or holds an
 * appointment.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProParaWashModeEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.data.QuickStartEntity
import com.aliyun.iot.ilop.template.dishwasher.data.QuickType
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryData
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.OnCallBack
import com.aliyun.iot.ilop.template.dishwasher.washhistory.handle.WashHistoryProxy
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.uitl.FruitDeviceModeUtil
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class WashSoftwareHomeCell3 : LinearLayout, ITangramViewLifeCycle {
    /**
     * Assigned only in postBindView; showCurrentQuickActions and setCurrentMode read it, so they
     * must run after binding.
     */
    private lateinit var productKey: String
    /**
     * Stays empty until postBindView looks the device up by iotId through BindDeviceHelper.
     */
    private var deviceName: String = ""
    private var mDevice: CommonMarsDevice?=null
    /**
     * Created in postBindView from the bound device; every listener, tap handler and refresh
     * method reads it, so none of them may run before binding.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    private val TAG = this::class.java.simpleName
    private var mCurrentWashHistoryData: WashHistoryData? = null
    /**
     * The history list most recently applied to mShowActions; checkHistoryQuickChange compares new
     * results against it by id to skip redundant rebuilds.
     */
    private var lastQuick: ArrayList<WashHistoryRecord>? = null
    private var busSupport: BusSupport? = null
    /**
     * Built in cellInited to route "onResume" events from "templateActivity" to resumeEvent;
     * registered in postBindView and unregistered in postUnBindView, both with a non-null
     * assertion.
     */
    private var wrapper: EventHandlerWrapper? = null
    private var washHistoryProxy: WashHistoryProxy? = null
    constructor(context: Context) : super(context) {
        initView();
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView();
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private var mTvMore: TextView? = null
    private lateinit var mRlWashSoftware: RelativeLayout
    private lateinit var mQuickSoftwareView1: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView2: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView3: QuickSoftwareItemView
    private lateinit var mTbAfterWash: Switch
    private lateinit var mIconQM1: AppCompatImageView
    /**
     * Mirrors the last value read from isOpenTableWear in showTableWearState.
     */
    private var afterWashState: Boolean = false
    private lateinit var iotId: String
    private lateinit var deviceType: String

    // TODO 选中的选项 首次加载界面的时候再考虑辅助模式
    private var mSelectAction: QuickStartEntity? = null

    // TODO 半洗选项
    private var selectHalfWashMode: ParaHalfWashEnum? = null

    // TODO 沥水烘干
    private var selectDryTime: Int = 60

    // TODO 一级页面要显示的模式
    private val mShowActions: ArrayList<QuickStartEntity> = arrayListOf()

    // TODO 最近一次运行的指令
    private var mRecentWashRecord: WashHistoryRecord? = null

    // TODO 是否互斥通道的改变
    private fun changeSelectWithRunMode() {
        // Called while the device runs: each entry that equals the running program is selected
        // through selectItemQuick, so if several match, the last match ends up selected and pushed
        // to the washer service.
        var selectChange = false
        mShowActions.forEachIndexed { index, quickStartEntity ->
            if (checkActionIsSame(quickStartEntity)) {
                selectItemQuick(index)
                selectChange = true
            }
        }
        // No entry matches the running program, so the local choice and every flag are cleared
        // before redrawing.
        if (!selectChange) {
            mSelectAction = null
            mShowActions.forEachIndexed { index, action ->
                action.isSelect = false
            }
            showCurrentQuickActions()
        }
    }

    /**
     * Compares an entry with the device's running values; a null run dry time counts as 0.
     */
    private fun checkActionIsSame(action: QuickStartEntity): Boolean {
        var selectChange = false
        val code1 = mWasherProxy.getRunMode()
        val icon1 = mWasherProxy.getRunAttachMode()
        val selectHalfWashMode = mWasherProxy.isOpenHalf()
        val selectDryTime = mWasherProxy.getRunDryTime() ?: 0
        // Fixed-mode entries stand for attach code 0, whole-tray wash and dry time 0. For example,
        // a DAILY entry matches only when the device runs DAILY with attach mode 0, half wash off
        // and dry time 0.
        val code2 = if (action.quickType == QuickType.HISTORY) {
            action.record?.mainModeCode ?: 0
        } else {
            action.mainCode ?: 0
        }
        val icon2: Int? =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeCode else 0
        val halfWashMode =
            if (action.quickType == QuickType.HISTORY) action.record?.region ?: 0 else ParaHalfWashEnum.ALL_WASH.value
        val halfWashModeOpen = halfWashMode == ParaHalfWashEnum.HALF_WASH.value
        val dryTime =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeTime ?: 0 else 0
        selectChange =
            code1 == code2 && icon2 != null && icon1 == icon2 && selectHalfWashMode == halfWashModeOpen && selectDryTime == dryTime
        return selectChange
    }

    /**
     * Same comparison as checkActionIsSame, but against the mode the user has selected on the
     * device rather than the one running.
     */
    private fun checkActionIsSameWithSelectMode(action: QuickStartEntity): Boolean {
        var selectChange = false
        val code1 = mWasherProxy.getShowModeWithoutDefault()
        val icon1 = mWasherProxy.getSelectAttachMode()
        val selectHalfWash = mWasherProxy.isOpenHalf()
        val selectDryTime = mWasherProxy.getSelectDryingTime()
        val code2 = if (action.quickType == QuickType.HISTORY) {
            action.record?.mainModeCode ?: 0
        } else {
            action.mainCode ?: 0
        }
        val icon2: Int? =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeCode else 0
        val halfWashMode =
            if (action.quickType == QuickType.HISTORY) action.record?.region ?: 0 else ParaHalfWashEnum.ALL_WASH.value
        val isHalfWash = halfWashMode == ParaHalfWashEnum.HALF_WASH.value
        val dryTime =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeTime ?: 0 else 0

        // A null code1, meaning no selected mode, never matches any entry.
        selectChange = code1 != null &&code1 == code2 && icon2 != null && icon1 == icon2 && selectHalfWash == isHalfWash && selectDryTime == dryTime
        return selectChange
    }

    /**
     * Returns true when nothing was applied yet, when sizes differ, or when any id differs at the
     * same index. The same ids in the same order return false, even if other fields of the records
     * changed.
     */
    private fun checkHistoryQuickChange(data: ArrayList<WashHistoryRecord>): Boolean {
        if (lastQuick == null) {
            return true
        }
        if (lastQuick?.size != data.size) {
            return true
        } else {
            lastQuick?.forEachIndexed { index, mLastWashHistoryData ->
                if (mLastWashHistoryData.id != data[index].id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * History records come first, then FAST, DAILY and STRONG are appended while the list holds
     * fewer than three entries. For example, two records give [H1, H2, FAST] and none give [FAST,
     * DAILY, STRONG]; four or more records are all kept and no fixed mode is added.
     */
    private fun createQuickActionsWithHistory(currentData: WashHistoryData): ArrayList<QuickStartEntity> {
        val actionList = arrayListOf<QuickStartEntity>()
        currentData.quickList?.forEach {
            actionList.add(QuickStartEntity(QuickType.HISTORY, false, it, null))
        }

        val modeList = arrayListOf(
            D75ProParaWashModeEnum.FAST.value,
            D75ProParaWashModeEnum.DAILY.value,
            D75ProParaWashModeEnum.STRONG.value
        )

        modeList.forEach { modeValue ->
            if (actionList.size < 3) {
                val action = QuickStartEntity(QuickType.MAIN_ACTION, false, null, modeValue)
                actionList.add(action)
            }
        }

        return actionList
    }

    private fun getWashHistoryList() {
        // TODO 获取历史数据
        if (washHistoryProxy == null) {
            return
        }
        washHistoryProxy?.getWashHistoryList(object : OnCallBack<WashHistoryData> {
            override fun success(list: WashHistoryData) {
                // The result is applied on the UI thread, and the list is locked because the
                // device-change listener also rewrites its flags.
                ThreadTools.runOnUiThread {
                    synchronized(mShowActions) {
                        // TODO 检查一下 要不要更新数据
                        if (checkHistoryQuickChange(list.quickList ?: arrayListOf())) {
                            // Recorded before the rebuild, so an identical later result skips all
                            // of the work below.
                            lastQuick = list.quickList
                            val createList = createQuickActionsWithHistory(list)
                            mShowActions.clear()
                            mShowActions.addAll(createList)
                            // Flags are recomputed for the fresh entries, which all start
                            // unselected, before the views are redrawn.
                            refreshSelectState()
                            showCurrentQuickActions()
                        }

                    }
                }
            }

            override fun fail(error: String) {
            }
        })

    }

    /**
     * With no local choice, only the first entry matching the selected mode is marked. Earlier
     * flags are cleared first, and the return leaves the whole method.
     */
    private fun refreshSelectState() {
        if (mSelectAction == null) {
            // TODO 检查一下 当前选中的结果是不是在生成的列表里面
            mShowActions.forEach { it.isSelect = false }
            mShowActions.forEachIndexed { index, action ->
                if (checkActionIsSameWithSelectMode(action)) {
                    action.isSelect = true
                    return
                }

            }
        } else {
            // For a local MAIN_ACTION choice, every entry's flag is rewritten, and only an equal
            // mainCode is true. For a HISTORY choice, only the entry with the same record id is
            // set true, and the other flags are left as they were.
            mShowActions.forEachIndexed { index, action ->
                when (mSelectAction!!.quickType) {
                    QuickType.MAIN_ACTION ->
                        action.isSelect = mSelectAction!!.mainCode == action.mainCode
                    QuickType.HISTORY -> {
                        if (action.record?.id == mSelectAction!!.record?.id) {
                            action.isSelect = true
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * An out-of-range index only logs. A valid index first pushes the entry to the washer service,
     * then flags exactly that entry, then redraws.
     */
    private fun selectItemQuick(index: Int) {
        if (index < mShowActions.size) {
            setCurrentAction(mShowActions[index])
            mShowActions.forEachIndexed { idx, action ->
                action.isSelect = idx == index
            }

            showCurrentQuickActions()
        } else {
            Logger.t("边界溢出")

        }

    }

    private fun setCurrentAction(action: QuickStartEntity) {
        // Setting this makes refreshSelectState follow the local choice instead of the device's
        // selected mode.
        mSelectAction = action
        // 检查一下主模式
        val code =
            if (action.quickType == QuickType.HISTORY) action.record?.mainModeCode ?: 0
            else action.mainCode ?: 0
        // Fixed-mode entries have no record, so the dry code, dry time and region are passed as
        // null.
        val dryCode = action.record?.accessoryModeCode
        val dryTime = action.record?.accessoryModeTime
        val region = action.record?.region
        mWasherProxy.putWasherSelect(code, dryCode, dryTime, region)
        showTopSelectMode()
    }

    @Deprecated("")
    private fun setCurrentMode(record: WashHistoryRecord) {
        // Kept as the record that moreClick hands to the program list screen.
        mRecentWashRecord = record
        var modeState = ""
        if (record.isDefaultQuick) {

            // wishType 0 takes the name from the washer mode table and 1 from the fruit-device
            // table; any other value leaves modeState empty.
            when (record.wishType) {
                0 -> modeState = WasherModeUtil.getMainModeName(
                    productKey,
                    deviceName,
                    record?.mainModeCode ?: 0
                )
                1 -> modeState = FruitDeviceModeUtil.getMainModeName(
                    productKey,
                    deviceName,
                    record?.mainModeCode ?: 0
                )
            }
        } else {
            if (!TextUtils.isEmpty(record.name)) {
                modeState = record.name
            } else {
                when (record.wishType) {
                    0 -> modeState = WasherModeUtil.getMainModeName(
                        productKey,
                        deviceName,
                        record?.mainModeCode ?: 0
                    )
                    1 -> modeState = FruitDeviceModeUtil.getMainModeName(
                        productKey,
                        deviceName,
                        record?.mainModeCode ?: 0
                    )
                }
            }

        }
        showTopSelectMode()
    }

    private fun showCurrentQuickActions() {
        // The three views are filled only when the list holds exactly three entries; any other
        // size leaves them showing their previous data.
        if (mShowActions.size == 3) {
            mQuickSoftwareView1.setData(productKey, mShowActions[0])
            mQuickSoftwareView2.setData(productKey, mShowActions[1])
            mQuickSoftwareView3.setData(productKey, mShowActions[2])
        }
    }

    private fun showTableWearState() {
        afterWashState = mWasherProxy.isOpenTableWear()
        mTbAfterWash.isChecked = afterWashState
    }

    /**
     * While the device runs, pauses or holds an appointment, the title shows the running mode,
     * plus "+" and the attach mode unless the main mode is DRYING or the attach text is empty. For
     * example, main text A with attach text B gives "A+B". Otherwise it shows "更多" when no mode is
     * selected, or the selected mode with the same "+" rule.
     */
    private fun showTopSelectMode() {
        val runState = mWasherProxy.getRunState()
        if (runState == DataRunStateEnum.D60_RUNNING.value ||
            runState == DataRunStateEnum.D60_PAUSE.value ||
            runState == DataRunStateEnum.D60_APPOINT_PAUSE.value ||
            runState == DataRunStateEnum.D60_APPOINTMENT.value
        ) {

            val mainMode = mWasherProxy.getRunModeText()
            val addMode = mWasherProxy.getRunAttachModeText()
            val builder = StringBuilder(mainMode)
            if (mWasherProxy.getRunMode() != D75ProParaWashModeEnum.DRYING.value && !TextUtils.isEmpty(
                    addMode
                )
            ) {
                builder.append("+")
                builder.append(addMode)
            }
            mTvMore?.text = builder.toString()
        } else {
            if (mWasherProxy.getSelectModeWithoutDefault() == null) {
                mTvMore?.text = "更多"
            } else {
                val mainMode = mWasherProxy.getShowMode()
                val addMode = mWasherProxy.getShowAttachMode()
                val builder = StringBuilder(mainMode)
                if (!TextUtils.isEmpty(addMode)) {
                    builder.append("+")
                    builder.append(addMode)
                }
                mTvMore?.text = builder.toString()
            }
        }

    }

    fun initView() {
        // The layout must supply every id looked up below; the lateinit views would otherwise be
        // left null.
        inflate(context, R.layout.view_template_dev_home_wash_software_view, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mTvMore = findViewById(R.id.tv_more)
        mQuickSoftwareView1 = findViewById(R.id.qsic1)
        mQuickSoftwareView2 = findViewById(R.id.qsic2)
        mQuickSoftwareView3 = findViewById(R.id.qsic3)
        mRlWashSoftware = findViewById(R.id.rl_after_wash)

        mIconQM1 = findViewById(R.id.icon_question_mark)
        mTbAfterWash = findViewById(R.id.tb_after_wash)

        mIconQM1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                HxrDialog.builder(context)
                    .setTitle("洗后保管餐具")
                    .setContent("开启后，在[节能洗、日常洗、超强洗、智能洗、玻璃洗]完成后进入保管模式，保证餐具干燥洁净。")
                    .setHint("设备关机，将自动退出保管状态")
                    .setLeftTxet("知道了")
                    .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                    .setLeftClick(object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                        }
                    }).show()
            }

        })

        // Opens the full program list through moreClick.
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                moreClick()
            }

        })

        // Each card tap notifies SelectModeStateManager, selects the card by its fixed position
        // (0, 1 or 2) and then calls notifyDeviceChange on the device.
        mQuickSoftwareView1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(0)
                mDevice?.notifyDeviceChange()
            }

        })
        mQuickSoftwareView2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(1)
                mDevice?.notifyDeviceChange()
            }

        })
        mQuickSoftwareView3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(2)
                mDevice?.notifyDeviceChange()
            }

        })

        // The listener also fires when code sets isChecked, for example in showTableWearState or
        // the callback below; comparing with the device state keeps those calls from sending
        // another request.
        mTbAfterWash.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mWasherProxy.isOpenTableWear() != isChecked) {
                mWasherProxy.setAttachTableWearState(isChecked, object : IPanelCallback {
                    override fun onComplete(success: Boolean, data: Any?) {
                        // On success the switch is held at the requested value.
                        if (success) {
                            // On failure the switch is set back to the device state.
                            mTbAfterWash.isChecked = isChecked
                        } else {
                            mTbAfterWash.isChecked = mWasherProxy.isOpenTableWear()
                            ToastHelper.toast("设置失败")
                        }
                    }

                })
            }


        }
    }

    fun moreClick() {
        // iotId is lateinit and set in postBindView, so this must only run after binding.
        CommonWashSoftwareActivity.startIntent(context, iotId, mRecentWashRecord)
    }


    //============以下是对应tangram的生命周期============//
    override fun cellInited(cell: BaseCell?) {
        Logger.d(TAG + "===init")
        // Must run before postBindView, which registers this wrapper with a non-null assertion.
        wrapper =
            BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d(TAG + "===")
        // iotId comes from DeviceInfoSupport; if that service is missing, iotId stays unset.
        val deviceSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d(TAG + "===" + deviceSupport)
        deviceSupport?.let {
            this.iotId = it.iotId
        }

        if (null != cell) {
            // If any step throws ParamUnInitException, the rest of the setup below is skipped and
            // only a log line is written.
            try {

                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                val eventSupport = cell.serviceManager?.getService(BusSupport::class.java)
                busSupport = eventSupport
                eventSupport?.register(wrapper!!)

                // Falls back to an empty key when the cell supplies no device.
                productKey = mDevice?.getProductKey()?:""
                mDevice?.let {
                    val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(it.getIotId())
                    deviceName = deviceInfo?.deviceInfo?.deviceName ?: ""
                }
                mDevice?.let {
                    mWasherProxy = WasherServiceImpl(it.getProductKey(), it)
                    washHistoryProxy = WashHistoryProxy(productKey, it)
                    // A change in the keep-status parameter refreshes both the title and the
                    // switch.
                    mWasherProxy.setOnParaKeepStatusChangeListener(object :
                        OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, data: SwitchEnum) {
                            showTopSelectMode()
                            showTableWearState()
                        }

                    })
                }

                // A status change re-evaluates whether the card is usable from the new status and
                // the current run state.
                mWasherProxy.setOnDeviceStatusChangeListener(object :
                    OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        val enable = data.enable
                        showWithStatusAndRunstate(enable, mWasherProxy.getRunState())
                    }

                })
                // On any property change, the title is refreshed first. During a run state the
                // running program is selected; otherwise flags are re-derived from the local or
                // device choice and redrawn. The enabled state is updated last.
                mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        showTopSelectMode()

                        val runState = mWasherProxy.getRunState()
                        if (runState == DataRunStateEnum.D60_RUNNING.value || runState == DataRunStateEnum.D60_PAUSE.value || runState == DataRunStateEnum.D60_APPOINTMENT.value || runState == DataRunStateEnum.D60_APPOINT_PAUSE.value) {
                            synchronized(mShowActions) {
                                changeSelectWithRunMode()
                            }
                        } else {
                            synchronized(mShowActions) {
                                refreshSelectState()
                                showCurrentQuickActions()
                            }
                        }
                        showWithStatusAndRunstate(
                            mWasherProxy.getDeviceStatus(),
                            mWasherProxy.getRunState()
                        )
                    }

                })
                // The first render happens only after every listener is registered, so later
                // changes are not missed; history loads last and redraws the cards when it
                // arrives.
                val enable = mWasherProxy.getDeviceStatus()
                showWithStatusAndRunstate(enable, mWasherProxy.getRunState())
                showTopSelectMode()
                showTableWearState()
                getWashHistoryList()

            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * The card is usable only when the status is enabled and the run state is none of running,
     * paused, appointment paused or appointment. For example, an enabled status with D60_PAUSE
     * gives false.
     */
    private fun showWithStatusAndRunstate(enable: Boolean, runState: Int) {
        var enable = enable
        enable =
            if (enable && (runState != DataRunStateEnum.D60_RUNNING.value && runState != DataRunStateEnum.D60_PAUSE.value && runState != DataRunStateEnum.D60_APPOINT_PAUSE.value &&
                        runState != DataRunStateEnum.D60_APPOINTMENT.value)
            ) true else false
        // The whole card and each control are switched together, so taps and the switch are
        // blocked in the same cases.
        isEnabled = enable
        mTvMore?.isEnabled = enable
        mQuickSoftwareView1.isEnabled = enable
        mQuickSoftwareView2.isEnabled = enable
        mQuickSoftwareView3.isEnabled = enable
        mIconQM1.isEnabled = enable
        mTbAfterWash.isEnabled = enable

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Assumes postBindView ran; the wrapper comes from cellInited and mWasherProxy from
        // binding.
        busSupport?.unregister(wrapper!!)
        mWasherProxy.unRegisterListener()
    }

    /**
     * Reached through the wrapper by its method name when the activity resumes; it refreshes the
     * title, the switch and the history cards.
     */
    fun resumeEvent(event: Event) {
        showTopSelectMode()
        showTableWearState()
        getWashHistoryList()
    }


}
