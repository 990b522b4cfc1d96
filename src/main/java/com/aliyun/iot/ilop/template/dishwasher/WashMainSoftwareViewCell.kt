/*
 * A Tangram list cell that shows one dishwasher main wash mode as a card, highlights it when the
 * device's current main mode equals its own, and asks the device for that mode when tapped.
 * postBindView maps the cell's "type" extra to a mode, takes the device from the cell's service
 * manager, builds the washer proxy and registers main-mode, status and run-state listeners, which
 * postUnBindView removes again. The card is enabled only while the device status allows it and the
 * run state is AWAIT or COMPLETE. cellInited installs the click handler, which does nothing until
 * postBindView has created the proxy.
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
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.view.RatioImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class WashMainSoftwareViewCell : LinearLayout, ITangramViewLifeCycle {

    private var iotId: String? = null
    private var deviceType: String? = null

    private val TAG = WashMainSoftwareViewCell::class.java.simpleName
    private var iv_thumb: RatioImageView? = null
    private var tv_mode: TextView? = null
    private var tv_mode_hint: TextView? = null
    private var ll_layout: LinearLayout? = null
    /**
     * The mode this card stands for; it stays uninitialized when the "type" extra maps to no mode,
     * and selectItem and showSelectText then do nothing.
     */
    private lateinit var mWashMode: D75ParaWashModeEnum
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    /**
     * Created in postBindView only when a device is found, so the click handler and postUnBindView
     * check isInitialized first.
     */
    private lateinit var mWasherProxy: IWasherDeviceService
    private var mDevice: CommonMarsDevice? = null
    /**
     * Mirrors the last selectItem call, so a tap on a card that is already selected sends no
     * request.
     */
    private var mIsSelect = false
    private var mRecentWashRecord: WashHistoryRecord? = null

    /**
     * Selected cards get white text, the mode's selectIcon and a blue rounded background;
     * unselected cards get dark text, unSelectIcon and a white background. Before a mode is bound
     * only mIsSelect is recorded and the view's selected flag is left alone.
     */
    private fun selectItem(isSelect: Boolean) {
        mIsSelect = isSelect
        if (::mWashMode.isInitialized) {
            if (isSelect) {
                tv_mode?.setTextColor(Color.WHITE)
                iv_thumb?.setImageResource(mWashMode.selectIcon)
                tv_mode_hint?.setTextColor(Color.WHITE)
                ll_layout?.background =
                    resources.getDrawable(R.drawable.base_bg_round_blue_radius_10)
            } else {
                tv_mode?.setTextColor(resources.getColor(R.color.color_333333))
                iv_thumb?.setImageResource(mWashMode.unSelectIcon)
                tv_mode_hint?.setTextColor(resources.getColor(R.color.color_333333))
                ll_layout?.background =
                    resources.getDrawable(R.drawable.base_bg_round_white_radius_10)
            }

            showSelectText()
            isSelected = isSelect
        }
    }

    private fun showSelectText() {
        // Text is filled once a mode is bound; a device is not needed for it.
        if (::mWashMode.isInitialized) {
            tv_mode?.text = mWashMode.desc
            // A mode with no introduction hides the hint line, so no empty row takes up space.
            if (TextUtils.isEmpty(mWashMode.modeIntroduce)) {
                tv_mode_hint?.visibility = View.GONE
            } else {
                tv_mode_hint?.visibility = View.VISIBLE
                tv_mode_hint?.text = mWashMode.modeIntroduce
            }
        }
    }


    private fun showWithRunState(drse: DataRunStateEnum) {
        // The elvis binds tighter than &&, so a missing status counts as disabled; for example,
        // status enabled with run state COMPLETE enables the card, and any run state other than
        // AWAIT or COMPLETE disables it.
        isEnabled = mStatusProperty?.state?.enable ?: false && (
                drse.value == DataRunStateEnum.AWAIT.value || drse.value ==
                        DataRunStateEnum.COMPLETE.value)
    }

    private fun showWithStatus(se: StatusEnum) {
        isEnabled = se.enable
    }

    /**
     * If the run state is not known yet, isEnabled is left as it was; it is called after each
     * listener registration and from both listeners, so a change in either value re-evaluates the
     * card.
     */
    private fun showWithStatusAndRunstate() {
        val runState = mRunStateProperty?.state
        if (runState != null) {
            isEnabled = mStatusProperty?.state?.enable ?: false && (
                    runState.value == DataRunStateEnum.AWAIT.value ||
                            runState.value == DataRunStateEnum.COMPLETE.value)
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * The handler reads mIsSelect and mWasherProxy only at tap time, so a tap before a device is
     * bound is ignored.
     */
    override fun cellInited(cell: BaseCell?) {
        //初始化 view
        ll_layout?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(clickView: View?) {
                if(!mIsSelect && ::mWasherProxy.isInitialized){
                    // Only the request is sent here; the highlight changes through the main-mode
                    // listener registered in postBindView.
                    mWasherProxy.selectMainMode(mWashMode.value)
                }
            }
        })
    }

    fun initView() {
        inflate(context, R.layout.view_item_wash_software_item, this)
        ll_layout = findViewById(R.id.ll_layout)
        iv_thumb = findViewById(R.id.iv_thumb_pic)
        tv_mode = findViewById(R.id.tv_mode)
        tv_mode_hint = findViewById(R.id.tv_mode_hint)
    }

    override fun postBindView(cell: BaseCell?) {
        val string = cell?.extras?.getString("type") ?: ""
        Logger.d("SelectedJumpLineCell hase init type=$string--class=$this")
        // If no mode matches the type, the card falls back to the cell's "text" extra at the end
        // of this method.
        var enumByType = D75ParaWashModeEnum.getEnumByType(string)

        // The run block lets a missing device leave setup through return@run while still reaching
        // the text step below.
        run {
            if (enumByType != null) {
                try {
                    mWashMode = enumByType
                    background = context.resources.getDrawable(R.drawable.template_cell_bg)

                    mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
                    if (mDevice == null) return@run
                    mWasherProxy = WasherServiceImpl(
                        mDevice!!.productKey,
                        mDevice!!
                    )
                    //选择了近期

                    try {
                        // A recent record stored in the service manager's HashMap is pushed to the
                        // device as the main mode, and a record without mainModeCode sends 0.
                        // Casting a missing record to WashHistoryRecord throws, and every failure
                        // here is swallowed so that setup continues.
                        @Suppress("UNCHECKED_CAST")
                        mRecentWashRecord = (cell?.serviceManager?.getService(HashMap::class.java)
                            ?.get("RecentWashRecord")) as WashHistoryRecord
                        mWasherProxy.selectMainMode(mRecentWashRecord?.mainModeCode ?: 0)
                    } catch (e: Exception) {
                    }

                    // Each card compares the reported main mode with its own value, so one mode
                    // change re-highlights every card bound to the same proxy.
                    mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, paramValue: Int) {
                            selectItem(paramValue == mWashMode.value)
                        }
                    })

                    // The starting highlight compares this card's value with
                    // showModeWithoutDefault.
                    selectItem(
                        enumByType.value == mWasherProxy.showModeWithoutDefault
                    )

                    mStatusProperty = mDevice?.deviceStatusProperty
                    if (mStatusProperty != null) {
                        // Re-evaluation is posted through MainTaskHandler, so the enabled state is
                        // always changed from that handler rather than inside onChange.
                        mStatusListener = object :OnParamChangeListener<StatusEnum>{
                            override fun onChange(paramName: String, data: StatusEnum) {
                                MainTaskHandler.post{
                                    showWithStatusAndRunstate()
                                }
                            }

                        }
                        mStatusProperty!!.addOnParamChangeListener(mStatusListener!!)
                        showWithStatusAndRunstate()
                    }

                    // The run-state listener uses the same check as the status listener, so a
                    // change in either property updates the card.
                    mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                    if (mRunStateProperty != null) {
                        mRunStateListener = object :OnParamChangeListener<DataRunStateEnum>{
                            override fun onChange(paramName: String, data: DataRunStateEnum) {
                                MainTaskHandler.post {
                                    showWithStatusAndRunstate()
                                }
                            }

                        }
                        mRunStateProperty!!.addOnParamChangeListener(mRunStateListener!!)
                        showWithStatusAndRunstate()
                    }
                } catch (e: ParamUnInitException) {
                    // A parameter that is not initialized stops setup at that point and is only
                    // logged; the mode text below is still shown.
                    Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
                }
            }
        }

        // The text is set after setup so that a bind without a device still shows the mode name.
        if (enumByType != null) {
            showSelectText()
        } else {
            cell?.extras?.getString("text")
                ?.let {
                    tv_mode?.text = it
                }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregisters only when postBindView has created mWasherProxy.
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        // The same listener instances that were registered are removed; the fields are kept and
        // are replaced on the next bind.
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }
}
