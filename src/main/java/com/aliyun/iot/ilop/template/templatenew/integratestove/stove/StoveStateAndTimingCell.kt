/*
 * Backs a Tangram cell that shows one stove burner's on/off look and, if the cell allows it, a
 * countdown timer. cellInited must run first: it stores the product config service and the cell's
 * "params" object, and applies padding and corner radius from the style or from params.itemStyle.
 * postBindView needs both of those values; it builds a CommonStoveTimerImpl, registers a listener
 * whose callbacks redraw the state and timer, and draws the first frame, while postUnBindView
 * unregisters that listener. Every redraw asks the shared mStoveTimerImpl for the device status,
 * and a false status forces the disabled look over any other input.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove

import android.content.Context
import android.util.AttributeSet
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 灶具状态以及定时布局的封装类
 */

class StoveStateAndTimingCell : StoveStateAndTimerView, ITangramViewLifeCycle {

    /**
     * Set in cellInited and read later: "title" in postBindView, "isSupportTiming" in
     * showTimerState, and the whole object is passed to CommonStoveTimerImpl.
     */
    private var params: JSONObject? = null
    /**
     * Stays null until postBindView finds both the product config and the device service; while it
     * is null, clicks do nothing and the redraw methods never take the disabled branch.
     */
    private var mStoveTimerImpl: CommonStoveTimerImpl? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * A value of 0 means the style gave no radius, so cellInited falls back to params.itemStyle.
     */
    private var cornerRadius: Int = 0
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Shown as the burner label and inside the finish dialog's title; it is empty when params has
     * no "title".
     */
    private var stoveText = ""

    /**
     * Built on the first finish event and then reused, so later finish events show the same dialog
     * again instead of stacking new ones.
     */
    private var stoveFinishDialog: HxrDialog? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, int: Int) : super(
        context,
        attributeSet,
        int
    )

    constructor(context: Context, attributeSet: AttributeSet?, int: Int, int2: Int) : super(
        context,
        attributeSet,
        int,
        int2
    )

    override fun cellInited(baseCell: BaseCell?) {
        baseCell?.run {
            mProductInfo =
                serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // A cell without a "params" object in its extras leaves params null.
            this@StoveStateAndTimingCell.params = this.extras.getJSONObject("params") as JSONObject?
            cornerRadius = this.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from params.itemStyle.margin is used only when the cell style has no
            // "margin" of its own.
            val extras = this.style.extras
//      外边距顺序：上，右，下，左
            if (extras?.get("margin") == null && this@StoveStateAndTimingCell.params?.getJSONObject(
                    "itemStyle"
                ) != null
            ) {
                // A missing "margin" becomes an empty list, which leaves the padding unchanged.
                val arrayList =
                    this@StoveStateAndTimingCell.params?.getJSONObject("itemStyle")?.getObject<java.util.ArrayList<Int>?>(
                        "margin",
                        object : TypeReference<java.util.ArrayList<Int>?>() {}) ?: ArrayList()
                // The list needs exactly four values in dp. For example, [8,12,6,10] gives top 8,
                // end 12, bottom 6 and start 10, each converted to px and applied as view padding.
                if (arrayList.isNotEmpty() && arrayList.size == 4) {
                    val marginTop = com.renlano.huofen.util.SizeUtils.dp2px(
                        arrayList[0].toFloat()
                    )
                    val marginBottom = com.renlano.huofen.util.SizeUtils.dp2px(
                        arrayList[2].toFloat()
                    )
                    val marginStart = com.renlano.huofen.util.SizeUtils.dp2px(
                        arrayList[3].toFloat()
                    )
                    val marginEnd = com.renlano.huofen.util.SizeUtils.dp2px(
                        arrayList[1].toFloat()
                    )
                    setPadding(marginStart, marginTop, marginEnd, marginBottom)
                }
            }

        }
        // A style radius wins. Otherwise itemStyle.cornerRadius is used, or 0 if it is absent, and
        // setConner is skipped entirely when params or itemStyle is missing.
        if (cornerRadius == 0) {
            this@StoveStateAndTimingCell.params?.getJSONObject("itemStyle")
                ?.let {
                    setConner(it.getInteger("cornerRadius") ?: 0)
                }
        } else {
            setConner(cornerRadius)
        }
    }

    /**
     * Hands the click to the timer implementation and ignores the callback's result.
     */
    override fun clickStove() {
        mStoveTimerImpl?.selectTimer(context, object : IPanelCallback {
            override fun onComplete(success: Boolean, data: Any?) {
            }
        })
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // The jsonParams label lets the params object, not the cell, be passed to the
            // constructor below.
            params?.run jsonParams@{
                stoveText = this.getString("title") ?: ""
                mProductInfo?.run {
                    // Without a device service nothing is drawn, and mStoveTimerImpl keeps
                    // whatever it held before.
                    mDevice = serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.run {
                        // Each bind builds a fresh instance and replaces the field, so
                        // postUnBindView only reaches the latest one.
                        mStoveTimerImpl = CommonStoveTimerImpl(
                            this, this@jsonParams, mProductInfo!!
                        )
                        mStoveTimerImpl?.registerListener(object : OnStoveChangeListener {

                            // The argument is ignored; state, time left and timer state are all
                            // read again from the implementation before both views are redrawn.
                            override fun statusChanged(status: Boolean) {
                                val stoveStatus = mStoveTimerImpl?.getStoveState() ?: false
                                showStoveState(stoveStatus)
                                showTimerState(
                                    mStoveTimerImpl?.getTimerLeft() ?: 0,
                                    mStoveTimerImpl?.getTimerState() ?: 0,
                                    stoveStatus
                                )
                            }

                            override fun stoveStateChanged(status: Boolean) {
                                showStoveState(status)
                            }

                            // Only the time left comes from the callback; the timer state and
                            // stove state are read again.
                            override fun stoveTimerLeftChange(left: Int) {
                                if (mStoveTimerImpl != null) {
                                    val stoveStatus = mStoveTimerImpl?.getStoveState() ?: false
                                    showTimerState(
                                        left,
                                        mStoveTimerImpl!!.getTimerState(),
                                        stoveStatus
                                    )
                                }
                            }

                            override fun stoveTimerStateChange(timerState: Int) {
                                if (mStoveTimerImpl != null) {
                                    val stoveStatus = mStoveTimerImpl?.getStoveState() ?: false
                                    showTimerState(
                                        mStoveTimerImpl!!.getTimerLeft(),
                                        timerState,
                                        stoveStatus
                                    )
                                    // When the timer reports that it has finished, the user is
                                    // asked to reset the knob in a one-button dialog.
                                    if (timerState == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                                        if (stoveFinishDialog == null) {
                                            stoveFinishDialog = HxrDialog.builder(context)
                                                .setTitle("${stoveText}定时结束，请将灶具旋钮复位")
                                                .setLeftTxet("好的")
                                                .setLeftColorRes(
                                                    context.resources.getColor(
                                                        R.color.hxr_font_color_primary
                                                    )
                                                )
                                                .setLeftClick { di, _ ->
                                                    di.dismiss()
                                                }
                                                .show()
                                        } else {
                                            // The dialog is shown again only if it was dismissed,
                                            // so it is never shown twice while it is visible.
                                            if (stoveFinishDialog?.isShowing == false) {
                                                stoveFinishDialog?.show()
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        // First draw after binding; if no state can be read, the view falls back
                        // to off with a zero, stopped timer.
                        val stoveState = mStoveTimerImpl?.getStoveState()
                        if (stoveState != null) {
                            showStoveState(stoveState)
                            showTimerState(
                                mStoveTimerImpl?.getTimerLeft() ?: 0,
                                mStoveTimerImpl?.getTimerState() ?: 0,
                                stoveState
                            )
                        } else {
                            showStoveState(false)
                            showTimerState(0, 0, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the callbacks from this binding; the implementation reference itself is kept.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mStoveTimerImpl?.unRegisterListener()
    }

    /**
     * Chooses one of three looks, each given as an icon, two colours and the title. A false device
     * status gives the disabled look even when id is true; otherwise id picks on or off.
     */
    private fun showStoveState(id: Boolean) {
        if (mStoveTimerImpl != null && !mStoveTimerImpl?.getDeviceStatus()!!) {
            showStoveState(
                "https://huofen.oss-cn-hangzhou.aliyuncs.com/app/res/stove_unable.png",
                "#C4D6FD",
                stoveText,
                "#8FA5D5"
            )
        } else {
            if (id) {
                showStoveState(
                    "https://huofen.oss-cn-hangzhou.aliyuncs.com/app/res/stove_on.png",
                    "#4079F6",
                    stoveText,
                    "#FFFFFF"
                )
            } else {
                showStoveState(
                    "https://huofen.oss-cn-hangzhou.aliyuncs.com/app/res/stove_off.png",
                    "#ffffff",
                    stoveText,
                    "#333333"
                )
            }
        }

    }

    /**
     * A false device status hides the timer and passes the stove as closed. Otherwise the timer
     * shows only when params.isSupportTiming is true, and the open flag is always passed on. For
     * example, a supported timer with 300 left and the stove open calls showTimer(true, 300,
     * true).
     */
    private fun showTimerState(timerLeft: Int, timerState: Int, isStoveOpen: Boolean) {
        if (mStoveTimerImpl != null && !mStoveTimerImpl?.getDeviceStatus()!!) {
            showTimer(false, 0, false)
        } else {
            if (params?.getBoolean("isSupportTiming") == true) {
                showTimer(true, timerLeft, isStoveOpen)
            } else {
                showTimer(false, 0, isStoveOpen)
            }
        }

    }
}
