/*
 * A dishwasher card for a Tangram page that shows either the add-on options (enhanced drying
 * duration, enhanced degerming switch, half-load switch) or a standalone drying duration,
 * depending on the current main wash mode. postBindView gets a CommonMarsDevice from the cell's
 * service manager and wraps it in WasherServiceImpl. It registers change listeners that repaint
 * parts of the card, then paints the starting state. cellInited wires picker dialogs and switch
 * listeners that write the user's choices back through the same proxy. The proxy and the two
 * cached switch flags are shared by every path, and postUnBindView drops the listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D75ProParaWashModeEnum
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class AdditionalRequireCell3 : LinearLayout, ITangramViewLifeCycle {
    private val TAG = AdditionalRequireCell3::class.java.simpleName
    private var mCardView: CardView? = null

    //辅件需求
    private lateinit var mLlfjxq: LinearLayout

    private lateinit var mRljqhg: RelativeLayout
    private lateinit var mTvjqhg: TextView
    /**
     * Shows the enhanced drying duration; tapping it opens a picker with 0, 60, 90 and 120
     * minutes.
     */
    lateinit var mTvjqhgState: TextView // 加强烘干状态 默认关

    private lateinit var mRljqcj: RelativeLayout
    private lateinit var mTbjqcj: Switch // 加强除菌
    /**
     * Last switch state seen by this view. The check listener compares against it so that
     * programmatic changes send no command to the device.
     */
    private var mTbjqcjState = false
    private lateinit var mTvjqcj: TextView

    private lateinit var mRlslcj: RelativeLayout
    private lateinit var mTbslcj: Switch
    private var mTbslcjState = false
    private lateinit var mTvslcj: TextView

    //独立烘干
    private lateinit var mLldlhg: LinearLayout
    private lateinit var mTvdlhg: TextView
    private lateinit var mTvdlhgState: TextView // 独立烘干时长  默认60分钟

    private var mDevice: CommonMarsDevice? = null
    /**
     * Assigned only in postBindView when a device is found; every method that reads it must run
     * after that assignment.
     */
    lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Every constructor calls initView, so the child views are found however the view is created.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * A positive value gives minutes, and zero or a negative value gives the off text: 90 ->
     * "90分钟", 0 -> "关闭".
     */
    private fun getDryingText(dryingTime: Int): String {
        return if (dryingTime > 0) {
            "${dryingTime}分钟"
        } else {
            "关闭"
        }
    }

    /**
     * Stores the cached flags before setting isChecked. The check listeners then see no difference
     * and do not echo the value back to the device.
     */
    private fun showAttachState() {
        mTbjqcjState = mWasherProxy.isOpenDegerming()
        mTbslcjState = mWasherProxy.isOpenHalf()
        mTbjqcj.isChecked = mTbjqcjState
        mTbslcj.isChecked = mTbslcjState
    }

    /**
     * Only one of the two labels carries the duration, chosen by mode, and the other shows off. In
     * drying mode with param 90, the standalone label reads "90分钟" and the enhanced label "关闭".
     * With no mode, neither label changes.
     */
    private fun showTimeValue(param: Int) {
        val mode = mWasherProxy.getShowModeWithoutDefault()
        if (mode != null) {
            val curMode = mode.toInt()
            if (curMode == D75ProParaWashModeEnum.DRYING.value) {
                mTvdlhgState.text = getDryingText(param)
                mTvjqhgState.text = getDryingText(0)
            } else {
                mTvdlhgState.text = getDryingText(0)
                mTvjqhgState.text = getDryingText(param)
            }
        }
    }

    /**
     * A null mode hides both sections. Otherwise the mode picks which section is visible, and then
     * which add-on rows are shown; the half-load row is always hidden.
     */
    private fun showWithMainMode(mode: Int?, param: Int?) {
        if (mode != null) {
            if (mode == D75ProParaWashModeEnum.DRYING.value) { //独立烘干
                mLlfjxq.visibility = View.GONE
                mLldlhg.visibility = View.VISIBLE
                // The mode-change listener passes a null param, so switching into standalone
                // drying shows 60 minutes and writes 60 to the device.
                if (param == null) {
                    mTvdlhgState.text = "60分钟"
                    mWasherProxy.setDryingTime(60)
                } else {
                    mTvdlhgState.text = "${param}分钟"
                    mWasherProxy.setDryingTime(param)
                }
            } else {
                mLlfjxq.visibility = View.VISIBLE
                mLldlhg.visibility = View.GONE
                mTvjqhgState.text = "关闭"
                // A null param means a mode change. Leaving drying mode then clears the drying
                // time to 0, while the first bind passes the selected time and keeps it.
                if (param == null) {
                    mWasherProxy.setDryingTime(0)
                }
            }
            val modeEnum = D75ProParaWashModeEnum.getEnumByValue(mode.toInt())
            mRljqhg.visibility = getVisibleState(modeEnum.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(modeEnum.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(false)
        } else {
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.GONE
        }
    }

    /**
     * Controls are usable only when the device is powered and the run state is AWAIT or COMPLETE.
     * Any other run state, or power off, disables them.
     */
    private fun showWithStatusAndRunstate() {
        val powerOn = mWasherProxy.getDeviceStatus()
        val runState = mWasherProxy.getRunState()
        val enabled = powerOn && (runState == DataRunStateEnum.AWAIT.value || runState == DataRunStateEnum.COMPLETE.value)
        this.setEnabled(enabled)
        mTvjqhgState.isEnabled = enabled
        mTvdlhgState.isEnabled = enabled
        mTbjqcj.isEnabled = enabled
        mTbslcj.isEnabled = enabled
    }

    override fun cellInited(cell: BaseCell?) {
        mTvjqhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // 0 in this list stands for off, as the onDateSet branch shows.
                val list = arrayListOf(0, 60, 90, 120)
                val dialog = SingleColumnPickerDialog.Builder<Int>().setTag("DryTime").setType(Type.UI_BOTTOM_BUTTON_TYPE)
                    .setTitle("加强烘干时长").setList(list).setUnit("分钟").setCyclic(false)
                    .setSelectListener(
                        object : OnSingleColumnSelectListener<Int> {
                            override fun onDateSet(fragment: DialogFragment?, value: Int?) {
                                fragment?.dismiss()
                                if (value == 0){
                                    mTvjqhgState.text = "关闭"
                                } else{
                                    mTvjqhgState.text = "${value}分钟"
                                }
                                // A null selection is sent as 0.
                                mWasherProxy.setDryingTime(value ?: 0)
                            }

                            override fun cancelDateSet(value: Int?) {

                            }
                        })
                    .build()

                // The cast needs the view's context to be a FragmentActivity; any other context
                // throws ClassCastException here.
                dialog.commitShow(context as FragmentActivity)
            }
        })

        mTvdlhgState.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The standalone picker offers only 60, 90 and 120 minutes, with no off option.
                val list = arrayListOf(60, 90, 120)
                val dialog = SingleColumnPickerDialog.Builder<Int>().setTag("DryTime").setType(Type.UI_BOTTOM_BUTTON_TYPE)
                    .setTitle("独立烘干时长").setList(list).setUnit("分钟").setCyclic(false)
                    .setSelectListener(
                        object : OnSingleColumnSelectListener<Int> {
                            override fun onDateSet(fragment: DialogFragment?, value: Int?) {
                                fragment?.dismiss()
                                if (value == 0){
                                    mTvdlhgState.text = "关闭"
                                } else {
                                    mTvdlhgState.text = "${value}分钟"
                                }
                                mWasherProxy.setDryingTime(value ?: 0)
                            }

                            override fun cancelDateSet(value: Int?) {

                            }
                        })
                    .build()

                dialog.commitShow(context as FragmentActivity)
            }
        })

        // Runs only when the new state differs from the cached one, so a user toggle sends one
        // command. Changes made by showAttachState or refreshUi, which update the cache first,
        // send nothing.
        mTbjqcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mTbjqcjState != isChecked) {
                mTbjqcjState = isChecked
                mWasherProxy.setAttachDegermingState(isChecked)
                mTbjqcj.isChecked = isChecked
            }
        }

        mTbslcj.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mTbslcjState != isChecked) {
                mTbslcjState = isChecked
                mWasherProxy.setHalfState(isChecked)
                mTbslcj.isChecked = isChecked
            }
        }
    }

    /**
     * A disabled card always reads off. When enabled, 0 reads off and other values read as
     * minutes: (true, 120) -> "120分钟", (false, 120) -> "关闭".
     */
    fun getStringByDryTime(enable: Boolean, time: Int): String {
        return if (enable) {
            if (time == 0) "关闭" else "${time}分钟"
        } else {
            "关闭"
        }
    }

    fun initView() {
        // Inflates the layout into this view and sets its width to the display width.
        View.inflate(context, R.layout.view_template_dev_wash_additional_require, this)
        this.setLayoutParams(
            LinearLayout.LayoutParams(
                PhoneUtils.displayWidth(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        mCardView = findViewById<CardView>(R.id.cardview)
        mLlfjxq = findViewById<LinearLayout>(R.id.ll_fjxq)
        mRljqhg = findViewById<RelativeLayout>(R.id.rl_jqhg)
        mTvjqhg = findViewById<TextView>(R.id.tv_jqhg)
        mTvjqhgState = findViewById<TextView>(R.id.tv_jqhg_state)
        mRljqcj = findViewById<RelativeLayout>(R.id.rl_jqcj)
        mTbjqcj = findViewById<Switch>(R.id.tb_jqcj)
        mTvjqcj = findViewById<TextView>(R.id.tv_jqcj)
        mRlslcj = findViewById<RelativeLayout>(R.id.rl_slcj)
        mTbslcj = findViewById<Switch>(R.id.tb_slcj)
        mTvslcj = findViewById<TextView>(R.id.tv_slcj)
        mLldlhg = findViewById<LinearLayout>(R.id.ll_dlhg)
        mTvdlhg = findViewById<TextView>(R.id.tv_dlhg)
        mTvdlhgState = findViewById<TextView>(R.id.tv_dlhg_state)
    }

    /**
     * The initial paint runs only after all listeners are registered. A ParamUnInitException from
     * any step is logged, and the steps after it are skipped.
     */
    override fun postBindView(cell: BaseCell?) {
        try {
            //设置背景
            this.background =
                context.resources.getDrawable(R.drawable.template_cell_bg)

            // If no device is found, the proxy keeps its earlier value or stays unassigned.
            val device = cell?.serviceManager?.getService(
                CommonMarsDevice::class.java
            )
            mDevice = device
            if (device != null) {
                mWasherProxy = WasherServiceImpl(device.productKey, device)
            }
            val hashMap = cell?.serviceManager?.getService(
                HashMap::class.java
            )

            // Add-on mode and half-load changes both refresh the two switches from the proxy.
            mWasherProxy.setOnAttachModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showAttachState()
                }
            })

            mWasherProxy.setOnHalfChangeListener(object : OnParamChangeListener<ParaHalfWashEnum> {
                override fun onChange(paramName: String, data: ParaHalfWashEnum) {
                    showAttachState()
                }
            })

            mWasherProxy.setOnDryingTimeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showTimeValue(data)
                }
            })

            // A mode change passes a null param, which takes the mode-change branches in
            // showWithMainMode.
            mWasherProxy.setOnMainModeChangeListener(object : OnParamChangeListener<Int> {
                override fun onChange(paramName: String, data: Int) {
                    showWithMainMode(data, null)
                }
            })

            mWasherProxy.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    showWithStatusAndRunstate()
                }
            })

            mWasherProxy.setOnRunStateChangeListener(object : OnParamChangeListener<DataRunStateEnum> {
                override fun onChange(paramName: String, data: DataRunStateEnum) {
                    showWithStatusAndRunstate()
                }
            })

            // Painting order: first enablement, then section visibility with the selected drying
            // time, then the duration labels, then the switches.
            showWithStatusAndRunstate()
            showWithMainMode(mWasherProxy.getShowModeWithoutDefault(), mWasherProxy.getSelectDryingTime())
            showTimeValue(mWasherProxy.getSelectDryingTime())
            showAttachState()
        } catch (e: ParamUnInitException) {
            Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
        }
    }

    /**
     * Removes the listeners registered in postBindView, so an unbound card stops reacting to
     * device changes.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mWasherProxy.unRegisterListener()
    }

    /**
     * Paints from the given values without reading the proxy, and makes the card visible. Both
     * duration labels get the same text. Mode 7 shows the standalone section. Other modes show the
     * add-on rows and set the switch caches before the switches, so no command is sent.
     */
    fun refreshUi(mode: Int, param: Int, enable: Boolean, jqcj: Boolean, slcj: Boolean) {
        mCardView?.visibility = View.VISIBLE// 卡片可见
        val modeEnum = D75ProParaWashModeEnum.getEnumByValue(mode)
        mTvdlhgState.text = getStringByDryTime(enable, param)
        mTvjqhgState.text = getStringByDryTime(enable, param)
        if (mode == 7) { //独立烘干
            mLlfjxq.visibility = View.GONE
            mLldlhg.visibility = View.VISIBLE
        } else {
            mLlfjxq.visibility = View.VISIBLE
            mLldlhg.visibility = View.GONE
            mRljqhg.visibility = getVisibleState(modeEnum.isSuperDryingSupport)
            mRljqcj.visibility = getVisibleState(modeEnum.isSuperDegermingSupport)
            mRlslcj.visibility = getVisibleState(false)

            mTvjqhg.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvjqcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTvslcj.setTextColor(context.resources.getColor(R.color.hxr_font_color_3))
            mTbjqcjState = jqcj
            mTbslcjState = slcj
            mTbjqcj.isChecked = jqcj
            mTbslcj.isChecked = slcj
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so unsupported rows take no space in the layout.
     */
    fun getVisibleState(support: Boolean): Int {
        return if (support) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
