/*
 * Shows the dishwasher "keep tableware after wash" switch as a Tangram cell and keeps it in step
 * with the device. cellInited finds the switch and help icon and wires their clicks. postBindView
 * gets the device from the cell's service manager, builds the washer proxy and registers listeners
 * for keep status, wash mode, run state and status. postUnBindView detaches those listeners. Each
 * listener callback posts a refresh through MainTaskHandler: showWithMode sets visibility and the
 * checked state, and showWithStatusAndRunstate sets the enabled state. Both refreshes read the
 * lateinit switch, so cellInited has to run before postBindView.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

/**
 * Keeps the device, proxy, properties and listener objects from the latest bind, so postUnBindView
 * can remove exactly those listeners.
 */
class AfterWashCell : ConstraintLayout, ITangramViewLifeCycle {
    private val TAG = AfterWashCell::class.java.simpleName
    private var mAttachMode = 0
    private var deviceType: String? = null
    private var iotId: String? = null
    /**
     * Holds the keep state read from the proxy in the last showWithMode.
     */
    private var afterWashState = false
    private lateinit var modeProperty: ParaWashModeImpl
    lateinit var mTbAfterWash: Switch
    private lateinit var mIconQM1: AppCompatImageView

    private lateinit var mWasherProxy: IWasherDeviceService
    private var mRecentWashRecord: WashHistoryRecord? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mModeListener: OnParamChangeListener<Int>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    /**
     * Reassigned on every bind, even to null. The help icon and the switch read its productKey,
     * and pass "" when there is none.
     */
    var mDevice: CommonMarsDevice? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Inflates the children into this layout, so the findViewById calls in cellInited can find
     * them.
     */
    fun initView() {
        View.inflate(context, R.layout.view_template_dev_wash_afterwash, this)
    }


    override fun postBindView(cell: BaseCell?) {
        val device = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice = device
        // With no device there is no proxy and no listener, so the cell keeps whatever state it
        // had.
        if (device == null) {
            return
        }

        var hashMap: HashMap<String, Any?>? = null
        try {
            // Per the catch below, building the proxy can throw ParamUnInitException, which ends
            // the bind before any listener is registered.
            mWasherProxy = WasherServiceImpl(device.productKey, device)
            @Suppress("UNCHECKED_CAST")
            hashMap = cell?.serviceManager?.getService(HashMap::class.java) as HashMap<String, Any?>?
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
            return
        }

        try {
            // A missing map or key, or a value of another type, throws here and is swallowed.
            // mRecentWashRecord then keeps its previous value.
            mRecentWashRecord = hashMap?.get("RecentWashRecord") as WashHistoryRecord
        } catch (e: Exception) {
        }

        try {
            // A keep status change from the device re-renders through showWithMode, which re-reads
            // isOpenTableWear.
            mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    MainTaskHandler.post(Runnable { this@AfterWashCell.showWithMode() })
                }
            })

            // A ParamUnInitException from this lookup skips the mode, run state and status
            // listeners that follow.
            modeProperty = mDevice?.getParamImpl("ParaWashMode") as ParaWashModeImpl
            mModeListener = object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    MainTaskHandler.post(Runnable { this@AfterWashCell.showWithMode() })
                }
            }
            // Registered before the first render, so mode changes that come later are also shown.
            modeProperty.addOnParamChangeListener(mModeListener!!)

            // Initial render from the current mode and keep state.
            showWithMode()

            mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
            mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                override fun onChange(paramName: String, data: DataRunStateEnum) {
                    MainTaskHandler.post(Runnable { this@AfterWashCell.showWithStatusAndRunstate() })
                }
            }
            mRunStateProperty!!.addOnParamChangeListener(mRunStateListener!!)

            // The status property is optional. Without it no status listener is added, no initial
            // enable pass runs here, and the enabled state is only set by run state changes.
            mStatusProperty = mDevice?.deviceStatusProperty
            if (mStatusProperty != null) {
                mStatusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        MainTaskHandler.post(Runnable { this@AfterWashCell.showWithStatusAndRunstate() })
                    }
                }
                mStatusProperty!!.addOnParamChangeListener(mStatusListener!!)
                showWithStatusAndRunstate()
            }

        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }

    }

    /**
     * Removes only the listeners this cell added to the properties.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        // mModeListener is set only after modeProperty is assigned, so this let also keeps the
        // lateinit modeProperty from being read unassigned.
        mModeListener?.let { modeProperty.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
    }

    private fun showWithMode() {
        // A null showModeWithoutDefault hides the whole cell. Otherwise the switch shows the
        // device keep state.
        if (mWasherProxy!!.showModeWithoutDefault == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            afterWashState = mWasherProxy!!.isOpenTableWear
            // Setting isChecked here fires the switch listener, but the listener sends nothing
            // because the value already matches isOpenTableWear.
            mTbAfterWash!!.isChecked = afterWashState
        }
    }

    private fun showWithRunState(runState: DataRunStateEnum) {
        var status: Boolean
        status = mStatusProperty != null && mStatusProperty!!.state != null && mStatusProperty!!.state!!.enable

        val enable: Boolean = status && (runState.value == DataRunStateEnum.AWAIT.value || runState.value == DataRunStateEnum.COMPLETE.value)
        setEnabled(enable)
    }

    private fun showWithStatus(status: StatusEnum) {
        setEnabled(status.enable)
    }

    /**
     * The cell is enabled only when the status is enabled and the run state is AWAIT or COMPLETE.
     * For example, an enabled status with COMPLETE enables it, and any other run state disables
     * it.
     */
    private fun showWithStatusAndRunstate() {
        val sta = mStatusProperty != null && mStatusProperty!!.state != null && mStatusProperty!!.state!!.enable
        val runState: DataRunStateEnum? = if (mRunStateProperty == null) null else mRunStateProperty!!.state

        // An unknown run state leaves the enabled flags as they are.
        if (runState == null) {
            return
        }
        setEnabled(sta && (runState.value == DataRunStateEnum.AWAIT.value || runState.value == DataRunStateEnum.COMPLETE.value))
        // The switch is set on its own because setEnabled on a ViewGroup does not pass down to its
        // children.
        mTbAfterWash.setEnabled(sta && (runState.value == DataRunStateEnum.AWAIT.value || runState.value == DataRunStateEnum.COMPLETE.value))
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        // Looks up views that initView has already inflated.
        mTbAfterWash = findViewById<Switch>(R.id.tb_after_wash)
        mIconQM1 = findViewById<AppCompatImageView>(R.id.icon_question_mark)

        mIconQM1.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val map = HashMap<String, String>()
                // Records the help click with the product type before showing the explanation
                // dialog.
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK", map)
                HxrDialog.builder(context)
                        .setTitle("洗后保管餐具")
                        .setContent("开启后，在【节能洗、日常洗、超强洗、智能洗、玻璃洗】完成后进入保管模式，保证餐具干燥洁净。")
                        .setHint("设备关机，将自动退出保管状态")
                        .setLeftTxet("知道了")
                        .setLeftColorRes(context.resources.getColor(R.color.color_999999))
                        .setLeftClick { dialog, view -> dialog.dismiss() }
                        .show()
            }

        })
        // This listener also fires on programmatic changes. Sending only when isChecked differs
        // from isOpenTableWear stops device-driven updates from echoing back as commands. Before
        // any bind the proxy is uninitialized, so toggling only moves the switch.
        mTbAfterWash.setOnCheckedChangeListener { buttonView, isChecked ->
            if (::mWasherProxy.isInitialized && mWasherProxy.isOpenTableWear != isChecked)
                mWasherProxy.setAttachTableWearState(isChecked, object : IPanelCallback {
                    override fun onComplete(isSuccess: Boolean, data: Any?) {

                        // Runs in the proxy callback. The event is recorded only on success, with
                        // ParaKeepStatus "1" for on and "0" for off.
                        if (isSuccess) {
                            val map = HashMap<String, String>()
                            map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                            map["ParaKeepStatus"] = if (isChecked) "1" else "0"
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_AFTER_WASH_SWITCH", map)

                            // The switch is set again only after the device confirms. On failure
                            // a toast is shown and the switch is reset to the device state.
                            mTbAfterWash.isChecked = isChecked
                        } else {
                            ToastHelper.toast("设置失败")
                            // After the reset the switch equals isOpenTableWear, so the listener's
                            // check blocks a resend.
                            mTbAfterWash.isChecked = mWasherProxy.isOpenTableWear
                        }

                    }

                })
        }
    }


}
