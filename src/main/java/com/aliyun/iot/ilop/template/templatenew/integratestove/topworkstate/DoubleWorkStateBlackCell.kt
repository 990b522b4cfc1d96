/*
 * Shows the live state of a stove with a left and a right box inside a Tangram cell, and turns
 * taps on either box into commands on a CommonDoubleBoxBlackImpl or into bus events. cellInited
 * reads the product config and the "params" JSON from the cell extras, and builds the handler for
 * resume events. postBindView then registers that handler on the bus, posts the params, creates
 * the box helper from the bound device, and attaches the helper's change callbacks and the device
 * status listener. postUnBindView removes those listeners. Every device change goes through
 * refreshView, which recomputes the content, the shown box, the control animation and the warnings
 * on the UI thread.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.collection.ArrayMap
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnBlackCenterShowChangeListener
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram calls cellInited, then postBindView and postUnBindView; the bus and device wiring below
 * depend on that order.
 */
class DoubleWorkStateBlackCell : DoubleWorkStateBlackView, ITangramViewLifeCycle {

    /**
     * Filled in postBindView from the cell's service manager; gotoOffLine falls back to an empty
     * product key while it is null.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Set in cellInited; postBindView stops before any device wiring when this is still null.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * The raw "params" object from the cell extras; it is posted as a string in getBallParams and
     * handed to the box helper.
     */
    private var params: JSONObject? = null
    /**
     * Stays null until postBindView finds a device, so every action method below does nothing
     * before binding because of the safe calls.
     */
    private var boxStateImpl: CommonDoubleBoxBlackImpl? = null
    private var busSupport: BusSupport? = null
    /**
     * Created in cellInited and force-unwrapped on register and unregister, so cellInited must run
     * before either bind callback.
     */
    private var wrapper: EventHandlerWrapper? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Tells other cells over the bus that box "1" was chosen; clickRightBox sends "2". Nothing is
     * posted while busSupport is still null.
     */
    override fun clickLeftBox() {
        val map = ArrayMap<String, String>()
        map.put("currentSelectBox", "1")
        busSupport?.post(BusSupport.obtainEvent("onBoxTabChange", "cell", map, null))
    }

    override fun clickRightBox() {
        val map = ArrayMap<String, String>()
        map.put("currentSelectBox", "2")
        busSupport?.post(BusSupport.obtainEvent("onBoxTabChange", "cell", map, null))
    }

    /**
     * Asks the helper for the work state of the box that currentShow points at, and returns 0 when
     * no helper exists yet.
     */
    fun getWorkState(): Int {
        return boxStateImpl?.getWorkState(currentShow) ?: 0
    }

    /**
     * Opens the intro page with funType "1" and the device type, using an empty type when product
     * info is missing.
     */
    override fun gotoIntroduce() {
        val paramMap = HashMap<String, String>()
        paramMap["funType"] = "1"
        val type = mProductInfo?.deviceType ?: ""
        paramMap["deviceType"] = type
        RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", paramMap))
    }

    /**
     * The view's context must be an Activity here, or the cast throws.
     */
    override fun gotoOffLine() {
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(
            context as Activity,
            mDevice?.productKey ?: ""
        )
    }

    /**
     * Reads the product config and the params object, and builds the resume handler; nothing is
     * registered on the bus until postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            val manager = cell.serviceManager
            mProductInfo = manager?.getService(HxrDeviceConfigInfoEntity::class.java)

            val jsonObj = cell.extras.getJSONObject("params") as JSONObject? //需要传的参数在extras
            params = jsonObj
            val style = cell.style
            val extras = style?.extras
            if (extras?.get("margin") == null) {
                val itemStyle = jsonObj?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    var margin = itemStyle.getObject<ArrayList<Int>>(
                        "margin",
                        object : TypeReference<ArrayList<Int>>() {})
                    if (margin == null) {
                        margin = ArrayList()
                    }
                    if (margin.isNotEmpty()) {
                        margin.size
                    }
                }
            }
        }

        // The handler method is named by a string, so renaming resumeEvent means changing this
        // string as well.
        wrapper = BusSupport.wrapEventHandler("onResume", "templateActivity", this, "resumeEvent")
    }

    /**
     * Books the left box with its last mode; the helper takes the context for any UI it needs.
     */
    override fun leftStoveAppoint() {
        boxStateImpl?.appointLeftLastMode(context)
    }

    /**
     * Failures show the device's message as a toast, and success needs no action because state
     * updates arrive through the listeners. The other action methods follow the same pattern.
     */
    override fun leftStoveCancel() {
        boxStateImpl?.sendLeftCancel(context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    override fun leftStoveContinue() {
        boxStateImpl?.sendLeftContinue(context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    /**
     * Pause and start take no context, unlike cancel and continue.
     */
    override fun leftStovePause() {
        boxStateImpl?.sendLeftPause(object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    override fun leftStoveRun() {
        boxStateImpl?.sendRunLeftLastMode(context)
    }

    override fun leftStoveStart() {
        boxStateImpl?.sendLeftStart(object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    /**
     * Runs in this order: register on the bus, post getBallParams, show the device icon, build the
     * helper, attach its listeners, init its proxy, set both state labels, attach the status
     * listener, then refresh.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        val manager = cell.serviceManager
        busSupport = manager?.getService(BusSupport::class.java)
        // Registered before any early return, so postUnBindView can always unregister it.
        busSupport?.register(wrapper!!)

        // Without params the method stops here, so no helper is built and the view keeps its
        // unbound look.
        if (params != null) {
            val map = ArrayMap<String, String>()
            map.put("params", params.toString())
            busSupport?.post(BusSupport.obtainEvent("getBallParams", "cell", map, null))
            Log.d("TemplateDeviceActivity123", "DoubleWorkStateBlackCell postevent ")
        } else {
            return
        }

        // A missing product config also stops here, after getBallParams has already been posted.
        val realParams = params ?: return
        val productInfo = mProductInfo ?: return

        val icon = productInfo.icon
        showTopDeviceView(icon ?: "")

        // The device comes from the same service manager as the bus; without it the icon is shown
        // but no state is wired.
        val device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice = device
        if (device != null) {
            boxStateImpl = CommonDoubleBoxBlackImpl(mDevice = device, mParams = realParams, mDeviceConfigInfo = productInfo)
            boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                override fun onChange() {
                    // Device callbacks may arrive off the main thread, so the refresh is moved to
                    // the main handler first.
                    MainTaskHandler.post(Runnable {
                        refreshView()
                    })
                }
            })

            // Each side's texts, stage prop, mode, temperature and time go to that side's panel.
            // The state label is then re-read from the helper, falling back to the AWAIT
            // description when the helper returns null.
            boxStateImpl?.notifyShowState(object : OnBlackCenterShowChangeListener {
                override fun onLeftChange(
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
                    mLeftStove.showData(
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

                    setLeftState(boxStateImpl?.getLeftRunState()?.desc ?: StOvStateEnum.AWAIT.desc)
                }

                override fun onRightChange(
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
                    mRightStove.showData(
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

                    setRightState(boxStateImpl?.getRightRunState()?.desc ?: StOvStateEnum.AWAIT.desc)
                }

                override fun onRightTempDown(tempLow: Boolean, hideStateText: String) {

                }

            })

            // Called only after both listeners are attached; the two labels are then set once from
            // the helper's current values.
            boxStateImpl?.initProxy()
            setLeftState(boxStateImpl?.getLeftRunState()?.desc ?: StOvStateEnum.AWAIT.desc)
            setRightState(boxStateImpl?.getRightRunState()?.desc ?: StOvStateEnum.AWAIT.desc)

            // The listener is kept in a field so postUnBindView can remove the same instance.
            mStatusProperty = device.getDeviceStatusProperty()
            val onParamChangeListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    refreshView()
                }
            }
            statusPropertyListener = onParamChangeListener
            mStatusProperty?.addOnParamChangeListener(onParamChangeListener)
            // Draws the initial state without waiting for the first device change.
            refreshView()
        }
    }

    /**
     * Detaches the helper listener, the status listener and the bus handler. The helper and device
     * references stay, and postBindView replaces them on the next bind.
     */
    override fun postUnBindView(cell: BaseCell?) {
        boxStateImpl?.removeListener()
        statusPropertyListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        statusPropertyListener = null
        busSupport?.unregister(wrapper!!)
    }

    /**
     * On activity resume, the helper reloads its history so the "last work" data is current.
     */
    fun resumeEvent(event: Event) {
        boxStateImpl?.refreshHistory()
    }

    /**
     * The right-box actions mirror the left ones and call the helper's right-side methods.
     */
    override fun rightStoveAppoint() {
        boxStateImpl?.appointRightLastMode(context)
    }

    override fun rightStoveCancel() {
        boxStateImpl?.sendRightCancel(context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    override fun rightStoveContinue() {
        boxStateImpl?.sendRightContinue(context, object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    override fun rightStovePause() {
        boxStateImpl?.sendRightPause(object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    override fun rightStoveRun() {
        boxStateImpl?.sendRunRightLastMode(context)
    }

    override fun rightStoveStart() {
        boxStateImpl?.sendRightStart(object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    /**
     * Sends a confirm that is not tied to either box.
     */
    override fun stoveEnsure() {
        boxStateImpl?.sendEnsure(object : OnDeviceActionListener {
            override fun onActionSuccess() {
            }

            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }
        })
    }

    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * The work is posted to the view's queue, so it runs on the UI thread after pending layout.
     * showControlView posts again inside, so it runs after the other steps of the same refresh.
     */
    private fun refreshView() {
        this.also {
            post(Runnable {
                Logger.t(TAG).d("设备属性变化")
                initContentShow()
                initCurrentShow()
                showControlView()
                showWaitInfo()
                showWarningState()
            })
        }
    }

    /**
     * Example: left running and right idle selects LEFT_SHOW. When both are running or both are
     * idle, the previous currentShow is kept.
     */
    private fun initCurrentShow() {
        val isLeftRun = boxStateImpl?.isLeftRunning() ?: false
        val isRightRun = boxStateImpl?.isRightRunning() ?: false
        // Only switch the shown box when exactly one side is running
        if (isLeftRun && !isRightRun) {
            currentShow = LEFT_SHOW
        } else if (!isLeftRun && isRightRun) {
            currentShow = RIGHT_SHOW
        }
        // currentShow doubles as the scroll position, so LEFT_SHOW and RIGHT_SHOW must match the
        // item order in mScrollNotScaleLayout.
        mScrollNotScaleLayout!!.smoothScrollToPosition(currentShow)
        val currentShow = currentShow
        if (currentShow == LEFT_SHOW) {
            selectLeftStove()
        } else if (currentShow == RIGHT_SHOW) {
            selectRightStove()
        }

    }

    /**
     * Picks the run state of the shown box; any currentShow other than LEFT_SHOW is treated as the
     * right box. The state becomes AWAIT when the helper returns null.
     */
    override fun showControlView() {
        this.post(Runnable {
            if (boxStateImpl == null) return@Runnable

            val hasLastWork = when {
                currentShow == LEFT_SHOW -> {
                    boxStateImpl?.hasLeftLastWork()
                    boxStateImpl?.getLeftRunState() ?: StOvStateEnum.AWAIT
                }
                else -> {
                    boxStateImpl?.hasRightLastWork()
                    boxStateImpl?.getRightRunState() ?: StOvStateEnum.AWAIT
                }
            }

            // Preheating, appointment and running states animate with the current work state.
            // COMPLETE and AWAIT stop the animation with 0. Every pause state stops it but keeps
            // the work state and sets the paused flag. Other states leave the view as it was.
            when(hasLastWork) {
                StOvStateEnum.PREHEATING -> showStoveRunAnimation(true, getWorkState(), false)  //预热中
                StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> showStoveRunAnimation(true, getWorkState(), false) //预约中、鲜态预约中
                StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION -> showStoveRunAnimation(true, getWorkState(), false) //运行中、冷藏运行中
                StOvStateEnum.COMPLETE -> showStoveRunAnimation(false, 0, false) //完成
                StOvStateEnum.AWAIT -> showStoveRunAnimation(false, 0, false) //待机

                StOvStateEnum.PAUSE -> showStoveRunAnimation(false, getWorkState(), true) //暂停中
                StOvStateEnum.PREHEATING_PAUSE -> showStoveRunAnimation(false, getWorkState(), true) //预热暂停中
                StOvStateEnum.APPOINT_PAUSE,
                StOvStateEnum.FRESH_APPOINTMENT_PAUSE,
                StOvStateEnum.REFRIGERATION_PAUSE -> showStoveRunAnimation(false, getWorkState(), true) //暂停中
                else -> {}
            }
        })
    }

    fun showWaitInfo() {

    }

    /**
     * Posts the warning flags as strings on the bus. Both flags default to false without a helper,
     * and a null door value is sent as the text "null".
     */
    override fun showWarningState() {
        val isDoorOpen: Boolean = boxStateImpl?.getIsDoorOpen() ?: false
        val isWaterLack: Boolean = boxStateImpl?.getIsWaterLack() ?: false
        val doorOpenInt: Int? = boxStateImpl?.getDoorOpenInt()
        val map = ArrayMap<String, String>()
        map.put("doorState", isDoorOpen.toString())
        map.put("waterState", isWaterLack.toString())
        map.put("doorOpen", doorOpenInt.toString())
        busSupport?.post(BusSupport.obtainEvent("warningState", "cell", map, null))
    }

    /**
     * A box counts as waiting when there is no helper. Example: left waiting and right not gives
     * showCellWorkState(true), and only both waiting gives false.
     */
    private fun initContentShow() {
        val leftFreeze = boxStateImpl?.isLeftWaiting() ?: true
        val rightFreeze = boxStateImpl?.isRightWaiting() ?: true
        Logger.t("showstate").d("开始show")
        showCellWorkState(!(leftFreeze && rightFreeze))
    }

    /**
     * Passes the helper's status, the working flag and whether there is last work as the waiting
     * flag; both helper values become false when no helper exists.
     */
    private fun showCellWorkState(end: Boolean) {
        showCellWorkState(
            boxStateImpl?.getStatus() ?: false, isWorking = end
            , isWaiting = boxStateImpl?.hasLastWork() ?: false
        )
    }
}
