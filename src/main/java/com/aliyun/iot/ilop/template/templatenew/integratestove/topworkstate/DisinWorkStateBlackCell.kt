/*
 * Shows the work state of a disinfection cabinet in a Tangram card. cellInited reads the product
 * config and params from the cell. postBindView builds a DisinModeBlackImpl over the bound device
 * and hooks its callbacks and the device status property, and postUnBindView detaches them. Each
 * state change leads to refreshView, which updates the work-state header, the control animation
 * and a door warning event on the bus.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.collection.ArrayMap
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.DisinStateEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.DisinModeBlackImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Call order matters: cellInited must run before postBindView, which uses wrapper with !! and
 * needs params and mProductInfo to build the state helper.
 */
class DisinWorkStateBlackCell : SingleWorkStateBlackView, ITangramViewLifeCycle {

    /**
     * Stays null until a device, params and product info are all available at bind time; every
     * reader falls back to a default while it is null.
     */
    private var boxStateImpl: DisinModeBlackImpl? = null

    /**
     * The cell's "params" extra, passed as-is to the state helper and rebroadcast as
     * "getBallParams".
     */
    private var params: JSONObject? = null

    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    /**
     * Fetched on each bind, so it is null before the first bind and events posted earlier go
     * nowhere.
     */
    private var busSupport: BusSupport? = null

    /**
     * Created in cellInited, registered on bind and unregistered on unbind.
     */
    private var wrapper: EventHandlerWrapper? = null

    private var mDevice: CommonMarsDevice? = null

    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Kept as a field so that postUnBindView can remove the same instance it added.
     */
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    private fun initContentShow() {
        // Without a helper the cell counts as waiting, so the header shows "not working".
        val isAppoint = boxStateImpl?.isWaiting ?: true
        val logger = Logger.t("showstate")
        logger.d("开始show")
        showCellWorkState(!isAppoint)
    }

    private fun refreshView() {
        // Posting to the view queue makes listener calls from any thread update the UI on the main
        // thread, in this fixed order.
        post {
            initContentShow()
            showControlView()

            showWarningState()
        }
    }

    private fun showCellWorkState(isWorking: Boolean) {
        // The helper's status flag is passed with the working flag; when the helper is missing
        // both end up false.
        var workState = boxStateImpl?.status ?: false
        showCellWorkState(workState , isWorking , false)
    }

    private fun showWarningState() {
        // A null door state is sent as "false", so listeners always get a "true"/"false" string
        // under "doorState".
        val stopState = boxStateImpl?.getIsDoorOpen()
        val mapParams = ArrayMap<String, String>()
        mapParams["doorState"] = (stopState ?: false).toString()
        busSupport?.post(
            BusSupport.obtainEvent(
                "warningState",
                "cell",
                mapParams,
                null
            )
        )
    }

    override fun cellInited(cell: BaseCell?) {
        //初始化参数
        if (cell != null) {
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // The safe cast leaves params null if the extra is not a JSONObject, and postBindView
            // then stops before building the helper.
            params = cell.extras.getJSONObject("params") as? JSONObject
            // margin from itemStyle is only read when the cell style has none
            if (cell.style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.let {
                    // A missing margin key becomes an empty list instead of null.
                    val itemMargin = it.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
                    if (itemMargin.isNotEmpty()) {
                        itemMargin.size
                    }
                }
            }
        }
        // Routes the page's "onResume" event from "templateActivity" to a "resumeEvent" handler on
        // this object.
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }

    /**
     * 0 stands for "no work state" whenever the helper is absent.
     */
    fun getWorkState() : Int {
        return boxStateImpl?.getWorkState() ?: 0
    }

    override fun gotoIntroduce() {
        //产品说明
        val mapParams = HashMap<String, String>()
        // The deviceType falls back to an empty string when no product info was loaded.
        mapParams["funType"] = "1"
        mapParams["deviceType"] = mProductInfo?.deviceType ?: ""
        RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", mapParams))
    }

    override fun gotoOffLine() {
        //离线说明
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(context as Activity, mDevice?.productKey ?: "")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        // Registration happens before the early returns below, so the wrapper stays registered
        // even when the helper is never built.
        busSupport?.register(wrapper!!)
        //初始化参数
        val myParams = params
        val productInfo = mProductInfo
        // Local copies give smart-cast non-null values for the helper constructor.
        if (myParams == null || productInfo == null) return
        val mapParams = ArrayMap<String, String>()
        // Shares the raw params with other cells on the bus before device lookup, so this event is
        // sent even without a device.
        mapParams["params"] = params.toString()
        busSupport?.post(BusSupport.obtainEvent("getBallParams", "cell", mapParams, null))
        val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice = device


        // Without a device, no helper or status listener is attached and no refresh is scheduled.
        if(device == null) return
        // The helper's state callbacks hop to the main task handler and then repost through
        // refreshView.
        boxStateImpl = DisinModeBlackImpl(device, myParams, productInfo).apply {
            setBoxStateListener(object : DisinModeBlackImpl.OnStOvStateChangeListener {
                override fun onChange(state: Boolean, hintText: String) {
                    MainTaskHandler.post {
                        refreshView()
                    }
                }
            })
        }
        boxStateImpl?.also {
            it.setOnDeviceListener(object : OnDeviceChangeListener {
                override fun onChange() {
                    MainTaskHandler.post {
                        refreshView()
                    }
                }
            })
            // Only the left-side callback drives the center text; both right-side callbacks are
            // deliberately no-ops for this single-box cell.
            it.notifyShowState(object : OnBlackCenterShowChangeListener{
                override fun onLeftChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    bottomText: String,
                    hideStateText: String,
                    workState: MultiStageStateProp?,
                    modeName: String,
                    temp: String,
                    time: String,
                ) {
                    showCenterState(topText, centerText, thirdText, fourText, bottomText, hideStateText, workState, modeName, temp, time)
                }

                override fun onRightTempDown(state: Boolean, hideStateText: String) {
                }

                override fun onRightChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    bottomText: String,
                    hideStateText: String,
                    workState: MultiStageStateProp?,
                    modeName: String,
                    temp: String,
                    time: String,
                ) {
                }
            })
            // Called after all listeners are set, so the helper's first updates reach them.
            it.initProxy()
        }

        // Device online/offline-style status changes also trigger a full refresh, apart from the
        // helper's own callbacks.
        mStatusProperty = device.deviceStatusProperty
        statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
            override fun onChange(paramName: String, data: StatusEnum) {
                refreshView()
            }
        }
        mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)
        // Draws the initial state at once instead of waiting for the first change event.
        refreshView()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The helper and device references are kept, so a later bind replaces them.
        boxStateImpl?.removeListener()
        busSupport?.unregister(wrapper!!)
        statusPropertyListener?.also {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
    }
    override fun showControlView() {
        //根据设备当前工作/状态进行展示
        post {
            if (boxStateImpl != null) {
                // A null state is treated as AWAIT, e.g. no animation and progress 0.
                when(boxStateImpl?.leftRunState ?: DisinStateEnum.AWAIT) {
                    DisinStateEnum.AWAIT -> {
                        showWorkAnimation(false , 0 , false)
                    }
                    DisinStateEnum.RUNNING -> {
                        showWorkAnimation(true , getWorkState() , false)
                    }
                    DisinStateEnum.PAUSE -> {
                        showWorkAnimation(false , getWorkState() , true)
                    }
                    // Completion resets the animation like AWAIT, dropping the last work state.
                    DisinStateEnum.COMPLETE -> {
                        showWorkAnimation(false , 0 , false)
                    }
                    // An appointment animates like RUNNING with the current work state; other enum
                    // values leave the animation unchanged.
                    DisinStateEnum.APPOINTMENT -> {
                        showWorkAnimation(true , getWorkState() , false)
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
