/*
 * Shows a device's system power state in a switch and a text label, and sends the user's changes
 * back to the device. On bind it gets a CommonMarsDevice from the cell's service manager and reads
 * three properties from it: run state, system power and device status. It registers change
 * listeners on power and status that post UI updates through MainTaskHandler, then applies the
 * current values right away. Listeners are removed before each rebind and on unbind, so this view
 * holds at most one listener per property. A user toggle sends the new state at once, except that
 * turning power off while the device is paused, running or in appointment first asks for
 * confirmation.
 */
package com.aliyun.iot.ilop.template.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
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
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils

/**
 *  开关控制组件
 */
class PowerSwitchTwoCell : LinearLayout, ITangramViewLifeCycle {

    //状态显示view
    private lateinit var mStateView: TextView
    /**
     * Both shows and controls the power state; its checked-change listener is attached in
     * cellInited.
     */
    private lateinit var mStateSwitch: Switch
    private val TAG: String = "PowerSwitchTwoCell"
    /**
     * Used only to read the product key for the tracking event in setSwitchState.
     */
    private var mDevice: CommonMarsDevice? = null
    //当前开关状态
    private var powerState: Boolean = false
    //系统开关属性
    private var sysPowerImpl: SysPowerImpl? = null
    //设备状态属性
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Read by isNeedCheckRunning; while it is null no comparison matches, so turning off never
     * asks for confirmation.
     */
    private var mRunStateProperty: DataRunStateImpl? = null
    //当前注册的监听
    private var sysPowerListener: OnParamChangeListener<SwitchEnum>? = null
    /**
     * The listeners are kept in fields so they can later be removed from the same property objects
     * they were added to.
     */
    private var statusListener: OnParamChangeListener<StatusEnum>? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every constructor calls this, so the lateinit views are set before any Tangram callback
     * runs; the foreground set here is replaced later by showWithStatus.
     */
    fun initView() {
        inflate(context, R.layout.power_switch_two_view, this)
        mStateView = findViewById(R.id.dev_power_tv)
        mStateSwitch = findViewById(R.id.switch_btn)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.t(TAG).d("当前组件为" + (cell?.extras?.get("type") ?: ""))
        cell?.let {
            // Detaches the previous binding's listeners from the previous property objects before
            // the fields below are overwritten.
            removeListeners()
            //初始化实时数据组件
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            val service = it.serviceManager?.getService(CommonMarsDevice::class.java)
            try {
                //获取状态控制属性
                mRunStateProperty = service?.getParamImpl("DataRunState") as DataRunStateImpl
                //获取系统开关属性
                sysPowerImpl = service?.getParamImpl("SysPower") as SysPowerImpl
                sysPowerImpl?.let {
                    sysPowerListener = object : OnParamChangeListener<SwitchEnum> {
                        override fun onChange(paramName: String, state: SwitchEnum) {
                            Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + state.desc)
                            MainTaskHandler.post {
                                setData(state)
                            }
                        }
                    }
                    it.addOnParamChangeListener(sysPowerListener!!)
                    // Applies the current power value so the switch is correct before any change
                    // event arrives.
                    setData(it.getState())
                }
                //设备状态切换
                mStatusProperty = service!!.deviceStatusProperty
                mStatusProperty?.let {
                    statusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, state: StatusEnum) {
                            Logger.t(TAG).d("接收到设备的实时状态为" + paramName + "==" + state.desc)
                            MainTaskHandler.post {
                                showWithStatus(state.enable)
                            }
                        }
                    }
                    it.addOnParamChangeListener(statusListener!!)
                    Logger.t(TAG).d("设备状态为==" + it.getState().desc)
                    // Applies the current availability in the same way.
                    showWithStatus(it.getState().enable)
                }
                Logger.t(TAG).d("=currentstate=" + sysPowerImpl?.getState()?.value)
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==" + e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        LogUtils.d(TAG + "postUnBindView", cell.toString())
        // Stops updates to a recycled view once it no longer belongs to this cell.
        removeListeners()
    }

    /**
     * Each listener is removed from the property it was registered on and then nulled, so calling
     * this twice does nothing the second time.
     */
    private fun removeListeners() {
        sysPowerListener?.let { sysPowerImpl?.removeOnParamChangeListener(it) }
        sysPowerListener = null
        statusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        statusListener = null
    }

    override fun cellInited(cell: BaseCell?) {
        // The inequality check ignores callbacks where the switch already matches powerState. For
        // example, when the device reports ON, setData stores true and then sets isChecked to
        // true, so this listener sees equal values and sends nothing back.
        mStateSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (this.powerState != isChecked) {
                if (isNeedCheckRunning(isChecked)) {
                    // Left button resets the switch to powerState; the resulting callback sees
                    // equal values and sends nothing. Right button sends the new state. Each
                    // button checks again in case a device update already changed powerState to
                    // the chosen value while the dialog was open.
                    HxrDialog.builder(context).setTitle("正在运行中").setContent("是否关闭洗碗机?")
                            .setLeftClick { dialog, _ ->
                                if (this.powerState != isChecked) {
                                    mStateSwitch.isChecked = this.powerState
                                }
                                dialog.dismiss()
                            }.setRightClick { dialog, which ->
                                dialog.dismiss()
                                if (this.powerState != isChecked) {
                                    setSwitchState(isChecked)
                                }
                            }
                            .show()
                } else {
                    setSwitchState(isChecked)
                }
            }
        }
    }

    /**
     * Returns true only when turning off (state false) while the run state is PAUSE, RUNNING or
     * APPOINTMENT; turning on never asks.
     */
    private fun isNeedCheckRunning(state: Boolean): Boolean {
        if (state) {
            return false
        }
        if (mRunStateProperty?.state == DataRunStateEnum.PAUSE
                || mRunStateProperty?.state == DataRunStateEnum.RUNNING
                || mRunStateProperty?.state == DataRunStateEnum.APPOINTMENT) {
            return true
        }
        return false
    }

    private fun setData(state: SwitchEnum) {
        // powerState is stored before the switch is changed so that the checked-change callback
        // triggered below sees no difference.
        this.powerState = state.businessValue
        Logger.d(TAG + "==Tangram系统开关状态" + powerState)
        mStateSwitch.isChecked = powerState
        mStateView.text = if (powerState) "开机" else "关机"
    }

    /**
     * Updates the local state and label right away, without waiting for the device to confirm. The
     * tracking event records DevType from the product key (an empty key if there is no device) and
     * the ON or OFF value. If sysPowerImpl is null, the label still changes but nothing is sent.
     */
    private fun setSwitchState(state: Boolean) {
        this.powerState = state
        mStateView.text = if (this.powerState) "开机" else "关机"
        Logger.t(TAG).d("发送状态" + this.powerState)
        val params = HashMap<String, String>()
        params["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.getProductKey() ?: "")
        params["SwitchState"] = (if (this.powerState) SwitchEnum.ON else SwitchEnum.OFF).value.toString()
        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_CNTL_POWER_CLICK", params)
        sysPowerImpl?.sendState(if (this.powerState) SwitchEnum.ON else SwitchEnum.OFF)
    }


    /**
     * An unavailable device gets a translucent overlay and a disabled switch, so it cannot be
     * toggled; an available one gets a transparent overlay.
     */
    private fun showWithStatus(isAvailable: Boolean) {
        isEnabled

        foreground = if (isAvailable) {
            context.resources.getDrawable(R.color.transparent)
        } else {
            context.resources.getDrawable(R.color.hxr_color_line_alpha60)
        }

        mStateSwitch.isEnabled = isAvailable
    }
}
