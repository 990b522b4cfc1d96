/*
 * Renders one dishwasher wash-mode tile inside a Tangram layout and keeps its look in step with
 * the device. postBindView maps the cell's "title" extra to a D75ProParaWashModeEnum, builds a
 * washer service from the CommonMarsDevice that the cell's service manager provides, and registers
 * listeners for main-mode, power-status and run-state changes. Main-mode changes repaint the tile
 * as selected or unselected, while status and run-state changes are posted through MainTaskHandler
 * to recompute whether the tile is enabled. Taps, wired in cellInited, ask the service to switch
 * to this tile's mode, and postUnBindView removes the listeners again.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.uitl.SelectModeStateManager
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

class WashMainSoftwareCell3 : LinearLayout, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    private val TAG = javaClass.simpleName

    /**
     * Created only in postBindView once a device is found, and left uninitialized otherwise, so
     * every use first checks isInitialized.
     */
    private lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Set from the cell's title before the device lookup, so a tile can show its mode text even
     * when no device is available.
     */
    private lateinit var mWashMode: D75ProParaWashModeEnum

    private var mIsSelect: Boolean = false

    private var ll_layout: LinearLayout? = null
    private var iv_thumb: RatioImageView? = null
    private var tv_mode: TextView? = null
    private var tv_mode_hint: TextView? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mDevice: CommonMarsDevice? = null
    private var mRecentWashRecord: WashHistoryRecord? = null
    private var iotId: String? = null
    private var deviceType: String? = null

    init{
        initView()
    }

    /**
     * Repaints the tile as selected or unselected. Selecting notifies SelectModeStateManager even
     * before a mode is bound, but the icons come from the bound mode, so painting waits until
     * mWashMode is set.
     */
    private fun selectItem(isSelected: Boolean) {
        mIsSelect = isSelected
        if (isSelected){
            SelectModeStateManager.get().selectWasherMode()
        }
        if (!::mWashMode.isInitialized) return
        if (mIsSelect) {
            tv_mode?.setTextColor(Color.WHITE)
            iv_thumb?.setImageResource(mWashMode.selectIcon)
            tv_mode_hint?.setTextColor(Color.WHITE)
            ll_layout?.background = resources.getDrawable(R.drawable.base_bg_round_blue_radius_10)
        } else {
            tv_mode?.setTextColor(resources.getColor(R.color.color_333333))
            iv_thumb?.setImageResource(mWashMode.unSelectIcon)
            tv_mode_hint?.setTextColor(resources.getColor(R.color.color_333333))
            ll_layout?.background = resources.getDrawable(R.drawable.base_bg_round_white_radius_10)
        }
        showSelectText()
        // The View's own selected flag is set after the colours, icon and background have been
        // applied.
        this.isSelected = isSelected
    }

    private fun showSelectText() {
        // Mode text is written once a mode is bound; a device is not needed for it.
        if (::mWashMode.isInitialized.not()){
            return
        }
        val tv_mode_hint = this.tv_mode_hint
        tv_mode?.text = mWashMode.desc
        // A null or empty introduction hides the hint entirely, so an unselected tile with no
        // introduction shows only the mode name.
        if (TextUtils.isEmpty(mWashMode.modeIntroduce)) {
            tv_mode_hint?.visibility = View.GONE
        } else {
            tv_mode_hint?.visibility = View.VISIBLE
            tv_mode_hint?.text = mWashMode.modeIntroduce
        }
    }

    private fun showWithRunState(drse: DataRunStateEnum) {
        val isOpen = mStatusProperty?.state?.enable ?: false
        //开关机状态控制是否可用
        if (isOpen && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)) {
            isEnabled = true
        } else {
            isEnabled = false
        }
    }

    private fun showWithStatus(se: StatusEnum) {
        isEnabled = se.enable
    }

    /**
     * Enabled only when the status is on and the run state is AWAIT or COMPLETE. For example,
     * status on with any other run state disables the tile. A null status counts as off, and a
     * null run state leaves the enabled flag unchanged.
     */
    private fun showWithStatusAndRunstate(){
        val se = mStatusProperty?.state
        val drse = mRunStateProperty?.state
        if (drse != null) {
            isEnabled = se?.enable == true &&  (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
        }
    }

    override fun cellInited(cell: BaseCell?) {
        // A tap does nothing when the tile is already selected or the proxy was never created. The
        // selected look is not set here; it arrives later through the main-mode listener.
        ll_layout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (!mIsSelect && this@WashMainSoftwareCell3::mWasherProxy.isInitialized) {
                    mWasherProxy.selectMainMode(mWashMode.value)
                }
            }
        })
    }

    fun initView() {
        // Inflates the layout into this view, so the lookups below find children of this cell.
        View.inflate(context, R.layout.view_item_wash_software_item, this)
        ll_layout = findViewById(R.id.ll_layout)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_mode = findViewById(R.id.tv_mode)
        tv_mode_hint = findViewById(R.id.tv_mode_hint)
    }

    override fun postBindView(cell: BaseCell?) {
        // A missing title becomes an empty string and is looked up like any other name.
        val title = cell?.extras?.getString("title") ?: ""
        Logger.d("SelectedJumpLineCell hase init type=$title--class=$this")
        val d75proParaWashModeEnum = D75ProParaWashModeEnum.getEnumByName(title)
        d75proParaWashModeEnum?.let {
            try {
                mWashMode = it
                background = context.resources.getDrawable(R.drawable.template_cell_bg)

                mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
                // Without a device, the rest of the setup is skipped and no listeners are
                // registered. The mode text is still shown further below.
                if (mDevice == null) return@let
                mWasherProxy = WasherServiceImpl(mDevice!!.productKey, mDevice!!)

                val globalData: HashMap<*, *>? = cell?.serviceManager?.getService(HashMap::class.java)
                // A missing record, or one of another type, is swallowed by the catch and leaves
                // mRecentWashRecord null.
                try{
                    mRecentWashRecord = globalData?.get("RecentWashRecord") as WashHistoryRecord
                }catch (e: Exception){
                }

                mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        val mainMode = (data as Number).toInt()
                        selectItem(mainMode == mWashMode.value)
                    }
                })
                val modeValue = it.value
                // The initial selection compares this tile's mode value with the service's
                // showModeWithoutDefault value.
                val washModeWithoutDefault = mWasherProxy.showModeWithoutDefault
                selectItem(modeValue == washModeWithoutDefault)
                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusProperty?.let { statusProperty ->
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            // The handler recomputes from both properties rather than from the
                            // single status value it received.
                            MainTaskHandler.post { showWithStatusAndRunstate() }
                        }
                    }
                    statusProperty.addOnParamChangeListener(mStatusListener!!)
                    showWithStatusAndRunstate()
                }

                // The run-state property is fetched by the name "DataRunState", and its listener
                // is set up the same way as the status listener.
                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        MainTaskHandler.post { showWithStatusAndRunstate() }
                    }
                }
                mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)
                showWithStatusAndRunstate()
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
            }
        }

        // A cell whose title matches no mode falls back to its raw "text" extra, if there is one.
        if (d75proParaWashModeEnum != null) {
            showSelectText()
        } else {
            val text = cell?.extras?.getString("text")
            if (text != null) {
                tv_mode?.text = text
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // cells without a matching wash mode or device never create the proxy
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        // Each listener is removed using the same instance that was added in postBindView.
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }
}
