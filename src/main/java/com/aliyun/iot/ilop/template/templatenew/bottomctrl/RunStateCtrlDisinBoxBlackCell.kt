/*
 * Drives a bottom control cell for a disinfection box on a cooking device. `postBindView` must run
 * first: it creates the `DisinModeBlackImpl` that every command and redraw reads, and it
 * subscribes to the device's `SysPower` parameter and to the box's show-state changes. Button
 * presses reach the `OnRunStateCtrlChangeListener`, which routes them by `currentShow` to a left
 * or right method. Both sides send through the same `boxStateImpl`. Any state change triggers a
 * redraw that chooses the button layout from `leftRunState`. `postUnBindView` removes the two
 * subscriptions made at bind time.
 */
package com.aliyun.iot.ilop.template.templatenew.bottomctrl

import android.content.Context
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DisinStateEnum
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.DisinModeBlackImpl
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * 一体式消毒柜和集成灶标配控制控件
 */
class RunStateCtrlDisinBoxBlackCell : RunStateCtrlBlackTwoCellView {
    /**
     * Index values compared against `currentShow` to decide whether a press goes to the left-side
     * or right-side handler.
     */
    val LEFT_SHOW = 0
    val RIGHT_SHOW = 1


    /**
     * Set only by `setSelectBox`. A value other than 0 or 1 matches neither branch, so run-state
     * presses do nothing.
     */
    var currentShow = LEFT_SHOW

    private var sysPowerImpl: SysPowerImpl? = null
    /**
     * Kept as a field so `postUnBindView` can remove the same listener instance that
     * `postBindView` registered.
     */
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null

    /**
     * Null until `postBindView` runs. Until then every command, redraw and power update is a no-op
     * through the safe calls.
     */
    private var boxStateImpl: DisinModeBlackImpl? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Posts `showControlView`, which itself posts again, so the redraw runs two message-queue hops
     * after the state change.
     */
    private fun refreshView() {
        post {
            showControlView()
        }

    }

    /**
     * Power shows as on only when both `status` and `powerState` are true, and a missing impl
     * counts as false. For example, status true with power false gives `powerOff()`, and status
     * false gives `powerOff()` whatever the power value.
     */
    private fun showPower() {
        val status = boxStateImpl?.status ?: false
        val power = boxStateImpl?.powerState ?: false
        if (status) {
            if (power) {
                powerOn()
            } else {
                powerOff()
            }
        } else {
            powerOff()
        }
    }

    /**
     * The success callback is empty, and a failure only toasts the device's message. Cancel and
     * continue pass `context`, while pause and start do not.
     */
    fun leftStoveCancel() {
        boxStateImpl?.sendCancel(context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })

    }

    fun leftStoveContinue() {
        boxStateImpl?.sendContinue(context,object : OnDeviceActionListener{
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })

    }

    fun leftStovePause() {
        boxStateImpl?.sendPause(object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun leftStoveStart() {
        boxStateImpl?.sendStart(object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun leftStoveAppoint() {
    }

    fun leftStoveRun() {
    }

    fun postBindView(
        mDevice: CommonMarsDevice,
        mParams: JSONObject,
        mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    ) {

        // The `as` cast throws if the device returns null or another type for `SysPower`, so the
        // device must provide this parameter before binding.
        sysPowerImpl = mDevice.getParamImpl("SysPower") as SysPowerImpl
        // The listener ignores `data` and re-reads power from `boxStateImpl`. It posts through
        // `MainTaskHandler` instead of updating the view inside the callback.
        onSystemPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                MainTaskHandler.post {
                    showPower()
                }
            }
        }
        // Not null here, because it was assigned on the line above.
        sysPowerImpl?.addOnParamChangeListener(onSystemPowerChangeListener!!)
        // A new impl is built on every bind, replacing any previous one, and its listeners and
        // proxy are initialised before the show-state callback is registered.
        boxStateImpl = DisinModeBlackImpl(
            mDevice,
            mParams,
            mDeviceConfigInfo
        )
        boxStateImpl?.initListener()
        boxStateImpl?.initProxy()
        // Both left and right changes ignore their text arguments and only request a redraw, which
        // reads the state back from `boxStateImpl`.
        boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
            override fun onLeftChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                bottomText: String,
                hideStateText: String,
                prop: MultiStageStateProp?,
                modeName: String,
                temp: String,
                time: String
            ) {
               refreshView()
            }

            override fun onRightChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                bottomText: String,
                hideStateText: String,
                prop: MultiStageStateProp?,
                modeName: String,
                temp: String,
                time: String
            ) {
                refreshView()
            }

            override fun onRightTempDown(down: Boolean, hideStateText: String) {
            }

        })
        // Each run-state action is dispatched by `currentShow`. The left and right variants call
        // the same `boxStateImpl` commands, so the side changes which method runs, not which
        // command is sent.
        setListener(object : OnRunStateCtrlChangeListener {


            override fun onAppoint() {
                if (currentShow == LEFT_SHOW) {
                   leftStoveAppoint()
                } else if (currentShow == RIGHT_SHOW) {
                   rightStoveAppoint()
                }
            }

            override fun onCancel() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveCancel()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveCancel()
                }
            }

            override fun onContinue() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveContinue()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveContinue()
                }
            }

            override fun onPause() {
                if (currentShow == LEFT_SHOW) {
                    leftStovePause()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStovePause()
                }
            }

            override fun onStart() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveStart()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveStart()
                }
            }

            override fun onStartLastMode() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveRun()
                } else if (currentShow == RIGHT_SHOW) {
                   rightStoveRun()
                }
            }

            override fun onContinueForAppointPause() {
                //不在这里做处理
            }

            // Power toggling does not depend on `currentShow`, and it is handled by the impl with
            // the view's context.
            override fun powerToggle() {
                boxStateImpl?.clickPower(context)
            }
        })
        // Draws the buttons and power state once at bind time, so the cell reflects the current
        // state before any change event arrives.
        refreshView()
        showPower()
    }

    /**
     * Only unsubscribes and leaves the fields set. Calling this before any bind does nothing,
     * because every step is a safe call.
     */
    fun postUnBindView() {
        onSystemPowerChangeListener?.let {
            sysPowerImpl?.removeOnParamChangeListener(it)
        }
        boxStateImpl?.removeListener()
    }

    fun rightStoveCancel() {
        boxStateImpl?.sendCancel(context,object :OnDeviceActionListener{
            override fun onActionSuccess() {


            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

        })
    }

    fun rightStoveContinue() {
        boxStateImpl?.sendContinue(context,object : OnDeviceActionListener{
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun rightStovePause() {
        boxStateImpl?.sendPause(object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })

    }

    fun rightStoveStart() {
        boxStateImpl?.sendStart(object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun rightStoveAppoint() {
    }

    fun rightStoveRun() {
    }

    /**
     * Not routed through `currentShow`, so it always sends the ensure command through the single
     * `boxStateImpl`.
     */
    fun stoveEnsure(){
        boxStateImpl?.sendEnsure(object : OnDeviceActionListener {
            override fun onActionSuccess() {

            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    fun setSelectBox(currentSelectBox: String) {
        // box numbers start at 1, show indexes at 0
        currentShow = currentSelectBox.toInt() - 1
        // Worked example: "2" becomes 1, which is `RIGHT_SHOW`, and "1" becomes `LEFT_SHOW`. A
        // non-numeric string makes `toInt()` throw `NumberFormatException` before any state
        // changes.
        refreshView()
    }

    /**
     * The layout is chosen from `leftRunState` alone, whatever `currentShow` holds, and a null
     * state is treated as `AWAIT`. `AWAIT` and `COMPLETE` both show the empty waiting layout.
     * States without a branch leave the current buttons as they are.
     */
    fun showControlView() {
        post {
            boxStateImpl?.let {
               val leftRunState=  it.leftRunState?:DisinStateEnum.AWAIT
                when(leftRunState){
                    DisinStateEnum.APPOINTMENT->{
                        setAppoint()
                    }
                    DisinStateEnum.AWAIT->{
                        setWaitingWithEmpty()
                    }
                    DisinStateEnum.RUNNING->{
                        setRunning()
                    }
                    DisinStateEnum.COMPLETE->{
                        setWaitingWithEmpty()
                    }
                    DisinStateEnum.PAUSE->{
                        setPause()
                    }
                    else->{
                    }

                }
            }

        }
    }

}
