/*
 * Binds a two-burner stove cell in a Tangram layout to a device and shows each side's on/off state
 * and timer on the black-styled base view. cellInited reads the cell's params JSON, the product
 * config service and optional padding. postBindView then builds a CommonStoveTimerBlackImpl from
 * the device service, registers a listener and paints both sides once, so cellInited must run
 * first. Every device callback ends in showLTimerState or showRTimerState, which check the impl's
 * device status before handing values to the base view. Timer-state callbacks also show a
 * one-button dialog when a side's timer state changes to TIME_SET_FINISH, and postUnBindView
 * detaches the listener.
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
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 通用双灶 data 中带黑色主题样式的 cell
 */
class StoveStateAndTimingBlackCell : StoveStateAndTimerBlackView, ITangramViewLifeCycle {

    /**
     * Each constructor only forwards to the base view. No state is set up here; all of it comes
     * from cellInited and postBindView.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Set in cellInited. postBindView creates the timer impl only when this is non-null.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Looked up again on every bind and passed to the timer impl.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Created anew on each successful postBindView and read by the show methods and click
     * handlers. While it is null, clicks do nothing and the device status counts as unknown, which
     * is treated like online.
     */
    private var mStoveTimerImpl: CommonStoveTimerBlackImpl? = null

    /**
     * The cell's "params" JSON. It holds titles, image strings, per-side timing support flags and
     * item style, and the same object is also handed to the timer impl.
     */
    private var params: JSONObject? = null

    /**
     * Holds the last left timer state seen by LStoveTimerStateChange, not the on/off state. It
     * starts at 0 and is compared with each new state so the finish dialog appears only on a
     * change.
     */
    var lastLStoveState = 0
    var lastRStoveState = 0
    /**
     * Side titles from params, used as the prefix of the finish dialog text. They are empty when
     * the key is missing.
     */
    private var mLStoveText = ""
    private var mRStoveText = ""
    /**
     * Image strings from params, empty when missing, passed unchanged to the base view for the on,
     * unable and off looks.
     */
    var mLImgOn = ""
    var mLImgUnable = ""
    var mLImgOff = ""
    var mRImgOn = ""
    var mRImgUnable = ""
    var mRImgOff = ""

    /**
     * Refreshes the left side. If the impl reports the device status as false, the base view gets
     * a false first flag, zero time left and off, whatever was passed in. If the status is true,
     * or there is no impl yet, the given values go through. Images arrive here as off, unable, on
     * but are passed on as on, unable, off.
     */
    private fun showLTimerState(
        timerLeft: Int,
        timerState: Int,
        isOn: Boolean,
        imgOff: String,
        imgUnable: String,
        imgOn: String
    ) {
        // A missing key or null params both give false, so timing counts as unsupported by
        // default.
        val isSupportTiming = params?.getBoolean("LIsSupportTiming") ?: false
        val deviceStatus = mStoveTimerImpl?.getDeviceStatus()

        when {
            (deviceStatus == null || deviceStatus) -> {
                showLTimer(
                    true,
                    timerLeft,
                    isOn,
                    timerState,
                    isSupportTiming,
                    imgOn,
                    imgUnable,
                    imgOff
                )
            }

            else -> {
                showLTimer(
                    false,
                    0,
                    false,
                    timerState,
                    isSupportTiming,
                    imgOn,
                    imgUnable,
                    imgOff
                )
            }
        }
    }

    private var cornerRadius = 0

    /**
     * Right-side twin of showLTimerState. It reads "RIsSupportTiming" and calls showRTimer with
     * the same device-status rule.
     */
    private fun showRTimerState(
        timerLeft: Int,
        timerState: Int,
        isOn: Boolean,
        imgOff: String,
        imgUnable: String,
        imgOn: String
    ) {
        val isSupportTiming = params?.getBoolean("RIsSupportTiming") ?: false
        val deviceStatus = mStoveTimerImpl?.getDeviceStatus()
        when {
            (deviceStatus == null || deviceStatus) -> {
                showRTimer(
                    true,
                    timerLeft,
                    isOn,
                    timerState,
                    isSupportTiming,
                    imgOn,
                    imgUnable,
                    imgOff
                )
            }

            else -> {
                showRTimer(
                    false,
                    0,
                    false,
                    timerState,
                    isSupportTiming,
                    imgOn,
                    imgUnable,
                    imgOff
                )
            }
        }
    }

    /**
     * Tangram calls this when the cell is set up, before postBindView. It stores the services and
     * config that binding needs.
     */
    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            // A missing config service leaves mProductInfo null, which later stops postBindView
            // from creating the impl.
            mProductInfo = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Cell extras without a "params" object leave params null, and postBindView then binds
            // nothing.
            params = it.extras.getJSONObject("params") as JSONObject?
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from params applies only when the cell style has no "margin" entry of its
            // own.
            val extras = it.style.extras
            if (extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                itemStyle?.let {
                    // A missing margin parses to an empty list, which the size check below then
                    // skips.
                    val margin: ArrayList<Int> = itemStyle.getObject(
                        "margin",
                        object : TypeReference<ArrayList<Int>>() {})
                        ?: arrayListOf()
                    if (margin.isNotEmpty() && margin.size == 4) {
                        // Margin is read as [top, right, bottom, left] in dp, while setPadding
                        // takes left, top, right, bottom. For example, [8, 16, 4, 12] gives left
                        // 12, top 8, right 16 and bottom 4, each converted by dp2px.
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    /**
     * Forwards a tap on the left side to the impl with a callback that ignores the result. Before
     * the first successful bind the impl is null and the tap has no effect.
     */
    override fun clickLStove() {
        mStoveTimerImpl?.selectLTimer(context, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
            }
        })
    }

    /**
     * Right-side counterpart, with the same null and callback behavior.
     */
    override fun clickRStove() {
        mStoveTimerImpl?.selectRTimer(context, object : IPanelCallback {
            override fun onComplete(isSuccess: Boolean, data: Any?) {
            }
        })
    }

    /**
     * Runs on each bind. It reads text and images from params. Only if product info and the device
     * service both exist does it build a fresh timer impl, register the listener and draw both
     * sides from the impl's current values.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let {
                // Here `it` is params, because the inner let shadows cell. The same object is
                // passed to the impl below.
                mLStoveText = it.getString("LTitle") ?: ""
                mRStoveText = it.getString("RTitle") ?: ""
                mLImgOn = it.getString("LImgOn") ?: ""
                mLImgUnable = it.getString("LImgUnable") ?: ""
                mLImgOff = it.getString("LImgOff") ?: ""
                mRImgOn = it.getString("RImgOn") ?: ""
                mRImgUnable = it.getString("RImgUnable") ?: ""
                mRImgOff = it.getString("RImgOff") ?: ""

                mProductInfo?.let { productInfo ->
                    mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.let { device ->
                        mStoveTimerImpl = CommonStoveTimerBlackImpl(device, it, productInfo)

                        // Each callback receives only the value that changed and pulls the other
                        // two from the impl. For example, a new left time-left keeps the current
                        // left timer state and on/off flag.
                        mStoveTimerImpl?.registerListener(object : OnBlackStoveChangeListener {
                            override fun LStoveStateChanged(isOn: Boolean) {
                                mStoveTimerImpl?.let { device ->
                                    showLTimerState(
                                        device.getLTimerLeft(),
                                        device.getLTimerState(),
                                        isOn,
                                        mLImgOff,
                                        mLImgUnable,
                                        mLImgOn
                                    )
                                }
                            }

                            override fun LStoveTimerLeftChange(timerLeft: Int) {
                                mStoveTimerImpl?.let { device ->
                                    showLTimerState(
                                        timerLeft,
                                        device.getLTimerState(),
                                        mStoveTimerImpl?.getLStoveState() ?: false,
                                        mLImgOff,
                                        mLImgUnable,
                                        mLImgOn
                                    )
                                }
                            }

                            override fun LStoveTimerStateChange(timerState: Int) {
                                mStoveTimerImpl?.let { device ->
                                    showLTimerState(
                                        device.getLTimerLeft(),
                                        timerState,
                                        mStoveTimerImpl?.getLStoveState() ?: false,
                                        mLImgOff,
                                        mLImgUnable,
                                        mLImgOn
                                    )

                                    // The dialog appears only on a transition into the finish
                                    // state. A different previous state followed by finish shows
                                    // it once; a repeated finish notification is skipped because
                                    // the stored state already matches.
                                    if (lastLStoveState != timerState) {
                                        if (timerState == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                                            HxrDialogBlack.builder(context)
                                                .setContent("${mLStoveText}定时结束，请将灶具旋钮复位")
                                                .setLeftTxet("我知道了")
                                                .setLeftColorRes(context.resources.getColor(R.color.white))
                                                .setLeftClick { dialog, _ ->
                                                    dialog.dismiss()
                                                }
                                                .show()
                                        }
                                    }
                                    // Stored after every notification, finish or not, so leaving
                                    // and then re-entering the finish state shows the dialog
                                    // again.
                                    lastLStoveState = timerState
                                }
                            }

                            override fun RStoveStateChanged(isOn: Boolean) {
                                mStoveTimerImpl?.let { device ->
                                    showRTimerState(
                                        device.getRTimerLeft(),
                                        device.getRTimerState(),
                                        isOn,
                                        mRImgOff,
                                        mRImgUnable,
                                        mRImgOn
                                    )
                                }
                            }

                            override fun RStoveTimerLeftChange(timerLeft: Int) {
                                mStoveTimerImpl?.let { device ->
                                    showRTimerState(
                                        timerLeft,
                                        device.getRTimerState(),
                                        mStoveTimerImpl?.getRStoveState() ?: false,
                                        mRImgOff,
                                        mRImgUnable,
                                        mRImgOn
                                    )
                                }
                            }

                            override fun RStoveTimerStateChange(timerState: Int) {
                                mStoveTimerImpl?.let { device ->
                                    showRTimerState(
                                        device.getRTimerLeft(),
                                        timerState,
                                        mStoveTimerImpl?.getRStoveState() ?: false,
                                        mRImgOff,
                                        mRImgUnable,
                                        mRImgOn
                                    )

                                    // Same transition rule as the left side, tracked in
                                    // lastRStoveState.
                                    if (lastRStoveState != timerState) {
                                        if (timerState == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                                            HxrDialogBlack.builder(context)
                                                .setContent("${mRStoveText}定时结束，请将灶具旋钮复位")
                                                .setLeftTxet("我知道了")
                                                .setLeftColorRes(context.resources.getColor(R.color.white))
                                                .setLeftClick { dialog, _ ->
                                                    dialog.dismiss()
                                                }
                                                .show()
                                        }
                                    }
                                    lastRStoveState = timerState
                                }
                            }

                            // Redraws both sides from the impl's current values, falling back to 0
                            // and off when the impl is null. showLTimerState and showRTimerState
                            // then query the device status themselves.
                            override fun statusChanged(on: Boolean) {
                                showLTimerState(
                                    mStoveTimerImpl?.getLTimerLeft() ?: 0,
                                    mStoveTimerImpl?.getLTimerState() ?: 0,
                                    mStoveTimerImpl?.getLStoveState()  ?: false ,
                                    mLImgOff,
                                    mLImgUnable,
                                    mLImgOn
                                )

                                showRTimerState(
                                    mStoveTimerImpl?.getRTimerLeft() ?: 0,
                                    mStoveTimerImpl?.getRTimerState() ?: 0,
                                    mStoveTimerImpl?.getRStoveState()  ?: false ,
                                    mRImgOff,
                                    mRImgUnable,
                                    mRImgOn
                                )
                            }

                        })

                        // Initial paint right after registering, so state that existed before the
                        // listener was attached still shows. Missing values fall back to 0 time
                        // left, state 0 and off.
                        val lStoveState = mStoveTimerImpl?.getLStoveState() ?: false
                        val rStoveState = mStoveTimerImpl?.getRStoveState() ?: false
                        // LStove
                        showLTimerState(
                            mStoveTimerImpl?.getLTimerLeft() ?: 0,
                            mStoveTimerImpl?.getLTimerState() ?: 0,
                            lStoveState,
                            mLImgOff,
                            mLImgUnable,
                            mLImgOn
                        )
                        // RStove
                        showRTimerState(
                            mStoveTimerImpl?.getRTimerLeft() ?: 0,
                            mStoveTimerImpl?.getRTimerState() ?: 0,
                            rStoveState,
                            mRImgOff,
                            mRImgUnable,
                            mRImgOn
                        )

                    }
                }
            }
        }
    }

    /**
     * Only detaches the listener. The impl and the last timer states are kept, and the next
     * postBindView replaces the impl.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mStoveTimerImpl?.unRegisterListener()
    }
}
