/*
 * Shows a horizontal row of the dishwasher's wash steps for the current wash mode and marks the
 * step the device reports as running. postBindView takes device parameter objects from the cell's
 * service manager and registers change listeners that post redraws to the main thread, and
 * postUnBindView removes those listeners. showStepView refills the shared mCurrentStepList that
 * the adapter built in cellInited renders, so cellInited must run before any bind that reaches
 * showStepView, or the lateinit adapter throws. The run state decides visibility, and together
 * with the device status it decides whether the view is enabled.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.d75.PartsStateListEntity
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.DataWashStepEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.washer.D60ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataWashStepImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram cell view that inflates its own layout and is filled in by the Tangram lifecycle
 * callbacks cellInited, postBindView and postUnBindView.
 */
class WashStepCell2 : ConstraintLayout, ITangramViewLifeCycle {
    private var mWasherProxy: IWasherDeviceService? = null
    private lateinit var mRvList: RecyclerView
    /**
     * The adapter wraps mCurrentStepList itself, so the in-place changes made in showStepView are
     * what it displays after notifyDataSetChanged.
     */
    private lateinit var mAdapter: BaseQuickAdapter<DataWashStepEnum, BaseViewHolder>
    private val TAG: String = WashStepCell2::class.java.simpleName

    private var deviceType: String? = null
    private var iotId: String? = null
    private var mDevice: CommonMarsDevice? = null

    //错误码
    private var mErrorCodeImpl: ErrorCodeImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null

    //洗涤步骤
    private var mDataWashStepImpl: DataWashStepImpl? = null
    private var mParaWashModeImpl: ParaWashModeImpl? = null
    private var mParaAttachModeImpl: ParaAttachModeImpl? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null

    //整机状态
    private var mRunStateProperty: DataRunStateImpl? = null

    private var mWashStepListener: OnParamChangeListener<DataWashStepEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mWashModeListener: OnParamChangeListener<Int>? = null

    //错误码解析关键字
    private var mErrorCodeServiceImpl: ErrorCodeServiceImpl? = null
    private var mErrorTotal = 0

    //洗碗机错误码实体
    private var mDishwasherEntities = ArrayList<PartsStateListEntity>()

    //果蔬机错误码实体
    private var mVegetableDryerEntities = ArrayList<PartsStateListEntity>()

    //当前步骤
    private var mCurrentStepList = ArrayList<DataWashStepEnum>()

    /**
     * Every constructor only inflates the layout; the RecyclerView is looked up later, in
     * cellInited.
     */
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
     * 是否可编辑 当前模式是开始模式 设备处于工作状态 显示为可编辑模式
    进入暂停状态的时候也要置灰
     */
    private fun showWithRunState(drse: DataRunStateEnum) {
        // States are compared by their value fields. Awaiting, tableware and complete hide the
        // cell and shrink it to one pixel high; for example D60_COMPLETE gives GONE with height 1.
        if (drse.value == DataRunStateEnum.D60_AWAIT.value
            || drse.value == DataRunStateEnum.D60_TABLEWARE.value
            || drse.value == DataRunStateEnum.D60_COMPLETE.value) {
            visibility = GONE
            layoutParams.height = 1
        } else {
            // Any other state rebuilds the step list, which can still hide the cell when the mode
            // has one step or none.
            showStepView()
        }
        // Starts from the device status flag, and is false when the status property or its state
        // is missing.
        var enabled = mStatusProperty?.state?.enable ?: false
        //运行状态的需要置灰
        if (enabled && drse.value != DataRunStateEnum.D60_AWAIT.value
                && drse.value != DataRunStateEnum.D60_COMPLETE.value) {
            // Only awaiting and complete keep an enabled status enabled; for example an enabled
            // status with D60_TABLEWARE or a running state ends disabled.
            enabled = false
        }
        isEnabled = enabled
    }


    /**
     * Unlike showWithRunState, an unknown run state counts as enabled here, so only the status
     * flag decides until a run state arrives.
     */
    private fun showWithStatus(se: StatusEnum) {
        val drs = mRunStateProperty?.state
        //运行状态的需要置灰
        isEnabled = se.enable && (drs == null || drs.value == DataRunStateEnum.D60_AWAIT.value
                || drs.value == DataRunStateEnum.D60_COMPLETE.value)
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.d("${TAG}===init")
        mRvList = findViewById(R.id.rv)
        mAdapter =
            object : BaseQuickAdapter<DataWashStepEnum, BaseViewHolder>(R.layout.item_wash_step,mCurrentStepList) {
                public override fun convert(holder: BaseViewHolder, dwe: DataWashStepEnum?) {
                    // The position decides whether this item is last, which controls the connector
                    // arrow.
                    val pos = holder.adapterPosition
                    val tvStepName = holder.getView<TextView>(R.id.tv_step_name)
                    val ivPoint = holder.getView<ImageView>(R.id.iv_plus)
                    if (dwe != null) {
                        val currentEnum =  mDataWashStepImpl?.state
                        // The last step shows no arrow after it; with four steps, position 3 hides
                        // it and positions 0 to 2 show it.
                        if(pos == mAdapter.data.size -1) {
                            ivPoint.visibility = View.GONE
                        } else {
                            ivPoint.visibility = View.VISIBLE
                        }
                       tvStepName.text = dwe.getDesc()
                        // The item is highlighted only when its value matches the device's current
                        // step, and even then an appointment or appointment pause keeps it in the
                        // dim colour with the dark arrow.
                        if(currentEnum != null  && currentEnum.value == dwe.value) {
                            if(mRunStateProperty?.state?.value ==  DataRunStateEnum.D60_APPOINTMENT.value || mRunStateProperty?.state?.value == DataRunStateEnum.D60_APPOINT_PAUSE.value){
                                tvStepName.setTextColor(context.getResources().getColor(R.color.color_eaeaea))
                                ImageUtils.showImageWithDefault(
                                    context,
                                    ivPoint,
                                    R.mipmap.right_arrow_dark
                                )
                            } else {
                                tvStepName.setTextColor(context.getResources().getColor(R.color.white))
                                ImageUtils.showImageWithDefault(
                                    context,
                                    ivPoint,
                                    R.mipmap.right_arrow_light
                                )
                            }
                        } else {
                            tvStepName.setTextColor(context.getResources().getColor(R.color.color_eaeaea))
                            ImageUtils.showImageWithDefault(
                                context,
                                ivPoint,
                                R.mipmap.right_arrow_dark
                            )
                        }
                    }
                }
            }
        // Steps are laid out left to right in one row.
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mRvList.adapter = mAdapter
    }

    fun initView() {
        // The layout is attached to this view, which becomes its parent.
        ViewGroup.inflate(context, R.layout.view_template_wash_step, this)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("${TAG}===")
        val deviceInfoSupport =
            cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("${TAG}===${deviceInfoSupport}")
        if (deviceInfoSupport != null) {
            // iotId is kept only when the cell provides DeviceInfoSupport.
            iotId = deviceInfoSupport.iotId
        }
        if (cell != null) {
            // A ParamUnInitException anywhere below ends the setup at that point and is only
            // logged; listeners registered before it stay registered.
            try {
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                //错误码
                mErrorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl
                val productKey = mDevice?.productKey ?: ""
                mErrorCodeServiceImpl = ErrorCodeServiceImpl(productKey)

                //洗涤步骤
                mDataWashStepImpl =
                    mDevice?.getParamImpl("DataWashStep") as DataWashStepImpl
                mParaWashModeImpl =
                    mDevice?.getParamImpl("ParaWashMode") as ParaWashModeImpl
                mParaAttachModeImpl =
                    mDevice?.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                mWashStepListener = object :
                    OnParamChangeListener<DataWashStepEnum> {
                    override fun onChange(paramName: String, newParam: DataWashStepEnum) {
                        MainTaskHandler.post {
                            // Nothing is redrawn until mRunStateProperty and its state are known.
                            mRunStateProperty?.state?.let { showWithRunState(it) }
                        }
                    }
                }
                // A step change reruns showWithRunState, which rebuilds the list and notifies the
                // adapter, so the highlight moves to the new step.
                mDataWashStepImpl?.addOnParamChangeListener(mWashStepListener!!)
                //洗涤步骤列表
                showStepView()
               //设备状态
                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, newParam: StatusEnum) {
                        MainTaskHandler.post {
                            showWithStatus(newParam)
                        }
                    }
                }
                // The current status is then applied once, so the view is right before the first
                // change arrives.
                mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                //初始化工作状态属性
                mStatusProperty?.let { showWithStatus(it.state!!) }

                //整机状态
                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateListener = object :
                    OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, newParam: DataRunStateEnum) {
                        MainTaskHandler.post {
                            showWithRunState(newParam)
                        }
                    }
                }
                // The current run state is applied once straight after registration, for the same
                // reason.
                mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)
                //初始化清洗工作状态属性
                showWithRunState(mRunStateProperty?.state!!)
                mWashModeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, newParam: Int) {
                        MainTaskHandler.post {
                            // The step list depends on the wash mode, so a mode change redraws it;
                            // a missing run state is treated as D60_AWAIT, which hides the cell.
                            showWithRunState(mRunStateProperty?.state ?: DataRunStateEnum.D60_AWAIT)
                        }
                    }
                }
                mParaWashModeImpl?.addOnParamChangeListener(mWashModeListener!!)
                //门锁状态
                mDataDoorStateImpl =
                    mDevice?.getParamImpl("DataDoorState") as DataDoorStateImpl
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * Each listener is removed from the property it was added to, so a recycled view stops
     * reacting to the previous cell's device.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mWashStepListener?.let { mDataWashStepImpl?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
        mWashModeListener?.let { mParaWashModeImpl?.removeOnParamChangeListener(it) }
    }



    /**
     * 根据洗涤模式和附加模式刷新步骤列表
     */
    fun showStepView() {
        // The list is cleared and refilled in place because the adapter holds this same instance.
        mCurrentStepList.clear()
        // A missing wash mode state is looked up as value 0.
        val mode = D60ParaWashModeEnum.getEnumByValue(
            mParaWashModeImpl?.state ?:0
        )
        for(e in mode.runSteps) {
            mCurrentStepList.add(e)
        }
        //洗涤添加 有硬干机且启用才显示
       if(mode.isSuperDryingSupport){
           // Hard drying is appended as the final step only when the mode supports super drying
           // and WasherModeUtil reports the dry attachment in the attach mode value.
           if (WasherModeUtil.isDryAttach(mParaAttachModeImpl?.state ?: 0)) {
               mCurrentStepList.add(DataWashStepEnum.HARD_DRYING);
           }
       }
        // One step or none hides the cell; for example a mode with a single run step and no drying
        // gives GONE with height 1, while two steps give VISIBLE with wrap-content height.
        if(mCurrentStepList.size>1){
            visibility = VISIBLE
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            visibility = GONE
            layoutParams.height = 1
        }
        //刷新数据
        mAdapter.notifyDataSetChanged()
    }


}
