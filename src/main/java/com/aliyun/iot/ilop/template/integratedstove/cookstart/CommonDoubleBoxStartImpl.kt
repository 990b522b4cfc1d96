/*
 * Adds right-compartment control to the single-box starter for stoves with two boxes. Each
 * right-side request first runs a chain of guards: the device must be online, the mode must pass
 * the error/mode check, the right box must be idle, and its door must not be open. Only then does
 * it write start properties to the device. Each failed guard reports a fixed code through the
 * listener: 1 offline, 2 running, 3 door open, 4 blocked by error, and 5 when the property write
 * fails. The right-box state and door handlers are fetched from the device in init and read live
 * at each check.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookstart

import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper

class CommonDoubleBoxStartImpl(productKey: String, mDevice: CommonMarsDevice) :
    CommonSingleBoxStartImpl(productKey, mDevice) {
    /**
     * Handlers for the right box's door and running state, filled in init. A null state simply
     * fails the checks that compare against it.
     */
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl?
    private var mRStOvStateImpl: RStOvStateImpl?
    override fun isSingleBox(): Boolean {
        return false
    }

    override fun startRightMenu(cookInfo: CookBookInfoNew, listener: OnDeviceActionListener?) {
        mMenuCookProxy.startRightMenu(mDevice.iotId ?: "", mDevice.productKey?: "", cookInfo, listener?: object: OnDeviceActionListener{
            override fun onActionSuccess() {}
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    private fun startRightCooking(fromId:Int,orderTimer: Int, mode: Int, unit: Int, temp: Int, time: Int, listener: OnDeviceActionListener?) {
        // `request` holds the properties sent to the device. `map` only feeds the analytics event
        // on success.
        val request: MutableMap<String, Any> = HashMap()
        val map = HashMap<String, String>()
        map["deviceType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.getDeviceInfo()?.productKey ?: "")
        map["iotId"] = mDevice.iotId
        // The order timer is sent only when it is nonzero, but analytics always records it, as "0"
        // when there is none.
        if (orderTimer != 0) {
            request["RStOvOrderTimer"] = orderTimer
        }
        map["StOvOrderTimer"] = orderTimer.toString()
        map["fromId"] = fromId.toString()
        request["RStOvOperation"] = StOvOperationEnum.START.value
        request["RStOvMode"] = mode
        map["mode"] = mode.toString()
        request["RStOvSetTemp"] = temp
        request["RStOvSetTimer"] = time
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            request.put("SysPower", SwitchEnum.ON.value)
        }
        mDevice!!.setProperties(request) { iSuccess, data ->
            if (iSuccess||data !is AError) {
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_RIGHT_START", map)
                listener?.onActionSuccess()
            } else {
                // With no listener, the failure is shown as a toast instead.
                listener?.onActionFail(5, "操作发送失败") ?: ToastHelper.toast("操作发送失败")
            }
        }
    }
    private fun startRightMultiCooking(fromId: Int,orderTimer: Int, multiSteps: ArrayList<MultiStageContentShowEntity>, listener: OnDeviceActionListener?) {
        val request: MutableMap<String, Any> = HashMap()
        if (orderTimer != 0) {
            request["RStOvOrderTimer"] = orderTimer
        }
        request["RStOvOperation"] = StOvOperationEnum.START.value
        val multiStepArrayList: ArrayList<HashMap<String, Any>> = ArrayList()
        // Each stage becomes one map. For example, mode 3, temp 100, timer 20 and steam gear 0
        // give Valid/Mode/Temp/Timer, with no SteamGear key because zero is left out.
        for (multiStep in multiSteps) {
            val multiCookerStepData = HashMap<String, Any>()
            multiCookerStepData["Valid"] = multiStep.getValid()
            multiCookerStepData["Mode"] = multiStep.getMode()
            multiCookerStepData["Temp"] = multiStep.getTemp()
            multiCookerStepData["Timer"] = multiStep.getTimer()
            if (multiStep.getSteamGear() != 0) {
                multiCookerStepData["SteamGear"] = multiStep.getSteamGear()
            }
            multiStepArrayList.add(multiCookerStepData)
        }
        request["RMultiStageContent"] = multiStepArrayList
        request["RMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            request["SysPower"] = SwitchEnum.ON.value
        }
        val sbModes = StringBuffer()
        // Joins the stage modes for analytics. Modes 1, 3 and 7 become "1,3,7", with no trailing
        // comma.
        for ((index,multiStep) in multiSteps.withIndex()) {
            sbModes.append(multiStep.getMode())
            if (multiSteps.size > index+1) {
                sbModes.append(",")
            }
        }
        val map = HashMap<String, String>()
        map["deviceType"] = DeviceInfoEnum.getEnumByValue(productKey).productType
        map["multiMode"] = sbModes.toString()
        map["iotId"] = mDevice.iotId
        map["StOvOrderTimer"] = orderTimer.toString()
        map["fromId"] = fromId.toString()
        mDevice.setProperties(request) { iSuccess, data ->
            if (iSuccess||data !is AError) {
                // Unlike single-mode start, nothing is toasted when the listener is null and the
                // write fails.
                listener?.onActionSuccess()
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_CONTROL_RIGHT_START", map)
            } else {
                listener?.onActionFail(5,"操作发送失败")
            }

        }
    }

    override fun startRightMode(fromId:Int, orderTimer: Int, modeInfo: ModeEntity, listener: OnDeviceActionListener?) {
        // The guards run in a fixed order, and the first failure wins. So an offline device
        // reports code 1 even if its door is also open. The running check treats a missing state
        // as value 0 before asking SteamOvenStateUtil.
        if (mStatusProperty?.state == StatusEnum.OFFLINE) {
            listener?.run {
                onActionFail(1, App.getString(R.string.device_start_offline_tips))
            }
        } else if (!ModeUtils.checkRightModesStartEnable(productKey, arrayListOf( modeInfo.mode.toInt() ), mErrorService,
                if ((errorCodeShowImpl?.state ?: 0) != 0) errorCodeImpl?.state ?: 0 else 0)) {
            listener?.onActionFail(4, App.getString(R.string.device_start_error_tips))
        } else if (SteamOvenStateUtil.isRunning(mRStOvStateImpl?.state?.value?:0)) {
            listener?.onActionFail(2, App.getString(R.string.device_start_right_box_running_tips))
        } else if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
            listener?.onActionFail(3, App.getString(R.string.device_start_right_door_open_tips))
        } else {
            startRightCooking(fromId,orderTimer, modeInfo.mode.toInt(), 0, modeInfo.temp.toInt(), modeInfo.time.toInt(), listener)
        }
    }

    override fun startRightMultiMode(fromId:Int, orderTimer: Int, multiSteps: ArrayList<MultiStageContentShowEntity>, listener: OnDeviceActionListener?) {
        // This differs from single-mode start in two ways: the offline message here is a fixed
        // string, and the right box must be exactly AWAIT or COMPLETE. With this check, a null
        // state is reported as running (code 2).
        if (mStatusProperty!!.state == StatusEnum.OFFLINE) {
            listener?.onActionFail(1, "设备已离线")
        } else {
            val steps :ArrayList<Int> = ArrayList()

            multiSteps.forEach {
                steps.add(it.mode)
            }
            // the error code only counts while an error is being shown
            val errorCode = if ((errorCodeShowImpl?.state ?: 0) != 0) errorCodeImpl?.state ?: 0 else 0
            val checkStatus = ModeUtils.checkRightModesStartEnable(productKey, steps , mErrorService, errorCode)

            // The mode check covers every stage's mode at once, so one disallowed stage blocks the
            // whole run.
            if (!checkStatus) {
                listener?.onActionFail(4, App.getString(R.string.device_start_error_tips))
            } else if (!(mRStOvStateImpl?.state == StOvStateEnum.AWAIT || mRStOvStateImpl?.state == StOvStateEnum.COMPLETE)) {
                listener?.onActionFail(2, App.getString(R.string.device_start_right_box_running_tips))
            } else if (mRStOvDoorStateImpl?.state == DoorStateEnum.OPEN) {
                listener?.onActionFail(3, App.getString(R.string.device_start_right_door_open_tips))
            } else {
                startRightMultiCooking(fromId,orderTimer, multiSteps, listener)
            }
        }
    }

    init {
        // Looks up the right-box handlers by property name. The guards above read their state each
        // time they run.
        mRStOvDoorStateImpl = this.mDevice.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
        mRStOvStateImpl = this.mDevice.getParamImpl("RStOvState") as RStOvStateImpl
    }
}
