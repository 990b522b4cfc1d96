/*
 * Shows one wash-mode tile in a Tangram list and keeps it in step with a washer device.
 * postBindView maps the cell's "type" extra to a D60ParaWashModeEnum, builds a WasherServiceImpl
 * for the device and subscribes to main-mode, status and run-state changes. Main-mode changes
 * drive selectItem, which restyles the tile; status and run-state changes drive
 * showWithStatusAndRunstate, which sets whether the tile is enabled. A click asks the proxy to
 * switch to this tile's mode. postUnBindView drops those subscriptions, so every bind must be
 * matched by an unbind.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D60ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class WashMainSoftwareCell2 : LinearLayout, ITangramViewLifeCycle {
    private val TAG = WashMainSoftwareCell2::class.java.simpleName

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initView()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        initView()
    }

    /**
     * Set only by selectItem; while true, clicks do nothing, so the current mode is not sent
     * again.
     */
    private var mIsSelect: Boolean = false
    private var mWashMode: D60ParaWashModeEnum? = null
    private var ll_layout: LinearLayout? = null
    private var iv_thumb: RatioImageView? = null
    private var tv_mode: TextView? = null
    private var tv_mode_hint: TextView? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mRecentWashRecord: WashHistoryRecord? = null
    /**
     * Assigned only when the bound cell supplies a device, so every use checks isInitialized
     * first.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    private var mDevice: CommonMarsDevice? = null

    fun initView() {
        inflate(context, R.layout.view_item_wash_software_item, this)
        ll_layout = findViewById(R.id.ll_layout)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_mode = findViewById(R.id.tv_mode)
        tv_mode_hint = findViewById(R.id.tv_mode_hint)
    }


    override fun cellInited(cell: BaseCell?) {
    }

    override fun postBindView(cell: BaseCell?) {
        // A missing extra becomes "", which then goes to getEnumByType.
        var type = cell?.extras?.getString("type") ?: ""
        val device = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice = device

        Logger.d("SelectedJumpLineCell hase init type=" + type + "--class=" + this)

        //获取产品型号
        val iotId = mDevice?.iotId
        // Missing ids fall back to empty strings, so both lookups still run when the cell has no
        // device.
        val productKey = mDevice?.productKey ?: ""
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId ?: "")
        val productModel = HxrDeviceProductModelManage.get()
            .getProductModel(productKey, deviceInfo?.deviceInfo?.deviceName ?: "")

        var initException = false
        mWashMode = null
        D60ParaWashModeEnum.getEnumByType(type)?.let {
            try {
                mWashMode = it
                background = context.resources.getDrawable(R.drawable.template_cell_bg)

                mDevice?.run {
                    // A new proxy is built on every bind for this device, replacing any earlier
                    // one.
                    mWasherProxy = WasherServiceImpl(this.productKey, this)
                    // A missing or mistyped record leaves the previous one in place
                    try {
                        mRecentWashRecord = cell?.serviceManager?.getService(HashMap::class.java)
                            ?.get("RecentWashRecord") as WashHistoryRecord
                    } catch (e: Exception) {
                    }
                    // Each main-mode change re-checks whether this tile's mode is the active one.
                    // For example, the tile turns on when data equals mWashMode.value and turns
                    // off for any other value.
                    mWasherProxy.setOnMainModeChangeListener(object :
                        OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, data: Int) {
                            selectItem(data == mWashMode!!.value)
                        }

                    })
                    // Sets the first highlight from the device's current mode, before any change
                    // event arrives.
                    selectItem(it.value == mWasherProxy.showModeWithoutDefault)

                    //订阅状态和运行状态
                    this@WashMainSoftwareCell2.mStatusProperty = deviceStatusProperty

                    mStatusProperty?.run {
                        mStatusListener = object : OnParamChangeListener<StatusEnum> {
                            override fun onChange(paramName: String, data: StatusEnum) {
                                showWithStatusAndRunstate()
                            }
                        }
                        // The listener is kept in a field so that postUnBindView can remove this
                        // exact instance.
                        addOnParamChangeListener(mStatusListener!!)
                        // Refreshes right away so the tile is correct without waiting for the
                        // first status change.
                        showWithStatusAndRunstate()

                    }

                    // Any ParamUnInitException raised in this block skips the remaining setup
                    // steps and is only logged below.
                    mRunStateProperty = getParamImpl("DataRunState") as DataRunStateImpl
                    mRunStateProperty?.run {
                        mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                            override fun onChange(paramName: String, data: DataRunStateEnum) {
                                showWithStatusAndRunstate()
                            }
                        }
                        addOnParamChangeListener(mRunStateListener!!)
                        showWithStatusAndRunstate()

                    }

                }
            } catch (ex: ParamUnInitException) {
                initException = true
            }
            if (initException) {
                Logger.t("DEVICE_INFO").d("\u6a21\u5f0f\u9009\u62e9\u5c5e\u6027\u672a\u521d\u59cb\u5316")
            }
        }

        // mWashMode is reset at the start of each bind, so it is null when the new type matches
        // no enum.
        if (mWashMode != null) {
            // Shows text only if the proxy exists; otherwise the tile keeps whatever text the
            // layout already had.
            showSelectText()

            ll_layout?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // No highlight is set here. The tile changes only when the main-mode listener
                    // reports the new mode.
                    if (!mIsSelect && ::mWasherProxy.isInitialized && mWashMode != null) {
                        mWasherProxy?.selectMainMode(mWashMode!!.value)
                    }
                }
            })

        }else{
            // Tiles whose type matches no mode show the cell's plain "text" extra and get no click
            // handler.
            cell?.extras?.getString("text")?.let { tv_mode?.text = it }
        }
    }

    /**
     * Undoes the registrations from postBindView. Listeners that were never created are skipped,
     * so an unbind after a failed setup is harmless.
     */
    override fun postUnBindView(cell: BaseCell?) {
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }

    /**
     * Records the selection and restyles the tile. SelectModeStateManager is notified only when
     * the tile becomes selected, never when it is deselected.
     */
    private fun selectItem(isSelect: Boolean) {
        mIsSelect = isSelect
        if (isSelect) {
            SelectModeStateManager.get().selectWasherMode()
        }

        // Restyling needs the enum's icons, so nothing changes visually when no mode is bound.
        mWashMode?.run {
            if (mIsSelect) {
                tv_mode?.setTextColor(Color.WHITE)
                iv_thumb?.setImageResource(selectIcon)
                tv_mode_hint?.setTextColor(Color.WHITE)
                ll_layout?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_round_blue_radius_10))
            } else {
                tv_mode?.setTextColor(resources.getColor(R.color.color_333333))
                iv_thumb?.setImageResource(unSelectIcon)
                tv_mode_hint?.setTextColor(resources.getColor(R.color.color_333333))
                ll_layout?.setBackgroundDrawable(resources.getDrawable(R.drawable.base_bg_round_white_radius_10))
            }
            showSelectText()
            setSelected(isSelect)
        }
    }

    /**
     * Fills in the mode name and hint only after the proxy exists. The hint is hidden when
     * modeIntroduce is null or empty.
     */
    private fun showSelectText() {
        if (::mWasherProxy.isInitialized) {
            tv_mode?.text = mWashMode?.desc

            if (TextUtils.isEmpty(mWashMode?.modeIntroduce)) {
                tv_mode_hint?.visibility = View.GONE
            } else {
                tv_mode_hint?.visibility = View.VISIBLE
                tv_mode_hint?.text = mWashMode?.modeIntroduce
            }
        }
    }

    private fun showWithRunState(drse: DataRunStateEnum) {
        val state = mStatusProperty?.state
        val isEnable = (state?.enable ?: false) &&
                (drse.value == DataRunStateEnum.D60_AWAIT.value ||
                        drse.value == DataRunStateEnum.D60_COMPLETE.value)
        isEnabled = isEnable
    }

    private fun showWithStatus(se: StatusEnum) {
        isEnabled = se.enable
    }

    /**
     * The tile is enabled only when the status is enabled and the run state is D60_AWAIT or
     * D60_COMPLETE. For example, an enabled status with D60_COMPLETE enables it, while an enabled
     * status with any other run state disables it.
     */
    private fun showWithStatusAndRunstate() {
        val state = mStatusProperty?.state
        // With no run state yet, isEnabled keeps its old value. With no status property, the state
        // counts as not enabled.
        mRunStateProperty?.state?.let {
            val isEnable = (state?.enable ?: false) &&
                    (it.value == DataRunStateEnum.D60_AWAIT.value ||
                            it.value == DataRunStateEnum.D60_COMPLETE.value)
            isEnabled = isEnable
        }
    }
}
