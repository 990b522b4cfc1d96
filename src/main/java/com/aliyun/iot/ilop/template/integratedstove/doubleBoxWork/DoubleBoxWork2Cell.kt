/*
 * Binds a dual-stove device card in a Tangram layout to a DoubleBoxProxy and keeps its views in
 * step with device state. postBindView takes the event bus, device and product key from the cell's
 * service manager, builds the proxy, registers listeners for device changes, per-stove display
 * data, stove label init and voice state, then starts the proxy and paints the first frame. Device
 * changes go through refreshView, which chooses the waiting or working layout, picks the focused
 * stove and repaints controls, wait info and the voice toggle. User actions are forwarded to the
 * proxy as commands or open other pages, and postUnBindView detaches the proxy's listeners.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.DoubleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.IDoubleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnStoveTempInitListener
import com.aliyun.iot.ilop.template.page.welcome.CommonDeviceWelcomeActivity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

/**
 * All fields start null and are filled in postBindView; the stove command methods use safe calls,
 * so they do nothing before binding.
 */
class DoubleBoxWork2Cell : DoubleBoxWorkView, ITangramViewLifeCycle {
    private var mDevice: CommonMarsDevice? = null
    private var mProductKey: String? = null//产品代码
    /**
     * Replaced by a new proxy on every postBindView; postUnBindView only removes its listeners and
     * keeps the reference.
     */
    private var handle: IDoubleBoxProxy? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            // The product key comes from a HashMap service under "productKey"; a missing service
            // or key falls back to an empty string, so mProductKey is non-null from here on.
            mProductKey = (cell.serviceManager?.getService(HashMap::class.java) as? Map<*, *>)?.get("productKey")?.toString()
                    ?: ""
            // The cell's service manager must provide a CommonMarsDevice, or the non-null
            // assertion throws here.
            handle = DoubleBoxProxy(mProductKey!!, mDevice!!)
            handle?.setOnDeviceListener(object : OnDeviceChangeListener {
                override fun onChange() {
                    // The change is handed to MainTaskHandler, and refreshView then posts once
                    // more onto this view's own queue.
                    MainTaskHandler.post { refreshView() }
                }
            })
            handle?.notifyShowState(object : OnCenterShowChangeListener {
                // Each stove update also re-evaluates the control view, because the control
                // reflects whichever stove currentShow points at.
                override fun onLeftChange(hasInit: Boolean, topText: String, centerText: String, thirdText: String, fourText: String, hideStateText: String, prop: MultiStageStateProp?) {
                    mLeftStove.showData(hasInit, topText, centerText, thirdText, fourText, hideStateText, prop)
                    showControlView()
                }

                override fun onRightChange(hasInit: Boolean, topText: String, centerText: String, thirdText: String, fourText: String, hideStateText: String, prop: MultiStageStateProp?) {
                    mRightStove.showData(hasInit, topText, centerText, thirdText, fourText, hideStateText, prop)
                    showControlView()
                }

                // Only the right stove gets a separate cooling-down display in this listener.
                override fun onRightTempDown(isTempDown: Boolean, hideStateText: String) {
                    mRightStove.showTempDownState(isTempDown, hideStateText)
                }

            })
            handle?.initStoveShow(object : OnStoveTempInitListener {
                override fun onStoveShowInit(hasInitLeft: Boolean, hasInitRight: Boolean, leftText: String, rightText: String) {
                    showStoveTempLabels(hasInitLeft, hasInitRight, leftText, rightText)
                }

            })
            handle?.listenerVoiceState(object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    val showVoice = handle?.isShowVoice() ?: false
                    // The new open flag comes from the reported value, while the running check
                    // still reads the proxy.
                    val isOpenVoice = data.businessValue
                    val hasWorking = handle?.isLeftRunning() == true || handle?.isRightRunning() == true
                    showVoiceState(showVoice, isOpenVoice, hasWorking)
                }

            })
            // The listener setters run before initListener and initProxy; keep this order so
            // callbacks fired during start-up have a receiver.
            handle?.initListener()
            handle?.initProxy()
            handle?.let {
                val defaultHd = it.getTopDeviceIcon()
                // The configured icon for this product key wins, and the proxy's default icon is
                // used when that icon is null or empty.
                val deviceConfigInfoEntity = BindDeviceHelper.get().getHxrDeviceInfoByProductKey(mProductKey
                        ?: "")
                val icon = deviceConfigInfoEntity?.icon
                if (TextUtils.isEmpty(icon)) {
                    showTopDeviceView(defaultHd)
                } else {
                    showTopDeviceView(icon ?: "")
                }
            }
            // Initial voice toggle paint; it uses the same three inputs as refreshView, with the
            // open flag read from the proxy's stored state.
            val showVoice = handle?.isShowVoice() ?: false
            val isOpenVoice = handle?.getVoiceState() ?: true
            val hasWorking = handle?.isLeftRunning() == true || handle?.isRightRunning() == true
            showVoiceState(showVoice, isOpenVoice, hasWorking)
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        handle?.removeListener()
    }

    /**
     * 初始化中间显示的界面
     */
    private fun initContentShow() {
        // A null proxy counts as waiting. If the left stove waits and the right one runs, the
        // working layout shows, the scroll list refreshes and the title turns primary.
        val state1 = handle?.isLeftWaiting() ?: true
        val state2 = handle?.isRightWaiting() ?: true
        Logger.t("showstate").d("开始show")
        if (state1 && state2) {//左右灶全部待机中
            Logger.t("showstate").d("waiting")
            mWaitingLayout.visibility = View.VISIBLE
            mWorkingLayout.visibility = View.GONE
            sendWaitingEvent()
        } else {
            Logger.t("showstate").d("work")
            mWorkingLayout.visibility = View.VISIBLE
            mWaitingLayout.visibility = View.GONE
            mScrollScaleLayout.refresh(listViews)
            sendWorkingEvent()
        }
    }

    /**
     * 初始显示的界面
     */
    private fun initCurrentShow() {
        //只有一个灶在工作时，显示该灶
        val isOpenLeftStove = handle?.isLeftRunning() ?: false
        val isOpenRightStove = handle?.isRightRunning() ?: false
        // If both stoves run or neither runs, currentShow keeps its previous value. For example,
        // left running and right idle gives LEFT_SHOW.
        if (isOpenLeftStove && !isOpenRightStove) {
            currentShow = LEFT_SHOW
        } else if (!isOpenLeftStove && isOpenRightStove) {
            currentShow = RIGHT_SHOW
        }
        // After scrolling, only LEFT_SHOW or RIGHT_SHOW selects a stove; any other value selects
        // nothing.
        mScrollScaleLayout.smoothScrollToPosition(currentShow)
        if (currentShow == LEFT_SHOW) {
            selectLeftStove()
        } else if (currentShow == RIGHT_SHOW) {
            selectRightStove()
        }
    }

    /**
     * 刷新 第一页面，重新获取设备的值，然后展示在界面里面。
     */
    private fun refreshView() {
        // Runs on the view's queue. The layout is chosen first, then currentShow, then the
        // controls, which read currentShow.
        post {
            Logger.t(TAG).d("设备属性变化")
            initContentShow()
            initCurrentShow()
            showControlView()
            showWaitInfo()
            val showVoice = handle?.isShowVoice() ?: false
            val isOpenVoice = handle?.getVoiceState() ?: true
            val hasWorking = handle?.isLeftRunning() == true || handle?.isRightRunning() == true
            showVoiceState(showVoice, isOpenVoice, hasWorking)
        }
    }

    /**
     * Set in postBindView; while it is null, title events are dropped.
     */
    private var busSupport: BusSupport? = null

    /**
     * 发送事件，改变title颜色为白色
     */
    private fun sendWaitingEvent() {
        val map = ArrayMap<String, String>()
        map["style"] = "white"
        // Both title methods post the same "changeTitle" event and differ only in the style value.
        val eventBus: Event = BusSupport.obtainEvent("changeTitle", "cell", map, null)
        busSupport?.post(eventBus)
    }

    /**
     * 发送事件，改变title颜色为primary
     */
    private fun sendWorkingEvent() {
        val map = ArrayMap<String, String>()
        map["style"] = "primary"
        val eventBus: Event = BusSupport.obtainEvent("changeTitle", "cell", map, null)
        busSupport?.post(eventBus)
    }

    override fun clickOil() {
        //跳转到清理油烟页面
        RouterUtil.excuter("huofen://iot/template/oilclear?iotId=${mDevice?.iotId}&productKey=$mProductKey", context)
    }

    override fun clickOpenOilTemp() {
        RouterUtil.excuter("huofen://iot/template/templatesmartsetting?iotId=${mDevice?.iotId}&productKey=$mProductKey", context)
    }

    override fun clickStove() {
        HxrDialog.builder(context)
                .setTitle("烹饪助手")
                .setContent("通过对实时温度的监测\n可智能化管理厨房烹饪安全")
                .setLeftTxet("好的")
                .setLeftClick { dialog, _ -> dialog.dismiss() }
                .setRightText("了解一下")
                .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                .setRightClick { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(context, CommonDeviceWelcomeActivity::class.java)
                    intent.putExtra("productKey", mProductKey)
                    // The context must be a FragmentActivity, or this cast throws; the activity
                    // result is ignored.
                    ActivityResultUtils.startForResult(context as FragmentActivity, intent) { _, _ -> }
                }.show()
    }

    override fun clickVoiceSwitch() {
        handle?.apply {
            // Sends 0 when voice is currently on and 1 when it is off.
            sendVoiceState(if (getVoiceState()) 0 else 1) { isSuccess, err ->
                if (isSuccess) {
                    // Both the display and the toast treat getVoiceState() as the value from
                    // before the toggle. For example, an old value of true sends 0, shows voice
                    // off and toasts that voice is closed.
                    val voiceState = !getVoiceState()
                    //先显示，然后判断是否打开语音功能。
                    showVoiceState(true, voiceState, isLeftRunning() || isRightRunning())
                    if (!getVoiceState()) {
                        ToastHelper.toast("语音功能已开启")
                    } else {
                        ToastHelper.toast("语音功能已关闭")
                    }
                } else {
                    // On failure the toggle display is left unchanged.
                    ToastHelper.toast("下发失败")
                }
            }
        }
    }

    override fun leftStoveCancel() {
        // Cancel and continue pass the context while pause and start do not; the null argument
        // means no result callback here.
        handle?.sendLeftCancel(context, null)
    }

    override fun leftStoveContinue() {
        handle?.sendLeftContinue(context, null)
    }

    override fun leftStovePause() {
        handle?.sendLeftPause(null)
    }

    override fun leftStoveStart() {
        handle?.sendLeftStart(null)
    }

    override fun rightStoveCancel() {
        handle?.sendRightCancel(context, null)
    }

    override fun rightStoveContinue() {
        handle?.sendRightContinue(context, null)
    }

    override fun rightStovePause() {
        handle?.sendRightPause(null)
    }

    override fun rightStoveStart() {
        handle?.sendRightStart(null)
    }

    override fun showControlView() {
        post {
            //自动判断当前 显示控制界面是否需要展示。
            if (handle?.hasInit() == true) {
                // Any currentShow other than LEFT_SHOW reads the right stove; a null state is
                // treated as AWAIT.
                val state = if (currentShow == LEFT_SHOW) {
                    handle?.getLeftRunState() ?: StOvStateEnum.AWAIT
                } else {
                    handle?.getRightRunState() ?: StOvStateEnum.AWAIT
                }
                when (state) {
                    StOvStateEnum.AWAIT -> mRunStateControl.setWaiting()//待机
                    StOvStateEnum.APPOINTMENT -> mRunStateControl.setAppoint()//预约状态展示
                    // Several states share one control mode: both appointment states show appoint,
                    // preheating and refrigeration show running, and every pause variant shows
                    // pause. States not listed leave the control as it is.
                    StOvStateEnum.FRESH_APPOINTMENT -> mRunStateControl.setAppoint()
                    StOvStateEnum.RUNNING -> mRunStateControl.setRunning() // 烹饪中
                    StOvStateEnum.HEAT_DISSIPATION -> mRunStateControl.setTempDown() // 降温
                    StOvStateEnum.COMPLETE -> mRunStateControl.setOnComplete()//烹饪完成
                    StOvStateEnum.PAUSE -> mRunStateControl.setOnPause()// 暂停烹饪中
                    StOvStateEnum.PREHEATING -> mRunStateControl.setRunning() // 烹饪中
                    StOvStateEnum.PREHEATING_PAUSE -> mRunStateControl.setOnPause()// 暂停制热
                    StOvStateEnum.REFRIGERATION -> mRunStateControl.setRunning() // 制冷
                    StOvStateEnum.REFRIGERATION_PAUSE -> mRunStateControl.setOnPause()//暂停制冷
                    StOvStateEnum.APPOINT_PAUSE -> mRunStateControl.setOnPause()// 预约暂停
                    StOvStateEnum.FRESH_APPOINTMENT_PAUSE -> mRunStateControl.setOnPause()
                    else -> {

                    }
                }
            }
        }
    }

    override fun stoveEnsure() {
        // Sends the confirm command with no result callback.
        handle?.sendEnsure(null)
    }

    /**
     * Repaints the waiting-page info. A null proxy gives zero temperatures, offline status and an
     * oil box that is not full.
     */
    fun showWaitInfo() {
        //刷新主灶温度：
        showTemp(handle?.getStoveTemp() ?: 0)
        //左灶加热温度
        showLeftStoveTemp(handle?.getLeftStoveTemp() ?: 0)
        //刷新专灶油温：
        showOilTempState(false, false)
        //更新设备在线状态
        val isOnline = handle?.getStatus() ?: false
        // The online flag chooses both the status and its label.
        showDeviceStatus(isOnline, if (isOnline) "设备在线" else "设备离线")
        //更新油盒状态
        val oil = handle?.getOilState() ?: false
        // A true oil state shows the "suggest cleaning" label, and false shows "not full".
        showOilState(oil, if (oil) "油盒建议清理" else "油盒未满")
    }
}
