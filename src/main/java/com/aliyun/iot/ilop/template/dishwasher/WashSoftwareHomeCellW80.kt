/*
 * A Tangram home-page cell for a dishwasher that shows three quick-start wash programs, the text
 * of the selected or running program, and an after-wash storage switch. postBindView takes the
 * device and event bus from the cell's service manager, builds the washer and history proxies,
 * registers their listeners and draws the current device state. Wash history arrives
 * asynchronously and is turned into mShowActions: history records first, then default programs up
 * to three. Taps write the chosen program to the device, and device-change callbacks bring the
 * highlight back in line with the device's selected or running program. mShowActions is read and
 * rebuilt from several callbacks, which lock on the list. cellInited must run before postBindView
 * and postUnBindView, because both use the wrapper it creates.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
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
import com.aliyun.iot.ilop.device.model.washer.W80ParaWashModeEnum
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
import com.aliyun.iot.ilop.template.dishwasher.washsubpage.W80CommonWashSoftwareActivity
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

/**
 * Tangram calls the lifecycle hooks. wrapper is dereferenced with !! in postBindView and
 * postUnBindView, so cellInited must run first.
 */
class WashSoftwareHomeCellW80 : LinearLayout, ITangramViewLifeCycle {
    /**
     * Holds the storage state last read from the device in showTableWearState.
     */
    private var afterWashState: Boolean = false
    private var busSupport: BusSupport? = null
    private lateinit var deviceType: String
    private lateinit var iotId: String
    /**
     * Quick list from the last history fetch that was accepted. Null means no fetch has been
     * accepted yet, so the next one always counts as changed.
     */
    private var lastQuick: ArrayList<WashHistoryRecord>? = null
    private var mCurrentWashHistoryData: WashHistoryData? = null
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mIconQM1: AppCompatImageView
    private lateinit var mQuickSoftwareView1: QuickSoftwareItemViewW80
    private lateinit var mQuickSoftwareView2: QuickSoftwareItemViewW80
    private lateinit var mQuickSoftwareView3: QuickSoftwareItemViewW80
    /**
     * Passed to the more-programs screen; it is assigned only in setCurrentMode.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null
    private lateinit var mRlWashSoftware: RelativeLayout
    /**
     * Quick entity the user tapped. Null means there is no explicit choice, so refreshSelectState
     * highlights whichever entry matches the mode selected on the device. changeSelectWithRunMode
     * resets it to null when the running program matches no entry.
     */
    private var mSelectAction: QuickStartEntity? = null
    lateinit var mTbAfterWash: Switch
    private var mTvMore: TextView? = null
    private lateinit var mWasherProxy: IWasherDeviceService
    private lateinit var productKey: String
    private var selectHalfWashMode: ParaHalfWashEnum? = null
    private lateinit var washHistoryProxy: WashHistoryProxy
    private var wrapper: EventHandlerWrapper? = null
    private val TAG: String = WashSoftwareHomeCellW80::class.java.simpleName
    private var deviceName = ""
    private var selectDryTime = 60
    /**
     * Entries shown in the three item views, indexed 0 to 2. The history callback replaces the
     * contents, and the device callbacks read and mutate them, each under a lock on this list.
     */
    private val mShowActions = ArrayList<QuickStartEntity>()

    /**
     * Every constructor inflates the layout and wires the listeners through initView, so the views
     * exist before any lifecycle hook runs.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        initView()
    }

    /**
     * Unregisters the bus handler added in postBindView. The proxy exists only if a device was
     * found during binding, which is why the listener removal is guarded.
     */
    override fun postUnBindView(baseCell: BaseCell?) {
        busSupport?.unregister(wrapper!!)
        if (this::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    /**
     * The bus calls resumeEvent by its name when the "onResume" event from "templateActivity" is
     * posted, so renaming that method silently stops resume refreshes.
     */
    override fun cellInited(baseCell: BaseCell?) {
        Logger.d("$TAG===init")
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }

    fun initView() {
        // Inflates the layout as children of this LinearLayout, so the findViewById calls below
        // search it.
        inflate(context, R.layout.view_template_dev_home_wash_software_view_w80, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mTvMore = findViewById(R.id.tv_more)
        mQuickSoftwareView1 = findViewById(R.id.qsic1)
        mQuickSoftwareView2 = findViewById(R.id.qsic2)
        mQuickSoftwareView3 = findViewById(R.id.qsic3)
        mRlWashSoftware = findViewById(R.id.rl_after_wash)
        mIconQM1 = findViewById(R.id.icon_question_mark)
        mTbAfterWash = findViewById(R.id.tb_after_wash)
        // The question-mark icon opens an explanatory dialog about after-wash storage. Its single
        // left button only dismisses the dialog.
        mIconQM1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                HxrDialog.builder(context)
                        .setTitle("洗后保管餐具")
                        .setContent("开启后，在[节能洗、日常洗、超强洗、智能洗、玻璃洗]完成后进入保管模式，保证餐具干燥洁净。")
                        .setHint("设备关机，将自动退出保管状态")
                        .setLeftTxet("知道了")
                        .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                        .setLeftClick { dialogInterface, _ -> dialogInterface.dismiss() }
                        .show()
            }
        })
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                this@WashSoftwareHomeCellW80.moreClick()
            }
        })
        // Each quick item marks the washer mode as chosen in SelectModeStateManager, selects its
        // index (0, 1 or 2), then asks the device to notify its change listeners.
        mQuickSoftwareView1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                this@WashSoftwareHomeCellW80.selectItemQuick(0)
                mDevice?.notifyDeviceChange()
            }
        })
        mQuickSoftwareView2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                this@WashSoftwareHomeCellW80.selectItemQuick(1)
                mDevice?.notifyDeviceChange()
            }
        })
        mQuickSoftwareView3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                SelectModeStateManager.get().selectWasherMode()
                this@WashSoftwareHomeCellW80.selectItemQuick(2)
                mDevice?.notifyDeviceChange()
            }
        })
        // Only send the command when the switch differs from the device state
        mTbAfterWash.setOnCheckedChangeListener { _, isChecked ->
            if (mWasherProxy.isOpenTableWear() != isChecked) {
                // On failure the switch is set back to the device state. This fires the listener
                // again, but isChecked now equals isOpenTableWear(), so the guard sends no second
                // command.
                mWasherProxy.setAttachTableWearState(isChecked, object : IPanelCallback {
                    override fun onComplete(success: Boolean, result: Any?) {
                        if (success) {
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

    /**
     * iotId is lateinit and is set only when postBindView finds DeviceInfoSupport, so this click
     * requires a completed bind.
     */
    fun moreClick() {
        W80CommonWashSoftwareActivity.startIntent(context, iotId, mRecentWashRecord)
    }

    override fun postBindView(baseCell: BaseCell?) {
        Logger.d("$TAG===")
        // Resolves to null when the cell or its service manager is missing; iotId is then left
        // unset.
        val deviceInfoSupport = if (baseCell == null || baseCell.serviceManager == null) null else baseCell.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$deviceInfoSupport")
        if (deviceInfoSupport != null) {
            iotId = deviceInfoSupport.iotId
        }
        if (baseCell != null) {
            try {
                mDevice = baseCell.serviceManager?.getService(CommonMarsDevice::class.java)
                busSupport = baseCell.serviceManager?.getService(BusSupport::class.java)
                // Registers the handler built in cellInited so resumeEvent starts receiving bus
                // events.
                busSupport?.register(wrapper!!)
                // Falls back to an empty key when no device service is present. mShowActions
                // entries are later drawn with this key.
                productKey = mDevice?.productKey ?: ""
                mDevice?.let { commonMarsDevice ->
                    deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(commonMarsDevice.iotId)?.deviceInfo?.deviceName ?: ""
                    val productKey = commonMarsDevice.productKey
                    // Both proxies get the same key, since this.productKey was just set from the
                    // same device.
                    mWasherProxy = WasherServiceImpl(productKey, commonMarsDevice)
                    washHistoryProxy = WashHistoryProxy(this.productKey, commonMarsDevice)
                    // When the storage parameter changes, the top text and the switch are redrawn.
                    mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, data: SwitchEnum) {
                            showTopSelectMode()
                            showTableWearState()
                        }
                    })
                }
                // Without a device there is no proxy, so the cell stays unwired; this return
                // happens inside the try.
                if (!this::mWasherProxy.isInitialized) {
                    return
                }
                // A status change recomputes the enabled state from the new status and the current
                // run state.
                mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        this@WashSoftwareHomeCellW80.showWithStatusAndRunstate(data.enable, mWasherProxy.getRunState())
                    }
                })
                // While the device is idle, the highlight follows the tapped entry or the device's
                // selected mode. While it is running, paused or in an appointment state, the
                // highlight follows the running program instead.
                mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        showTopSelectMode()
                        val runState = mWasherProxy.getRunState()
                        if (runState != DataRunStateEnum.D60_RUNNING.value && runState != DataRunStateEnum.D60_PAUSE.value && runState != DataRunStateEnum.D60_APPOINTMENT.value && runState != DataRunStateEnum.D60_APPOINT_PAUSE.value) {
                            synchronized(mShowActions) {
                                refreshSelectState()
                                this@WashSoftwareHomeCellW80.showCurrentQuickActions()
                            }
                        } else {
                            synchronized(mShowActions) {
                                changeSelectWithRunMode()
                            }
                        }
                        showWithStatusAndRunstate(mWasherProxy.getDeviceStatus(), mWasherProxy.getRunState())
                    }
                })
                // Draws from current device values right away instead of waiting for the first
                // callback.
                showWithStatusAndRunstate(mWasherProxy.getDeviceStatus(), mWasherProxy.getRunState())
                showTopSelectMode()
                showTableWearState()
                getWashHistoryList()
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * The history callback is moved to the UI thread before it touches mShowActions or the views.
     * A failure is ignored, so the previous entries stay on screen.
     */
    private fun getWashHistoryList() {
        if (this::washHistoryProxy.isInitialized) {
            washHistoryProxy.getWashHistoryList(object : OnCallBack<WashHistoryData> {
                override fun success(data: WashHistoryData) {
                    ThreadTools.runOnUiThread {
                        synchronized(mShowActions) {
                            // A null quickList counts as empty. If lastQuick is still null, the
                            // check returns true and the actions are rebuilt.
                            if (checkHistoryQuickChange(data.quickList ?: ArrayList())) {
                                lastQuick = data.quickList
                                val createQuickActions = createQuickActionsWithHistory(data)
                                mShowActions.clear()
                                mShowActions.addAll(createQuickActions)
                                refreshSelectState()
                                showCurrentQuickActions()
                            }
                        }
                    }
                }

                override fun fail(msg: String) {
                }
            })
        }
    }

    /**
     * Every matching entry is passed to selectItemQuick in turn, and each call also writes the
     * selection to the device. For example, if entries 0 and 2 both match, entry 2 ends up
     * highlighted. With no match, the selection and all flags are cleared.
     */
    private fun changeSelectWithRunMode() {
        var found: Boolean
        found = false
        for ((i, quickStartEntity) in mShowActions.withIndex()) {
            if (checkActionIsSame(quickStartEntity)) {
                selectItemQuick(i)
                found = true
            }
        }
        if (!found) {
            mSelectAction = null
            for (entity in mShowActions) {
                entity.isSelect = false
            }
            showCurrentQuickActions()
        }
    }

    // Compares the quick action with the program the device is currently running
    private fun checkActionIsSame(quickStartEntity: QuickStartEntity): Boolean {
        // Default entries are compared as attach mode 0, whole-load wash and dry time 0. A history
        // entry with no record has a null accessoryModeCode, which never equals the Int run attach
        // mode, so it never matches.
        val runMode: Int = mWasherProxy.getRunMode()
        val runAttachMode: Int = mWasherProxy.getRunAttachMode()
        val isOpenHalf: Boolean = mWasherProxy.isOpenHalf()
        val runDryTime: Int = mWasherProxy.getRunDryTime() ?: 0
        val mainModeCode: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.mainModeCode ?: 0 else quickStartEntity.mainCode ?: 0
        val accessoryModeCode: Int? = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.accessoryModeCode else 0
        val region: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.region ?: 0 else ParaHalfWashEnum.ALL_WASH.value
        return runMode == mainModeCode && runAttachMode == accessoryModeCode && isOpenHalf == (region == ParaHalfWashEnum.HALF_WASH.value) && runDryTime == (if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.accessoryModeTime ?: 0 else 0)
    }

    /**
     * With no explicit selection, this clears every flag and marks the first entry that matches
     * the program chosen on the device. A MAIN_ACTION selection sets every flag
     * by main code, so history entries (null mainCode) become false. A HISTORY selection only sets
     * flags to true; freshly built entries all start false.
     */
    private fun refreshSelectState() {
        val selectAction = mSelectAction
        if (selectAction == null) {
            for (entity in mShowActions) {
                entity.isSelect = false
            }
            for (entity in mShowActions) {
                if (checkActionIsSameWithSelectMode(entity)) {
                    entity.isSelect = true
                    return
                }
            }
            return
        }
        for (entity in mShowActions) {
            when (selectAction.quickType) {
                QuickType.MAIN_ACTION -> entity.isSelect = selectAction.mainCode == entity.mainCode
                QuickType.HISTORY -> if (entity.record?.id == selectAction.record?.id) {
                    entity.isSelect = true
                }
                else -> {}
            }
        }
    }

    // Compares the quick action with the program currently selected on the device
    private fun checkActionIsSameWithSelectMode(quickStartEntity: QuickStartEntity): Boolean {
        // Uses the same field mapping as checkActionIsSame, but against the device's selected
        // values rather than its running values. A null show mode, meaning nothing is selected,
        // matches no entry.
        val showModeWithoutDefault: Int? = mWasherProxy.getShowModeWithoutDefault()
        val selectAttachMode: Int = mWasherProxy.getSelectAttachMode()
        val isOpenHalf: Boolean = mWasherProxy.isOpenHalf()
        val selectDryingTime: Int = mWasherProxy.getSelectDryingTime()
        var same = false
        val mainModeCode: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.mainModeCode ?: 0 else quickStartEntity.mainCode ?: 0
        val accessoryModeCode: Int? = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.accessoryModeCode else 0
        val region: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.region ?: 0 else ParaHalfWashEnum.ALL_WASH.value
        val accessoryModeTime: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.accessoryModeTime ?: 0 else 0
        if (showModeWithoutDefault != null && showModeWithoutDefault == mainModeCode && selectAttachMode == accessoryModeCode && isOpenHalf == (region == ParaHalfWashEnum.HALF_WASH.value) && selectDryingTime == accessoryModeTime) {
            same = true
        }
        return same
    }

    /**
     * All history records are kept in list order, and defaults are added only while the size is
     * below 3. For example, one record gives [H, FAST, DAILY] and none gives [FAST, DAILY,
     * STRONG]. Four records give four entries, and showCurrentQuickActions then draws nothing.
     */
    private fun createQuickActionsWithHistory(washHistoryData: WashHistoryData): ArrayList<QuickStartEntity> {
        val actions = ArrayList<QuickStartEntity>()
        val quickList = washHistoryData.quickList
        if (quickList != null) {
            val it = quickList.iterator()
            while (it.hasNext()) {
                actions.add(QuickStartEntity(QuickType.HISTORY, false, it.next(), null))
            }
        }
        // Fill up to three entries with default programs
        val defaultModes = arrayListOf(W80ParaWashModeEnum.FAST.value, W80ParaWashModeEnum.DAILY.value, W80ParaWashModeEnum.STRONG.value)
        for (num in defaultModes) {
            if (actions.size < 3) {
                actions.add(QuickStartEntity(QuickType.MAIN_ACTION, false, null, num))
            }
        }
        return actions
    }

    /**
     * Stores the record passed to the more-programs screen and redraws the top text.
     */
    @Deprecated("")
    private fun setCurrentMode(record: WashHistoryRecord) {
        mRecentWashRecord = record
        if (record.isDefaultQuick) {
            if (record.wishType != 0) {
                if (record.wishType == 1) {
                    FruitDeviceModeUtil.getMainModeName(productKey, deviceName, record.mainModeCode)
                }
            } else {
                WasherModeUtil.getMainModeName(productKey, deviceName, record.mainModeCode)
            }
        } else if (!TextUtils.isEmpty(record.name)) {
            record.name
        } else if (record.wishType != 0) {
            if (record.wishType == 1) {
                FruitDeviceModeUtil.getMainModeName(productKey, deviceName, record.mainModeCode)
            }
        } else {
            WasherModeUtil.getMainModeName(productKey, deviceName, record.mainModeCode)
        }
        showTopSelectMode()
    }

    /**
     * Writes the entry's program to the device. A MAIN_ACTION entry has no record, so its
     * accessory mode, time and region are sent as null.
     */
    private fun setCurrentAction(quickStartEntity: QuickStartEntity) {
        mSelectAction = quickStartEntity
        val mainModeCode: Int = if (quickStartEntity.quickType === QuickType.HISTORY) quickStartEntity.record?.mainModeCode ?: 0 else quickStartEntity.mainCode ?: 0
        val record = quickStartEntity.record
        mWasherProxy.putWasherSelect(mainModeCode, record?.accessoryModeCode, record?.accessoryModeTime, record?.region)
        showTopSelectMode()
    }

    /**
     * Compares ids by position. For example, last [a, b] and new [a, c] is changed, while the same
     * ids in the same order is unchanged. A reorder or a size difference also counts as changed.
     */
    private fun checkHistoryQuickChange(list: ArrayList<WashHistoryRecord>): Boolean {
        val lastList = lastQuick ?: return true
        if (lastList.size != list.size) {
            return true
        }
        var changed = false
        for ((i, washHistoryRecord) in lastList.withIndex()) {
            if (washHistoryRecord.id != list[i].id) {
                changed = true
            }
        }
        return changed
    }

    /**
     * An index outside mShowActions is only logged. For example, taps made before history has
     * loaded, while the list is still empty, do nothing.
     */
    private fun selectItemQuick(i: Int) {
        if (i < mShowActions.size) {
            setCurrentAction(mShowActions[i])
            for ((index, quickStartEntity) in mShowActions.withIndex()) {
                quickStartEntity.isSelect = (index == i)
            }
            showCurrentQuickActions()
            return
        }
        Logger.t("边界溢出")
    }

    /**
     * While a program is running, paused or in an appointment state, this shows the running mode
     * plus "+attach". The attach part is left off for the drying mode or when it is empty. When
     * idle with no explicit selection it shows a fixed label; otherwise it shows the selected mode
     * and attach text.
     */
    private fun showTopSelectMode() {
        val runState: Int = mWasherProxy.getRunState()
        if (runState == DataRunStateEnum.D60_RUNNING.value || runState == DataRunStateEnum.D60_PAUSE.value || runState == DataRunStateEnum.D60_APPOINT_PAUSE.value || runState == DataRunStateEnum.D60_APPOINTMENT.value) {
            val runModeText = mWasherProxy.getRunModeText()
            val runAttachModeText: String? = mWasherProxy.getRunAttachModeText()
            val sb = StringBuilder(runModeText)
            if (mWasherProxy.getRunMode() != W80ParaWashModeEnum.DRYING.value && !TextUtils.isEmpty(runAttachModeText)) {
                sb.append("+")
                sb.append(runAttachModeText)
            }
            mTvMore?.text = sb.toString()
        } else if (mWasherProxy.getSelectModeWithoutDefault() == null) {
            mTvMore?.text = "更多"
        } else {
            val showMode = mWasherProxy.getShowMode()
            val showAttachMode: String? = mWasherProxy.getShowAttachMode()
            val builder = StringBuilder(showMode)
            if (!TextUtils.isEmpty(showAttachMode)) {
                builder.append("+")
                builder.append(showAttachMode)
            }
            mTvMore?.text = builder.toString()
        }
    }

    /**
     * The three views are updated only when there are exactly three entries, matching the fixed
     * layout.
     */
    private fun showCurrentQuickActions() {
        if (mShowActions.size == 3) {
            mQuickSoftwareView1.setData(productKey, mShowActions[0])
            mQuickSoftwareView2.setData(productKey, mShowActions[1])
            mQuickSoftwareView3.setData(productKey, mShowActions[2])
        }
    }

    /**
     * Setting isChecked here calls the switch listener, but the value equals the device state, so
     * no command is sent.
     */
    private fun showTableWearState() {
        afterWashState = mWasherProxy.isOpenTableWear()
        mTbAfterWash.isChecked = afterWashState
    }

    /**
     * Controls are enabled only when the device status is on and the run state is not running,
     * paused or an appointment state. For example, status on with an appointment pending disables
     * all of them.
     */
    private fun showWithStatusAndRunstate(deviceStatus: Boolean, runState: Int) {
        val enable: Boolean = if (deviceStatus && runState != DataRunStateEnum.D60_RUNNING.value && runState != DataRunStateEnum.D60_PAUSE.value && runState != DataRunStateEnum.D60_APPOINT_PAUSE.value && runState != DataRunStateEnum.D60_APPOINTMENT.value) {
            true
        } else {
            false
        }
        isEnabled = enable
        mTvMore?.isEnabled = enable
        mQuickSoftwareView1.isEnabled = enable
        mQuickSoftwareView2.isEnabled = enable
        mQuickSoftwareView3.isEnabled = enable
        mIconQM1.isEnabled = enable
        mTbAfterWash.isEnabled = enable
    }

    /**
     * Runs on the bus resume event. The redraws need the proxy; the history refetch checks its own
     * proxy.
     */
    fun resumeEvent(event: Event) {
        if (this::mWasherProxy.isInitialized) {
            showTopSelectMode()
            showTableWearState()
        }
        getWashHistoryList()
    }
}
