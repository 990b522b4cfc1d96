/*
 * Home-screen Tangram cell for a dishwasher that shows three quick-start program buttons, a "more"
 * label naming the running or selected program, and a switch for keeping tableware after a wash.
 * On postBindView it takes the device and event bus from the cell's service manager, builds a
 * washer proxy and a history proxy, registers property listeners and fetches wash history. History
 * records become quick-start entries, topped up to three with fixed main modes. mShowActions is
 * the list that the listeners, click handlers and history callback all read and rewrite. While the
 * device runs, pauses or waits on an appointment, the controls are disabled and the selection
 * follows the running mode; postUnBindView unregisters the bus handler and the proxy listeners.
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
import com.aliyun.iot.ilop.device.model.washer.D60ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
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

/**
 * 首页洗涤软件
 *
 */
class WashSoftwareHomeCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Prefix for this cell's log messages.
     */
    private val TAG = WashSoftwareHomeCell::class.java.simpleName

    private var mCurrentWashHistoryData: WashHistoryData? = null

    private lateinit var mIconQM1: AppCompatImageView

    private var mTvMore: TextView? = null

    private var selectDryTime = 60

    /**
     * Set in postBindView to the device's productKey, or "" when no device is found;
     * showCurrentQuickActions and setCurrentMode read it, so it must be assigned before they run.
     */
    private lateinit var productKey: String
    private lateinit var deviceType:String
    private var washHistoryProxy: WashHistoryProxy? = null
    private lateinit var mRlWashSoftware:RelativeLayout

    /**
     * Assigned only when a DeviceInfoSupport service is present; moreClick reads it, so a tap on
     * "more" needs that assignment to have happened.
     */
    private lateinit var iotId: String

    /**
     * Built in postBindView only when a device exists; postUnBindView and resumeEvent check
     * isInitialized before touching it.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    private var mDevice: CommonMarsDevice? = null

    /** 洗后保管餐具 */
    private var afterWashState = false

    /** 半档洗 */
    private var selectHalfWashMode: ParaHalfWashEnum? = null
    private lateinit var mQuickSoftwareView1: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView2: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView3: QuickSoftwareItemView

    internal lateinit var mTbAfterWash: Switch

    private var busSupport: BusSupport? = null

    /**
     * Created in cellInited, registered on the bus in postBindView and unregistered in
     * postUnBindView.
     */
    private var wrapper: EventHandlerWrapper? = null

    /**
     * The entry the user last tapped; null means no explicit choice, so refreshSelectState matches
     * entries against the proxy's selection instead; changeSelectWithRunMode resets it to null
     * when no entry matches the running mode.
     */
    private var mSelectAction: QuickStartEntity? = null
    /**
     * Entries mapped by position to the three quick views; index 0 goes to qsic1, 1 to qsic2 and 2
     * to qsic3.
     */
    private var mShowActions: ArrayList<QuickStartEntity> = ArrayList()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        // Wraps this cell's resumeEvent as the handler for "onResume" events from
        // "templateActivity"; the wrapper is only registered later, once postBindView has the
        // cell's BusSupport.
        wrapper = BusSupport.wrapEventHandler("onResume",
                "templateActivity", this, "resumeEvent")
    }

    fun initView() {
        // Inflates with this view as root, so the layout's children become this cell's children
        // and the findViewById calls below resolve.
        LinearLayout.inflate(context, R.layout.view_template_dev_home_wash_software_view, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mTvMore = findViewById<TextView>(R.id.tv_more)
        mQuickSoftwareView1 = findViewById(R.id.qsic1);
        mQuickSoftwareView2 = findViewById(R.id.qsic2);
        mQuickSoftwareView3 = findViewById(R.id.qsic3);
        mRlWashSoftware = findViewById(R.id.rl_after_wash);
        mIconQM1 = findViewById(R.id.icon_question_mark)
        mTbAfterWash = findViewById(R.id.tb_after_wash);
        // The question-mark icon only opens an explanatory dialog with a single dismiss button; it
        // changes no state.
        mIconQM1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                HxrDialog.builder(context)
                        .setTitle("洗后保管餐具")
                        .setContent("开启后，在[节能洗、日常洗、超强洗、智能洗、玻璃洗]完成后进入保管模式，保证餐具干燥洁净。")
                        .setHint("设备关机，将自动退出保管状态")
                        .setLeftTxet("知道了")
                        .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                        .setLeftClick { dialog, which ->
                            dialog.dismiss()
                        }
                        .show()
            }
        })
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                moreClick()
            }
        })

        // Each quick button flags a washer-mode selection in the shared SelectModeStateManager,
        // selects the entry at its index, then asks the device to notify its change listeners.
        // Before bind, mShowActions is empty and mDevice is null, so the tap only logs.
        mQuickSoftwareView1.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(0)
                mDevice?.notifyDeviceChange()
            }
        })

        mQuickSoftwareView2.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(1)
                mDevice?.notifyDeviceChange()

            }
        })

        mQuickSoftwareView3.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(2)
                mDevice?.notifyDeviceChange()
            }
        })

        // Writes to the device only when the new switch state differs from the proxy's.
        // showTableWearState and the failure path set isChecked to the proxy value, which compares
        // equal, so those programmatic changes never trigger another write.
        mTbAfterWash.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mWasherProxy.isOpenTableWear != isChecked) {
                mWasherProxy.setAttachTableWearState(isChecked, object : IPanelCallback {
                    override fun onComplete(success: Boolean, result: Any?) {
                        if (success) {
                            mTbAfterWash.isChecked = isChecked
                        } else {
                            // On failure the switch goes back to the device's reported state; the
                            // listener fires again but sees equal values and stops.
                            mTbAfterWash.isChecked = mWasherProxy.isOpenTableWear
                            ToastHelper.toast("设置失败")
                        }
                    }
                })
            }
        }
    }


    /**
     * 点击更多
     */
    fun moreClick(){
       // mRecentWashRecord is passed as it stands and may be null.
       CommonWashSoftwareActivity.startIntent(context, iotId, mRecentWashRecord)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        // Each service lookup tolerates a null cell or a missing service manager and yields null
        // instead.
        val deviceInfoSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$deviceInfoSupport")
        if (deviceInfoSupport != null) {
            iotId = deviceInfoSupport.iotId
        }

        if (cell != null) {
            try {
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                busSupport =  cell.serviceManager?.getService(BusSupport::class.java)
                // Needs cellInited to have run first so that wrapper is non-null.
                busSupport?.register(wrapper!!)
                // Set before the null check, so with no device productKey is "" and the method
                // returns without building the proxies.
                productKey = mDevice?.productKey ?: ""
                if (mDevice == null) return
                mDevice?.let {
                    mWasherProxy =
                            WasherServiceImpl(it.productKey, it)
                    washHistoryProxy =  WashHistoryProxy(productKey, it)
                    // A change in the keep status refreshes both the top label and the tableware
                    // switch.
                    mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, data: SwitchEnum) {
                            showTopSelectMode()
                            showTableWearState()
                        }
                    })
                }
                // On an on/off change, the enabled state is recomputed with the current run state.
                mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        showWithStatusAndRunstate(data.enable, mWasherProxy.runState)

                    }
                })
                // On any property change: in the running, paused or appointment states the
                // highlighted entry follows the device's running mode. Otherwise it is recomputed
                // from mSelectAction or the proxy's selection and redrawn. Both branches lock
                // mShowActions against the history callback.
                mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                    override fun onChange() {
                        showTopSelectMode()
                        when (mWasherProxy.runState) {
                            DataRunStateEnum.RUNNING.value, DataRunStateEnum.PAUSE.value, DataRunStateEnum.APPOINTMENT.value, DataRunStateEnum.APPOINT_PAUSE.value -> synchronized(mShowActions) {
                                changeSelectWithRunMode()
                            }
                            else -> {
                                synchronized(mShowActions) {
                                    refreshSelectState()
                                    showCurrentQuickActions()
                                }
                            }
                        }
                        val onOffState = mWasherProxy.deviceStatus
                        showWithStatusAndRunstate(onOffState, mWasherProxy.runState)
                    }
                })
                // Initial render once the listeners are in place; the history fetch finishes
                // asynchronously and redraws the buttons.
                val onOffState = mWasherProxy.deviceStatus
                showWithStatusAndRunstate(onOffState, mWasherProxy.runState)
                showTopSelectMode()
                showTableWearState()
                getWashHistoryList()
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // This needs cellInited to have created wrapper.
        busSupport?.unregister(wrapper!!)
        // Guards the case where bind returned early without a device.
        if (this::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    /**
     * Example: device on with run state RUNNING gives false; device on and idle gives true; device
     * off gives false whatever the run state.
     */
    private fun showWithStatusAndRunstate(
        onoffState: Boolean,
        runState: Int
    ) {
        var onoffState = onoffState
        onoffState = if (onoffState) {
            runState != DataRunStateEnum.RUNNING.value && runState != DataRunStateEnum.PAUSE.value && runState != DataRunStateEnum.APPOINT_PAUSE.value && runState != DataRunStateEnum.APPOINTMENT.value
        } else {
            false
        }
        // The same flag is applied to the cell and to every interactive child, so all controls
        // lock and unlock together.
        isEnabled = onoffState
        mTvMore?.isEnabled = onoffState
        mQuickSoftwareView1.isEnabled = onoffState
        mQuickSoftwareView2.isEnabled = onoffState
        mQuickSoftwareView3.isEnabled = onoffState
        mIconQM1.isEnabled = onoffState
        mTbAfterWash.isEnabled = onoffState
    }


    /**
     * 当前的模式
     * @param quickStartEntity
     */
     private fun setCurrentAction(quickStartEntity: QuickStartEntity) {
        // History entries take the main code from their record, and fixed entries from mainCode; a
        // null falls back to 0. Accessory, dry time and region come only from a record, so a fixed
        // entry with code X sends putWasherSelect(X, null, null, null).
        mSelectAction = quickStartEntity
        val modeMain: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.mainModeCode ?: 0
        } else {
            quickStartEntity.mainCode ?: 0
        }
        val accessory: Int? = quickStartEntity.record?.accessoryModeCode
        val accessoryDryTime: Int? = quickStartEntity.record?.accessoryModeTime
        val accessoryOnOff: Int? = quickStartEntity.record?.region
        mWasherProxy.putWasherSelect(modeMain, accessory, accessoryDryTime, accessoryOnOff)
        showTopSelectMode()
    }

    /**
     * 根据历史记录计算模式名称（结果未使用）
     *
     * @param mRecentWashRecord
     */
    @Deprecated("")
    private fun setCurrentMode(mRecentWashRecord: WashHistoryRecord) {
        // Stores the record so that moreClick passes it on, then refreshes the top label.
        this.mRecentWashRecord = mRecentWashRecord
        // Default quick records, and records without a name, take a name from the mode utilities
        // by wishType: 0 uses the washer table and 1 the fruit table. Other wishType values yield
        // nothing.
        if (mRecentWashRecord.isDefaultQuick) {
            when (mRecentWashRecord.wishType) {
                0 -> WasherModeUtil.getMainModeName(productKey, mRecentWashRecord.mainModeCode)
                1 -> FruitDeviceModeUtil.getMainModeName(productKey, mRecentWashRecord.mainModeCode)
            }
        } else if (!TextUtils.isEmpty(mRecentWashRecord.name)) {
            mRecentWashRecord.name
        } else {
            when (mRecentWashRecord.wishType) {
                0 -> WasherModeUtil.getMainModeName(productKey, mRecentWashRecord.mainModeCode)
                1 -> FruitDeviceModeUtil.getMainModeName(productKey, mRecentWashRecord.mainModeCode)
            }
        }
        showTopSelectMode()
    }

    /**
     * 选中某一个快速启动项目
     *
     * @param pos
     */
    private fun selectItemQuick(pos: Int) {
        // An index past the list, for example before history has loaded, only logs.
        if (pos < mShowActions.size) {
            val quickStartEntity = mShowActions[pos]
            setCurrentAction(quickStartEntity)
            // Makes the selection exclusive: only the tapped index stays flagged.
            for ((index, shownAction) in mShowActions.withIndex()) {
                shownAction.isSelect = index == pos
            }
            showCurrentQuickActions()
        } else {
            Logger.t("边界溢出")
        }
    }

    /**
     * 运行时如果参数变化了，要去选择
     */
    private fun changeSelectWithRunMode() {
        var selected = false
        // Every matching entry is selected in turn, so when several entries match, the last one
        // keeps the flag and becomes mSelectAction.
        for ((index, mShowAction) in mShowActions.withIndex()) {
            if (checkActionIsSame(mShowAction)) {
                selectItemQuick(index)
                selected = true
            }
        }
        // With no match, every flag and the explicit choice are cleared, so nothing is highlighted
        // during a run with unlisted settings.
        if (!selected) {
            mSelectAction = null
            for (mShowAction in mShowActions) {
                mShowAction.isSelect = false
            }
            showCurrentQuickActions()
        }
    }

    /**
     * 检查快速启动项和洗碗机当前模式是否相同
     *
     * @param quickStartEntity
     * @return
     */
    private fun checkActionIsSame(quickStartEntity: QuickStartEntity): Boolean {
        // Compares against what the device is running. A null running dry time counts as 0.
        val mode = mWasherProxy.runMode
        val accessoryMode = mWasherProxy.runAttachMode
        val isHalfWash = mWasherProxy.isOpenHalf
        var dryTime = mWasherProxy.runDryTime
        if (dryTime == null) {
            dryTime = 0
        }
        // A fixed entry expects accessory 0, full wash and dry time 0; a history entry uses its
        // record's values.
        val main_code: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.mainModeCode ?: 0
        } else {
            quickStartEntity.mainCode ?: 0
        }
        val accessoryCode: Int? = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.accessoryModeCode
        } else {
            0
        }
        val region: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.region ?: 0
        } else {
            ParaHalfWashEnum.ALL_WASH.value
        }
        val isHalf = region == ParaHalfWashEnum.HALF_WASH.value
        val accessoryModeTime: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.accessoryModeTime ?: 0
        } else {
            0
        }
        // A history record with a null accessory code never matches.
        return mode == main_code && accessoryCode != null && accessoryMode == accessoryCode && isHalfWash == isHalf && dryTime == accessoryModeTime
    }

    /**
     * 检查快速启动项和当前选择项一致
     *
     * @param quickStartEntity
     * @return
     */
    private fun checkActionIsSameWithSelectMode(quickStartEntity: QuickStartEntity): Boolean {
        // Same rules as checkActionIsSame, but compared against the proxy's current selection
        // rather than the running values; here the dry time is compared as read, with no default
        // for null.
        val mode = mWasherProxy.showModeWithoutDefault
        val accessoryMode = mWasherProxy.selectAttachMode
        val isHalfWash = mWasherProxy.isOpenHalf
        var dryTime = mWasherProxy.selectDryingTime
        val main_code: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.mainModeCode ?: 0
        } else {
            quickStartEntity.mainCode ?: 0
        }
        val accessoryCode: Int? = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.accessoryModeCode
        } else {
            0
        }
        val region: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.region ?: 0
        } else {
            ParaHalfWashEnum.ALL_WASH.value
        }
        val isHalf = region == ParaHalfWashEnum.HALF_WASH.value
        val accessoryModeTime: Int = if (quickStartEntity.quickType === QuickType.HISTORY) {
            quickStartEntity.record?.accessoryModeTime ?: 0
        } else {
            0
        }
        // A null selected mode never matches.
        return mode != null && (mode.equals(main_code) && accessoryCode != null && accessoryMode == accessoryCode && isHalfWash == isHalf && dryTime == accessoryModeTime)
    }


    /**
     * Quick list last applied to mShowActions; null forces the first result to be applied.
     */
    private var lastQuick: ArrayList<WashHistoryRecord>? = null
    /**
     * 获取历史纪录
     */
    private fun getWashHistoryList(){
        // The result is moved to the UI thread and applied under the mShowActions lock. Entries
        // are rebuilt only when checkHistoryQuickChange reports a change, so repeated fetches of
        // the same list keep the current flags.
        washHistoryProxy?.getWashHistoryList(object :OnCallBack<WashHistoryData> {
            override fun success(data: WashHistoryData) {
                ThreadTools.runOnUiThread {
                    synchronized(mShowActions) {
                        // A null quick list is treated as empty, which still yields three fixed
                        // entries.
                        if (checkHistoryQuickChange(data.quickList?:ArrayList<WashHistoryRecord>() )) {
                            lastQuick = data.quickList
                            val actions: ArrayList<QuickStartEntity> =  createQuickActionsWithHistory(data)
                            mShowActions.clear()
                            mShowActions.addAll(actions)
                            refreshSelectState()
                            showCurrentQuickActions()
                        }
                    }
                }
            }

            // A failed fetch leaves the current entries as they are.
            override fun fail(msg: String) {
             }
        })
    }

    /**
     * 判断数据是否更新了
     *
     * @param newHistories
     * @return
     */
    private fun checkHistoryQuickChange(newHistories: ArrayList<WashHistoryRecord>): Boolean {
        // Compares record ids by position. Example: last [a, b] and new [a, c] gives true; the
        // same ids in the same order give false; a length change gives true.
        val quickStartEntities = lastQuick ?: return true
        if (quickStartEntities.size != newHistories.size) {
            return true
        } else {
            for ((index, quickStartEntity) in quickStartEntities.withIndex()) {
                if (quickStartEntity?.id != newHistories[index].id) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * 用历史生成快速启动数据，保持和快速启动对齐
     *
     * @param mCurrentWashHistoryData
     * @return
     */
    private fun createQuickActionsWithHistory(mCurrentWashHistoryData: WashHistoryData): ArrayList<QuickStartEntity> {
        // History records come first, in list order, then FAST, DAILY and STRONG are appended
        // until there are three. Example: one record gives [record, FAST, DAILY]; three or more
        // records are all kept and no fixed mode is added.
        val result = ArrayList<QuickStartEntity>()
        mCurrentWashHistoryData.quickList?.forEach {
            result.add(QuickStartEntity(QuickType.HISTORY, false, it, null))
        }
        val fillQuick = arrayListOf(D75ParaWashModeEnum.FAST.value, D75ParaWashModeEnum.DAILY.value, D75ParaWashModeEnum.STRONG.value)
        fillQuick.forEach {
            if (result.size < 3) {
                result.add(QuickStartEntity(QuickType.MAIN_ACTION, false, null, it))
            }
        }
        return result
    }


    /**
     * 根据最新数据，刷新select的状态
     */
    private fun refreshSelectState(){
        // With no chosen action, only the first entry matching the proxy's selection is marked,
        // and the loop stops there. Other flags are cleared first.
        if (mSelectAction == null) {
            mShowActions.forEach { it.isSelect = false }
            mShowActions.forEach {
                if (checkActionIsSameWithSelectMode(it)) {
                    it.isSelect = true
                    return
                }
            }
        } else {
            // With an explicit choice of a fixed mode, every entry is flagged by mainCode
            // equality. History entries have a null mainCode, so they are cleared. A history
            // choice only sets the flag on the entry with the same record id and leaves the other
            // flags unchanged.
            for (mShowAction in mShowActions) {
                when (mSelectAction?.quickType) {
                    QuickType.MAIN_ACTION -> {
                        mShowAction.isSelect = mSelectAction?.mainCode == mShowAction.mainCode
                    }
                    QuickType.HISTORY -> if (mShowAction.record?.id == mSelectAction?.record?.id) {
                        mShowAction.isSelect = true
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Set only through setCurrentMode; moreClick passes it to the activity.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null

    /**
     * 更新当前的显示
     */
    private fun showCurrentQuickActions() {
        // Views are updated only when the list holds exactly three entries; any other size leaves
        // the previous display in place.
        if (mShowActions.size == 3) {
            mQuickSoftwareView1.setData(productKey, mShowActions.get(0))
            mQuickSoftwareView2.setData(productKey, mShowActions.get(1))
            mQuickSoftwareView3.setData(productKey, mShowActions.get(2))
        }
    }


    /**
     * Invoked through wrapper when the activity posts "onResume"; it does nothing until
     * postBindView has built the proxy.
     */
    fun resumeEvent(event: Event) {
        if (!this::mWasherProxy.isInitialized) return
        //回来恢复的时候可能更新了
        showTopSelectMode()
        showTableWearState()
        getWashHistoryList()
    }

    /**
     * 展示桌面餐具的状态
     */
    private fun showTableWearState() {
        // Setting isChecked fires the switch listener, but the value equals the proxy state, so
        // nothing is written back.
        afterWashState = mWasherProxy.isOpenTableWear
        mTbAfterWash.isChecked = afterWashState
    }


    /**
     * 展示顶部信息
     */
    private fun showTopSelectMode() {
        // In the running, paused and appointment states the label shows the running mode, plus
        // "+accessory" when one exists. Example: main "A" with accessory "B" gives "A+B". The D60
        // drying mode always shows its main name alone.
        when (mWasherProxy.runState) {
            DataRunStateEnum.RUNNING.value, DataRunStateEnum.PAUSE.value, DataRunStateEnum.APPOINT_PAUSE.value, DataRunStateEnum.APPOINTMENT.value -> {
                val mainName = mWasherProxy.runModeText
                val accessoryModeName = mWasherProxy.runAttachModeText
                val showName = StringBuilder(mainName)
                if (mWasherProxy.runMode != D60ParaWashModeEnum.DRYING.value) {
                    if (!TextUtils.isEmpty(accessoryModeName)) {
                        showName.append("+").append(accessoryModeName)
                    }
                }
                mTvMore?.text = showName.toString()
            }
            else -> {
                val selectModeWithoutDefault = mWasherProxy.selectModeWithoutDefault
                // With no explicit selection the label reads "更多"; otherwise it shows the selected
                // mode and any accessory, joined by "+".
                if (selectModeWithoutDefault == null) {
                    mTvMore?.text = "更多"
                } else {
                    val selectName = mWasherProxy.showMode
                    val accessoryName = mWasherProxy.showAttachMode
                    val showName = StringBuilder(selectName)
                    if (!TextUtils.isEmpty(accessoryName)) {
                        showName.append("+").append(accessoryName)
                    }
                    mTvMore?.text = showName.toString()
                }
            }
        }
    }

    /**
     * Runs after every property initializer above, for whichever constructor is used, so the child
     * views exist before Tangram calls cellInited or postBindView.
     */
    init {
        initView()
    }

}
