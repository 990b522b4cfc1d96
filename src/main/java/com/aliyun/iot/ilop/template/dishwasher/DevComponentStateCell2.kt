/*
 * Shows whether the dishwasher and vegetable-dryer parts of a device are normal or faulty, and
 * opens a per-part detail dialog when tapped. The layout is inflated in the constructor, and
 * cellInited looks up the child views and sets the click handler. postBindView then takes the
 * device from the cell's service manager, reads its ErrorCode, status and DataRunState parameters,
 * draws the current values and registers change listeners. Error-code changes rebuild the labels,
 * part lists and error total that the click handler later passes to the dialog. Status and run
 * state decide visibility and whether the card can be clicked, and postUnBindView removes the
 * three listeners.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.d75.PartsStateListEntity
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.IDeviceProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataDoorStateImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.template.support.DeviceInfoSupport
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 部件状态卡片:展示洗碗机与果蔬部件的故障状态
 */
class DevComponentStateCell2 @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    /**
     * Set in cellInited, so cellInited must run before postBindView: showErrorView writes these
     * labels, and reading a lateinit view before assignment throws.
     */
    private lateinit var mLlLayout: RelativeLayout
    private lateinit var mDishwasherState: TextView
    private lateinit var mVegetableDryerState: TextView
    private lateinit var mCardView: CardView

    private val TAG: String = DevComponentStateCell2::class.java.simpleName
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null
    private var mErrorCodeImpl: ErrorCodeImpl? = null
    /**
     * The listener instances are kept so that postUnBindView can remove the exact objects that
     * were registered.
     */
    private var mErrorCodeListener: OnParamChangeListener<Int>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mErrorCodeServiceImpl: ErrorCodeServiceImpl? = null
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    /**
     * Both lists stay empty until the first showErrorView call, and each error-code change
     * replaces them with new lists; a click passes whatever lists exist at that moment.
     */
    private var mDishwasherEntities: ArrayList<PartsStateListEntity> = ArrayList()
    private var mVegetableDryerEntities: ArrayList<PartsStateListEntity> = ArrayList()
    private var deviceType:String ? = null
    /**
     * Taken from the error service using the ErrorCode property's current state, and passed
     * unchanged to the dialog; it stays 0 until the first showErrorView call.
     */
    private var mErrorTotal: Int = 0

    init {
        initView()
    }

    /**
     * 状态展示(设备故障)
     */
    private fun showErrorView(errorCode: Int) {
        // A new service is built from the product key, with "" when no device is known, only to
        // choose the two summary labels; the per-part checks below use the service created in
        // postBindView.
        val productKey = mDevice?.productKey ?: ""
        val errorService = ErrorCodeServiceImpl(productKey)
        // Each summary label is set on its own. For example, a code that only the vegetable-dryer
        // check flags gives dishwasher "正常" in white (-0x1 is ARGB 0xFFFFFFFF) and vegetable dryer
        // "异常" in the highlight color.
        if (errorService.isDishWasherError(errorCode)) {
            mDishwasherState.text = "异常"
            //更改状态颜色
            mDishwasherState.setTextColor(resources.getColor(R.color.color_FFBF13))
        } else {
            mDishwasherState.text = "正常"
            //更改状态颜色
            mDishwasherState.setTextColor(-0x1)
        }

        if (errorService.isVegetableDryerError(errorCode)) {
            mVegetableDryerState.text = "异常"
            //更改状态颜色
            mVegetableDryerState.setTextColor(resources.getColor(R.color.color_FFBF13))
        } else {
            mVegetableDryerState.text = "正常"
            //更改状态颜色
            mVegetableDryerState.setTextColor(-0x1)
        }

       // Reads the ErrorCode property's stored state rather than the errorCode argument; a null
       // state counts as 0, and a null service gives a total of 0.
       mErrorTotal =  mErrorCodeServiceImpl?.getErrorTotal(mErrorCodeImpl?.state?.toInt()?: 0) ?: 0
        // Seven dishwasher parts, each flagged by its own service check. A null service marks a
        // part false, and the !! calls expect mErrorCodeImpl to be set, which holds for the
        // listener on it and for the null-guarded first call.
        mDishwasherEntities = arrayListOf(
                PartsStateListEntity("进水系统", mErrorCodeServiceImpl?.isDishWasherInputError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("加热系统", mErrorCodeServiceImpl?.isDishWasherHeatError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("碎渣系统", mErrorCodeServiceImpl?.isDishWasherCrashError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("温度检测系统", mErrorCodeServiceImpl?.isDishWasherTempTestError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("显示系统", mErrorCodeServiceImpl?.isDishWasherDisplayError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("漏水系统", mErrorCodeServiceImpl?.isDishWasherOutputError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("洗涤系统", mErrorCodeServiceImpl?.isDishWasherWashError(mErrorCodeImpl!!.state)
                        ?: false)
        )

        // Three vegetable-dryer parts, built the same way as the dishwasher list.
        mVegetableDryerEntities = arrayListOf(
                PartsStateListEntity("进水系统", mErrorCodeServiceImpl?.isVegetableDryerInputError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("漏水系统", mErrorCodeServiceImpl?.isVegetableDryerOutputError(mErrorCodeImpl!!.state)
                        ?: false),
                PartsStateListEntity("洗涤系统", mErrorCodeServiceImpl?.isVegetableDryerWashError(mErrorCodeImpl!!.state)
                        ?: false))
    }

    /**
     * 按运行状态控制显示与可点击
     */
    private fun showWithRunState(drse: DataRunStateEnum) {
        // The card is visible only in AWAIT, TABLEWARE or COMPLETE. In any other run state it is
        // GONE and its height is forced to 1 px.
        if (drse.value == DataRunStateEnum.AWAIT.value
                || drse.value == DataRunStateEnum.TABLEWARE.value
                || drse.value == DataRunStateEnum.COMPLETE.value) {
            visibility = View.VISIBLE
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            visibility = View.GONE
            layoutParams.height = 1
        }
        // An unknown status counts as offline. Clicks need online plus AWAIT or COMPLETE, so in
        // TABLEWARE the card shows but cannot be clicked.
        val isOnline = mStatusProperty?.state?.enable ?: false
        isEnabled = isOnline && (drse.value == DataRunStateEnum.AWAIT.value
                || drse.value == DataRunStateEnum.COMPLETE.value)
        // The click listener sits on mLlLayout, so its enabled flag must follow the card's flag.
        mLlLayout.isEnabled = isEnabled
    }

    /**
     * 按设备状态设置可点击
     */
    private fun showWithStatus(se: StatusEnum) {
        // This combines status with the last known run state; before any run state is known,
        // status alone decides.
        val drse = mRunStateProperty?.state
        // Example: the status is enabled and the last run state is TABLEWARE, which gives a
        // disabled card. If the run state is still null, an enabled status alone makes the card
        // clickable.
        isEnabled = se.enable && (drse == null || drse.value == DataRunStateEnum.AWAIT.value
                || drse.value == DataRunStateEnum.COMPLETE.value)
        mLlLayout.isEnabled = isEnabled
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        mLlLayout = findViewById(R.id.ll_layout)
        mDishwasherState = findViewById(R.id.tv_dishwasher_state)
        mVegetableDryerState = findViewById(R.id.tv_vegetable_dryer_state)
        mLlLayout.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(v: View?) {
                //埋点
                var map: HashMap<String, String> = hashMapOf()
                 var productKey = mDevice?.productKey ?: "";
                 var deviceType = DeviceInfoEnum.getProductTypeByProductKey(productKey);
                // The !! makes the click throw when no product type maps to the key; in that case
                // the event is not logged and the dialog is not shown.
                map["DevType"] = deviceType!!
                MarsBuriedUtil.instance
                        .onEventObjectWithUser(
                                App.getContext(),
                                "DEV_WASHER_CNTL_WASH_MONITOR_CLICK",
                                map
                        )
                // The view's context is cast to FragmentActivity, so the card must be hosted by
                // one. The dialog receives the total and lists from the most recent showErrorView
                // call.
                DevPartsStateDialog2().showDialog(context as FragmentActivity,mErrorTotal,mDishwasherEntities!!, mVegetableDryerEntities!!)
            }
        })
    }

    /**
     * Runs from init, so the layout's children exist before cellInited looks them up.
     */
    fun initView() {
        inflate(context, R.layout.view_template_dev_component_state2, this)
    }

    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        var dataDoor :IDeviceProperty<*>?

        val service = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$service")

        // iotId is only updated when the cell provides DeviceInfoSupport; otherwise it keeps its
        // previous value.
        if (null != service) {
            iotId = service.iotId
        }
        if (cell != null) {
            // A ParamUnInitException thrown anywhere in this block is logged, and the remaining
            // registrations are skipped.
            try {
                mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
                mErrorCodeImpl = mDevice?.getParamImpl("ErrorCode") as? ErrorCodeImpl
                mErrorCodeServiceImpl = ErrorCodeServiceImpl(mDevice?.productKey ?: "")
                mErrorCodeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        val errorCode: Int = data
                        // Each change is posted through MainTaskHandler rather than drawn inside
                        // onChange. The status and run-state listeners below call their handlers
                        // directly.
                        MainTaskHandler.post { showErrorView(errorCode) }
                    }
                }
                mErrorCodeImpl?.addOnParamChangeListener(mErrorCodeListener!!)
                // Draws the state as it is when the view is bound, with a null state treated as 0,
                // so the labels do not wait for the first change.
                if (mErrorCodeImpl != null) showErrorView(mErrorCodeImpl?.state?.toInt() ?: 0)

                //可用性发生变化
                mStatusProperty = mDevice?.deviceStatusProperty
                if (null != mStatusProperty) {
                    mStatusListener = OnParamChangeListener { paramName, data -> showWithStatus(data) }
                    mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                    showWithStatus((mStatusProperty ?: return).state)
                }

                // If the parameter is missing or is not a DataRunStateImpl, the safe cast gives
                // null. The `?: return` below then ends the bind before the door state is read.
                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as? DataRunStateImpl
                mRunStateListener = OnParamChangeListener { paramName, data -> showWithRunState(data) }
                mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)
                showWithRunState((mRunStateProperty ?: return).state)

                dataDoor = mDevice?.getParamImpl("DataDoorState")
                mDataDoorStateImpl = dataDoor as DataDoorStateImpl
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    /**
     * The fields are not cleared here. Each removal runs only when both the listener and its
     * property were set during the last bind.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mErrorCodeListener?.let { mErrorCodeImpl?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }
}
