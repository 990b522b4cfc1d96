/*
 * Shows three fruit-wash mode buttons (soft, standard, strong) as a Tangram cell and keeps them in
 * step with a washer device. Every constructor inflates the layout and wires clicks. postBindView
 * fills each button with its mode record, then takes the device from the cell's service manager
 * and wraps it in a WasherServiceImpl. That proxy reports mode, run-state and device-status
 * changes, which update the highlighted button and whether the buttons are enabled. Clicks send
 * the chosen mode code back through the proxy, and postUnBindView removes the proxy's listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75FruitParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class FruitWashSoftwareHomeCell : LinearLayout, ITangramViewLifeCycle {
    /**
     * Only logs; all device wiring happens in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
    }

    private val TAG: String = FruitWashSoftwareHomeCell::class.java.simpleName
    /**
     * Index 0, 1 and 2 in selectItem map to these three views, which setInitQuickSoftware fills
     * with SOFT, STANDARD and STRONG.
     */
    private lateinit var mQuickSoftwareView1: com.aliyun.iot.ilop.template.dishwasher.FruitQuickSoftwareItemView
    private lateinit var mQuickSoftwareView2: com.aliyun.iot.ilop.template.dishwasher.FruitQuickSoftwareItemView
    private lateinit var mQuickSoftwareView3: com.aliyun.iot.ilop.template.dishwasher.FruitQuickSoftwareItemView

    /**
     * Assigned only when a DeviceInfoSupport service is found at bind time.
     */
    private lateinit var iotId: String
    private lateinit var productKey: String

    private lateinit var deviceType: String
    private var mDevice: CommonMarsDevice? = null
    /**
     * Created in postBindView only when a CommonMarsDevice is found, so any use outside that block
     * checks isInitialized first.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Sends the record's mainModeCode to the device. If the cell was never bound to a device,
     * nothing is sent, but the caller has already changed the highlight.
     */
    private fun setCurrentMode(it: WashHistoryRecord) {
        if (::mWasherProxy.isInitialized) mWasherProxy.selectFruitMode(it.mainModeCode)
    }

    /**
     * Highlights by mode code rather than by index. A code that matches none of the three enum
     * values leaves the current highlight unchanged.
     */
    private fun showSelectWithMainMode(mode: Int) {
        if (mode == D75FruitParaWashModeEnum.STRONG.value) {
            mQuickSoftwareView1.setSelect(false)
            mQuickSoftwareView2.setSelect(false)
            mQuickSoftwareView3.setSelect(true)
        } else if (mode == D75FruitParaWashModeEnum.STANDARD.value) {
            mQuickSoftwareView1.setSelect(false)
            mQuickSoftwareView2.setSelect(true)
            mQuickSoftwareView3.setSelect(false)
        } else if (mode == D75FruitParaWashModeEnum.SOFT.value) {
            mQuickSoftwareView1.setSelect(true)
            mQuickSoftwareView2.setSelect(false)
            mQuickSoftwareView3.setSelect(false)
        }
    }

    /**
     * Uses only StatusEnum.enable and does not look at the run state.
     */
    private fun showWithStatus(status: StatusEnum) {
        val st = status.enable
        isEnabled = st
        mQuickSoftwareView1.setEnabled(st)
        mQuickSoftwareView2.setEnabled(st)
        mQuickSoftwareView3.setEnabled(st)
    }
    /**
     * Enables the buttons only when the device status is true and the run state is idle (AWAIT,
     * COMPLETE or TABLEWARE). For example, a RUNNING state clears the fruit-mode selection and
     * disables all three.
     */
    private fun showWithStatusAndRunstate() {
        val enable1 =  mWasherProxy.getDeviceStatus()
        val gardenStuffRunState = mWasherProxy.getGardenStuffRunState()
        if (gardenStuffRunState == DataRunStateEnum.APPOINT_PAUSE.value||gardenStuffRunState == DataRunStateEnum.APPOINTMENT.value
            ||gardenStuffRunState == DataRunStateEnum.RUNNING.value||gardenStuffRunState == DataRunStateEnum.PAUSE.value) {//预约或者运行时取消快速模式
            mWasherProxy.cleanSelectFruitMode()
        }
        // A state in neither list, such as one outside the enum values named here, does not clear
        // the mode but still disables the buttons.
        val enableRuning =
            gardenStuffRunState == DataRunStateEnum.AWAIT.value || gardenStuffRunState == DataRunStateEnum.COMPLETE.value|| gardenStuffRunState == DataRunStateEnum.TABLEWARE.value

        val enable = enable1 && enableRuning
        // The cell itself and all three child views are toggled together, so the enabled state of
        // the container matches the buttons.
        isEnabled = enable
        mQuickSoftwareView1.setEnabled(enable)
        mQuickSoftwareView2.setEnabled(enable)
        mQuickSoftwareView3.setEnabled(enable)
    }

    /**
     * Runs from each constructor. The findViewById lookups must come after inflate because the
     * child views exist only once the layout is attached.
     */
    fun initView() {
        inflate(context, R.layout.view_template_dev_home_fruit_wash_software_view, this)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mQuickSoftwareView1 = findViewById(R.id.qsic1)
        mQuickSoftwareView2 = findViewById(R.id.qsic2)
        mQuickSoftwareView3 = findViewById(R.id.qsic3)

        // Each click marks fruit mode in SelectModeStateManager, highlights the button at once
        // without waiting for the device, then sends the mode. The three listeners differ only in
        // their index and view.
        mQuickSoftwareView1.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                selectItem(0)
                setCurrentMode(mQuickSoftwareView1.data)
            }

        })

        mQuickSoftwareView2.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                selectItem(1)
                setCurrentMode(mQuickSoftwareView2.data)
            }
        })

        mQuickSoftwareView3.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                selectItem(2)
                setCurrentMode(mQuickSoftwareView3.data)
            }
        })
    }

    /**
     * Order matters here. The records are set first, so clicks carry mode codes. The proxy and its
     * listeners come next, and the state sync comes last.
     */
    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        // A null cell or a missing service leaves iotId unassigned.
        val service = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$service")
        if (service != null) {
            iotId = service.iotId
        }
        run {
            setInitQuickSoftware()
        }
        if (cell != null) {
            try {
                // If a device parameter is not yet initialized, ParamUnInitException ends the
                // setup partway. It is only logged, so some listeners may already be registered
                // while the selection is left unsynced.
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                mDevice?.let {
                    productKey = it.productKey
                    mWasherProxy = WasherServiceImpl(productKey, it)
                    mWasherProxy.setGardenStuffOnModeChangeListener(object : OnParamChangeListener<Int> {
                        override fun onChange(
                            paramName: String,
                            data: Int
                        ) {
                            // Device mode values are 1-based. A value of 1 selects index 0, and
                            // values outside 1..3 leave the highlight unchanged.
                            selectItem(data - 1)
                        }
                    })

                    mWasherProxy.setGardenStuffOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(
                            paramName: String,
                            data: DataRunStateEnum
                        ) {
                            showWithStatusAndRunstate()
                        }
                    })
                    // Applies the current run state and status straight away, because the
                    // listeners fire only on later changes.
                    showWithStatusAndRunstate()

                    mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(
                            paramName: String,
                            data: StatusEnum
                        ) {
                            showWithStatusAndRunstate()
                        }
                    })
                    showWithStatusAndRunstate()
                    mWasherProxy.let {
                        // When idle, the highlight follows the locally stored mode, and a null
                        // local mode leaves it as it was. While reserved, running or paused, it
                        // follows the mode the device is running.
                        if (it.getGardenStuffRunState()==DataRunStateEnum.AWAIT.value
                            || it.getGardenStuffRunState()==DataRunStateEnum.COMPLETE.value||it.getGardenStuffRunState()==DataRunStateEnum.TABLEWARE.value) {
                            val localSelectIndex= it.getGardenStuffLocalModeWithOutDefault()
                            localSelectIndex?.run {
                                selectItem(localSelectIndex - 1)
                            }
                        } else {
                            selectItem(it.getGardenStuffRunMode() - 1)
                        }
                    }
                }
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Guarded because a bind without a device never creates the proxy.
        if (::mWasherProxy.isInitialized) mWasherProxy.unRegisterListener()
    }

    fun selectItem(index: Int) {
        // Indices outside 0..2 fall through without changing any view.
        when (index) {
            0 -> {
                mQuickSoftwareView1.setSelect(true)
                mQuickSoftwareView2.setSelect(false)
                mQuickSoftwareView3.setSelect(false)
            }
            1 -> {
                mQuickSoftwareView1.setSelect(false)
                mQuickSoftwareView2.setSelect(true)
                mQuickSoftwareView3.setSelect(false)
            }
            2 -> {
                mQuickSoftwareView1.setSelect(false)
                mQuickSoftwareView2.setSelect(false)
                mQuickSoftwareView3.setSelect(true)
            }
        }


    }

    /**
     * The three records differ only in the mode value, description and time taken from
     * D75FruitParaWashModeEnum. The mode value becomes the mainModeCode that clicks send.
     */
    fun setInitQuickSoftware() {
        mQuickSoftwareView1.setData(WashHistoryRecord(
                true, false, 0, 0, "", "", 0, 0, 0,
                D75FruitParaWashModeEnum.SOFT.value,
                D75FruitParaWashModeEnum.SOFT.desc,
                1, 0, "",
                D75FruitParaWashModeEnum.SOFT.time,
                1
            ))
        mQuickSoftwareView2.setData(WashHistoryRecord(
                true, false, 0, 0, "", "", 0, 0, 0,
                D75FruitParaWashModeEnum.STANDARD.value,
                D75FruitParaWashModeEnum.STANDARD.desc,
                1, 0, "",
                D75FruitParaWashModeEnum.STANDARD.time,
                1
            ))
        mQuickSoftwareView3.setData(WashHistoryRecord(
                true, false, 0, 0, "", "", 0, 0, 0,
                D75FruitParaWashModeEnum.STRONG.value,
                D75FruitParaWashModeEnum.STRONG.desc,
                1, 0, "",
                D75FruitParaWashModeEnum.STRONG.time,
                1
            ))
    }
}
