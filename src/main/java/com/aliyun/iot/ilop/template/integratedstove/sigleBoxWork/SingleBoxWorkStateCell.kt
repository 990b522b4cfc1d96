/*
 * Binds a Tangram cell to one device and shows that device's single-box working state. On bind, it
 * takes the event bus, the CommonMarsDevice and a product-key map from the cell's service manager,
 * and builds a SingleBoxProxy. It then connects the proxy to the view in both directions. Proxy
 * callbacks switch the inherited view between appointment, running, paused, complete and waiting
 * layouts and refresh the center texts, and each layout switch also posts a changeTitle bus event.
 * Button taps go back through the proxy as device commands. Unbinding detaches the proxy's
 * listeners, and each new bind builds a fresh proxy.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.collection.ArrayMap

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.ISingleBoxProxy
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnControlShowStateListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.SingleBoxProxy
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SingleBoxWorkStateCell  : SingleBoxStateView ,ITangramViewLifeCycle{

    /**
     * Rebuilt on every postBindView call.
     */
    private var handle: ISingleBoxProxy? = null
    private var mDevice: CommonMarsDevice? = null
    private var busSupport: BusSupport? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)


    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        // The service registered under HashMap supplies the product key. When the map or its key
        // is missing, productKey becomes "", and that value is also used for the icon lookup
        // below.
        val service: Map<*, *>? = cell.serviceManager?.getService(HashMap::class.java)
        val productKey = service?.get("productKey")?.toString() ?: ""
        // Requires the service manager to provide a CommonMarsDevice; without one, the !! throws
        // before any listener or click handler is attached.
        handle = SingleBoxProxy(productKey, mDevice!!)


        //添加控制视图
        handle?.notifyControlViewState(object :OnControlShowStateListener{
            // Appointment, complete, pause and running all post the primary title style; only
            // showWaiting posts the white style.
            override fun showAppoint() {
                setAppoint()
                sendWorkingEvent()
            }

            override fun showOnComplete() {
                setOnComplete()
                sendWorkingEvent()
            }

            override fun showOnPause() {
                setOnPause()
                sendWorkingEvent()
            }

            override fun showRunning() {
                setRunning()
                sendWorkingEvent()
            }

            override fun showWaiting() {
                setWaiting()
                sendWaitingEvent()
            }

        })

        //添加中心视图
        handle?.notifyShowState(object:OnCenterShowChangeListener{
            // Passes the four text lines, the hidden-state text and the optional multi-stage
            // property unchanged to the inherited view.
            override fun onChange(
                topText: String,
                centerText: String,
                thirdText: String,
                fourText: String,
                hideStateText: String,
                prop: MultiStageStateProp?
            ) {
                showCenterState(topText,centerText,thirdText,fourText, hideStateText, prop)
            }

            override fun showIsWorkState(isRun: Boolean) {
               showWorkState(isRun)
            }

            override fun updateWaitingData() {

                    }

        })

        // Each button forwards to the proxy with no result listener. Cancel and continue also pass
        // this view's context.
        setOnItemClick(object : RunStateControlView.OnItemClickListener{
            override fun onCancel() {
                handle?.sendCancel(context,null)
            }

            override fun onContinue() {
                handle?.sendContinue(context,null)
            }

            override fun onEnsure() {
                handle?.sendEnsure(null)
            }

            override fun onPause() {
                handle?.sendPause(null)
            }

            override fun onStart() {
                handle?.sendStart(null)
            }

        })


        //初始化用户客户端交互显示
        handle?.initProxy()



        //顶部设备图标显示
        handle?.let {
            // Prefers the icon URL from the bound-device info for this product key. If no info is
            // found, or its icon is null or empty, the proxy's integer icon is shown instead. For
            // example, productKey "" with no matching info shows getTopDeviceIcon().
            val topDeviceIcon = it.getTopDeviceIcon()
            val hxrDeviceInfoByProductKey =
                BindDeviceHelper.get().getHxrDeviceInfoByProductKey(productKey)
            var imageUrl: String? = ""
            if (hxrDeviceInfoByProductKey != null) {
                imageUrl = hxrDeviceInfoByProductKey.icon
            }
            if (TextUtils.isEmpty(imageUrl)) {
                showTopDeviceView(topDeviceIcon)
            } else {
                // imageUrl is non-empty in this branch, so the "" fallback only satisfies the
                // nullable type.
                showTopDeviceView(imageUrl ?: "")
            }
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Only detaches the proxy's listeners. The proxy, device and bus references stay set until
        // the next bind replaces them.
        handle?.removeListener()
    }


    /**
     * Posts a changeTitle event of type "cell" with style white to the bus taken at bind time.
     * Nothing is posted if no BusSupport was found.
     */
    private fun sendWaitingEvent() {
        val params = ArrayMap<String, String>()
        params["style"] = "white"
        busSupport?.post(BusSupport.obtainEvent("changeTitle", "cell", params, null))
    }

    /**
     * Same event as sendWaitingEvent but with style primary, used for every control state except
     * waiting.
     */
    private fun sendWorkingEvent() {
        val params = ArrayMap<String, String>()
        params["style"] = "primary"
        busSupport?.post(BusSupport.obtainEvent("changeTitle", "cell", params, null))
    }

}
