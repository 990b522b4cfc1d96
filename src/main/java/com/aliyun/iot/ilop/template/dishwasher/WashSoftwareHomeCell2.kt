/*
 * Renders a dishwasher home-screen card with three quick-wash buttons, a text line that shows the
 * selected or running program, and a switch for keeping tableware after a wash. postBindView takes
 * the CommonMarsDevice from the cell, builds the washer and history proxies, registers the change
 * listeners and fetches the wash history. History records become quick entries, padded with fixed
 * main modes, and are kept in mShowActions. That list is also the lock for rebuilding or
 * reselecting entries. A tap flows through selectItemQuick, setCurrentAction, putWasherSelect and
 * showTopSelectMode. Device events then work out the selection again from the run or select state.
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

class WashSoftwareHomeCell2 : LinearLayout, ITangramViewLifeCycle {
    private val TAG = WashSoftwareHomeCell2::class.java.simpleName
    private var selectDryTime = 60
    /**
     * Assigned only in postBindView, and only when the cell supplies a CommonMarsDevice;
     * resumeEvent and postUnBindView check isInitialized before touching it.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    private lateinit var washHistoryProxy: WashHistoryProxy
    private lateinit var mQuickSoftwareView1: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView2: QuickSoftwareItemView
    private lateinit var mQuickSoftwareView3: QuickSoftwareItemView
    private lateinit var mRlWashSoftware: RelativeLayout
    private lateinit var mTbAfterWash: Switch
    private var mTvMore: TextView? = null
    private lateinit var mIconQM1: AppCompatImageView
    /**
     * Last tableware-keeping state read from the washer and pushed into the switch.
     */
    private var afterWashState = false

    private var mCurrentWashHistoryData: WashHistoryData? = null
    private var selectHalfWashMode: ParaHalfWashEnum? = null

    /**
     * Quick entries in display order: index 0, 1 and 2 feed qsic1, qsic2 and qsic3. The list
     * object also serves as the monitor for history rebuilds and device-change reselection.
     */
    private var mShowActions = arrayListOf<QuickStartEntity>()
    /**
     * Passed to CommonWashSoftwareActivity by moreClick; only setCurrentMode assigns it, so
     * otherwise null is passed.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null
    private var mDevice: CommonMarsDevice? = null
    private lateinit var productKey: String
    private lateinit var deviceType: String
    private lateinit var iotId: String

    /**
     * Previous history quickList, compared by id to skip needless rebuilds; null forces the next
     * response to rebuild.
     */
    private var lastQuick: ArrayList<WashHistoryRecord>? = null
    /**
     * Entry the user tapped; null means the highlighted entry is worked out from the washer's
     * selected mode instead.
     */
    private var mSelectAction: QuickStartEntity? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Creates the bus handler that calls resumeEvent for "onResume" events from
     * "templateActivity". postBindView and postUnBindView dereference wrapper with !!, so this
     * must run before either of them.
     */
    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        wrapper = BusSupport.wrapEventHandler(
            "onResume",
            "templateActivity",
            this,
            "resumeEvent"
        )
    }

    /**
     * Called from every constructor; it only inflates the layout and attaches listeners, while all
     * device-dependent state waits for postBindView.
     */
    fun initView() {
        inflate(context, R.layout.view_template_dev_home_wash_software_view, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mTvMore = findViewById<TextView>(R.id.tv_more)
        mQuickSoftwareView1 = findViewById(R.id.qsic1)
        mQuickSoftwareView2 = findViewById(R.id.qsic2)
        mQuickSoftwareView3 = findViewById(R.id.qsic3)
        mRlWashSoftware = findViewById(R.id.rl_after_wash)
        mIconQM1 = findViewById<AppCompatImageView>(R.id.icon_question_mark)
        mTbAfterWash = findViewById<Switch>(R.id.tb_after_wash)
        // The question-mark icon only opens an explanatory dialog whose single button dismisses
        // it; nothing is sent to the device.
        mIconQM1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                HxrDialog
                    .builder(context)
                    .setTitle("洗后保管餐具")
                    .setContent("开启后，在[节能洗、日常洗、超强洗、智能洗、玻璃洗]完成后进入保管模式，保证餐具干燥洁净。")
                    .setHint("设备关机，将自动退出保管状态")
                    .setLeftTxet("知道了")
                    .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                    .setLeftClick { di, _ ->
                        di.dismiss()
                    }
                    .show()
            }
        })
        mTvMore!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }
        })

        // Each quick view selects its own index in mShowActions. notifyDeviceChange is skipped
        // when no device is bound; otherwise the device-change listener redraws the top text and
        // the highlight.
        mQuickSoftwareView1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(0)

                mDevice?.notifyDeviceChange()
            }
        })
        mQuickSoftwareView2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(1)

                mDevice?.notifyDeviceChange()
            }
        })
        mQuickSoftwareView3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectWasherMode()
                selectItemQuick(2)

                mDevice?.notifyDeviceChange()
            }
        })
        // A write is sent only when the new checked state differs from the washer's
        // isOpenTableWear, so showTableWearState can set the switch to the device value without a
        // command going out. A revert after failure re-enters this listener, and the same
        // comparison decides whether another write follows.
        mTbAfterWash.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mWasherProxy.isOpenTableWear != isChecked) {
                mWasherProxy.setAttachTableWearState(
                    isChecked,
                    object : IPanelCallback {
                        override fun onComplete(success: Boolean, result: Any?) {
                            if (success) {
                                // On success the switch is set to the requested value again; on
                                // failure it goes back and a toast is shown.
                                mTbAfterWash.isChecked = isChecked
                            } else {
                                mTbAfterWash.isChecked = !isChecked
                                ToastHelper.toast("设置失败")
                            }
                        }
                    })
            }
        }
    }


    /**
     * Used while the washer is running, paused or in an appointment. Every entry matching the
     * running program goes through selectItemQuick, which also writes that entry back as the
     * washer selection; if several match, the last one ends up as the only one highlighted.
     */
    private fun changeSelectWithRunMode() {
        var changeFlag = false
        for ((index, action) in mShowActions.withIndex()) {
            if (checkActionIsSame(action)) {
                changeFlag = true
                selectItemQuick(index)
            }
        }
        if (!changeFlag) {
            //如果都不存在，则设置成都不选择，刷新UI，让用户重新选择
            mSelectAction = null
            mShowActions.forEach {
                it.isSelect = false
            }
            showCurrentQuickActions()
        }
    }

    // 快捷项是否与当前运行的模式一致
    private fun checkActionIsSame(action: QuickStartEntity): Boolean {
        // A null runDryTime is treated as 0, so it matches the 0 that entries without a drying
        // time carry.
        val runMode = mWasherProxy.runMode
        val runAttachMode = mWasherProxy.runAttachMode
        val runIsHalf: Boolean = mWasherProxy.isOpenHalf()
        val runDryTime = mWasherProxy.runDryTime ?: 0

        // A MAIN_ACTION entry counts as plain: attach code 0, whole-load wash, drying time 0. For
        // example, main code X matches only when runMode is X, runAttachMode is 0, half wash is
        // off and the run drying time is 0 or null.
        val actionMainCode =
            if (action.quickType == QuickType.HISTORY) action.record?.mainModeCode ?: 0
            else action.mainCode ?: 0
        val actionAttachModeCode =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeCode
            else 0
        val actionHalfMode =
            if (action.quickType == QuickType.HISTORY) action.record?.region
                ?: 0
            else ParaHalfWashEnum.ALL_WASH.value
        val actionIsHalf: Boolean = actionHalfMode == ParaHalfWashEnum.HALF_WASH.value
        val actionDryTime =
            if (action.quickType == QuickType.HISTORY) {
                action.record?.accessoryModeTime ?: 0
            } else {
                0
            }

        // A HISTORY record whose accessoryModeCode is null never matches, because a non-null
        // attach code is required. The half-wash state on both sides comes from isOpenHalf.
        if (runMode == actionMainCode && actionAttachModeCode != null && runAttachMode == actionAttachModeCode && runIsHalf == actionIsHalf && runDryTime == actionDryTime
        ) {
            return true
        }
        return false
    }

    // 快捷项是否与当前选择的模式一致
    private fun checkActionIsSameWithSelectMode(action: QuickStartEntity): Boolean {
        // Mirrors checkActionIsSame but compares against the selected mode. A null
        // showModeWithoutDefault, meaning nothing was explicitly chosen, never matches any entry.
        val selectMainCode = mWasherProxy.showModeWithoutDefault

        val selectAttachMode = mWasherProxy.selectAttachMode
        val selectIsHalf: Boolean = mWasherProxy.isOpenHalf()
        val selectDryTime = mWasherProxy.selectDryingTime

        val actionMainCode =
            if (action.quickType == QuickType.HISTORY) action.record?.mainModeCode ?: 0
            else action.mainCode ?: 0
        val actionAttachModeCode =
            if (action.quickType == QuickType.HISTORY) action.record?.accessoryModeCode
            else 0
        val actionHalfMode =
            if (action.quickType == QuickType.HISTORY) action.record?.region
                ?: 0
            else ParaHalfWashEnum.ALL_WASH.value
        // A record with no region falls back to 0, which is compared with HALF_WASH.value like any
        // other region.
        val actionIsHalf: Boolean = actionHalfMode == ParaHalfWashEnum.HALF_WASH.value
        val actionDryTime =
            if (action.quickType == QuickType.HISTORY) {
                action.record?.accessoryModeTime ?: 0
            } else {
                0
            }

        if (selectMainCode != null && selectMainCode == actionMainCode && actionAttachModeCode != null &&
            selectAttachMode == actionAttachModeCode &&
            selectIsHalf == actionIsHalf && selectDryTime == actionDryTime
        ) {
            return true
        }
        return false
    }

    /**
     * Does nothing when the history proxy is not built yet, and ignores failures. The list is
     * rebuilt on the UI thread under the mShowActions lock, so it cannot interleave with the
     * device-change listener's reselection.
     */
    private fun getWashHistoryList() {
        if (this::washHistoryProxy.isInitialized) {
            washHistoryProxy.getWashHistoryList(object : OnCallBack<WashHistoryData> {

                public override fun fail(msg: String) {

                }

                override fun success(list: WashHistoryData) {
                    ThreadTools.runOnUiThread(Runnable {
                        synchronized(
                            mShowActions
                        ) {
                            // A null quickList is compared as an empty list. Since lastQuick is
                            // then stored as null, the next response always rebuilds.
                            if (checkHistoryQuickChange(list.quickList ?: arrayListOf())) {
                                lastQuick = list.quickList
                                val newQuickData = createQuickActionsWithHistory(list)
                                mShowActions.clear()
                                mShowActions.addAll(newQuickData)

                                // Highlight flags are worked out again before binding, because the
                                // new entries are all created unselected.
                                refreshSelectState()
                                showCurrentQuickActions()
                            }
                        }
                    })
                }
            }

            )
        }
    }

    /**
     * 成员中有变化才返回true
     */
    private fun checkHistoryQuickChange(list: ArrayList<WashHistoryRecord>): Boolean {
        if (lastQuick == null) {
            return true
        }
        if (lastQuick!!.size != list.size) {
            return true
        }
        lastQuick!!.forEachIndexed(action = { index, item ->
            if (item.id != list.get(index).id) {
                // forEachIndexed is inline, so this return exits checkHistoryQuickChange itself,
                // not just the lambda.
                return true
            }
        })
        return false
    }

    /**
     * With no user choice, every flag is cleared and then only the first entry matching the
     * selected mode is marked; the non-local return stops the loop there. With a user choice,
     * MAIN_ACTION sets each flag by comparing mainCode. HISTORY only sets the matching id true and
     * leaves the other flags unchanged.
     */
    private fun refreshSelectState() {
        if (mSelectAction == null) {
            mShowActions.forEach { it.isSelect = false }
            mShowActions.forEach {
                if (checkActionIsSameWithSelectMode(it)) {
                    it.isSelect = true
                    return
                }
            }
        } else {
            mShowActions.forEach {
                when (mSelectAction!!.quickType) {
                    QuickType.MAIN_ACTION -> {
                        it.isSelect = mSelectAction!!.mainCode == it.mainCode
                    }
                    QuickType.HISTORY -> {
                        if (it.record?.id == mSelectAction!!.record?.id) {
                            it.isSelect = true
                        }
                    }
                }
            }
        }

    }

    private fun selectItemQuick(position: Int) {
        // An out-of-range index, for example a tap while fewer than three entries exist, only
        // logs. Otherwise exactly one flag ends up true.
        if (position < mShowActions.size) {
            val action = mShowActions.get(position)
            setCurrentAction(action)

            mShowActions.forEachIndexed { index, it ->
                it.isSelect = index == position
            }
            showCurrentQuickActions()
        } else {
            Logger.t("边界溢出")
        }
    }

    private fun setCurrentAction(action: QuickStartEntity) {
        // The stored choice makes the later refreshSelectState calls highlight by this entry
        // rather than by the washer's selected mode.
        this.mSelectAction = action

        val mainModeCode =
            if (action.quickType == QuickType.HISTORY) {
                action.record?.mainModeCode ?: 0
            } else {
                action.mainCode ?: 0
            }

        //增加非特殊的属性
        mWasherProxy.putWasherSelect(
            mainModeCode,
            action.record?.accessoryModeCode,
            action.record?.accessoryModeTime,
            action.record?.region
        )

        showTopSelectMode()
    }

    /**
     * 选择具体item，并设置相关UI
     */
    @Deprecated("")
    private fun setCurrentMode(record: WashHistoryRecord) {
        mRecentWashRecord = record
        // A wishType of 0 names the mode through WasherModeUtil and 1 through FruitDeviceModeUtil.
        // A non-default record with a non-empty name uses that name instead.
        var modeName = if (record.isDefaultQuick) {
            when (record.wishType) {
                0 -> {
                    WasherModeUtil.getMainModeName(
                        productKey,
                        record.mainModeCode
                    )
                }
                1 -> {
                    FruitDeviceModeUtil.getMainModeName(
                        productKey,
                        record.mainModeCode
                    )
                }
                else -> {
                }
            }
        } else {
            if (!TextUtils.isEmpty(record.name)) {
                record.name
            } else {
                when (record.wishType) {
                    0 -> {
                        WasherModeUtil.getMainModeName(
                            productKey,
                            record.mainModeCode
                        )
                    }
                    1 -> {
                        FruitDeviceModeUtil.getMainModeName(
                            productKey,
                            record.mainModeCode
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        showTopSelectMode()
    }

    private fun showCurrentQuickActions() {

        // Views are bound only when exactly three entries exist; any other count leaves them
        // showing their previous data.
        if (mShowActions.size == 3) {
            mQuickSoftwareView1.setData(productKey, mShowActions[0])
            mQuickSoftwareView2.setData(productKey, mShowActions[1])
            mQuickSoftwareView3.setData(productKey, mShowActions[2])
        }
    }

    /**
     * History entries come first, in history order, then FAST, DAILY and STRONG are added until
     * three entries exist. Two history records give [h1, h2, FAST]; none gives [FAST, DAILY,
     * STRONG]. All entries start unselected.
     */
    private fun createQuickActionsWithHistory(data: WashHistoryData): ArrayList<QuickStartEntity> {
        var quickActions = arrayListOf<QuickStartEntity>()
        data?.quickList?.forEach {
            quickActions.add(QuickStartEntity(QuickType.HISTORY, false, it, null))
        }
        val mAction = arrayListOf(
            D75ParaWashModeEnum.FAST.value,
            D75ParaWashModeEnum.DAILY.value,
            D75ParaWashModeEnum.STRONG.value
        )
        mAction.forEach {
            if (quickActions.size < 3) {
                quickActions.add(QuickStartEntity(QuickType.MAIN_ACTION, false, null, it))
            }
        }
        return quickActions
    }

    private fun showTableWearState() {
        // Setting isChecked fires the switch listener, but because the value equals
        // isOpenTableWear no write is sent.
        afterWashState = mWasherProxy.isOpenTableWear
        mTbAfterWash.isChecked = afterWashState
    }

    private fun showTopSelectMode() {
        val runState = mWasherProxy.runState
        // While running, paused or in an appointment, the line shows the running mode plus
        // "+attach" text. Drying mode never shows attach text, so mode A with attach B reads
        // "A+B", except under drying, where it reads "A".
        if (runState == DataRunStateEnum.D60_RUNNING.value ||
            runState == DataRunStateEnum.D60_PAUSE.value ||
            runState == DataRunStateEnum.D60_APPOINT_PAUSE.value ||
            runState == DataRunStateEnum.D60_APPOINTMENT.value
        ) {
            var modeName = mWasherProxy.runModeText
            val runAttachModeText = mWasherProxy.runAttachModeText
            val subModeCode: String? =
                if (mWasherProxy.runMode == D60ParaWashModeEnum.DRYING.value) {
                    null
                } else {
                    runAttachModeText
                }
            //运行中
            val sb = StringBuilder(modeName)
            if (!TextUtils.isEmpty(subModeCode)) {
                sb.append("+")
                sb.append(subModeCode)
            }
            mTvMore?.setText(sb.toString())
        } else {
            // With nothing explicitly selected, a fixed placeholder is shown; otherwise the
            // selected main mode is shown, with "+attach" when attach text is present.
            if (mWasherProxy.selectModeWithoutDefault == null) {
                mTvMore?.setText("更多")
            } else {
                val mainModeCode: String? = mWasherProxy.showMode
                val attachMode: String? = mWasherProxy.showAttachMode
                val sb = StringBuilder(mainModeCode)
                if (!TextUtils.isEmpty(attachMode)) {
                    sb.append("+")
                    sb.append(attachMode)
                }
                mTvMore?.setText(sb.toString())
            }
        }
    }

    /**
     * iotId is lateinit and is set in postBindView only when the cell provides DeviceInfoSupport.
     */
    fun moreClick() {
        CommonWashSoftwareActivity.startIntent(
            context,
            iotId,
            mRecentWashRecord
        )
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        val service = cell?.serviceManager?.getService(
            DeviceInfoSupport::class.java
        )
        Logger.d("$TAG===$service")
        if (service != null) {
            // Left unassigned when the service is missing, which matters to moreClick.
            iotId = service.iotId
        }
        if (cell == null) return
        try {
            mDevice =  cell?.serviceManager?.getService(CommonMarsDevice::class.java)

            busSupport = cell?.serviceManager?.getService(
                BusSupport::class.java
            )
            // The bus handler is registered before the device check, so it stays registered even
            // when no device is found.
            if (busSupport != null) {
                busSupport!!.register(wrapper!!)
            }
            // Without a device, productKey becomes an empty string and binding stops before any
            // proxy or listener is created.
            productKey = mDevice?.productKey ?: ""
            if (mDevice == null) return
            mDevice?.let { device ->
                mWasherProxy = WasherServiceImpl(device.productKey, device)
                washHistoryProxy = WashHistoryProxy(productKey, device)

                // A change to the keep parameter refreshes both the top text and the switch, since
                // both depend on it.
                mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        showTopSelectMode()
                        showTableWearState()
                    }
                })
            }

            // Status changes only switch the controls between enabled and disabled, combining the
            // new status with the current run state.
            mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    val enable = data.enable
                    showWithStatusAndRunstate(enable, mWasherProxy.runState);
                }
            })

            // Handles each property update and also the notifyDeviceChange calls from quick-button
            // taps. It reselects under the mShowActions lock, matching running programs in busy
            // states and the user's or the selected mode otherwise, then updates the enabled
            // state.
            mWasherProxy.setOnDeviceChangeListener(object : OnDevicePropertiesChangeListener {
                override fun onChange() {
                    showTopSelectMode()
                    val runState = mWasherProxy.runState
                    val lock = mShowActions
                    if (runState == DataRunStateEnum.D60_RUNNING.value ||
                        runState == DataRunStateEnum.D60_PAUSE.value ||
                        runState == DataRunStateEnum.D60_APPOINTMENT.value ||
                        runState == DataRunStateEnum.D60_APPOINT_PAUSE.value
                    ) {
                        synchronized(lock) {
                            changeSelectWithRunMode()
                        }
                    }else{
                        synchronized(lock) {
                            refreshSelectState()
                            showCurrentQuickActions()
                        }
                    }

                    val enable = mWasherProxy.deviceStatus
                    showWithStatusAndRunstate(enable, mWasherProxy.runState);
                }
            })
            //初始化默认UI state
            val enable = mWasherProxy.deviceStatus
            showWithStatusAndRunstate(enable, mWasherProxy.runState);
            showTopSelectMode()
            showTableWearState()
            getWashHistoryList()
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d(e.message)
        }
    }

    /**
     * Controls are enabled only when the device status allows it and the washer is not running,
     * paused or in an appointment. For example, enable true with runState D60_RUNNING gives false.
     */
    private fun showWithStatusAndRunstate(enable: Boolean, runState: Int) {
        var enable = enable
        if (enable) {
            enable =
                runState != DataRunStateEnum.D60_RUNNING.value &&
                        runState != DataRunStateEnum.D60_PAUSE.value &&
                        runState != DataRunStateEnum.D60_APPOINT_PAUSE.value &&
                        runState != DataRunStateEnum.D60_APPOINTMENT.value
        }
        setEnabled(enable)
        mTvMore?.setEnabled(enable)
        mQuickSoftwareView1.setEnabled(enable)
        mQuickSoftwareView2.setEnabled(enable)
        mQuickSoftwareView3.setEnabled(enable)
        mIconQM1.setEnabled(enable)
        mTbAfterWash.setEnabled(enable)
    }

    override fun postUnBindView(cell: BaseCell?) {
        // wrapper is dereferenced with !!, so this relies on cellInited having run before.
        if (busSupport != null) {
            busSupport!!.unregister(wrapper!!)
        }
        // Detaching the washer listeners stops callbacks into this view after unbinding; the
        // history proxy is not touched here.
        if (this::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    /**
     * Reached through the bus handler that cellInited built from the "resumeEvent" name string, so
     * renaming this method breaks that link. It refreshes the text, the switch and the history
     * after the event arrives.
     */
    fun resumeEvent(event: Event) {
        if (!this::mWasherProxy.isInitialized) return
        showTopSelectMode()
        showTableWearState()
        getWashHistoryList()
    }
}
