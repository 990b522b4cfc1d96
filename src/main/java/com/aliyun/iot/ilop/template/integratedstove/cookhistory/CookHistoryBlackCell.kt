/*
 * Tangram cell that shows the cook-history entry for an integrated stove and passes taps on it to
 * a cook-history service object. cellInited reads the cell's params and style and creates the
 * resume-event wrapper. postBindView then takes the device and event bus from the cell's service
 * manager, registers the wrapper, builds the service object, reads the appointment time and error
 * lists, and starts listening for device status. postUnBindView undoes those registrations, so
 * cellInited must run before either bind method because both dereference the wrapper with !!.
 * Status changes dim the view and block clicks while the device is not enabled.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.HxrServiceCookHistoryBlackImpl
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CookHistoryBlackCell : CookHistoryBlackView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {
        // Each constructor gives the cell full width and content height, using margin params so a
        // parent layout can apply margins.
        layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private var cookHistoryProxy: HxrServiceCookHistoryBlackImpl? = null
    private var busSupport: BusSupport? = null
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    /**
     * Appointment hours handed to clickMore; stays 12 unless params carry an appointTime key.
     */
    private var defaultAppointTime: Int = 12
    private var params: JSONObject? = null
    /**
     * 左侧蒸汽箱错误提示
     */
    private var mLSteamErrors: ArrayList<Int>? = null

    /**
     * 左侧烤箱错误提示
     */
    private var mLRoastErrors: ArrayList<Int>? = null
    /**
     * 右侧蒸汽箱错误提示
     */
    private var mRSteamErrors: ArrayList<Int>? = null

    /**
     * 右侧烤箱错误提示
     */
    private var mRRoastErrors: ArrayList<Int>? = null

    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Status callbacks are posted to the view's message queue so the alpha and clickability
     * changes run on the UI thread.
     */
    private val statusChangeListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            post {
                showWithStatusAndRunstate()
            }
        }
    }

    /**
     * 蒸汽箱 和 烤箱 显示状态
     */
    private fun showWithStatusAndRunstate() {
        // Does nothing until postBindView has set the status property. When enable is false the
        // entry becomes unclickable and is drawn at 40% opacity; otherwise it is clickable and
        // opaque.
        mStatusProperty?.state?.let { stateBean ->
            showStatus(stateBean.enable)
            if (!stateBean.enable) {
                alpha = 0.4f
            } else {
                alpha = 1.0f

            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
        // A margin in the cell style takes precedence, and then nothing below is applied here.
        val margin = cell?.style?.extras?.get("margin")
        params = cell?.extras?.getJSONObject("params")
        margin?.let {
        } ?: params?.getJSONObject("itemStyle")?.let { itemStyle ->
            (itemStyle.getObject(
                    "margin",
                    object : TypeReference<ArrayList<Int>>() {}
            ) ?: arrayListOf<Int>()).takeIf { it.isNotEmpty() && it.size == 4 }
                    ?.run {
                        // itemStyle.margin is read as [top, right, bottom, left] in dp and applied
                        // as padding, so [8, 16, 4, 12] gives left 12, top 8, right 16 and bottom
                        // 4. A list without exactly four entries is ignored.
                        setPadding(
                                SizeUtils.dp2px(get(3).toFloat()),
                                SizeUtils.dp2px(get(0).toFloat()),
                                SizeUtils.dp2px(get(1).toFloat()),
                                SizeUtils.dp2px(get(2).toFloat())
                        )
                    }
        }
        // Routes the templateActivity onResume event to resumeEvent by method name; both bind
        // methods use this wrapper with !!, so cellInited has to run first.
        wrapper = BusSupport.wrapEventHandler(
                "onResume",
                "templateActivity",
                this,
                "resumeEvent"
        )
    }

    fun getDefaultAppoint(pk: String): Int {
        // Returns 24 when the product's default appointment config ends at hour 23, otherwise 12.
        return if (AppointTimeEnum.getDefaultAppointTimeConfig(pk).endHour == 23) 24 else 12
    }

    override fun moreClick() {

        // Nothing happens before postBindView has found a device, because the proxy is only
        // created there.
        cookHistoryProxy?.clickMore(context, defaultAppointTime, true)
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // Without a device service the cell stays inert: no proxy, no parsed params and no
            // status listener.
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            busSupport =
                    cell.serviceManager?.getService(BusSupport::class.java)?.also { bus ->
                        bus.register(wrapper!!)
                    }
            mDevice?.let { device ->
                iotId = device.iotId
                // Falls back to an empty product key when the device has none.
                val productKey = mDevice?.productKey ?: ""
                cookHistoryProxy = HxrServiceCookHistoryBlackImpl(productKey, device)
                if ((params?.containsKey("appointTime")) == true) {
                    // A null value falls back to the product default; without the key the field
                    // keeps its current value.
                    defaultAppointTime = params?.getInteger("appointTime")
                            ?: getDefaultAppoint(productKey)
                }
                /**
                 * 左侧蒸汽箱错误提示
                 */
                if ((params?.containsKey("LSteamErrors")) == true) {
                    // Each error list is replaced only when its key is present, so a rebind
                    // without that key keeps the previous list.
                    mLSteamErrors = (params?.getObject(
                            "LSteamErrors",
                            object : TypeReference<ArrayList<Int>>() {}
                    )) as ArrayList<Int>?
                }

                /**
                 * 左侧烤箱错误提示
                 */
                if ((params?.containsKey("LRoastErrors")) == true) {
                    mLRoastErrors = (params?.getObject(
                            "LRoastErrors",
                            object : TypeReference<ArrayList<Int>>() {}
                    )) as ArrayList<Int>?
                }
                /**
                 * 右侧蒸汽箱错误提示
                 */
                if ((params?.containsKey("RSteamErrors")) == true) {
                    mRSteamErrors = (params?.getObject(
                            "RSteamErrors",
                            object : TypeReference<ArrayList<Int>>() {}
                    )) as ArrayList<Int>?
                }

                /**
                 * 右侧烤箱错误提示
                 */
                if ((params?.containsKey("RRoastErrors")) == true) {
                    mRRoastErrors = (params?.getObject(
                            "RRoastErrors",
                            object : TypeReference<ArrayList<Int>>() {}
                    )) as ArrayList<Int>?
                }
                mStatusProperty = device.deviceStatusProperty
                mStatusProperty?.addOnParamChangeListener(statusChangeListener)
                // Applies the current state at once instead of waiting for the next status change.
                showWithStatusAndRunstate()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Reverses the registrations made in postBindView; when no bus was found busSupport is
        // null and unregistering is skipped.
        cookHistoryProxy?.unRegisterListener()
        busSupport?.unregister(wrapper!!)
        mStatusProperty?.removeOnParamChangeListener(statusChangeListener)
    }

    private var wrapper: EventHandlerWrapper? = null
    /**
     * Invoked through the wrapper by its name, so renaming this method breaks the onResume link.
     */
    fun resumeEvent(event: Event) {
        refreshData()
    }

    fun refreshData(

    ) {

    }
}
