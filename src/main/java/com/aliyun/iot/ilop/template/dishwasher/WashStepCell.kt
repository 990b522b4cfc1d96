/*
 * A Tangram cell view that shows the dishwasher's current wash program as a horizontal row of step
 * names and highlights the step that is running now. Each constructor inflates the layout, and
 * then cellInited builds the adapter over the shared step list. After that, postBindView reads the
 * device's parameter objects and registers listeners for wash step, online status, run state and
 * wash mode; all of them lead to showWithRunState or showWithStatus, which rebuild the list and
 * set visibility and enabled state. cellInited must run before any bind, because showStepView and
 * the adapter's convert use the lateinit adapter, and postUnBindView removes the four listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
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
 *
 * @Description: 洗涤步骤
 */
class WashStepCell : ConstraintLayout, ITangramViewLifeCycle {

    private val TAG = WashStepCell::class.java.simpleName

    private var mDevice: CommonMarsDevice? = null

    private var iotId: String? = null
    private var deviceType: String? = null
    private var mWasherProxy: IWasherDeviceService? = null

    private val mDishwasherEntities = arrayListOf<PartsStateListEntity>()

    private val mVegetableDryerEntities = arrayListOf<PartsStateListEntity>()

    private lateinit var mRvList: RecyclerView

    private lateinit var mAdapter: BaseQuickAdapter<DataWashStepEnum, BaseViewHolder>

    private var mRunStateProperty: DataRunStateImpl? = null

    private var mErrorCodeImpl: ErrorCodeImpl? = null

    private var mParaWashModeImpl: ParaWashModeImpl? = null

    private var mParaAttachModeImpl: ParaAttachModeImpl? = null

    private var mDataDoorStateImpl: DataDoorStateImpl? = null

    private var mStatusProperty: StatusPropertyImpl? = null

    private var mErrorCodeServiceImpl: ErrorCodeServiceImpl? = null

    /**
     * Backing list handed to the adapter in cellInited; showStepView clears and refills this same
     * instance so the adapter sees the new steps without being replaced.
     */
    private val mCurrentStepList = arrayListOf<DataWashStepEnum>()

    private var mErrorTotal = 0

    /**
     * 洗涤步骤进度
     */
    private var mDataWashStepImpl: DataWashStepImpl? = null

    private var mWashStepListener: OnParamChangeListener<DataWashStepEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mWashModeListener: OnParamChangeListener<Int>? = null

    /**
     * Hides the whole cell in the AWAIT, TABLEWARE and COMPLETE run states; any other state
     * rebuilds the step list, which can still hide the cell if the mode has at most one step.
     * After that, the cell is enabled only when the device is online and idle (AWAIT or COMPLETE).
     */
    private fun showWithRunState(drse:DataRunStateEnum){

        if (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.TABLEWARE.value
            || drse.value == DataRunStateEnum.COMPLETE.value){
            this@WashStepCell.visibility = View.GONE
            this@WashStepCell.layoutParams.height = 1
        }else{
            showStepView()
        }

        // Online only when the status property and its state both exist and the state's enable
        // flag is true; the earlier checks make the non-null assertion reachable only with a state
        // present.
        var isOnline= mStatusProperty != null && mStatusProperty?.state != null && mStatusProperty?.state?.enable!!
        isEnabled = isOnline && (drse.value == DataRunStateEnum.AWAIT.value || drse.value == DataRunStateEnum.COMPLETE.value)
    }

    /**
     * Enabled only when online and the run state is unknown or idle; for example, online while in
     * APPOINTMENT gives disabled.
     */
    private fun showWithStatus(se:StatusEnum){
        val drs = mRunStateProperty?.state
        this.isEnabled = se.enable && (drs == null || drs.value == DataRunStateEnum.AWAIT.value
                || drs.value == DataRunStateEnum.COMPLETE.value)
    }

    /**
     * Wires the RecyclerView to an adapter whose rows depend on the cached wash-step and run-state
     * properties, so rows redraw correctly only after postBindView has filled those fields.
     */
    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        mRvList = findViewById(R.id.rv)
        mAdapter = object : BaseQuickAdapter<DataWashStepEnum, BaseViewHolder>(R.layout.item_wash_step,mCurrentStepList){
            override fun convert(helper: BaseViewHolder, item: DataWashStepEnum?) {
                val pos = helper.adapterPosition
                val tvStepName = helper.getView<TextView>(R.id.tv_step_name)
                val ivPlus = helper.getView<ImageView>(R.id.iv_plus)

                if (item != null) {
                    var stepEnum = mDataWashStepImpl?.state
                    // The last row hides its arrow image; with three steps, rows 0 and 1 show
                    // arrows and row 2 does not.
                    if (pos == mAdapter.data.size - 1){
                        ivPlus.visibility = View.GONE
                    }else{
                        ivPlus.visibility = View.VISIBLE
                    }
                    tvStepName.text = item.getDesc()
                    //当前执行步骤


                    if (stepEnum != null && stepEnum.value == item.value && !(mRunStateProperty != null && mRunStateProperty?.state != null && mRunStateProperty?.state?.value == DataRunStateEnum.APPOINTMENT.value) &&
                        !(mRunStateProperty != null && mRunStateProperty?.state != null && mRunStateProperty?.state?.value == DataRunStateEnum.APPOINT_PAUSE.value)){
                        // Reached only when this item is the device's current wash step and the
                        // run state is neither APPOINTMENT nor APPOINT_PAUSE, so a booked program
                        // shows every step dimmed.
                        tvStepName.setTextColor(resources.getColor(R.color.white))
                        ImageUtils.showImageWithDefault(context, ivPlus, R.mipmap.right_arrow_light)
                    }else{
                        tvStepName.setTextColor(resources.getColor(R.color.color_eaeaea))
                        ImageUtils.showImageWithDefault(context, ivPlus, R.mipmap.right_arrow_dark)
                    }
                }
            }

        }
        // Steps run left to right in the order that showStepView adds them.
        mRvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        mRvList.adapter = mAdapter
    }

    /**
     * Called from every constructor, so the child views exist before cellInited looks up the list
     * by id.
     */
    fun initView() {
        inflate(context, R.layout.view_template_wash_step,this)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")

        // iotId is only updated when the cell's service manager provides DeviceInfoSupport;
        // otherwise the previous value stays.
        val deviceInfoSupport = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$deviceInfoSupport")
        if (deviceInfoSupport != null) {
            iotId = deviceInfoSupport.iotId
        }


        if (cell != null) {
            // When a lookup throws ParamUnInitException, the rest of the block is skipped and only
            // logged, so the fields and listeners that follow it are not set in this bind.
            try {
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java);

                this.mErrorCodeImpl = mDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl
                mErrorCodeServiceImpl = ErrorCodeServiceImpl(mDevice?.productKey?:"")

                mDataWashStepImpl = mDevice?.getParamImpl("DataWashStep") as DataWashStepImpl
                mParaWashModeImpl = mDevice?.getParamImpl("ParaWashMode") as ParaWashModeImpl
                mParaAttachModeImpl = mDevice?.getParamImpl("ParaAttachMode") as ParaAttachModeImpl

                // Ignores the new step value and repaints from the cached run state on the main
                // thread; before the run state is known, nothing is redrawn.
                mWashStepListener = object : OnParamChangeListener<DataWashStepEnum> {
                    override fun onChange(paramName: String, data: DataWashStepEnum) {
                        //通知更新
                        MainTaskHandler.post {
                            mRunStateProperty?.state?.let { showWithRunState(it) }
                        }
                    }
                }
                mDataWashStepImpl?.addOnParamChangeListener(mWashStepListener!!)

                // First render uses only the mode and attach settings, because the run state is
                // not read yet; the run-state call below can hide the cell again.
                showStepView()

                mStatusProperty = mDevice?.deviceStatusProperty
                if (mStatusProperty != null) {
                    mStatusListener = object : OnParamChangeListener<StatusEnum>{
                        override fun onChange(paramName: String, data: StatusEnum) {
                            showWithStatus(data)
                        }
                    }
                    mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                    // Applies the current online status right away instead of waiting for the
                    // first change.
                    showWithStatus(mStatusProperty!!.state)
                }



                // Read after the step listener was added, so the step listener's repaint works
                // only once this field is set.
                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                if (mRunStateProperty != null) {
                    mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                        override fun onChange(paramName: String, data: DataRunStateEnum) {
                            MainTaskHandler.post {
                                showWithRunState(data)
                            }
                        }
                    }
                    mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)

                    // Initial render for the current run state, which also rebuilds the steps
                    // unless the device is idle.
                    showWithRunState(mRunStateProperty!!.state)
                }
                if (mParaWashModeImpl != null) {
                    mWashModeListener = object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, value: Int) {

                            MainTaskHandler.post {
                                // With no known run state this falls back to AWAIT, which hides
                                // the cell.
                                showWithRunState(mRunStateProperty?.state ?: DataRunStateEnum.AWAIT)
                            }
                        }
                    }
                    mParaWashModeImpl?.addOnParamChangeListener(mWashModeListener!!)
                }
                mDataDoorStateImpl = mDevice?.getParamImpl("DataDoorState") as DataDoorStateImpl


            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }

    }

    /**
     * Rebuilds the step row from the current wash mode's run steps (mode 0 when unknown) and adds
     * HARD_DRYING when the mode supports super drying and the attach mode includes drying. For
     * example, a mode with one run step is hidden, but the same mode with drying attached has two
     * steps and is shown. With only one step or none, the cell is hidden, with its height set to 1
     * alongside GONE.
     */
    fun showStepView(){
        mCurrentStepList.clear()
        val paraWashModeEnum = D75ParaWashModeEnum.getEnumByValue(mParaWashModeImpl?.state?:0)

        for (value in paraWashModeEnum.runSteps) {
            mCurrentStepList.add(value)
        }

        if (paraWashModeEnum.isSuperDryingSupport && WasherModeUtil.isDryAttach(mParaAttachModeImpl?.state?:0)){
            mCurrentStepList.add(DataWashStepEnum.HARD_DRYING)
        }

        if (mCurrentStepList.size <= 1){
            this@WashStepCell.visibility = View.GONE
            this@WashStepCell.layoutParams.height = 1
        }else{
            this@WashStepCell.visibility = View.VISIBLE
            this@WashStepCell.layoutParams.height = LayoutParams.WRAP_CONTENT
        }

        // Needs the adapter from cellInited; a full refresh is used because the list contents and
        // length can both change.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Removes each stored listener from the same property object it was added to; the cached
     * properties and listener fields are kept as they are.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mWashStepListener?.let { mDataWashStepImpl?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
        mWashModeListener?.let { mParaWashModeImpl?.removeOnParamChangeListener(it) }
    }

    /**
     * Each constructor inflates the layout itself, so the view's children are ready however the
     * view is created.
     */
    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView()
    }
}
