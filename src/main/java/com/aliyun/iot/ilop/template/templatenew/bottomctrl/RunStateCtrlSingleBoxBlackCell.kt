/*
 * Shows one cooking box's power and run state on a control bar and turns the bar's button presses
 * into commands sent to that box. postBindView does all the wiring. It works out the product model
 * to set isStartNow, subscribes to the "SysPower" parameter, builds a CommonSingleBoxBlackImpl and
 * registers its display and control-state listeners, then sets the button listener, calls
 * initProxy and draws power once. Callbacks redraw through MainTaskHandler.post rather than inside
 * the callback. postUnBindView removes the SysPower listener and the box listeners registered
 * during binding.
 */
package com.aliyun.iot.ilop.template.templatenew.bottomctrl

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.CommonSingleBoxBlackImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate.OnBlackControlShowStateListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Control bar cell for a single box; its state fields stay null until postBindView runs.
 */
class RunStateCtrlSingleBoxBlackCell : RunStateCtrlBlackView {
    /**
     * Every button handler and state callback reaches the box through this with ?. so presses
     * before binding do nothing.
     */
    private var boxStateImpl: CommonSingleBoxBlackImpl? = null
    /**
     * Kept as a field so that postUnBindView can remove the exact instance that was added.
     */
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? =
        null
    private var sysPowerImpl: SysPowerImpl? = null

    /**
     * Power is drawn as on only when the box reports getStatus() true and getPowerState() true.
     * For example, status false with power true still gives powerOff(), and a null box gives
     * powerOff() because both checks are false.
     */
    private fun showPower() {
        val isSupportPower: Boolean = boxStateImpl?.getStatus() ?: false
        val isPowerOn: Boolean = boxStateImpl != null && boxStateImpl!!.getPowerState()
        if (isSupportPower) {
            if (isPowerOn) {
                powerOn()
            } else {
                powerOff()
            }
        } else {
            powerOff()
        }
    }

    /**
     * Resolves a model number for the device bound to iotId and maps it through
     * ProductModeTransUtil; any null mapping becomes "".
     */
    fun getHxrDeviceProductModel(iotId: String): String {
        val deviceConfigInfoEntity =
            BindDeviceHelper.get()
                .getDeviceInfoByIotId(iotId)
        var modelNo = ""
        // deviceName serves as the feed id; a missing device record leaves both it and productKey
        // as "".
        val feedId = deviceConfigInfoEntity?.deviceInfo?.deviceName ?: ""
        val productKey = deviceConfigInfoEntity?.deviceInfo?.productKey ?: ""

        val deviceInfo: String
        val deviceModel = DeviceInfoEnum.getEnumByValue(productKey)
        // Without a feed id the per-device lookup is skipped and the product type of the
        // productKey's enum is used directly.
        if (TextUtils.isEmpty(feedId)) {
            return ProductModeTransUtil.transProductMode(deviceModel.productType) ?: ""
        }
        deviceInfo =
            HxrDeviceProductModelManage.get().getProductModel(productKey, feedId)
        // An empty per-device model falls back to the same enum product type as the no-feed-id
        // case.
        if (!TextUtils.isEmpty(deviceInfo)) {
            modelNo = ProductModeTransUtil.transProductMode(deviceInfo) ?: ""
        } else {
            modelNo = ProductModeTransUtil.transProductMode(deviceModel.productType) ?: ""
        }
        return modelNo
    }

    /**
     * Uses an exact, case-sensitive match against four model strings; anything else, including "",
     * gives false.
     */
    fun getIsStartNow(model: String): Boolean {
        return model == "ET51BC01" || model == "T70BC02" || model == "N60BC02" || model == "F63BC02"
    }

    /**
     * Set on every bind and read only when drawing the appointment-pause state.
     */
    private var isStartNow = false;

    fun postBindView(
        mDevice: CommonMarsDevice,
        mParams: JSONObject,
        mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    ) {
        // The model is resolved before any listener is registered, so isStartNow already holds a
        // value when the first state callback arrives.
        isStartNow = getIsStartNow(getHxrDeviceProductModel(mDevice.iotId))

        val impl = mDevice.getParamImpl("SysPower")

        sysPowerImpl = impl as SysPowerImpl
        // Any SysPower change, whatever its value, only triggers a power redraw; the SwitchEnum
        // payload is not read.
        onSystemPowerChangeListener =
            object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    MainTaskHandler.post { showPower() }
                }
            }
        sysPowerImpl?.addOnParamChangeListener(onSystemPowerChangeListener!!)

        boxStateImpl = CommonSingleBoxBlackImpl(mDevice, mParams, mDeviceConfigInfo)

        // The display texts, prop, mode, temperature and time passed to onChange are ignored, and
        // any change only redraws power. showIsWorkState ignores its flag and recomputes the bar
        // from the box's run state.
        boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
            override fun updateWaitingData() {
            }

            override fun showIsWorkState(isWork: Boolean) {
                showControlView()
            }

            override fun onChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                bottomText: String,
                hideStateText: String,
                prop: MultiStageStateProp?,
                modeName: String,
                temp: String,
                time: String,
            ) {
                MainTaskHandler.post { showPower() }
            }
        })

        // Maps control-state events to bar states. Pre-pause and pause both use setPause, and
        // pre-running and running both use setRunning. Completion and waiting both choose
        // setWaiting or setWaitingWithEmpty depending on whether the box has a last work to
        // repeat.
        boxStateImpl?.notifyControlViewState(object : OnBlackControlShowStateListener {
            override fun showRunning() {
                setRunning()
            }

            override fun showOnComplete() {
                boxStateImpl?.let {
                    if (it.hasLastWork()) {
                        setWaiting()
                    } else {
                        setWaitingWithEmpty()
                    }
                }
            }

            override fun showOnPause() {
                setPause()
            }

            override fun showPreOnPause() {
                setPause()
            }

            override fun showPreRunning() {
                setRunning()
            }

            override fun showAppoint() {
                setAppoint()
            }

            override fun showWaiting() {
                boxStateImpl?.let {
                    if (it.hasLastWork()) {
                        setWaiting()
                    } else {
                        setWaitingWithEmpty()
                    }
                }
            }

            override fun showAppointOnPause() {
                setAppointPause(isStartNow)
            }
        })

        // Bar buttons go to the box. Cancel, pause, continue, start and appointment-pause continue
        // show errMsg as a toast on failure and do nothing on success, so the bar changes only
        // through the box state callbacks. Power, start-last-mode and appoint get no result
        // callback here.
        setListener(object : OnRunStateCtrlChangeListener {
            override fun powerToggle() {
                boxStateImpl?.clickPower(context)
            }

            override fun onStartLastMode() {
                boxStateImpl?.sendRunLastMode(context)
            }

            override fun onAppoint() {
                boxStateImpl?.appointLastMode(context)
            }

            override fun onCancel() {
                boxStateImpl?.sendCancel(
                    context,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errCode: Int, errMsg: String) {
                            ToastHelper.toast(errMsg)
                        }
                    }
                )
            }

            override fun onPause() {
                boxStateImpl?.sendPause(
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errCode: Int, errMsg: String) {
                            ToastHelper.toast(errMsg)
                        }
                    }
                )
            }

            override fun onContinue() {
                boxStateImpl?.sendContinue(
                    context,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errCode: Int, errMsg: String) {
                            ToastHelper.toast(errMsg)
                        }

                    }
                )
            }

            override fun onStart() {
                boxStateImpl?.sendStart(
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errCode: Int, errMsg: String) {
                            ToastHelper.toast(errMsg)
                        }
                    }
                )
            }

            override fun onContinueForAppointPause() {
                boxStateImpl?.sendContinueForAppointPause(
                    context,
                    object : OnDeviceActionListener {
                        override fun onActionSuccess() {
                        }

                        override fun onActionFail(errCode: Int, errMsg: String) {
                            ToastHelper.toast(errMsg)
                        }

                    }
                )
            }

        })

        // Called only after both box listener sets and the button listener are in place.
        boxStateImpl?.initProxy()

        // Draws the power state once, from whatever the box reports at bind time.
        showPower()

    }

    /**
     * Before any bind both fields are null and this call does nothing.
     */
    fun postUnBindView() {
        onSystemPowerChangeListener?.let {
            sysPowerImpl?.removeOnParamChangeListener(it)
        }

        boxStateImpl?.removeListener()
    }

     /**
      * Recomputes the bar from the box's run state. A null state is treated as AWAIT, and states
      * not listed leave the bar unchanged. For example, COMPLETE with no last work gives
      * setWaitingWithEmpty().
      */
     fun showControlView() {
        MainTaskHandler.post {
            boxStateImpl?.let {
                val runState: StOvStateEnum = it.getRunState() ?: StOvStateEnum.AWAIT
                val hasLastWork: Boolean = boxStateImpl?.hasLastWork() ?: false
                when (runState) {
                    StOvStateEnum.AWAIT -> if (hasLastWork) {
                        setWaiting()
                    } else {
                        setWaitingWithEmpty()
                    }

                    StOvStateEnum.PREHEATING_PAUSE -> setPause()
                    StOvStateEnum.PREHEATING -> setRunning()
                    // REFRIGERATION is shown the same as RUNNING.
                    StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION -> setRunning()
                    StOvStateEnum.FRESH_APPOINTMENT, StOvStateEnum.APPOINTMENT -> setAppoint()
                    // Appointment pauses, including REFRIGERATION_PAUSE, pass isStartNow on, so
                    // the bar differs only for the four models matched in getIsStartNow.
                    StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.APPOINT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE -> {
                        setAppointPause(isStartNow)
                    }

                    // A plain PAUSE is drawn like PREHEATING_PAUSE, not like an appointment pause.
                    StOvStateEnum.PAUSE -> setPause()
                    StOvStateEnum.COMPLETE -> if (hasLastWork) {
                        setWaiting()
                    } else {
                        setWaitingWithEmpty()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The constructors only forward to RunStateCtrlBlackView; no device state exists until
     * postBindView is called.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }
}
