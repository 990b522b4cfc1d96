/*
 * Links a sterilizer panel in a Tangram template to a device and keeps it showing the idle or
 * running state. cellInited reads the cell's params, product info and padding, and prepares an
 * event-bus wrapper for box tab changes. postBindView registers that wrapper, looks up the device,
 * listens to its status property and builds a DisinModeBlackImpl whose callbacks post refreshView.
 * refreshView picks the idle or running layout from that impl's running flag. postUnBindView calls
 * removeListener on the impl, unregisters the wrapper and removes the status listener. cellInited
 * must run before postBindView, which uses the wrapper and params it sets.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle.OnDeviceChangeListener
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.DisinModeBlackDialog
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.DisinModeBlackImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage.BoxRunningStateShowEntity
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 消毒黑匣子cell
 */
class DisinBlackCell : DisinBlackView, ITangramViewLifeCycle {

    /**
     * Cell's "params" extras; postBindView links to the device only when both this and
     * mProductInfo are non-null.
     */
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var boxStateImpl: DisinModeBlackImpl? = null
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null
    private var cornerRadius: Int = 0

    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    private var mDevice: CommonMarsDevice? = null
    private var sterSetTimeImpl: BaseProperty<Int>? = null
    /**
     * Box chosen at the last tab event; it starts at 1, so a first event that selects box 1 plays
     * no slide.
     */
    private var lastIndex = 1

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = this.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = this.extras.getJSONObject("params") as JSONObject?
            cornerRadius = (this.style.extras?.getInteger("cornerRadius") ?: 0)
            // itemStyle margin becomes padding only when the style has no margin of its own. The
            // list is read as top, right, bottom, left, so [8, 0, 8, 16] gives 16dp left, 8dp top
            // and 8dp bottom. A list that is not exactly four long is ignored.
            if (this.style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")
                    ?.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {})
                    ?.apply {
                        if (this.isNotEmpty() && this.size == 4) {
                            setPadding(
                                SizeUtils.dp2px(this[3].toFloat()),
                                SizeUtils.dp2px(this[0].toFloat()),
                                SizeUtils.dp2px(this[1].toFloat()),
                                SizeUtils.dp2px(this[2].toFloat())
                            )
                        }
                    }
            }
            // Routes "onBoxTabChange" events from "templateActivity" to boxTabChangeEvent; the
            // wrapper receives nothing until postBindView registers it.
            wrapper =
                BusSupport.wrapEventHandler("onBoxTabChange", "templateActivity", this@DisinBlackCell, "boxTabChangeEvent")
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            busSupport = this.serviceManager?.getService(BusSupport::class.java)
            // Registered here and unregistered in postUnBindView, so tab events reach the cell
            // only while it is bound.
            busSupport?.register(wrapper!!)
            val cellParams = this@DisinBlackCell.params
            val productInfo = mProductInfo
            // Without params or product info the cell never links to the device, and no idle or
            // running view is chosen.
            if (cellParams != null && productInfo != null) {
                mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
                mDevice?.apply {
                    //杀菌时间
                    sterSetTimeImpl = this.getParamImpl("SterSetTime") as BaseProperty<Int>

                    mStatusProperty = deviceStatusProperty
                    //属性监听
                    statusPropertyListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            showWithStatusAndRunstate()
                        }
                    }
                    mStatusProperty?.addOnParamChangeListener(statusPropertyListener!!)

                    // Applies the current status at once instead of waiting for the first change.
                    showWithStatusAndRunstate()

                    // Both callbacks on the impl post refreshView through MainTaskHandler rather
                    // than redrawing inside the callback.
                    boxStateImpl = DisinModeBlackImpl(
                        this,
                        cellParams,
                        productInfo
                    ).apply {
                        setBoxStateListener(object : DisinModeBlackImpl.OnStOvStateChangeListener {
                            override fun onChange(stop: Boolean, hintText: String) {
                                MainTaskHandler.post {
                                    refreshView()
                                }
                            }
                        })
                    }

                    boxStateImpl?.setOnDeviceListener(object : OnDeviceChangeListener {
                        override fun onChange() {
                            MainTaskHandler.post {
                                refreshView()
                            }
                        }
                    })
                    // The listeners are set before initProxy, so they are in place for any change
                    // reported after it.
                    boxStateImpl?.initProxy()
                    setConvientListener(object : onShowDialogListener {
                        override fun showModeDialog() {
                            showModeDialog1()
                        }
                    })

                    // Draws the first idle or running state right after binding.
                    refreshView()
                }
            }
        }
    }

    /**
     * online数据回来，刷新这个view
     */
    private fun showWithStatusAndRunstate() {
        // A null property or state leaves the view unchanged. A disabled state blocks touches,
        // tells the idle panel and dims the whole cell to 40% opacity; an enabled state restores
        // full opacity.
        mStatusProperty?.run {
            val state = this.state
            state?.apply {
                this@DisinBlackCell.isEnabled = this.enable
                showStatus(this.enable)
                if (!this.enable) {
                    this@DisinBlackCell.alpha = 0.4f
                } else {
                    this@DisinBlackCell.alpha = 1f
                }
            }
        }
    }

    /**
     * Undoes what postBindView attached, so an unbound cell stops reacting to device and tab
     * events.
     */
    override fun postUnBindView(cell: BaseCell?) {
        boxStateImpl?.removeListener()
        busSupport?.unregister(wrapper!!)
        statusPropertyListener?.run {
            mStatusProperty?.removeOnParamChangeListener(this)
        }
    }

    // 切换箱体
    fun boxTabChangeEvent(event: Event) {
        // The slide only plays when the selected box really changes: box 1 slides in from the
        // left and any other box from the right. A missing "currentSelectBox" counts as box 1.
        val currentSelectBox = (event.args["currentSelectBox"] ?: "1").toInt()
        if (lastIndex != currentSelectBox) {
            if (currentSelectBox == 1) {
                startLeftInAnim()
            } else {
                startRightInAnim()
            }
        }
        // Saved even when unchanged, so the next event compares against the latest box.
        lastIndex = currentSelectBox
    }

    /**
     * When not running it shows the idle panel. When running it shows the running panel, fed with
     * the impl's current entity or a new empty one if that is null. The entity's time is
     * overwritten with the SterSetTime value.
     */
    fun refreshView() {
        if (!boxStateImpl!!.getIsRunning()) {
            setIdleView()
        } else {
            setRunningView()
            setRunningData((boxStateImpl?.getCurrentBoxRunningStateShowEntity() ?: BoxRunningStateShowEntity()).apply {
                time = sterSetTimeImpl?.state
            })
        }
    }

    /**
     * Opens the mode dialog over the hosting screen with the shared boxStateImpl; the view's
     * context must be a FragmentActivity for the cast to hold.
     */
    fun showModeDialog1() {
        DisinModeBlackDialog().apply {
            setDisonData(boxStateImpl!!)
            showDialog(this@DisinBlackCell.context as FragmentActivity)
        }
    }
}
