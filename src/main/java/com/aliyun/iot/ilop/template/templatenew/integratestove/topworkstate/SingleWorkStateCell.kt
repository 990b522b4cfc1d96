/*
 * A Tangram list cell that shows the working state of one cooking box and turns the user's taps
 * into device commands. cellInited runs first: it reads the product info and the "params" object
 * from the cell, applies optional padding, and builds the resume-event wrapper. postBindView
 * registers that wrapper on the bus, fetches the device, and builds a CommonSingleBoxImpl whose
 * listeners redraw the state texts, the animation, the power icon and the warnings. postUnBindView
 * removes the box listener and unregisters the wrapper. Both bind calls dereference wrapper with
 * !!, so they must come after cellInited.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle.OnCenterShowChangeListener
import com.aliyun.iot.ilop.template.views.NewRunStateControlView
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SingleWorkStateCell : SingleWorkStateView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)
    /**
     * Fetched from the cell's service manager on every bind and kept so unbind can unregister the
     * same wrapper.
     */
    private var busSupport: BusSupport? = null
    /**
     * Null until cellInited assigns it; the !! uses in postBindView and postUnBindView throw
     * before then.
     */
    private var wrapper: EventHandlerWrapper? = null

    constructor(context: Context, set: AttributeSet?) : super(context, set)

    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle)

    constructor(context: Context, set: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        set,
        defStyle,
        defStyleRes
    )


    /**
     * Set in cellInited; if it is null, postBindView stops right after the bus registration.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null

    /**
     * Rebuilt on every postBindView; every click, refresh and state query goes through it with ?.,
     * so they do nothing while it is null.
     */
    private var boxStateImpl: CommonSingleBoxImpl? = null


    private var params: JSONObject? = null

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            busSupport = serviceManager?.getService(BusSupport::class.java)
            // Registration comes before the early returns, so the resume event is subscribed even
            // when params, product info or the device is missing.
            busSupport?.register(wrapper!!)
            // Without params or product info the cell keeps its default look: no icon, no device,
            // no listeners.
            val mParams: JSONObject = params ?: return
            val productInfo = mProductInfo ?: return

            // An empty string is passed when the product has no icon.
            showTopDeviceView(productInfo.icon ?: "")
            val device = serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice = device
            // mDevice is stored before this check so gotoOffLine can read it; with no device, no
            // box impl is created.
            device ?: return

            boxStateImpl = CommonSingleBoxImpl(device, mParams, productInfo)
            // The four texts, the hidden-state text and the prop go straight to the view;
            // updateWaitingData refreshes both the power icon and the door/water warnings.
            boxStateImpl?.notifyShowState(object : OnCenterShowChangeListener {
                override fun onChange(
                    topText: String,
                    centerText: String,
                    thirdText: String,
                    fourText: String,
                    hideStateText: String,
                    prop: MultiStageStateProp?,
                ) {
                    showCenterState(topText, centerText, thirdText, fourText, hideStateText, prop)
                }

                override fun showIsWorkState(weatherIsWorking: Boolean) {
                    showCellWorkState(weatherIsWorking)
                }

                override fun updateWaitingData() {
                    showPower()
                    showWarningState()
                }
            })

            // Each device phase maps to a control look plus an animation flag and background. The
            // "pre" phases use the pause background. Completion looks like waiting, with the
            // animation off and resource 0.
            boxStateImpl?.notifyControlViewState(object : OnControlShowStateListener {
                override fun showWaiting() {
                    setWaiting()
                    showWorkAnimation(false, 0)
                }

                override fun showRunning() {
                    setRunning()
                    showWorkAnimation(true, R.drawable.work_state_work_bg)
                }

                override fun showAppoint() {
                    setAppoint()
                    showWorkAnimation(true, R.drawable.work_state_work_bg)
                }

                override fun showAppointOnPause() {
                    setOnPause()
                    showWorkAnimation(false, R.drawable.work_state_work_bg)
                }

                override fun showOnPause() {
                    setOnPause()
                    showWorkAnimation(false, R.drawable.work_state_work_bg)
                }

                override fun showPreOnPause() {
                    setOnPause()
                    showWorkAnimation(false, R.drawable.work_state_pause_bg)
                }

                override fun showPreRunning() {
                    setRunning()
                    showWorkAnimation(true, R.drawable.work_state_pause_bg)
                }

                override fun showOnComplete() {
                    setWaiting()
                    showWorkAnimation(false, 0)
                }

            })
            // Start, pause, continue, cancel and ensure report failure only by toasting msg; code
            // is ignored and success does nothing here.
            setOnItemClick(object : NewRunStateControlView.OnItemClickListener {
                override fun onAppoint() {
                    boxStateImpl?.appointLastMode(context)
                }

                override fun onStartLastMode() {
                    boxStateImpl?.sendRunLastMode(context)
                }

                override fun onStart() {
                    boxStateImpl?.sendStart(object : OnDeviceActionListener {
                        override fun onActionSuccess() {

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                    })
                }

                override fun onPause() {
                    boxStateImpl?.sendPause(object : OnDeviceActionListener {
                        override fun onActionSuccess() {

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                    })
                }

                override fun onContinue() {
                    boxStateImpl?.sendContinue(context, object : OnDeviceActionListener {
                        override fun onActionSuccess() {

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                    })
                }

                override fun onCancel() {
                    boxStateImpl?.sendCancel(context, object : OnDeviceActionListener {
                        override fun onActionSuccess() {

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }
                    })
                }

                override fun onEnsure() {
                    boxStateImpl?.sendEnsure(object : OnDeviceActionListener {
                        override fun onActionSuccess() {

                        }

                        override fun onActionFail(code: Int, msg: String) {
                            ToastHelper.toast(msg)
                        }

                    })
                }

            })
            // Called last, after both listeners and the click handler are attached, so any state
            // it pushes already has somewhere to go.
            boxStateImpl?.initProxy()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Safe to call with no box impl, but wrapper!! still throws if cellInited never ran.
        boxStateImpl?.removeListener()
        busSupport?.unregister(wrapper!!)
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.run {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = extras.getJSONObject("params") as JSONObject?
            if (style.extras?.get("margin") == null) {
                // Padding from params.itemStyle.margin is used only when the cell style does not
                // already carry a "margin" extra.
                val ics = params?.getJSONObject("itemStyle")
                ics?.run {
                    var list = getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                    if (list == null) {
                        list = ArrayList()
                    }
                    list.also {
                        // Any list without exactly four entries is ignored. For [10, 12, 8, 6] dp
                        // the padding becomes left 6, top 10, right 12 and bottom 8.
                        if (it.isEmpty() || it.size != 4) return@also
                        // margin is given as [top, right, bottom, left]
                        setPadding(
                            SizeUtils.dp2px(it[3].toFloat()),
                            SizeUtils.dp2px(it[0].toFloat()),
                            SizeUtils.dp2px(it[1].toFloat()),
                            SizeUtils.dp2px(it[2].toFloat())
                        )
                    }

                }
            }
        }
        // "resumeEvent" is looked up by name when the page resumes
        wrapper = BusSupport.wrapEventHandler(
            "onResume",
            "templateActivity",
            this,
            "resumeEvent"
        )

    }

    /**
     * Without a box impl the status and the history flag both default to false, and only the
     * working flag from the listener is passed through.
     */
    private fun showCellWorkState(weatherIsWorking: Boolean) {
        var weatherCanHistory = false
        boxStateImpl?.run {
            weatherCanHistory = hasLastWork()
        }

        showCellWorkState(
            boxStateImpl?.getStatus() ?: false,
            weatherIsWorking,
            weatherCanHistory
        )
    }

    /**
     * Waits 1000 ms on the view's handler before refreshing history; boxStateImpl is read when the
     * delay ends, not when the event arrives.
     */
    fun resumeEvent(event: Event) {
        postDelayed({
            boxStateImpl?.refreshHistory()
        }, 1000)
    }


    /**
     * The "on" icon appears only when both the status and the power state are true. Any other
     * combination, or no box impl, shows the "unable" icon.
     */
    private fun showPower() {
        val status = boxStateImpl?.getStatus() ?: false
        val isPowerOn = boxStateImpl?.getPowerState() ?: false
        if (status) {
            if (isPowerOn) {
                showPowerImage(
                    "https://assets.example/assets/images/unit/icon/power_on.png"
                )
            } else {
                showPowerImage(
                    "https://assets.example/assets/images/unit/icon/power_unable.png"
                )
            }
        } else {
            showPowerImage(
                "https://assets.example/assets/images/unit/icon/power_unable.png"
            )
        }
    }

    /**
     * Empty strings stand for door and water states when there is no box impl.
     */
    private fun showWarningState() {
        showWarningState(
            boxStateImpl?.getDoorState() ?: "",
            boxStateImpl?.getWaterState() ?: ""
        )

    }

    override fun clickPower() {
        boxStateImpl?.clickPower(context)
    }

    /**
     * funType is fixed at "1"; deviceType is sent empty when product info is missing.
     */
    override fun gotoIntroduce() {
        val map = HashMap<String, String>()
        map["funType"] = "1"
        map["deviceType"] = mProductInfo?.deviceType ?: ""
        RouterUtil.excuter(
            URLUtil.getUrlWithParams(
                "huofen://aftersales/unIntelDeviceDetail",
                map
            )
        )
    }

    /**
     * Requires the view's context to be an Activity, otherwise the cast throws; the product key is
     * empty when no device was bound.
     */
    override fun gotoOffLine() {
        com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(
            context as Activity,
            mDevice?.productKey ?: ""
        )
    }
}
