/*
 * Lets a panel view and set the left burner's timed shut-off on a stove device, reading every
 * value live from the device's parameter objects each time it is asked. The read methods combine
 * three left-burner parameters (on/off status, remaining minutes and timing state) into a yes/no,
 * a minute count or "HH:MM" text. `selectTimer` checks the error code, the burner state and any
 * right-burner timer, then opens a two-column hour/minute picker and sends a start or cancel
 * command through `setProperties`. `registerListener` attaches three parameter listeners that
 * forward changes to one `OnStoveTimerChangeListener`, and `unRegisterListener` detaches them
 * again.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle

import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveTimingStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps no device values of its own; apart from the registered listener, every result is
 * recomputed from `mDevice.getParamImpl` on each call.
 */
class LeftStoveTimerProxy1Impl(val productKey: String,val mDevice:CommonMarsDevice) : ILeftStoveTimerHandler {

    /**
     * Set by `registerListener` and cleared by `unRegisterListener`; the parameter listeners call
     * it with `?.`, so changes that arrive while it is null are dropped.
     */
    private var listener: OnStoveTimerChangeListener?=null
    /**
     * Turns a minute count into "HH:MM". For example, 90 gives "0" + 1 and then "30", which is
     * "01:30". The hour part only gets a single "0" in front, so it has two digits only while the
     * hours are below 10; the picker offers at most 02 hours.
     */
    private fun getTimerStr(syT: Int): String {
        var builder = StringBuilder()
        builder.append("0" + syT / 60)
        builder.append(":")
        if (syT % 60 < 10) {
            builder.append("0" + syT % 60)
        } else {
            builder.append(syT % 60)
        }
        return builder.toString()
    }

    /**
     * True only for the X8GCZ01 product key, which `selectTimer` lets run a left timer while a
     * right timer is active.
     */
    private fun isAcceptDoubleTimer(productKey:String):Boolean{
        return productKey == DeviceInfoEnum.X8GCZ01.productKey;
    }
    /**
     * Reports whether the right burner has an active timer. For STOP or FINISH it is false. For
     * PAUSE or RUNNING the right burner must be on and its remaining minutes must be above 0.
     */
    private fun isRightTimer():Boolean{
        var stoveOrder = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        var sT = stoveOrder.state
        var stoveState = mDevice.getParamImpl("RStoveStatus") as RStoveStatusImpl
        var stoveTimeState = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        return when (stoveTimeState.state) {
            StoveTimingStateEnum.TIME_SET_STOP, StoveTimingStateEnum.TIME_SET_FINISH -> {
                false //定时完成后无定时
            }
            StoveTimingStateEnum.TIME_SET_PAUSE -> {
                stoveState.state.businessValue && sT > 0//有定时，且定时状态暂停
            }
            StoveTimingStateEnum.TIME_SET_RUNNING -> {
                //当右灶开启，且有定时时间
                if (stoveState.state.businessValue && sT > 0) {
                    true
                }else{
                    false
                }
            }
        }
    }

    /**
     * Adds the three stored listener objects to the left remaining-time, timing-state and status
     * parameters; `unRegisterListener` must be given these same instances for removal to work.
     */
    override fun registerListener(listener: OnStoveTimerChangeListener) {
        this.listener = listener
        (mDevice.getParamImpl("LStoveTimingLeft") as LStoveTimingLeftImpl).addOnParamChangeListener(stoveTimerLeftListener)
        (mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl).addOnParamChangeListener(stoveTimingStateListener)
        (mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl).addOnParamChangeListener(leftStoveStateListener)
    }

    /**
     * Clears the callback first and then removes the same three listener instances that
     * `registerListener` added.
     */
    override fun unRegisterListener() {
        this.listener = null
        (mDevice.getParamImpl("LStoveTimingLeft") as LStoveTimingLeftImpl).removeOnParamChangeListener(stoveTimerLeftListener)
        (mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl).removeOnParamChangeListener(stoveTimingStateListener)
        (mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl).removeOnParamChangeListener(leftStoveStateListener)
    }

    /**
     * Whether the left burner is on.
     */
    override fun getLeftStoveStatus(): Boolean {
        val stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        return stoveState.state.businessValue
    }

    /**
     * Unlike `isRightTimer`, this ignores the remaining minutes: PAUSE or RUNNING counts as a
     * timer whenever the left burner is on.
     */
    override fun isTimer(): Boolean {
        var stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        var stoveupTime = mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl
        return when (stoveupTime.state) {
            StoveTimingStateEnum.TIME_SET_STOP, StoveTimingStateEnum.TIME_SET_FINISH -> {
                false //定时完成后无定时
            }
            StoveTimingStateEnum.TIME_SET_PAUSE -> {
                stoveState.state.businessValue//有定时，且定时状态暂停
            }
            StoveTimingStateEnum.TIME_SET_RUNNING -> {
                stoveState.state.businessValue//有定时，且定时状态在倒计时
            }
        }
    }

    /**
     * 获取剩余时间，分钟
     */
    override fun getLeftStoveOrderLeftTime(): Int {
        var stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        var stoveOrder = mDevice.getParamImpl("LStoveTimingLeft") as LStoveTimingLeftImpl
        var stoveupTime = mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl
        var sT = stoveOrder.state
        // Gives 0 when no minutes are left, when the timing state is STOP, or when the burner is
        // off; FINISH and PAUSE with a nonzero count still return that count.
        return if (sT == 0 || stoveupTime.state == StoveTimingStateEnum.TIME_SET_STOP) {
            0
        } else {
            //当前灶具开启，且有定时时间
            if (stoveState.state.businessValue) {
                sT
            } else {
                0
            }
        }
    }

    /**
     * 获取剩余时间 “00：00”
     */
    override fun getTimerText(): String {
        var stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        var stoveOrder = mDevice.getParamImpl("LStoveTimingLeft") as LStoveTimingLeftImpl
        var stoveupTime = mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl
        var sT = stoveOrder.state
        // Returns an empty string in exactly the cases where `getLeftStoveOrderLeftTime` returns
        // 0; otherwise it returns the `getTimerStr` text.
        return if (sT == 0 || stoveupTime.state == StoveTimingStateEnum.TIME_SET_STOP) {
            ""
        } else {
            //当前灶具开启，且有定时时间
            if (stoveState.state.businessValue) {
                getTimerStr(sT)
            } else {
                ""
            }
        }
    }

    /**
     * 取消定时
     */
    override fun closeTimer(callBack: IPanelCallback) {
        // Sends only the cancel operation, taking its value from `RStoveTimingOperaEnum`, under
        // the left key. It shows a toast on failure and passes the device result to `callBack` in
        // both cases.
        var map = HashMap<String, Any?>() as MutableMap<String, Any>
        map.put("LStoveTimingOpera", RStoveTimingOperaEnum.TIME_SET_CANCEL.value)
        mDevice?.setProperties(map, { isset, data ->
            if (!isset) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
            callBack.onComplete(isset, data)
        })
    }

    /**
     * 设置左灶定时关火时间
     */
    override fun selectTimer(context: Context, callBack: IPanelCallback) {

        var stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        var errorcode = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        // If the device info or model cannot be found, an empty model string is passed to the
        // error-code service.
        var productModel = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        var errorCodeService = ErrorCodeServiceImpl(productKey, productModel)
        // Blocks timer setup when the error-code service rejects the current error code, and
        // reports the same message to the toast and to `callBack`.
        if (!errorCodeService.isRightStoveOrderEnable(errorcode.state)) {
            ToastHelper.toast(App.getContext().getString(R.string.device_start_error_tips))
            callBack.onComplete(false, App.getContext().getString(R.string.device_start_error_tips))
            return
        }

        if (stoveState.state.businessValue) {
            // On any product key other than X8GCZ01, a running or paused right-burner timer
            // prevents a left timer from being set.
            if (isRightTimer() && !isAcceptDoubleTimer(productKey)){
                ToastHelper.toast("左右灶不可同时启动，请先取消右灶定时倒计时，再操作")
                callBack.onComplete(false, "左右灶不可同时启动，请先取消右灶定时倒计时，再操作")
                return
            }

            var showTimer = getLeftTimer()
            // With no active timer the picker starts at 30 minutes, which is hour "00", minute
            // "30".
            if (showTimer == 0) {
                showTimer = 30
            }

            // Builds the strings in the same format as the `timerHours` and `timerMins` entries,
            // so that the matching picker rows can be found.
            var hourStr = "0${showTimer / 60}"
            var minStr =
                if (showTimer % 60 < 10) "0${showTimer % 60}" else "${showTimer % 60}"


            var hourIndex:Int =0
            // `mapIndexed` is used only to find the matching index. A value with no match keeps
            // index 0; for example, 200 minutes gives "03", which is not in `timerHours`.
            timerHours.mapIndexed { index, s -> if (hourStr == s) hourIndex = index }
            var minIndex:Int =0
            timerMins.mapIndexed { index, s -> if (minStr == s) minIndex = index }

            var dialog = DoubleColumnPickerDialog.Builder<String>()
                .setTag("")
                .setFristList(timerHours)
                .setFirstUnit("时")
                .setFirstIndex(hourIndex)
                .setSecondList(timerMins)
                .setSecondUnit("分钟")
                .setSecondIndex(minIndex)
                .setLastLabel("后关火")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(
                        fragment: DialogFragment?,
                        firstM: String?,
                        secondM: String?
                    ) {
                        //选中结果的回调处理

                        try{
                            // A null column is read as 0, and text that is not a number throws
                            // `NumberFormatException`, which is caught below.
                            var firstM = if (firstM == null) 0 else firstM.toInt()
                            var secondM = if (secondM == null) 0 else secondM.toInt()
                            //总时间
                            var time = firstM * 60 + secondM
                            // A total of zero minutes, "00" and "00", is handled as a cancel
                            // instead of a start.
                            if (time == 0) {
                                var map = HashMap<String, Any?>() as MutableMap<String, Any>
                                map.put("LStoveTimingOpera", RStoveTimingOperaEnum.TIME_SET_CANCEL.value)
                                mDevice.setProperties(map, { isset, data ->
                                    if (isset) {
                                        //上云埋点
                                        val dataMap = HashMap<String, String>()
                                        dataMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                                        dataMap["LStoveTimingSet"] = time.toString()?:""
                                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                                            "DEV_JJZ_CNTL_LEFT_STOVE_ORDER", dataMap)
                                        fragment?.dismiss()
                                    } else {
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                    }
                                    callBack.onComplete(false, data)
                                })
                                return
                            }

                            // The burner state is checked again when a value is picked, because
                            // the dialog may stay open while the burner changes. This path returns
                            // without calling `callBack` or dismissing the dialog.
                            if (!stoveState.state.businessValue) {
                                ToastHelper.toast("左灶未开启,开启后才可定时关火")
                                return
                            }

                            // The start command sends the operation and the total minutes together
                            // in one `setProperties` call; for example, 01 and 15 give 75.
                            var map = HashMap<String, Any?>() as MutableMap<String, Any>
                            map.put(
                                "LStoveTimingOpera",
                                RStoveTimingOperaEnum.TIME_SET_START.value
                            )
                            map.put("LStoveTimingSet", time)

                            // Models that `DeviceVersionControlUtil` marks as needing it also get
                            // system power switched on in the same request.
                            if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
                                map.put("SysPower", SwitchEnum.ON.value)
                            }
                            mDevice.setProperties(map, { isset, data ->
                                if (isset) {
                                    //上云埋点
                                    val dataMap = HashMap<String, String>()
                                    dataMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                                    dataMap["LStoveTimingSet"] = time.toString()?:""
                                    MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(),
                                        "DEV_JJZ_CNTL_LEFT_STOVE_ORDER", dataMap)
                                    // The dialog is dismissed only after the device accepts the
                                    // command, so after a failed send it stays open for another
                                    // try.
                                    fragment?.dismiss()
                                } else {
                                    ToastHelper.toast(R.string.err_operate_failed_time_out)
                                }
                                callBack.onComplete(isset, data)
                            })
                        }catch (e:NumberFormatException){
                            // Reached when a picked column is not numeric; `callBack` reports
                            // failure and the dialog stays open.
                            callBack.onComplete(false,"数据错误")
                        }
                    }

                    // Closing the picker without confirming is reported to `callBack` as a
                    // failure.
                    override fun cancelDateSet(firstM: String?, secondM: String?) {
                        callBack.onComplete(false, "取消设置")
                    }
                })
                .build()
            // `context` must be a `FragmentActivity`, otherwise this cast throws.
            dialog.commitShow(context as FragmentActivity)

        } else {
            ToastHelper.toast("左灶未开启,开启后才可定时关火")
            callBack.onComplete(false, "左灶未开启,开启后才可定时关火")
        }
    }

    /**
     * 获取定时剩余时间
     */
    fun getLeftTimer(): Int {
        var stoveState = mDevice.getParamImpl("LStoveStatus") as LStoveStatusImpl
        var stoveOrder = mDevice.getParamImpl("LStoveTimingLeft") as LStoveTimingLeftImpl
        var stoveupTime = mDevice.getParamImpl("LStoveTimingState") as LStoveTimingStateImpl
        var sT = stoveOrder.state
        // Same rule as `getLeftStoveOrderLeftTime`; `selectTimer` uses it to preselect the picker
        // rows.
        return if (sT == 0 || stoveupTime.state == StoveTimingStateEnum.TIME_SET_STOP) {
            0
        } else {
            //当前灶具开启，且有定时时间
            if (stoveState.state.businessValue) {
                sT
            } else {
                0
            }
        }
    }

    /**
     * Any change to the remaining minutes only asks the UI to refresh; the new value is read back
     * through the getters.
     */
    private val stoveTimerLeftListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, value: Int) {
            listener?.stoveTimerChange()
        }
    }
    /**
     * Also forwards the raw value of the new timing state, so the UI can react to state changes on
     * their own.
     */
    private val stoveTimingStateListener = object : OnParamChangeListener<StoveTimingStateEnum> {
        override fun onChange(paramName: String, data: StoveTimingStateEnum) {
            listener?.stoveTimerChange()
            listener?.stoveTimerState(data.value)
        }
    }
    /**
     * The timer getters depend on the burner being on, so a burner status change also triggers a
     * refresh.
     */
    private val leftStoveStateListener = object : OnParamChangeListener<SwitchEnum> {
        override fun onChange(paramName: String, data: SwitchEnum) {
            // 定时状态变更
            listener?.stoveTimerChange()
        }
    }

    /**
     * The picker columns allow 00–02 hours and 00–59 minutes, which caps a timer at 179 minutes.
     * The zero-padded text matches the strings built in `selectTimer`.
     */
    private val timerHours = arrayListOf("00", "01", "02") as ArrayList<String>
    private val timerMins = ArrayList<String>().also { list ->
        (0..59).forEach {
            (if (it < 10) "0$it" else "$it").let(list::add)
        }
    }
}
