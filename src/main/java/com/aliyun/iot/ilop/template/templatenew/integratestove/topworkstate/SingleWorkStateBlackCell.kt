/*
 * Shows one cooking box's work state as a Tangram card by tying device data and bus events to the
 * display methods it inherits. cellInited reads the product info and the "params" JSON from the
 * cell, and builds a handler for the activity's "onResume" event. postBindView registers that
 * handler, shares the params on the bus and builds a CommonSingleBoxBlackImpl from the device, the
 * params and the product info. Changes from that helper and from the device status property all
 * lead to refreshView. postUnBindView removes those listeners and unregisters the handler, so
 * cellInited has to run before bind and unbind.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log

import androidx.collection.ArrayMap

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnBlackCenterShowChangeListener
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

class SingleWorkStateBlackCell : SingleWorkStateBlackView ,ITangramViewLifeCycle {

    /**
     * Taken from the cell's service manager in postBindView; while it is null, posted warning
     * events are skipped through the safe call.
     */
    private var busSupport: BusSupport? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var mDevice: CommonMarsDevice? = null
    /**
     * Kept together with statusPropertyListener so postUnBindView can remove exactly the listener
     * that bind added.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    private var wrapper: EventHandlerWrapper? = null
    private var params: JSONObject? = null
    /**
     * Built again on each bind; every state query below falls back to a default while it is null.
     */
    private var boxStateImpl: CommonSingleBoxBlackImpl? = null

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

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    private fun initContentShow() {
        // Without a helper the box counts as waiting, so the idle layout is shown.
        val isNotWorking = boxStateImpl?.isWaiting()?:true
        Logger.t("showstate").d("开始show")
        showCellWorkState(!isNotWorking)
    }

    private fun refreshView() {
        // Runs on the view's queue so that the three updates happen together on the UI thread: the
        // work/wait layout first, then the controls, then the warnings.
        post {
            initContentShow() /*工作与等待状态*/
            showControlView()
            showWarningState()
        }
    }


    /**
     * Adds the select-mode status and whether a previous work record exists to the working flag;
     * each of them is false when there is no helper.
     */
    private fun showCellWorkState(isWorking: Boolean) {
        val isSelectMode = boxStateImpl?.getStatus()?:false
        showCellWorkState(isSelectMode, isWorking,boxStateImpl?.hasLastWork()?:false)
    }

    /**
     * Opens the after-sales detail route with funType "1" and the product's deviceType, which is
     * empty if no product info was found.
     */
    override fun gotoIntroduce() {
        val map = HashMap<String, String>()
        map["funType"] = "1"

        map["deviceType"] = mProductInfo?.deviceType?: ""

        RouterUtil.excuter(
            URLUtil.getUrlWithParams(
                "huofen://aftersales/unIntelDeviceDetail",
                map
            )
        )
    }

    override fun gotoOffLine() {
        // The view's context must be an Activity; any other context throws ClassCastException
        // here.
        val activity =
            context as Activity
        val productKey = mDevice?.productKey?: ""
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(
            activity, productKey
        )
    }

    /**
     * Sends door and water flags as the strings "true" or "false" in a "warningState" event from
     * "cell". For example, door open and water unknown give doorState "true" and waterState
     * "false".
     */
    private fun showWarningState() {
        val isDoorOpen = boxStateImpl?.getIsDoorOpen(  )
        val isWaterLack = boxStateImpl?.getIsWaterLack()
        val postMap = ArrayMap<String, String>().apply {
            put("doorState", (isDoorOpen ?: false).toString())
            put("waterState", (isWaterLack ?: false).toString())
        }
        busSupport?.post(
            BusSupport.obtainEvent(
                "warningState", "cell",
                postMap, null
            )
        )
    }


    /**
     * Runs when the cell is created, before binding, and keeps the product info and params that
     * postBindView needs.
     */
    override fun cellInited(cell: BaseCell?) {
        cell?.run {
            mProductInfo = this.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = this@run.extras.getJSONObject("params") as JSONObject?
            val style = this@run.style

            var margin: ArrayList<Int>? = null
            //如果style中margin 为空就去用默认配置
            if (style.extras?.get("margin") == null) {

                // The margin comes from params.itemStyle.margin only when the style has none. A
                // margin that cannot be read becomes an empty list, and a missing itemStyle leaves
                // it null.
                margin = params?.getJSONObject("itemStyle")?.let { itemStyle ->
                    itemStyle.getObject(
                        "margin",
                        ItemMarginTypeReference()
                    ) ?: ArrayList()
                }
            }

            if (margin != null && margin.isNotEmpty() && margin.size > 0) {
            }
        }
        // Sends "onResume" events from "templateActivity" to the method named "resumeEvent", which
        // is found by this string, so the name must match that method.
        wrapper = BusSupport.wrapEventHandler(
            "onResume", "templateActivity", this,
            "resumeEvent"
        )

    }

    /**
     * Returns 0 when there is no helper; showControlView passes this value on to the animation.
     */
    fun getWorkState():Int{
        return boxStateImpl?.getWorkState()?:0
    }



    /**
     * Setup goes ahead only when cellInited found both params and product info; otherwise no
     * helper is built and the waiting display stays.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            busSupport = this@run.serviceManager?.getService(
                BusSupport::class.java
            )
            // Registered here and unregistered in postUnBindView, so each bind pairs with one
            // unbind.
            busSupport?.register(wrapper!!)
            params?.let { param ->
                mProductInfo?.let { pInfo ->
                    val postMap = ArrayMap<String, String>().apply {
                        // Shares the raw params JSON string with other cells under the
                        // "getBallParams" event.
                        put("params", params.toString())
                    }
                    busSupport?.post(
                        BusSupport.obtainEvent(
                            "getBallParams", "cell",
                            postMap, null
                        )
                    )
                    Log.d("TemplateDeviceActivity123", "SingleWorkStateBlackCell postevent ")
                    mDevice = this@run.serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.run {
                        // Replaces any helper left from an earlier bind.
                        boxStateImpl = CommonSingleBoxBlackImpl(this,param,pInfo)
                        boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                            override fun onChange() {
                                    // Moves device callbacks to the main thread; refreshView then
                                    // posts once more to the view's own queue.
                                    MainTaskHandler.post {
                                        refreshView()
                                    }
                            }
                        })

                        boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
                            override fun onChange(
                                topText:String,
                                centerText:String,
                                thirdText:String,
                                fourText:String,
                                bottomText:String,
                                hideStateText:String,
                                prop:MultiStageStateProp?,
                                modeName:String,
                                    temp: String,
                                    time: String
                            ) {
                                // Passes the center texts, the stage prop, the mode, the
                                // temperature and the time unchanged to showCenterState on the
                                // main thread.
                                MainTaskHandler.post {

                                    showCenterState(
                                        topText, centerText, thirdText, fourText, bottomText,hideStateText,prop,modeName,temp,time
                                       )
                                }
                            }

                            override fun updateWaitingData() {

                            }

                            override fun showIsWorkState(isWorking: Boolean) {

                            }
                        })
                        // Both listeners are in place before initProxy, so any callbacks it starts
                        // can reach this view.
                        boxStateImpl?.initProxy()
                        mStatusProperty = this.deviceStatusProperty
                        statusPropertyListener =
                            object : OnParamChangeListener<StatusEnum> {
                                override fun onChange(paramName: String, data: StatusEnum) {
                                    MainTaskHandler.post {
                                        refreshView()
                                    }
                                }
                            }
                        // Any change to the device status property triggers a full refresh;
                        // postUnBindView removes this listener.
                        mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)
                        // First draw, using the new helper's current state.
                        refreshView()
                    }
                }
             }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        boxStateImpl?.removeListener()
        // The listener is cleared after removal, so a later unbind does not remove it a second
        // time.
        statusPropertyListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        statusPropertyListener = null
        busSupport?.unregister(wrapper!!)
    }

    fun resumeEvent(event: Event) {
        // Waits 1000 ms after the activity resumes, then refreshes history through the helper;
        // nothing happens if there is no helper.
        postDelayed({
            boxStateImpl?.refreshHistory()
        }, 1000)


    }

    /**
     * Turns the run state into showWorkAnimation(working, workState, paused), with a null state
     * treated as AWAIT. For example, RUNNING with work state 3 gives (true, 3, false), PAUSE gives
     * (false, 3, true), and AWAIT gives (false, 0, false).
     */
    override fun showControlView() {
        post {
            boxStateImpl?.run {
                val runState = getRunState()?:StOvStateEnum.AWAIT
                hasLastWork()
                when (runState) {//AWAIT/SELECT_MODE/COMPLETE/ERROR/APPOINTMENT/FRESH_APPOINTMENT/PREHEATING/RUNNING/REFRIGERATION
                    StOvStateEnum.APPOINTMENT -> {
                        //预约状态视为已启动 反之未启动
                        showWorkAnimation(true, getWorkState(), false)
                    }
                    StOvStateEnum.AWAIT -> {
                        showWorkAnimation(false, 0, false)
                    }
                    StOvStateEnum.COMPLETE -> {
                        showWorkAnimation(false, 0, false)
                    }
                    StOvStateEnum.FRESH_APPOINTMENT -> {
                        showWorkAnimation(true, getWorkState(), false)
                    }
                    StOvStateEnum.PREHEATING -> {
                        showWorkAnimation(true, getWorkState(), false)
                    }
                    StOvStateEnum.REFRIGERATION -> {
                        showWorkAnimation(true, getWorkState(), false)
                    }
                    StOvStateEnum.RUNNING -> {
                        showWorkAnimation(true, getWorkState(), false)
                    }
                    // The pause states keep the current work state but show the box as stopped and
                    // paused.
                    StOvStateEnum.PAUSE -> {
                        showWorkAnimation(false, getWorkState(), true)
                    }
                    StOvStateEnum.PREHEATING_PAUSE -> {
                        showWorkAnimation(false, getWorkState(), true)
                    }
                    StOvStateEnum.APPOINT_PAUSE -> {
                        showWorkAnimation(false, getWorkState(), true)
                    }
                    StOvStateEnum.FRESH_APPOINTMENT_PAUSE -> {
                        showWorkAnimation(false, getWorkState(), true)
                    }
                    // Any state not handled here, such as the SELECT_MODE and ERROR states named
                    // in the comment above, leaves the animation as it was.
                    StOvStateEnum.REFRIGERATION_PAUSE -> {
                        showWorkAnimation(false, getWorkState(), true)
                    }
                    else -> {}
                }
            }

        }

    }

}
