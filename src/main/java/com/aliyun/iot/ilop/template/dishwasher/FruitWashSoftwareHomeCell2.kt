/*
 * Shows three quick fruit-wash programs on a Tangram home cell and keeps the chosen program in
 * step with the washer. Clicks on an item record fruit mode in SelectModeStateManager and open a
 * speed dialog for that item's program. postBindView takes the iotId and the CommonMarsDevice from
 * the cell's service manager, builds a WasherServiceImpl, registers mode, run-state and status
 * listeners, and picks the first highlighted mode. postUnBindView unregisters those listeners.
 * selectItem sends one index to all three items and to the proxy, so it needs mWasherProxy, which
 * exists only after postBindView has found a device.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProFruitParaMainShowModeEnum
import com.aliyun.iot.ilop.template.dishwasher.dialog.SelectFruitWashSpeedDialog
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class FruitWashSoftwareHomeCell2 : LinearLayout, ITangramViewLifeCycle {
    private val TAG: String = FruitWashSoftwareHomeCell2::class.java.simpleName
    private lateinit var mQuickSoftwareView1: FruitQuickSoftwareItemView2
    private lateinit var mQuickSoftwareView2: FruitQuickSoftwareItemView2
    private lateinit var mQuickSoftwareView3: FruitQuickSoftwareItemView2
    private var iotId: String? = null
    private var deviceType: String? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Rebuilt on every bind that finds a device; postUnBindView and selectSubMode check
     * isInitialized because a bind without a device never assigns it.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    private lateinit var productKey: String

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

    override fun cellInited(cell: BaseCell?) {
        Logger.d(TAG + "===" + "init")
    }

    fun initView() {
        LinearLayout.inflate(
            context,
            R.layout.view_template_dev_home_fruit_wash_software_view2,
            this
        )
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground_radius)
        mQuickSoftwareView1 = findViewById<FruitQuickSoftwareItemView2>(R.id.qsic1)
        mQuickSoftwareView2 = findViewById<FruitQuickSoftwareItemView2>(R.id.qsic2)
        mQuickSoftwareView3 = findViewById<FruitQuickSoftwareItemView2>(R.id.qsic3)
        // Each item reads its own program from data, which setInitQuickSoftware sets; if data is
        // null the click still records fruit mode but opens no dialog.
        mQuickSoftwareView1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                val data = mQuickSoftwareView1.data
                data?.let { selectSubMode(it) }
            }
        })
        mQuickSoftwareView2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                val data = mQuickSoftwareView2.data
                data?.let { selectSubMode(it) }
            }
        })
        mQuickSoftwareView3.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                SelectModeStateManager.get().selectFruitMode()
                val data = mQuickSoftwareView3.data
                data?.let { selectSubMode(it) }
            }
        })
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d(TAG + "===")
        val deviceInfoSupport = cell?.serviceManager?.getService(
            DeviceInfoSupport::class.java
        )
        Logger.d(TAG + "===" + deviceInfoSupport)
        deviceInfoSupport?.let {
            iotId = it.iotId
        }
        // Runs before the device lookup, so the three items get their programs even when no device
        // service exists or the lookup throws.
        setInitQuickSoftware()
        if (cell != null) {
            // A ParamUnInitException thrown anywhere in this block is only logged under the
            // DEVICE_INFO tag; steps done before the throw are kept.
            try {
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                mDevice?.let { device ->
                    productKey = device.getProductKey()
                    mWasherProxy = WasherServiceImpl(productKey, device)
                    // A device-reported mode change goes through selectItem, so the items update
                    // and the value is also passed back to selectFruitMode.
                    mWasherProxy.setGardenStuffOnModeChangeListener(object :
                        OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, value: Int) {
                            selectItem(value)
                        }
                    })
                    mWasherProxy.setGardenStuffOnRunStateChangeListener(object :
                        OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, runState: DataRunStateEnum) {
                            showWithStatusAndRunstate()
                        }
                    })
                    // Applies the current status and run state right away instead of waiting for
                    // the first callback.
                    showWithStatusAndRunstate()
                    mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, status: StatusEnum) {
                            showWithStatusAndRunstate()
                        }
                    })
                    showWithStatusAndRunstate()
                    // When idle, restore the locally chosen mode; otherwise select the mode the device runs
                    if (mWasherProxy.gardenStuffRunState == DataRunStateEnum.AWAIT.value
                        || mWasherProxy.gardenStuffRunState == DataRunStateEnum.COMPLETE.value
                        || mWasherProxy.gardenStuffRunState == DataRunStateEnum.TABLEWARE.value
                    ) {
                        val runState = mWasherProxy.gardenStuffLocalModeWithOutDefault
                        // A null local mode leaves the current selection as it is.
                        runState?.let {
                            selectItem(it)
                        }
                    } else {
                        // In any other run state, for example RUNNING, the items follow the mode
                        // the device is running.
                        selectItem(mWasherProxy.gardenStuffRunMode)
                    }
                }
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
    }

    private fun selectSubMode(model: D75ProFruitParaMainShowModeEnum) {
        if (!::mWasherProxy.isInitialized) return
        // The cast throws a ClassCastException if the view's context is not a FragmentActivity.
        SelectFruitWashSpeedDialog()
            .showDialog(
                context as FragmentActivity,
                model.mainTitle,
                mWasherProxy.gardenStuffLocalModeWithOutDefault ?: 0,
                model.getValues(),
                object : SelectFruitWashSpeedDialog.OnSelectListener {
                    override fun onSelect(index: Int) {
                        // The index chosen in the dialog takes the same path as a device mode
                        // change, so the items and the proxy get the same value.
                        selectItem(index)
                    }
                }
            )
    }

    /**
     * Called from user choices and from device callbacks; every item gets the same index.
     */
    fun selectItem(index: Int) {
        mQuickSoftwareView1.setCurrentMode(index)
        mQuickSoftwareView2.setCurrentMode(index)
        mQuickSoftwareView3.setCurrentMode(index)
        setCurrentMode(index)
    }

    private fun setCurrentMode(index: Int) {
        mWasherProxy.selectFruitMode(index)
    }

    /**
     * Fixed order: item 1 is FAST_TYPE, item 2 is REMOVE_RESI, item 3 is WASH_FISH.
     */
    fun setInitQuickSoftware() {
        mQuickSoftwareView1.setData(D75ProFruitParaMainShowModeEnum.FAST_TYPE)
        mQuickSoftwareView2.setData(D75ProFruitParaMainShowModeEnum.REMOVE_RESI)
        mQuickSoftwareView3.setData(D75ProFruitParaMainShowModeEnum.WASH_FISH)
    }

    /**
     * Enables or disables the cell and its three items from the enable flag of the given status.
     */
    private fun showWithStatus(statusEnum: StatusEnum) {
        setEnabled(statusEnum.enable)
        mQuickSoftwareView1.setEnabled(statusEnum.enable)
        mQuickSoftwareView2.setEnabled(statusEnum.enable)
        mQuickSoftwareView3.setEnabled(statusEnum.enable)
    }

    private fun showWithStatusAndRunstate() {
        val enable = mWasherProxy.getDeviceStatus()
        val runState: Int = mWasherProxy.getGardenStuffRunState()
        // During a booking, a run or a pause, any local fruit mode choice is cleared so the
        // device's own program wins.
        if (runState ==  DataRunStateEnum.APPOINT_PAUSE.value
            || runState ==  DataRunStateEnum.APPOINTMENT.value
            || runState ==  DataRunStateEnum.RUNNING.value
            || runState ==  DataRunStateEnum.PAUSE.value
        ) {
            mWasherProxy.cleanSelectFruitMode()
        }
        // Example: runState AWAIT with the device status true gives true and the items can be
        // tapped; RUNNING gives false even when the status is true.
        val flag =
            (runState == DataRunStateEnum.AWAIT.value || runState == DataRunStateEnum.COMPLETE.value
                    || runState == DataRunStateEnum.TABLEWARE.value) && enable
        // The cell and all three items get the same flag, so taps are blocked in every state
        // except AWAIT, COMPLETE or TABLEWARE with the device status true.
        setEnabled(flag)
        mQuickSoftwareView1.setEnabled(flag)
        mQuickSoftwareView2.setEnabled(flag)
        mQuickSoftwareView3.setEnabled(flag)
    }
}
