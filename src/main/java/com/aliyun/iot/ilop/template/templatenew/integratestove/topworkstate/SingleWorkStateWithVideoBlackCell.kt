/*
 * Drives a Tangram cell that shows a single-box integrated stove's work state and a video-record
 * entry. cellInited reads the product info and params and builds the "onResume" event wrapper.
 * postBindView looks up the device, builds a CommonSingleBoxBlackImpl, and subscribes to device
 * status, the LStOvState run state and the StOvVideoSwitch property. Status and box changes
 * re-render through refreshView, while run-state and switch changes go through changeLStOvState to
 * pick a video indicator. cellInited must run before postBindView, and postUnBindView detaches the
 * property and bus listeners added at bind.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import androidx.collection.ArrayMap
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.StOvVideoSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.IVideoService
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SingleWorkStateWithVideoBlackCell : SingleWorkStateWithVideoBlackView, ITangramViewLifeCycle {


    /**
     * Ignores the delivered value and re-reads the switch and run state inside changeLStOvState,
     * posted through MainTaskHandler rather than run inline.
     */
    private val mStOvVideoSwitchChangeListener: OnParamChangeListener<Int> =
        object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int?) {
                MainTaskHandler.post(Runnable { changeLStOvState() })
            }

        }

    /**
     * Hides the video entry when the box does not support video recording or is not built yet.
     * With the switch at 1 it shows indicator 5 whatever the run state is. Otherwise it falls
     * through to the run-state transition logic. In the switch-on path mLastLStOvStateValue is not
     * updated.
     */
    private fun changeLStOvState() {
        if (boxStateImpl != null && boxStateImpl!!.getIsVideoRecordSupport()) {
            if (mStOvVideoSwitchImpl?.state == 1) {
                showVideoState(5)
            } else {
                changeLastLStOvStateValue()
            }
        } else {
            showVideoNeedShow(false)
        }
    }


    private var mLStOvStateImpl: LStOvStateImpl? = null

    /**
     * Last raw LStOvState value seen by changeLStOvStateValue. It starts at 0, which counts as
     * awaiting, so a first working reading is treated as a transition from await.
     */
    private var mLastLStOvStateValue = 0

    /**
     * Picks an indicator from the pair (last, current). Working after await gives 1 and working
     * after anything else gives 3. Await after working gives 2 and await after await or any other
     * value gives 4. A current value that is neither working nor await shows nothing new. For
     * example, a last value of 0 and a current value of 2 gives 1; the next reading of 0 then
     * gives 2, because the last value was updated to 2.
     */
    private fun changeLastLStOvStateValue() {
        val currentLStOvStateValue: Int = mLStOvStateImpl?.state?.value ?: 0;
        if (checkIfWorking(currentLStOvStateValue)) {
            if (checkIfAwait(mLastLStOvStateValue)) {
                showVideoState(1)
            } else {
                showVideoState(3)
            }
        } else if (checkIfAwait(currentLStOvStateValue)) {
            if (checkIfWorking(mLastLStOvStateValue)) {
                showVideoState(2)
            } else {
                showVideoState(4)
            }
        }
        Logger.t("RecordState==")
            .d("currentLStOvStateValue==" + currentLStOvStateValue + "--mLastLStOvStateValue==" + mLastLStOvStateValue)
        // The last value is always brought up to the current one, including for values that are
        // neither working nor await, so the next transition is judged from it.
        if (mLastLStOvStateValue != mLStOvStateImpl?.state?.value ?: 0) {
            mLastLStOvStateValue = mLStOvStateImpl?.state?.value ?: 0;
        }

    }

    private fun checkIfAwait(value: Int): Boolean {
        return value == 0
    }

    /**
     * Treats only the raw values 2, 3, 5 and 7 as working; every other non-zero value is neither
     * working nor awaiting.
     */
    private fun checkIfWorking(value: Int) =
        (value == 2 || value == 3 || value == 5 || value == 7)


    private var wrapper: EventHandlerWrapper? = null
    private var busSupport: BusSupport? = null

    /**
     * Stays null until postBindView finds a device with params and product info. Until then,
     * workState is 0, the content counts as waiting, and the warning flags are false.
     */
    private var boxStateImpl: CommonSingleBoxBlackImpl? = null

    private var mDevice: CommonMarsDevice? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var params: JSONObject? = null


    override fun cellInited(cell: BaseCell?) {

        if (cell != null) {
            mProductInfo =
                cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Keeps the cell's "params" object. postBindView needs it and mProductInfo both
            // non-null before it builds anything.
            params = cell.extras.getJSONObject("params") as JSONObject?
            val extras = cell.style.extras
            if (extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val margin = itemStyle.getObject("margin",
                        object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList<Int>()
                    if (!margin.isEmpty()) {
                        val size = margin.size
                    }
                }
            }
        }

        // The wrapper is only built here. postBindView and postUnBindView dereference it with !!,
        // so this method must run before binding.
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent");

    }

    override fun clickVideo() {
        super.clickVideo()
        // With the switch at 1 the record page opens at once; otherwise the stored pictures are
        // deleted first.
        if (mStOvVideoSwitchImpl?.state == 1) {
            goToVideoRecordActivity()
        } else {
            // Clear the stored pictures first, then open the video record page
            val deviceInfoByIotId = BindDeviceHelper.get()
                .getDeviceInfoByIotId(mDevice?.getIotId() ?: "")
            // The device MAC comes from the bound-device lookup and is empty when no device info
            // is found. Both the error and success callbacks navigate, so the record page opens
            // once the request finishes either way.
            com.tortelin.mylibrary.net.ServiceManager.createNew(IVideoService::class.java)
                .deletePicture(deviceInfoByIotId?.deviceMac ?: "")
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<Any?>() {
                    override fun onError(e: Throwable) {
                        Log.d("SingleBoxWorkState2Cell", "deletePicture errror")
                        ToastHelper.toast("\u6e05\u7a7a\u89c6\u9891\u5931\u8d25")
                        goToVideoRecordActivity()
                    }

                    override fun onResponse(response: Any?) {
                        goToVideoRecordActivity()
                    }
                })
        }
    }

    /**
     * Passes productKey and iotId, which are null when no device has been bound yet.
     */
    private fun goToVideoRecordActivity() {
        val bundle = Bundle()
        bundle.putString("productKey", mDevice?.productKey)
        bundle.putString("iotId", mDevice?.getIotId())
        ARouter.getInstance().build("/dev/videorecord").with(bundle).navigation()
    }

    /**
     * Builds the introduce URL with funType 1 and the product's deviceType, which is empty when
     * product info is missing.
     */
    override fun gotoIntroduce() {
        val map: HashMap<String, String> = HashMap()
        map["funType"] = "1"
        map["deviceType"] = mProductInfo?.deviceType ?: ""
        val url: String = URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", map)
        RouterUtil.excuter(url)
    }

    /**
     * The cast requires the view's context to be an Activity; the product key falls back to empty.
     */
    override fun gotoOffLine() {
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(
            getContext() as Activity,
            mDevice?.productKey ?: ""
        )
    }


    private var mStatusProperty: StatusPropertyImpl? = null
    private var mStOvVideoSwitchImpl: StOvVideoSwitchImpl? = null
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    private var leftRunStateListener: OnParamChangeListener<StOvStateEnum>? = null

    override fun postBindView(cell: BaseCell?) {
        
        if (cell != null) {
            // Without a BusSupport service the wrapper stays unregistered and no bus events are
            // posted from this cell.
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            if (busSupport != null) {
                busSupport!!.register(wrapper!!)
            }
            if (params != null && mProductInfo != null) {
                val map = ArrayMap<String, String>()
                map["params"] = params.toString()
                if (busSupport != null) {
                    // Shares this cell's params, as a JSON string, with other cells through a
                    // "getBallParams" event.
                    busSupport!!.post(BusSupport.obtainEvent("getBallParams", "cell", map, null))
                }
                Log.d("TemplateDeviceActivity123", "SingleWorkStateBlackCell postevent ")
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                if (mDevice != null) {
                    // The device must return an LStOvStateImpl for "LStOvState"; the cast throws
                    // on a null or different result.
                    mLStOvStateImpl = mDevice?.getParamImpl("LStOvState") as LStOvStateImpl
                    leftRunStateListener = object : OnParamChangeListener<StOvStateEnum> {
                        override fun onChange(paramName: String, data: StOvStateEnum?) {
                            MainTaskHandler.post(Runnable { changeLStOvState() })
                        }
                    }
                    mLStOvStateImpl?.addOnParamChangeListener(leftRunStateListener!!)

                    // The outer null checks guarantee that params and mProductInfo are set, so the
                    // !! assertions hold here.
                    boxStateImpl =
                        CommonSingleBoxBlackImpl(mDevice!!, params!!, mProductInfo!!)
                    boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                        override fun onChange() {
                            refreshView()
                        }
                    })
                    // Forwards the box's text and state updates straight to showCenterState; the
                    // work-state and waiting callbacks are left empty.
                    boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
                        override fun onChange(
                            topText: String,
                            centerText: String,
                            thirdText: String,
                            fourText: String,
                            bottomText: String,
                            hideStateText: String,
                            prop: MultiStageStateProp?,
                            modeName: String,
                            temp: String,
                            time: String
                        ) {
                            showCenterState(
                                topText,
                                centerText,
                                thirdText,
                                fourText,
                                bottomText,
                                hideStateText,
                                prop,
                                modeName,
                                temp,
                                time
                            )
                        }

                        override fun showIsWorkState(isWork: Boolean) {}
                        override fun updateWaitingData() {}
                    })
                    boxStateImpl?.initProxy()
                    mStatusProperty = mDevice?.getDeviceStatusProperty()
                    statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum?) {
                            refreshView()
                        }
                    }

                    mStatusProperty?.addOnParamChangeListener(statusPropertyListener!!)
                    // Renders once at bind time rather than waiting for the first status change.
                    refreshView()
                    // As with LStOvState, the cast requires a StOvVideoSwitchImpl for
                    // "StOvVideoSwitch".
                    mStOvVideoSwitchImpl = mDevice?.getParamImpl("StOvVideoSwitch") as StOvVideoSwitchImpl
                    mStOvVideoSwitchImpl?.addOnParamChangeListener(mStOvVideoSwitchChangeListener)

                    // Show the video entry only for the device owner when video recording is supported
                    EqShareBusiness.getInstance().getByAccountAndDev(
                        mDevice?.getIotId(),
                        object : OnDevCompletedListener<Any> {
                            override fun onSuccess() {}
                            override fun onSuccess(data: Any?) {
                                val bean = data as DevInfoBean
                                post {
                                    // Runs on the view through post. A null support flag passes
                                    // the != false test, so only an explicit false or owned == 0
                                    // hides the entry.
                                    if (bean.owned != 0 && boxStateImpl?.getIsVideoRecordSupport() != false) {
                                        showVideoNeedShow(true)
                                    } else {
                                        showVideoNeedShow(false)
                                    }
                                }
                            }

                            override fun onFailed(e: java.lang.Exception) {}
                            override fun onFailed(
                                code: Int,
                                message: String,
                                localizedMsg: String
                            ) {
                            }
                        })

                    // Called last because it reads mStOvVideoSwitchImpl, which is only set a few
                    // lines above.
                    changeLStOvState()

                }
            }
        }

    }

    /**
     * Removes the listeners added in postBindView so the device properties stop calling into a
     * view that is no longer bound.
     */
    override fun postUnBindView(cell: BaseCell?) {

        boxStateImpl?.removeListener()
        if (busSupport != null) {
            busSupport!!.unregister(wrapper!!)
        }
        if (mStOvVideoSwitchChangeListener != null) {
            mStOvVideoSwitchImpl?.removeOnParamChangeListener(mStOvVideoSwitchChangeListener)
        }

        if (leftRunStateListener != null) {
            mLStOvStateImpl?.removeOnParamChangeListener(leftRunStateListener!!)
        }

        if (statusPropertyListener != null) {
            mStatusProperty?.removeOnParamChangeListener(statusPropertyListener!!)
        }
    }

    // Invoked by name through the "onResume" event wrapper
    fun resumeEvent(event: Event) {
        // Waits 1000 ms after the resume event before asking the box to refresh its history.
        postDelayed({ boxStateImpl?.refreshHistory() }, 1000)
    }

    /**
     * Status and box callbacks call this directly, so all three updates are posted to the view
     * instead of running on the caller's thread.
     */
    private fun refreshView() {
        post {

            initContentShow()
            showControlView()
            showWarningState()
        }
    }


    private fun initContentShow() {
        // A missing boxStateImpl counts as waiting, which hides the work content.
        val isWorkState = boxStateImpl?.isWaiting() ?: true
        Logger.t("showstate").d("\u5f00\u59cbshow")
        showCellWorkState(!isWorkState)
    }

    private fun showCellWorkState(showContent: Boolean) {
        // Missing box data defaults status and hasLastWork to false before delegating to the
        // three-argument overload.
        val status = boxStateImpl?.getStatus() ?: false
        val hasLastWork = boxStateImpl?.hasLastWork() ?: false
        showCellWorkState(status, showContent, hasLastWork)
    }

    /**
     * Delegates to the box and falls back to 0 when it is not built.
     */
    val workState: Int
        get() {
            return boxStateImpl?.getWorkState() ?: 0
        }


    /**
     * Running, preheating, appointment and refrigeration states pass (true, workState, false).
     * Their pause states pass (false, workState, true). AWAIT and COMPLETE pass (false, 0, false).
     * A null run state is treated as AWAIT, and any other enum value leaves the animation
     * unchanged.
     */
    override fun showControlView() {
        post {
            boxStateImpl?.let {
                val runState: StOvStateEnum = it.getRunState() ?: StOvStateEnum.AWAIT
                val lastWorkState = boxStateImpl?.hasLastWork()
                when (runState) {
                    StOvStateEnum.AWAIT -> {
                        showWorkAnimation(false, 0, false)
                    }

                    StOvStateEnum.PAUSE -> {
                        showWorkAnimation(false, workState, true)
                    }

                    StOvStateEnum.RUNNING -> {
                        showWorkAnimation(true, workState, false)
                    }

                    StOvStateEnum.COMPLETE -> {
                        showWorkAnimation(false, 0, false)
                    }

                    StOvStateEnum.PREHEATING -> {
                        showWorkAnimation(true, workState, false)
                    }

                    StOvStateEnum.PREHEATING_PAUSE -> {
                        showWorkAnimation(false, workState, true)
                    }

                    StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> {
                        showWorkAnimation(true, workState, false)
                    }

                    StOvStateEnum.APPOINT_PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.REFRIGERATION_PAUSE -> {
                        showWorkAnimation(false, workState, true)
                    }

                    StOvStateEnum.REFRIGERATION -> {
                        showWorkAnimation(true, workState, false)
                    }

                    else -> {}

                }

            }
        }

    }


    // Posts the door-open and water-lack warning state to other cells
    private fun showWarningState() {
        // Both flags default to false when the box is not built.
        val isDoor: Boolean = boxStateImpl?.getIsDoorOpen() ?: false
        val isWater: Boolean = boxStateImpl?.getIsWaterLack() ?: false
        val map = ArrayMap<String, String>()
        // The flags travel as the strings "true" or "false", since the event map holds only
        // strings.
        map["doorState"] = java.lang.String.valueOf(isDoor)
        map["waterState"] = java.lang.String.valueOf(isWater)
        // Before a bus is bound the warning state is dropped rather than queued.
        if (busSupport != null) {
            busSupport!!.post(BusSupport.obtainEvent("warningState", "cell", map, null))
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    
}
