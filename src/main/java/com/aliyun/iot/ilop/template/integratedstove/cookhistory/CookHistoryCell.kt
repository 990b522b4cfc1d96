/*
 * Tangram card that shows a device's cook history list under a localized title with a "more" link.
 * cellInited applies an optional margin from the cell's params and wraps resumeEvent as a handler
 * for "onResume" events from "templateActivity". postBindView then takes the device and event bus
 * from the cell's service manager, registers that handler, builds a CookHistoryProxy and loads the
 * list. postUnBindView unregisters both, and each later resume event reloads the list through the
 * same proxy. cellInited must run before postBindView, because binding dereferences the wrapper
 * that cellInited creates.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.properties.integratedstove.CookHistoryImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.CookHistoryProxy
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.main.App
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class CookHistoryCell : CookHistoryView, ITangramViewLifeCycle {

    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var mCookHistoryImpl: CookHistoryImpl? = null
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private var historys = ArrayList<CookHistoryProp>()

    private var cookHistoryProxy: CookHistoryProxy? = null
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null

    /**
     * All three constructors repeat the same setup (full width, content height, title and "more"
     * label), so a change here belongs in all three.
     */
    constructor(context: Context) : super(context) {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val  title = App.getString(R.string.cook_history)
        showTitle(title)
        showMoreText("更多")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val  title = App.getString(R.string.cook_history)
        showTitle(title)
        showMoreText("更多")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val  title = App.getString(R.string.cook_history)
        showTitle(title)
        showMoreText("更多")
    }

    override fun cellInited(cell: BaseCell?) {
        var marginArray: ArrayList<Int>? = null
        // A margin in the cell style takes priority; the margin under params.itemStyle is read
        // only when the style has none.
        val margin = cell?.style?.extras?.get("margin")
        val jsonObject = cell?.extras
        val params: JSONObject? = jsonObject?.getJSONObject("params")
        if (margin == null) { // no style margin: use the item margin from params
            val itemStyle: JSONObject? = params?.getJSONObject("itemStyle")
            if (itemStyle != null) {
                marginArray = itemStyle.getObject("margin",
                    object : TypeReference<ArrayList<Int>>() {}
                )
                if (marginArray == null) {
                    marginArray = ArrayList()
                }
                // The list is read as top, right, bottom, left and applied as padding, not margin:
                // [8, 12, 8, 16] gives left 16dp, top 8dp, right 12dp and bottom 8dp, each
                // converted to pixels. Any other length leaves the padding unchanged.
                if (!marginArray.isEmpty() && marginArray.size == 4) {
                    setPadding(
                        SizeUtils.dp2px(marginArray[3].toFloat()),
                        SizeUtils.dp2px(marginArray[0].toFloat()),
                        SizeUtils.dp2px(marginArray[1].toFloat()),
                        SizeUtils.dp2px(marginArray[2].toFloat())
                    )
                }
            }
        }
        // The handler is bound to the method name "resumeEvent", so renaming that method stops the
        // list from refreshing on resume.
        wrapper  = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        // Registration happens before the device check, so a cell without a device still receives
        // resume events, but they do nothing because the proxy stays null.
        busSupport?.register(wrapper!!)
        if (mDevice == null) {
            return
        }

        iotId = mDevice?.iotId
        val productKey = mDevice?.productKey ?: ""
        // A missing product key becomes an empty string, and each bind builds a new proxy that
        // replaces the previous one.
        cookHistoryProxy = CookHistoryProxy(productKey, mDevice!!)
        refreshData()
    }

    override fun postUnBindView(cell: BaseCell?) {
        cookHistoryProxy?.unRegisterListener()
        // This mirrors the register call in postBindView, so an unbound view no longer reloads on
        // resume events.
        busSupport?.unregister(wrapper!!)
    }

    override fun itemClick(position: Int) {
        cookHistoryProxy?.clickShowItem(context, 1, position)
    }

    override fun moreClick() {
        cookHistoryProxy?.clickMore(context)
    }

    fun refreshData() {
        // Without a proxy, because no device was bound, this call does nothing; a null iotId is
        // sent as an empty string.
        cookHistoryProxy?.getShowHistoryList(iotId ?: "", object : OnCallBack<ArrayList<CookHistoryProp>> {
            override fun fail(msg: String) {
                // post defers each view update to the view's UI thread queue instead of running it
                // inside the proxy callback.
                post {
                    showFail()
                }
            }

            override fun success(histories: ArrayList<CookHistoryProp>) {
                post {
                    if (histories.isEmpty()) {
                        showEmpty()
                    } else {
                        hideEmpty()
                    }
                    // setData receives the list even when it is empty, after the empty state has
                    // been shown.
                    setData(histories)
                }
            }
        })
    }

    /**
     * The bus calls this through the wrapper created in cellInited, and the event's content is
     * ignored.
     */
    fun resumeEvent(event: Event) {
        refreshData()
    }
}
