/*
 * Shows a device's top-of-card state banner inside a Tangram list and keeps it in step with a
 * BlackTopStateProxy. When the cell is bound, the device is taken from the cell's service manager
 * and its product type is resolved. A proxy is then built and subscribed to, and the banner is
 * drawn at once. Later state changes redraw it through the main task handler, and unbinding drops
 * the subscription.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.common.topstatecell.handle.BlackTopStateProxy
import com.aliyun.iot.ilop.template.common.topstatecell.handle.OnTopStateChangeListener
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class ErrorStateBlackCell : ErrorStateBlackView, ITangramViewLifeCycle {
    private var topStateProxy: BlackTopStateProxy? = null
    private var params: JSONObject? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun cellInited(cell: BaseCell?) {}

    /**
     * Does nothing unless both the cell and its CommonMarsDevice service are present, so a cell
     * without a device keeps whatever the view last showed.
     */
    override fun postBindView(cell: BaseCell?) {
        val device = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        if (cell != null && device != null) {
            val productKey = device.productKey ?: ""
            val productType = getProductType(device.iotId, productKey)
            topStateProxy = BlackTopStateProxy(productKey, device, productType)
            topStateProxy?.registerListener(object : OnTopStateChangeListener {
                override fun topStateChange() {
                    // Posted through MainTaskHandler rather than drawn inside the callback, so
                    // view updates run on the handler's thread whichever thread the proxy notifies
                    // from.
                    MainTaskHandler.post { showState() }
                }

            })
            // Draws the proxy's current state right away instead of waiting for the first change
            // notification.
            showState()

            params = cell.extras.getJSONObject("params")
            // A margin in the cell style takes precedence over the one in itemStyle
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                itemStyle?.let { itemStyle ->
                    val margin: ArrayList<Int> =
                        itemStyle.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf<Int>()
                    // margin is [top, right, bottom, left]
                    if (margin.isNotEmpty() && margin.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    /**
     * With no proxy, the banner is hidden and its text cleared.
     */
    private fun showState() {
        showViewState(topStateProxy?.isVisible ?: false)
        showContent(topStateProxy?.content ?: "")
    }

    /**
     * Tries the model looked up by product key and device name first. If the device name or that
     * model is empty, it falls back to the DeviceInfoEnum product type for the key. A null
     * translation becomes "".
     */
    private fun getProductType(iotId: String, productKey: String): String {
        val deviceInfoDTO = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        var deviceName: String = deviceInfoDTO?.deviceInfo?.deviceName ?: ""
        val enumByValue = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(enumByValue.productType) ?: ""
        }
        val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        if (TextUtils.isEmpty(productModel)) {
            return ProductModeTransUtil.transProductMode(enumByValue.productType) ?: ""
        }
        return ProductModeTransUtil.transProductMode(productModel) ?: ""
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The proxy object is kept but stops notifying, so a recycled view no longer redraws from
        // the old device.
        topStateProxy?.unRegisterListener()
    }

    override fun clickMore() {
        topStateProxy?.clickMore(context)
    }

    override fun closeItem() {
        topStateProxy?.closeItem()
        // Hides the banner immediately rather than waiting for a state change from the proxy.
        showViewState(false)
    }

}
