/*
 * Drives the right burner's shut-off timer on one stove device through its RStoveStatus,
 * RStoveTimingLeft and RStoveTimingState properties. The getters combine three things: whether the
 * burner is on, the minutes left and the timer state. Once the timer is stopped or the burner is
 * off, they report zero, an empty string or false. Commands go through setProperties with an
 * RStoveTimingOpera value: a start with a minute count picked in an hour/minute dialog, or a
 * cancel. Changes to either timing property reach the single stored listener between
 * registerListener and unRegisterListener.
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
import com.aliyun.iot.ilop.device.model.integratedstove.RStoveTimingOperaEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

class X50RightStoveTimer(val mDevice: CommonMarsDevice):IRightStoveTimerHandler {

    private var listener:OnStoveTimerChangeListener? = null

    /**
     * The hour column offers only 0 to 2 hours, so a picked duration falls between 0 and 179
     * minutes.
     */
    private val timerHours:ArrayList<String> = arrayListOf("00", "01", "02")
    /**
     * Filled in init with two-digit strings "00" to "59".
     */
    private val timerMins:ArrayList<String> = arrayListOf()
    init {
        for (i in 0 until 60){
            if (i < 10){
                timerMins.add("0$i")
            }else{
                timerMins.add("$i")
            }
        }
    }

    /**
     * Turns a minute count into hours:minutes, for example 125 becomes "0" + 2, then ":", then
     * "05", giving "02:05".
     */
    private fun getTimerStr(time:Int):String{
        return StringBuilder().run {
            append("0${time / 60}")
            append(":")
            val min = time % 60
            if(min < 10){
                append("0$min")
            }else {
                append(min)
            }
            toString()
        }
    }

    /**
     * 取消定时
     */
    override fun closeTimer(callBack: IPanelCallback) {
        // Cancelling sends only the operation code, with no duration.
        val map = HashMap<String,Any>().apply {
            put("RStoveTimingOpera",RStoveTimingOperaEnum.TIME_SET_CANCEL.value)
        }
        // A failure shows a timeout toast, but the callback always receives the status and data.
        mDevice?.setProperties(map) { status, data ->
            if (!status) {
                ToastHelper.toast(R.string.err_operate_failed_time_out)
            }
            callBack.onComplete(status,data)
        }
    }

    /**
     * 获取剩余时长
     */
    override fun getLeftTimer(): Int {
        // Returns the remaining minutes only when they are nonzero, the state is not TIME_SET_STOP
        // and the burner is on. For example, 30 minutes left while RUNNING with the burner off
        // gives 0.
        val rightStoveStatusImpl = mDevice!!.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val leftTimerImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val timerStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        val leftTimer = leftTimerImpl.state
        return if(leftTimer == 0 || timerStateImpl.state == StoveTimingStateEnum.TIME_SET_STOP){
            0
        }else {
            if(rightStoveStatusImpl.state.businessValue) leftTimer else 0
        }
    }

    /**
     * 右灶是否打开
     */
    override fun getRightStoveStatus() = (mDevice!!.getParamImpl("RStoveStatus") as RStoveStatusImpl).state.businessValue


    /**
     * Applies the same three conditions as getLeftTimer but returns text, for example 45 minutes
     * left gives "00:45".
     */
    override fun getTimerText(): String {
        val rightStoveStatusImpl = mDevice!!.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val leftTimerImpl = mDevice.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl
        val timerStateImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        val leftTimer = leftTimerImpl.state
        //剩余时间为0、定时已停止或右灶未开启时不显示
        return if(leftTimer == 0 || timerStateImpl.state == StoveTimingStateEnum.TIME_SET_STOP || !rightStoveStatusImpl.state.businessValue){
            ""
        }else {
            getTimerStr(leftTimer)
        }
    }

    /**
     * Paused or running counts as timing only while the burner is on. Finished or stopped is never
     * timing.
     */
    override fun isTimer(): Boolean {
        val rightStoveStatusImpl = mDevice!!.getParamImpl("RStoveStatus") as RStoveStatusImpl
        val rightTimerStatusImpl = mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
        return when(rightTimerStatusImpl.state){
            StoveTimingStateEnum.TIME_SET_PAUSE,StoveTimingStateEnum.TIME_SET_RUNNING -> rightStoveStatusImpl.state.businessValue
            StoveTimingStateEnum.TIME_SET_FINISH,StoveTimingStateEnum.TIME_SET_STOP -> false
        }
    }

    /**
     * Keeps one listener and attaches the two param listener objects declared below, which
     * unRegisterListener detaches again.
     */
    override fun registerListener(listener: OnStoveTimerChangeListener) {
        this.listener = listener
        (mDevice!!.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl).addOnParamChangeListener(stoveTimerLeftListener)
        (mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl).addOnParamChangeListener(stoveTimingStateListener)
    }

    override fun selectTimer(context: Context, callBack: IPanelCallback) {
        val rightStoveStatusImpl = mDevice!!.getParamImpl("RStoveStatus") as RStoveStatusImpl
        // The burner is checked before the picker opens and again in onDateSet, since it can turn
        // off while the dialog is showing.
        if(rightStoveStatusImpl.state.businessValue) {
            // The context is cast to FragmentActivity to show the dialog, so another Context type
            // fails at that cast.
            DoubleColumnPickerDialog.Builder<String>()
                .setTag("")
                .setFristList(timerHours)
                .setFirstUnit("时")
                .setSecondList(timerMins)
                .setSecondUnit("分钟")
                .setLastLabel("后关火")
                .setCyclic(false)
                .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                    override fun onDateSet(dialogFragment: DialogFragment?, hour: String?, minute: String?) {
                        try {
                            //再查询一遍右灶状态
                            if(!rightStoveStatusImpl.state.businessValue){
                                // On this early return and on the zero-duration one below,
                                // callBack is not called and the dialog stays open.
                                ToastHelper.toast("右灶未开启,开启后才可定时关火")
                                return
                            }
                            // A null column counts as zero, for example "01" and "30" give 90
                            // minutes.
                            val timer: Int = (hour?.toInt() ?: 0) * 60 + (minute?.toInt() ?: 0)
                            if (timer == 0) {
                                ToastHelper.toast("请设置关火时间")
                                return
                            }
                            // The start code and the duration go together in one setProperties
                            // call.
                            HashMap<String,Any>().apply {
                                put("RStoveTimingOpera",RStoveTimingOperaEnum.TIME_SET_START.value)
                                put("RStoveTimingSet",timer)
                            }.let { it ->
                                mDevice.setProperties(it) { status, data ->
                                    if (status){
                                        // On success this logs an analytics event with the product
                                        // type and the minutes, then closes the dialog. On failure
                                        // the dialog stays open for another try.
                                        val hashMap = HashMap<String, String>()
                                        // A null productKey is passed as an empty string.
                                        hashMap["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice.productKey ?: "")
                                        hashMap["RStoveTimingSet"] = timer.toString()
                                        MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_JJZ_CNTL_RIGHT_STOVE_ORDER", hashMap)
                                        dialogFragment?.dismiss()
                                    }else{
                                        ToastHelper.toast(R.string.err_operate_failed_time_out)
                                    }
                                    callBack.onComplete(status,data)
                                }
                            }
                        } catch (e: NumberFormatException) {
                            // A column that does not parse as a number is reported to the caller
                            // as a data error.
                            callBack.onComplete(false,"数据错误")
                        }
                    }

                    override fun cancelDateSet(leftCancel: String?, rightCancel: String?) {
                        // Closing the picker without choosing reports failure with a cancel
                        // message.
                        callBack.onComplete(false,"取消设置")
                    }
                })
                .build()
                .commitShow(context as FragmentActivity)
        }else {
            // The burner is off before the picker opens, so the user gets a toast and the caller
            // gets a failure.
            ToastHelper.toast("右灶未开启,开启后才可定时关火")
            callBack.onComplete(false,"右灶未开启,开启后才可定时关火")
        }
    }

    override fun unRegisterListener() {
        this.listener = null
        (mDevice!!.getParamImpl("RStoveTimingLeft") as RStoveTimingLeftImpl).removeOnParamChangeListener(stoveTimerLeftListener)
        (mDevice.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl).removeOnParamChangeListener(stoveTimingStateListener)
    }

    /**
     * Changes to both the remaining time and the state call the same stoveTimerChange with no
     * data, so the receiver rereads through the getters above.
     */
    private val stoveTimerLeftListener = object :OnParamChangeListener<Int> {
        override fun onChange(paramName: String, data: Int) {
            listener?.stoveTimerChange()
        }
    }

    private val stoveTimingStateListener = object :OnParamChangeListener<StoveTimingStateEnum> {
        override fun onChange(paramName: String, data: StoveTimingStateEnum) {
            listener?.stoveTimerChange()
        }
    }

    /**
     * Always reports false for the menu status.
     */
    override fun getRMenuStatus(): Boolean {
        return false
    }

    override fun closeRMenuTimer(callBack: IPanelCallback) {

    }

    override fun startRMenuTimer(context: Context, hour: Int, min: Int, callBack: IPanelCallback) {

    }

    override fun quickSetTimer(minute: Int, callBack: IPanelCallback) {

    }

    /**
     * Always returns an empty menu timer text.
     */
    override fun getRMenuTimerText(): String {
        return ""
    }

}
