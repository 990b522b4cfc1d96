/*
 * A Tangram cell that shows a device's cooking history as a titled list with a "more" link.
 * cellInited must run first: it reads the cell params, applies the fallback padding and builds the
 * event wrapper that postBindView and postUnBindView force-unwrap. postBindView takes the device
 * and event bus from the cell's service manager, registers the wrapper and works out the
 * appointment time. Only when a device is present does it build the CookHistoryProxy and load the
 * list. Each later "onResume" event reloads the list through refreshData, and row and "more"
 * clicks are forwarded to the same proxy.
 */
package com.aliyun.iot.ilop.template.templatenew.histoy

import android.content.Context
import android.util.AttributeSet
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.CookHistoryView
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.main.App
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatCookHistoryCell: CookHistoryView, ITangramViewLifeCycle {
    private var iotId: String? = null
    private var params: JSONObject? = null
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null
    private var cookHistoryProxy: CookHistoryProxy? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Hour count passed to the proxy on every click; it stays 12 until postBindView finds a
     * device.
     */
    private var defaultAppointTime: Int = 12
    constructor(context: Context) : super(context) {
        layoutParams = MarginLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        showTitle(App.getString(R.string.cook_history))
        showMoreText("更多")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = MarginLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        showTitle(App.getString(R.string.cook_history))
        showMoreText("更多")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutParams = MarginLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        showTitle(App.getString(R.string.cook_history))
        showMoreText("更多")
    }

    override fun cellInited(cell: BaseCell?) {
        // A margin in the cell style takes precedence, so the params margin is read only when the
        // style has none.
        val styleMargin = cell?.style?.extras?.get("margin")
        params = cell?.extras?.getJSONObject("params")
        if (styleMargin == null) {
            // fall back to the margin given in params.itemStyle (left/top/right/bottom order: 3,0,1,2)
            val itemStyleConfig = params?.getJSONObject("itemStyle")
            val margin =
                itemStyleConfig?.getObject("margin", ItemMarginType()) as ArrayList<Int>? ?: ArrayList()
            // Any list that does not have exactly four entries is ignored and no padding is set.
            // The values become padding, so they inset this view's content rather than spacing it
            // from its neighbours.
            if (margin.isNotEmpty() && margin.size == 4) {
                setPadding(
                    SizeUtils.dp2px(margin[3].toFloat()),
                    SizeUtils.dp2px(margin[0].toFloat()),
                    SizeUtils.dp2px(margin[1].toFloat()),
                    SizeUtils.dp2px(margin[2].toFloat())
                )
            }
        }
        // The handler method is named by string, so renaming resumeEvent breaks the link without
        // any compile error.
        wrapper = BusSupport.wrapEventHandler("onResume","templateActivity",this,"resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if(cell != null){
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            busSupport = cell.serviceManager?.getService(
                BusSupport::class.java)
            // This registers on every bind, and postUnBindView unregisters it, so reload events
            // only reach cells that are bound.
            busSupport?.register(wrapper!!)
            if (mDevice != null) {
                iotId = mDevice?.iotId
                val productKey = mDevice?.productKey ?: ""
                // An explicit appointTime in params wins; otherwise the device's product key picks
                // 24 or 12.
                defaultAppointTime = params?.getInteger("appointTime") ?: getDefaultAppoint(productKey)
                // The proxy exists only when a device was found. Without it, clicks and
                // refreshData do nothing.
                cookHistoryProxy = CookHistoryProxy(productKey, mDevice!!)

                refreshData()
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        cookHistoryProxy?.unRegisterListener()
        busSupport?.unregister(wrapper!!)
    }

    /**
     * Returns 24 when the product's default appointment config ends at hour 23, and 12 for any
     * other end hour.
     */
    fun getDefaultAppoint(pk : String) : Int {
        return if (AppointTimeEnum.getDefaultAppointTimeConfig(pk).endHour == 23) 24
        else 12
    }

    override fun itemClick(index: Int) {
        cookHistoryProxy?.clickShowItem(context, 1, index, defaultAppointTime, true)
    }

    override fun moreClick() {
        cookHistoryProxy?.clickMore(context, defaultAppointTime, true)
    }

    fun refreshData(){
        // A null iotId is sent as an empty string rather than skipping the request.
        cookHistoryProxy?.getShowHistoryList(iotId ?: "", object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun fail(msg: String) {
                // post defers the view update to the view's UI message queue.
                post {
                    showFail()
                }
            }

            override fun success(histories: ArrayList<CookHistoryProp>) {
                post {
                    // An empty result shows the empty state, and setData is still called so the
                    // old rows are replaced by the empty list.
                    if (histories.isEmpty()) {
                        showEmpty()
                    } else {
                        hideEmpty()
                    }
                    setData(histories)
                }
            }
        })
    }

    /**
     * The event's contents are ignored; any delivered resume event triggers a full reload.
     */
    fun resumeEvent(event: Event){
        refreshData()
    }
}
