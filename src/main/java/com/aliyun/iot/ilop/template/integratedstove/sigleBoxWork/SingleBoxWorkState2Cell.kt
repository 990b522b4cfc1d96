/*
 * Tangram cell view for a single-box stove card. On bind it takes the event bus, device and tag
 * map from the cell's service manager and builds a SingleBoxProxy from the product key and device.
 * Two proxy listeners then drive the control buttons and the centre text. Each control state also
 * posts a "changeTitle" bus event, styled "white" for waiting and "primary" otherwise. Button
 * clicks go back to the proxy's send methods. Listeners must be registered before initProxy, and
 * unbinding removes them.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.ISingleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnControlShowStateListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.SingleBoxProxy
import com.aliyun.iot.ilop.template.page.welcome.CommonDeviceWelcomeActivity
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * <Pre>
 *     class：  烹饪中 准备
 * </Pre>
 */
open class SingleBoxWorkState2Cell : SingleBoxStateTwoView, ITangramViewLifeCycle {


    /**
     * Created anew on each postBindView; stays null until the first bind, so every use goes
     * through a null-safe call.
     */
    var handle: ISingleBoxProxy? = null
    private var busSupport: BusSupport? = null
    private var mDevice: CommonMarsDevice? = null
    private var mProductKey: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)

            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            // The tag map is looked up under the HashMap class key; a missing map or missing
            // "productKey" entry leaves mProductKey as the empty string, never null.
            val tag: Map<*, *>? = cell.serviceManager?.getService(HashMap::class.java)
            mProductKey = tag?.get("productKey")?.toString() ?: ""
            // The !! on mProductKey cannot fail after the line above, but mDevice!! throws if the
            // service manager supplies no CommonMarsDevice.
            handle = SingleBoxProxy(mProductKey!!, mDevice!!)

            // These callbacks change the buttons and also the title bar. Waiting gets the white
            // title, while running, appointment, complete and pause all share the primary title.
            handle?.notifyControlViewState(object : OnControlShowStateListener {
                override fun showWaiting() {
                    setWaiting()
                    //发送事件通知标题栏
                    sendWaitingEvent()
                }

                override fun showRunning() {
                    setRunning()
                    //发送事件通知标题栏
                    sendWorkingEvent()
                }

                override fun showAppoint() {
                    setAppoint()
                    //发送事件通知标题栏
                    sendWorkingEvent()
                }

                override fun showOnComplete() {
                    setOnComplete()
                    //发送事件通知标题栏
                    sendWorkingEvent()
                }

                override fun showOnPause() {
                    setOnPause()
                    //发送事件通知标题栏
                    sendWorkingEvent()
                }

            })

            // Centre-area callbacks: updateWaitingData refreshes the idle panel through the
            // overridable showWaitInfo, while onChange passes the proxy's four text lines,
            // hidden-state text and stage prop straight to the view.
            handle?.notifyShowState(object : OnCenterShowChangeListener {
                override fun updateWaitingData() {
                    showWaitInfo()
                }

                override fun onChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    hideStateText: String,
                    workStateProp: MultiStageStateProp?
                ) {
                    showCenterState(
                        topText,
                        centerText,
                        thirdText,
                        fourText,
                        hideStateText,
                        workStateProp
                    )
                }

                override fun showIsWorkState(isOrder: Boolean) {
                    showWorkState(isOrder)
                }
            })
            // Each button only forwards to the proxy. Cancel and continue also pass the view's
            // context, presumably so the proxy can show UI.
            setOnItemClick(object : RunStateControlView.OnItemClickListener {
                override fun onStart() {
                    handle?.sendStart(null)
                }

                override fun onCancel() {
                    handle?.sendCancel(context, null)
                }

                override fun onPause() {
                    handle?.sendPause(null)
                }

                override fun onEnsure() {
                    handle?.sendEnsure(null)
                }

                override fun onContinue() {
                    handle?.sendContinue(context, null)
                }

            })
            //初始化，由代理对象代为发送一次
            handle?.initProxy()

            // The icon registered for this product key takes precedence. The proxy's default icon
            // is used only when that URL is null or empty, e.g. an unknown product key falls back
            // to getTopDeviceIcon().
            handle?.let {
                val defIcon = it.getTopDeviceIcon()
                val iconUrl =
                    BindDeviceHelper.get().getHxrDeviceInfoByProductKey(mProductKey ?: "")?.icon
                if (TextUtils.isEmpty(iconUrl))
                    showTopDeviceView(defIcon)
                else
                    showTopDeviceView(iconUrl ?: "")
            }

        }
    }

    /**
     * 发送工作中
     */
    private fun sendWorkingEvent() {
        // Both title events use the same "changeTitle" type and "cell" source; only the "style"
        // value differs, so title receivers must branch on it.
        val params = ArrayMap<String, String>()
        params.put("style", "primary")
        busSupport?.post(BusSupport.obtainEvent("changeTitle", "cell", params, null))
    }

    /**
     * 发送未烹饪事件
     */
    private fun sendWaitingEvent() {
        val params = ArrayMap<String, String>()
        params.put("style", "white")
        busSupport?.post(BusSupport.obtainEvent("changeTitle", "cell", params, null))
    }

    /**
     * Idle panel. With no proxy it shows temperature 0, the switch off, the device offline and the
     * oil box not full. Subclasses override this to change which rows appear.
     */
    open fun showWaitInfo() {
        //显示灶温
        showTemp(handle?.getStoveTemp() ?: 0)
        //显示温控是否开启
        showOilTempState(handle?.getStoveTempSwitch() ?: false)
        //显示设备状态
        val onLine = handle?.getStatus() ?: false
        setDeviceStatus(onLine, if (onLine) "设备在线" else "设备离线")
        //显示油盒状态
        val oilStatus = handle?.getOilState() ?: false
        setOilText(oilStatus, if (oilStatus) "油盒建议清理" else "油盒未满")
    }

    /**
     * Info dialog for the stove tile. The left button only closes it. The right button opens the
     * welcome/help activity with the product key and ignores its result, which requires the view's
     * context to be a FragmentActivity.
     */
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

                //跳转到底层帮助页
                val mIntent = Intent(context, CommonDeviceWelcomeActivity::class.java)
                mIntent.putExtra("productKey", mProductKey)
                ActivityResultUtils.startForResult(context as FragmentActivity, mIntent) { _, _ ->

                }

            }
            .show()
    }

    /**
     * Routes to the oil-box cleaning page, passing the device's iotId and the product key as query
     * parameters.
     */
    override fun clickOil() {
        //跳转到油盒清理页面
        RouterUtil.excuter(
            "huofen://iot/template/oilclear?iotId=" + mDevice?.getIotId() + "&productKey=" + mProductKey,
            context
        )
    }

    /**
     * Routes to the smart-settings page with the same iotId and productKey parameters as the
     * oil-box route.
     */
    override fun clickOpenOilTemp() {
        //跳转到智能设置页面
        RouterUtil.excuter(
            "huofen://iot/template/templatesmartsetting?iotId=" + mDevice?.getIotId() + "&productKey=" + mProductKey,
            context
        )
    }

    /**
     * Only detaches the proxy's listeners; the proxy object itself stays in handle until the next
     * bind replaces it.
     */
    override fun postUnBindView(cell: BaseCell?) {
        handle?.removeListener()
    }

}
