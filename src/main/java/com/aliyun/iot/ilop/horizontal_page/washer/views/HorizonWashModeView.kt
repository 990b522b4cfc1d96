/*
 * Shows the washer's modes as a looping horizontal list, with a control bar that acts on the
 * selected mode. initHandle stores the device service and runs initModes. initModes builds one
 * WasherModeSateView per mode and hands them to the layout with a start position far into the
 * list. It also wires the control bar's buttons to device commands or EventBus events and
 * registers run-state listeners. Scrolling a mode into selection stores it in currentSelect and
 * redraws the control bar from the live state of the washer or garden-stuff side. updateState
 * redraws both parts, and onDestroy unregisters the listeners.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.event.AiWasherSelectModeEvent
import com.aliyun.iot.ilop.horizontal_page.event.WasherMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.event.WasherMainStartModeEvent
import com.aliyun.iot.ilop.horizontal_page.washer.data.WasherRunDataEntity
import com.aliyun.iot.ilop.template.dishwasher.data.WasherModeEntity
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.views.AiWasherModeLayout
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import org.greenrobot.eventbus.EventBus

/**
 * 洗涤模式view
 */
class HorizonWashModeView : ConstraintLayout {

    /**
     * Looping mode list. Its selection callback reports raw positions, which can be far larger
     * than the number of modes, so they are reduced modulo the mode count before use.
     */
    private val mLayoutMode : AiWasherModeLayout
    /**
     * Control bar whose button labels are set in showControlView and whose clicks are handled by
     * the listener installed in initModes.
     */
    private val mStateControl : HorizonWasherModeControlView

    /**
     * Null until initHandle runs. Every read goes through a safe call with a default (0, "" or
     * false), so the view still draws while no handle is set.
     */
    internal var mDeviceHandle : IWasherDeviceService? = null

    /**
     * Mode entity last chosen by scrolling, or null before the first selection. showControlView
     * draws nothing while it is null.
     */
    private var currentSelect : WasherModeEntity? = null

    /**
     * Raw adapter position of the last selection. getCenterIndex uses it to find the start of the
     * current cycle of modes.
     */
    private var selectPosition = 0

    /**
     * All four constructors inflate the same layout into this view and bind the same two children,
     * so the non-null vals are set whichever constructor the framework calls.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_horizon_washer_mode,this)
        mLayoutMode = findViewById(R.id.layout_mode)
        mStateControl = findViewById(R.id.view_mode_state)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(getContext(), R.layout.view_horizon_washer_mode,this)
        mLayoutMode = findViewById(R.id.layout_mode)
        mStateControl = findViewById(R.id.view_mode_state)
    }
    constructor(context: Context, attr: AttributeSet?,def : Int) : super(context, attr, def) {
        inflate(getContext(), R.layout.view_horizon_washer_mode,this)
        mLayoutMode = findViewById(R.id.layout_mode)
        mStateControl = findViewById(R.id.view_mode_state)
    }
    constructor(context: Context, attr: AttributeSet?, def : Int, style :Int):super(context, attr, def, style) {
        inflate(getContext(), R.layout.view_horizon_washer_mode,this)
        mLayoutMode = findViewById(R.id.layout_mode)
        mStateControl = findViewById(R.id.view_mode_state)
    }

    /**
     * Modes returned by the device handle. They are shown in this order, and list indexes into it
     * are the "real" indexes used by getModeIndex.
     */
    private var showModes : ArrayList<WasherModeEntity> ?= null

    /**
     * Picks the layout's first selected position. If the washer is in AWAIT, COMPLETE or
     * TABLEWARE, the garden-stuff side decides: when it is idle-like too, the DAILY mode of
     * deviceType 1 is chosen, otherwise its current run mode. A busy washer picks its own run
     * mode. Example: 5 modes with DAILY at index 2 gives 1073741820 + 2 = 1073741822.
     */
    private fun getInitSelectIndex():Int {
        val washerRunMode = mDeviceHandle?.getRunMode() ?: 0
        val washerRunState = mDeviceHandle?.getRunState() ?: 0
        val gardenStuffRunMode = mDeviceHandle?.getGardenStuffRunMode() ?: 0
        val gardenStuffRunState = mDeviceHandle?.getGardenStuffRunState() ?: 0

        //选中索引
        var initIndex = 0
        //中间位置索引
        var centerIndex = 0

        if (washerRunState == DataRunStateEnum.AWAIT.value ||
            washerRunState == DataRunStateEnum.COMPLETE.value ||
            washerRunState == DataRunStateEnum.TABLEWARE.value) {
            //洗碗机空闲或需要查看完成或回收餐具
            //如果果蔬机空闲或需要查看完成或需要回收餐具，选中日常洗涤模式
            if (gardenStuffRunState == DataRunStateEnum.AWAIT.value ||
                gardenStuffRunState == DataRunStateEnum.COMPLETE.value ||
                gardenStuffRunState == DataRunStateEnum.TABLEWARE.value
            ) {
                //日常洗涤模式
                centerIndex = getModeIndex(1, D75ParaWashModeEnum.DAILY.value)
                //中索引
                centerIndex += startCenterIndex()
            } else {
                //离开空闲状态，选中果蔬洗
                centerIndex = getModeIndex(2,gardenStuffRunMode)
                //中索引
                centerIndex += startCenterIndex()
            }
        }else {
            //离开空闲状态，选中洗碗机当前模式
            centerIndex = getModeIndex(1,washerRunMode)
            //中索引
            centerIndex += startCenterIndex()
        }
        // initIndex is never changed, so the result is centerIndex: the real mode index plus the
        // middle offset from startCenterIndex.
        return initIndex + centerIndex
    }

    /**
     * 获取实际选中位置
     * deviceType 设备类型
     * mode
     * */
    private fun getModeIndex(deviceType : Int, mode : Int) : Int {
        // Returns the first entry whose deviceType and mode both match. When nothing matches, or
        // showModes is null, it falls back to index 0, the first mode.
        showModes?.forEachIndexed { index, element ->
            if (deviceType == element.deviceType && mode == element.mode){
                return index
            }
        }
        return 0
    }

    /**
     * 初始化模式
     * */
    private fun initModes() {
        // Without a context no mode views can be built, so setup stops here.
        context ?: return

        //展示的模式
        showModes = mDeviceHandle?.getWasherModes()
        // Views are created in the same order as showModes, so view i shows mode i.
        val modeViews = ArrayList<WasherModeSateView>()
        //布局显示实体
        showModes?.forEach { entity ->
            val view = WasherModeSateView(context)
            view.showMode(entity)
            modeViews.add(view)
        }
        showModes ?.let {
            // The selection callback stores the raw position, reduces it with % size (for example
            // 1073741822 % 5 = 2), updates the control bar and posts the selected deviceType == 1
            // flag and mode on EventBus.
            mLayoutMode.initLayout(modeViews,{recyclerView, itemView, position ->
                showModes ?.apply {
                    selectPosition = position
                    //实际索引
                    val selectIndex = position % this.size
                    selectControl(showModes ?.get(selectIndex))
                    EventBus.getDefault().post(AiWasherSelectModeEvent((currentSelect?.deviceType ?: 0) == 1, currentSelect?.mode ?: 0))
                }
            }, object : OnMultiClickListener(){
                // Clicking a mode view scrolls it into selection. The click listener expects the
                // view's tag to hold its Int position, and it does nothing when the tag is null.
                override fun doClick(view: View?) {
                    view?.let {
                        val item = it.tag
                        item ?. run {
                            mLayoutMode.smoothScrollToPosition(item as Int)
                        }
                    }
                }
            }, getInitSelectIndex())
        }

        // Control bar actions use deviceType 1 for the washer calls and any other value for the
        // garden-stuff calls.
        mStateControl.itemClick = (object : HorizonWasherModeControlView.OnControlItemClickListener{
            override fun startAppoint(deviceType: Int) {
                context?.let {
                    if (deviceType == 1) {
                        //单点控制洗碗机立即启动
                        mDeviceHandle ?.runNow(context)
                    } else {
                        //单点控制果蔬机立即启动
                        mDeviceHandle ?.gardenStuffRunNow(context)
                    }
                }
            }

            // In TABLEWARE state the washer task is cancelled first, and the start event is posted
            // only if the cancel callback reports success. In any other state the event is posted
            // at once.
            override fun startMode(
                deviceType: Int,
                mode: Int,
                runState: Int
            ) {
                if (runState == DataRunStateEnum.TABLEWARE.value) {
                    mDeviceHandle ?.cancelWasher(context){success, _ ->
                        if (success){
                            EventBus.getDefault().post(WasherMainStartModeEvent())
                        }
                    }
                } else {
                    //启动某种模式
                    EventBus.getDefault().post(WasherMainStartModeEvent())
                }
            }

            // Confirms completion on the chosen side. The callback results are not used here.
            override fun complete(deviceType: Int) {
                context?.let {
                    if (deviceType == 1) {
                        //单点控制洗碗机完成
                        mDeviceHandle?.confirmCompleteWasher(context){success, msg ->

                        }
                    } else {
                        //单点控制果蔬机完成
                        mDeviceHandle?.confirmGardenStuff(context){success, msg ->

                        }
                    }
                }
            }

            // Only posts an event. deviceType and mode are not read.
            override fun appoint(deviceType: Int, mode: Int) {
                //启动预约
                EventBus.getDefault().post(WasherMainStartAppointEvent())
            }

            override fun pause(deviceType: Int) {
                context?.let {
                    if (deviceType == 1) {
                        //单点控制洗碗机暂停
                        mDeviceHandle ?.pause(context)
                    } else {
                        //单点控制果蔬机暂停
                        mDeviceHandle ?.gardenStuffPause(context)
                    }
                }
            }

            override fun continueDevice(deviceType: Int) {
                context?.let {
                    if (deviceType == 1) {
                        //单点控制洗碗机继续
                        mDeviceHandle ?.pauseToStartAi(context)
                    } else {
                        //单点控制果蔬机继续
                        mDeviceHandle ?.gardenStuffPauseToStartAi(context)
                    }
                }
            }

            // Asks for confirmation first. The left button dismisses the dialog and then cancels
            // the chosen side's task, while the right button only dismisses it.
            override fun cancel(deviceType: Int) {
                context?.let {
                    HxrNfcDialog.builder(getContext())
                        .setTitle("${if (deviceType == 1) "\u786e\u8ba4\u53d6\u6d88\u6d17\u7897\u673a\u6d17\u6da4\u4efb\u52a1\uff1f" else "\u786e\u8ba4\u53d6\u6d88\u679c\u852c\u673a\u6d17\u6da4\u4efb\u52a1\uff1f"}")
                        .setContent("")
                        .setLeftTxet("\u53d6\u6d88\u6d17\u6da4")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener{
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismiss()
                                if (deviceType == 1) {
                                    //取消洗碗机洗涤
                                    mDeviceHandle ?.cancelWasher(context){success, msg ->

                                    }
                                } else {
                                    //取消果蔬机洗涤
                                    mDeviceHandle ?.cancelGardenStuff(context){success, msg ->

                                    }
                                }
                            }
                        })
                        .setRightText("\u7ee7\u7eed\u6d17\u6da4")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener{
                            override fun onCancel(dialog: HxrNfcDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }
            }
        })
        //添加设备状态监听器
        mDeviceHandle?.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum>{
            // The change is handled inside post so the scroll runs on this view's UI thread. Only
            // a switch to RUNNING moves the selection, to the washer's current run mode.
            override fun onChange(paramName: String, data: DataRunStateEnum) {
                post {
                    if (data == DataRunStateEnum.RUNNING) {
                        //切换到开始状态，刷新模式
                        val modeIndex = getModeIndex(1, mDeviceHandle ?.getRunMode() ?: 0)
                        //选中实际模式
                        mLayoutMode.smoothScrollToPosition(getCenterIndex() + modeIndex)
                    }
                }
            }
        })
        //添加果蔬洗设备状态监听器
        mDeviceHandle?.setGardenStuffOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
            // Same handling as the washer listener, but it looks up the garden-stuff run mode
            // under deviceType 2.
            override fun onChange(paramName: String, data: DataRunStateEnum) {
                post {
                    if (data == DataRunStateEnum.RUNNING) {
                        //切换到开始状态，刷新模式
                        val modeIndex = getModeIndex(2, mDeviceHandle?.getGardenStuffRunMode() ?: 0)
                        //选中实际模式
                        mLayoutMode.smoothScrollToPosition(getCenterIndex() + modeIndex)
                    }
                }
            }
        })

        // Draws the current run state onto the freshly built mode views once setup is done.
        refreshModeViews()
    }

    /**
     * 刷新模式视图
     * */
    private fun refreshModeViews() {
        // A run-info entity is built for each side only while that side is outside AWAIT, COMPLETE
        // and TABLEWARE. Otherwise it stays null, and each mode view receives null for that side.
        val washerRunState = mDeviceHandle?.getRunState() ?: 0
        val gardenStuffRunState = mDeviceHandle?.getGardenStuffRunState() ?: 0

        var washerInfo : WasherRunDataEntity? = null
        var gardenStuffRunInfo : WasherRunDataEntity? = null

        if ((washerRunState != DataRunStateEnum.AWAIT.value &&
                    washerRunState != DataRunStateEnum.COMPLETE.value &&
                    washerRunState != DataRunStateEnum.TABLEWARE.value)
        ){
            val washerRunMode = mDeviceHandle?.getRunMode() ?: 0
            val statusText = mDeviceHandle?.getRunModeText() ?: ""
            //默认剩余时间
            var leftTime = mDeviceHandle?.getShowLeftRunTime() ?: ""
            // In APPOINTMENT or APPOINT_PAUSE the displayed time is the time left until the
            // appointment, not the time left to run.
            if (washerRunState == DataRunStateEnum.APPOINTMENT.value || washerRunState == DataRunStateEnum.APPOINT_PAUSE.value) {
                //预约剩余时间
                leftTime = mDeviceHandle?.getShowLeftAppointTime() ?: ""
            }
            val setTime = mDeviceHandle?.getSetTime() ?: 0
            val setTemp = mDeviceHandle?.getSetTemp() ?: ""
            washerInfo = WasherRunDataEntity(
                washerRunState,
                washerRunMode,
                statusText, leftTime,
                setTemp,
                setTime
            )
        }

        if ((gardenStuffRunState != DataRunStateEnum.AWAIT.value &&
                    gardenStuffRunState != DataRunStateEnum.COMPLETE.value &&
                    gardenStuffRunState != DataRunStateEnum.TABLEWARE.value)
        ){
            val gardenStuffRunMode = mDeviceHandle?.getGardenStuffRunMode() ?: 0
            val statusText = mDeviceHandle?.getGardenStuffRunModeText() ?: ""
            //默认剩余时间
            val leftTime = mDeviceHandle?.getGardenStuffShowLeftRunTime() ?: ""
            val setTime = mDeviceHandle?.getGardenStuffSetTime() ?: 0
            // The garden-stuff side has no set temperature, so an empty string is passed in that
            // slot.
            gardenStuffRunInfo = WasherRunDataEntity(
                gardenStuffRunState,
                gardenStuffRunMode,
                statusText,
                leftTime,"",
                setTime
            )
        }


        // Every view the layout currently holds gets both sides' run info plus the getDeviceStatus
        // flag, which defaults to false when there is no handle.
        mLayoutMode.currentViews ?. apply {
            (this as Iterable<WasherModeSateView>).forEach {
                it.showState(washerInfo, gardenStuffRunInfo, mDeviceHandle?.getDeviceStatus() ?: false)
            }
        }
    }

    /**
     * Uses the same choice rules as getInitSelectIndex, but jumps the existing list straight to
     * the position instead of returning it.
     */
    private fun selectInitIndex() {
        val washerRunMode = mDeviceHandle?.getRunMode() ?: 0
        val washerRunState = mDeviceHandle?.getRunState() ?: 0
        val gardenStuffRunMode = mDeviceHandle?.getGardenStuffRunMode() ?: 0
        val gardenStuffRunState = mDeviceHandle?.getGardenStuffRunState() ?: 0

        if (washerRunState == DataRunStateEnum.AWAIT.value ||
            washerRunState == DataRunStateEnum.COMPLETE.value ||
            washerRunState == DataRunStateEnum.TABLEWARE.value) {
            //洗碗机空闲或需要查看完成或回收餐具
            if (gardenStuffRunState == DataRunStateEnum.AWAIT.value ||
                gardenStuffRunState == DataRunStateEnum.COMPLETE.value ||
                gardenStuffRunState == DataRunStateEnum.TABLEWARE.value
            ) {
                //果蔬机空闲,滚动到洗碗机日常洗模式
                //中索引
                val index = startCenterIndex() + getModeIndex(1, D75ParaWashModeEnum.DAILY.value)
                //滚动到选中日常洗
                mLayoutMode.scrollToPosition(index)
            } else {
                //果蔬机不是空闲或需要查看完成或需要回收餐具
                //中索引
                val index = startCenterIndex() + getModeIndex(2, gardenStuffRunMode)
                //滚动到对应的果蔬洗模式
                mLayoutMode.scrollToPosition(index)
            }
        }else {
            //离开空闲状态
            //中索引
            val index = startCenterIndex() + getModeIndex(1, washerRunMode)
            //滚动到对应的洗碗机模式
            mLayoutMode.scrollToPosition(index)
        }
    }
    /**
     * 手动切换模式
     * */
    private fun selectControl(selectMode : WasherModeEntity?) {
        // Stores the choice before redrawing, because showControlView reads currentSelect.
        currentSelect = selectMode
        //展示控制器
        showControlView()
    }

    /**
     * 展示控制器
     * */
    private fun showControlView() {
        // Picks the state and run mode of the side the selected mode belongs to. When the selected
        // mode equals that side's run mode, the active-task labels are shown; otherwise both
        // labels are empty. AWAIT and TABLEWARE show labels whatever the mode.
        currentSelect ?.apply {
            val washerRunState = mDeviceHandle?.getRunState()
            val runMode = mDeviceHandle?.getRunMode()

            val gardenStuffRunState = mDeviceHandle?.getGardenStuffRunState()
            val gardenStuffRunMode = mDeviceHandle?.getGardenStuffRunMode()

            val isAfterSale = mDeviceHandle?.getDeviceStatus() ?: false

            if (deviceType == 1) {//选择洗碗机模式
                // No else branch: an unlisted or null state makes no showState call, so the
                // control bar keeps its previous labels.
                when(washerRunState) {
                    DataRunStateEnum.AWAIT.value -> {//洗碗机空闲
                        mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u9884\u7ea6", "\u542f\u52a8", isAfterSale)
                    }
                    DataRunStateEnum.APPOINTMENT.value -> {  //处于预约状态
                        if (mode == runMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u542f\u52a8", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, runMode,mode, washerRunState, gardenStuffRunState,  "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.RUNNING.value -> {     //处于开始状态
                        if (mode == runMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType,  runMode, mode, washerRunState, gardenStuffRunState,"\u53d6\u6d88", "\u6682\u505c", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType,  runMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.PAUSE.value -> { //处于暂停状态
                        if (mode == runMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u7ee7\u7eed", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.COMPLETE.value -> {//完成状态
                        if (mode == runMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u5b8c\u6210", "", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }
                    }
                    DataRunStateEnum.TABLEWARE.value ->{//洗碗机需要回收餐具状态
                        mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u9884\u7ea6", "\u5f00\u59cb", isAfterSale)
                    }
                    DataRunStateEnum.APPOINT_PAUSE.value ->{ //预约暂停模式
                        if (mode == runMode) {
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u542f\u52a8", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, runMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }
                    }
                }
            } else {//选中了果蔬机
                // Garden-stuff branch. It is taken for any deviceType other than 1 and passes
                // gardenStuffRunMode as the running mode.
                when(gardenStuffRunState) {
                    DataRunStateEnum.AWAIT.value -> {//果蔬机空闲
                        mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "\u5f00\u59cb", isAfterSale)
                    }
                    DataRunStateEnum.APPOINTMENT.value -> {  //处于预约状态
                        if (mode == gardenStuffRunMode) {
                            //预定与运行模式相同，显示预约操作
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u7acb\u5373\u5f00\u59cb", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.RUNNING.value -> {     //处于开始状态
                        if (mode == gardenStuffRunMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u6682\u505c", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.PAUSE.value -> { //处于暂停状态
                        if (mode == gardenStuffRunMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u7ee7\u7eed", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }

                    }
                    DataRunStateEnum.COMPLETE.value -> {//完成状态
                        if (mode == gardenStuffRunMode) {
                            //预定与运行模式相同
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "\u5b8c\u6210", "", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }
                    }
                    DataRunStateEnum.TABLEWARE.value -> {//果蔬机需要回收餐具状态
                        mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "\u5f00\u59cb", isAfterSale)
                    }
                    DataRunStateEnum.APPOINT_PAUSE.value ->{ //预约暂停模式
                        if (mode == gardenStuffRunMode) {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "\u53d6\u6d88", "\u7ee7\u7eed", isAfterSale)
                        } else {
                            mStateControl.showState(deviceType, gardenStuffRunMode, mode, washerRunState, gardenStuffRunState, "", "", isAfterSale)
                        }
                    }
                }
            }
        }
    }

    //循环列表起始的中间位置基数
    private val realCount = Integer.MAX_VALUE / 2

    /**
     * 控制器中间索引
     * */
    private fun getCenterIndex():Int {
        // Returns the start of the cycle that holds selectPosition, by flooring it to a multiple
        // of the mode count. Example: count 5, selectPosition 1073741822 gives 1073741820. An
        // empty list returns 0.
        val count = showModes ?.size ?: 0
        if (count == 0) {
            return 0
        }
        return (selectPosition / count) * count
    }

    /**
     * 开始位置到中间
     * */
    private fun startCenterIndex(): Int {
        //显示模板数量
        val count = showModes ?.size ?: 0
        // An empty list returns 0 to avoid dividing by zero.
        if (count == 0) {
            return 0
        }
        //显示单元数
        val unitSize = realCount / count
        return unitSize * count
    }
    /**
     * 获取当前选择模式
     * */
    fun getCurrentSelectMode() : WasherModeEntity?{
        // Null until a mode has been selected in the list.
        return currentSelect
    }
    /**
     * 初始化设备控制handle
     * */
    fun initHandle(deviceHandle: IWasherDeviceService) {
        // The handle must be set before initModes, since every step there reads modes and states
        // from it.
        mDeviceHandle = deviceHandle
        //初始化模式
        initModes()
    }
    /**
     * 界面销毁回调
     * */
    fun onDestroy() {
        // Unregisters the listeners that initModes registered.
        mDeviceHandle?.unRegisterListener()
    }

    /**
     * 刷新视图
     */
    fun updateState(){
        // The mode views are refreshed first, then the control bar is redrawn for currentSelect
        // from the same live state.
        refreshModeViews()
        showControlView()
    }
}
