/*
 * Voice-enabled variant of the base stove cell. After the base binding it adds a device-change
 * listener and a voice-state listener to the proxy, then draws the voice switch once from current
 * proxy values. Its idle panel hides the temperature row. Tapping the voice switch sends the
 * opposite state and updates the view only on success.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell

/**
 * <Pre>
 *     class：  烹饪中 准备 带语音
 * </Pre>
 */
class SingleBoxWorkState4Cell : SingleBoxWorkState2Cell {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs the base binding first so that handle exists before the extra listeners are attached to
     * it.
     */
    override fun postBindView(cell: BaseCell?) {
        super.postBindView(cell)
        if (cell != null) {
            handle?.setOnDeviceListener(object : OnDeviceChangeListener {
                override fun onChange() {
                    // Device changes may arrive off the UI thread. The callback first hops to the
                    // main task handler, and refreshView then posts again to the view's own queue.
                    MainTaskHandler.post(Runnable {
                        refreshView()
                    })
                }
            })
            // The switch value comes from the pushed data. Visibility and the running flag are
            // re-read from the proxy at that moment.
            handle?.listenerVoiceState(object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    showVoiceState(
                        handle?.isShowVoice() ?: false,
                        data.businessValue,
                        handle?.isBoxRunning() ?: false
                    )
                }

            })
            showVoiceState(
                handle?.isShowVoice() ?: false,
                handle?.getVoiceState() ?: true,
                handle?.isBoxRunning() ?: false
            )
        }
    }

    private fun refreshView() {

        post {
            showWaitInfo()
            showVoiceState(
                handle?.isShowVoice() ?: false,
                handle?.getVoiceState() ?: true,
                handle?.isBoxRunning() ?: false
            )
        }
    }

    /**
     * Unlike the parent, it never calls showTemp. Passing false twice hides the oil-temperature
     * row and marks it off.
     */
    override fun showWaitInfo() {
        //隐藏灶温
        isShowOilTemp(false, false)
        //显示设备状态
        val onLine = handle?.getStatus() ?: false
        setDeviceStatus(onLine, if (onLine) "设备在线" else "设备离线")
        //显示油盒状态
        val oilStatus = handle?.getOilState() ?: false
        setOilText(oilStatus, if (oilStatus) "油盒建议清理" else "油盒未满")
    }

    override fun clickVoiceSwitch() {
        if (handle != null) {
            // Sends 0 when voice is currently on and 1 when off. On success the view and toast use
            // the inverse of getVoiceState(), so they assume it still returns the pre-switch
            // value. For example, voice on sends 0, then shows the switch off and toasts that
            // voice is turned off.
            handle?.sendVoiceState(if (handle!!.getVoiceState()) 0 else 1) { success, msg ->
                if (success) {
                    showVoiceState(
                        true,!handle!!.getVoiceState(),handle?.isBoxRunning()?:false
                    )
                    if (!handle!!.getVoiceState()) {
                        ToastHelper.toast("语音功能已开启")
                    } else {
                        ToastHelper.toast("语音功能已关闭")
                    }

                } else {
                    // On failure nothing in the view changes; only the send-failed toast is shown.
                    ToastHelper.toast("下发失败")
                }
            }
        }
    }

}
