/*
 * Shows a dishwasher card with two status labels, one for the dishwasher and one for the vegetable
 * dryer, driven by a device's error code, status and run state properties. The constructors
 * inflate the layout, cellInited finds the views and wires the click, and postBindView takes the
 * device from the cell's service manager, registers one listener per property and renders each
 * current value at once. Listener callbacks post their redraw through MainTaskHandler rather than
 * running it inline, and postUnBindView removes the same listener objects. A click opens a parts
 * dialog fed by the error total and part lists that the last error update built.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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

class DevComponentStateCell : ConstraintLayout, ITangramViewLifeCycle {

    private val TAG = DevComponentStateCell::class.java.simpleName
    /**
     * Set in cellInited, like the other lateinit views; touching any of them before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mLlLayout: LinearLayout
    private var mCardView: CardView? = null
    private lateinit var mDishwasherState: TextView
    private lateinit var mVegetableDryerState: TextView
    private var mDevice: CommonMarsDevice? = null
    private var mErrorCodeImpl: ErrorCodeImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mRunStateProperty: DataRunStateImpl? = null
    private var mDataDoorStateImpl: DataDoorStateImpl? = null
    private var mErrorCodeListener: OnParamChangeListener<Int>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mErrorCodeServiceImpl: ErrorCodeServiceImpl? = null
    private var deviceType: String? = null
    private var iotId: String? = null
    /**
     * Both part lists start empty and mErrorTotal starts at 0, so a click before any error update
     * opens the dialog with no parts and a zero total.
     */
    private var mDishwasherEntities = ArrayList<PartsStateListEntity>()
    private var mVegetableDryerEntities = ArrayList<PartsStateListEntity>()
    private var mErrorTotal: Int = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * The two labels are judged from the errorCode argument, while the total and every part entry
     * read the bound property's current state; for the bind-time render both come from the same
     * state.
     */
    private fun showErrorView(errorCode: Int){
        // Built on each call from the device's product key, falling back to an empty key when no
        // device is bound.
        val impl = ErrorCodeServiceImpl(this.mDevice?.productKey ?: "")
        if(impl.isDishWasherError(errorCode)){
            mDishwasherState.text = "异常"
            mDishwasherState.setTextColor(resources.getColor(R.color.color_FFBF13))
        }else {
            mDishwasherState.text = "正常"
            mDishwasherState.setTextColor(Color.WHITE)
        }
        if(impl.isVegetableDryerError(errorCode)){
            mVegetableDryerState.text = "异常"
            mVegetableDryerState.setTextColor(resources.getColor(R.color.color_FFBF13))
        }else {
            mVegetableDryerState.text = "正常"
            mVegetableDryerState.setTextColor(Color.WHITE)
        }
        // Yields 0 when either the error property or the service is missing.
        mErrorTotal = mErrorCodeServiceImpl?.getErrorTotal(mErrorCodeImpl?.state?.toInt() ?: 0) ?: 0
        // Each entry pairs a part name with whether its check reports an error, and a missing
        // service makes every entry false. The method is only called from the error listener or
        // the bind-time render, both of which exist only when mErrorCodeImpl is non-null, which
        // the non-null assertions depend on.
        mDishwasherEntities = arrayListOf(
                PartsStateListEntity("进水系统", mErrorCodeServiceImpl?.isDishWasherInputError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("加热系统", mErrorCodeServiceImpl?.isDishWasherHeatError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("碎渣系统", mErrorCodeServiceImpl?.isDishWasherCrashError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("温度检测系统", mErrorCodeServiceImpl?.isDishWasherTempTestError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("显示系统", mErrorCodeServiceImpl?.isDishWasherDisplayError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("漏水系统", mErrorCodeServiceImpl?.isDishWasherOutputError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("洗涤系统", mErrorCodeServiceImpl?.isDishWasherWashError(mErrorCodeImpl!!.state) ?: false)
        )
        // The vegetable dryer is checked for three parts, against seven for the dishwasher.
        mVegetableDryerEntities = arrayListOf(
                PartsStateListEntity("进水系统", mErrorCodeServiceImpl?.isVegetableDryerInputError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("漏水系统", mErrorCodeServiceImpl?.isVegetableDryerOutputError(mErrorCodeImpl!!.state) ?: false),
                PartsStateListEntity("洗涤系统", mErrorCodeServiceImpl?.isVegetableDryerWashError(mErrorCodeImpl!!.state) ?: false)
        )

    }

    /**
     * Visibility and enablement use different sets: AWAIT, TABLEWARE and COMPLETE show the cell,
     * but only AWAIT and COMPLETE can enable it. For example, TABLEWARE with status enable true
     * gives a visible but disabled cell, and any other state hides it.
     */
    private fun showWithRunState(runState: DataRunStateEnum){
        when {
            (runState.value == DataRunStateEnum.AWAIT.value)
                    || (runState.value == DataRunStateEnum.TABLEWARE.value)
                    || (runState.value == DataRunStateEnum.COMPLETE.value) -> {
                this.visibility = View.VISIBLE
                this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else -> {
                this.visibility = View.GONE
                // A hidden cell gets a height of 1 pixel, which is set back to WRAP_CONTENT once a
                // shown state arrives.
                this.layoutParams.height = 1
            }
        }

        // A null status property or state counts as not enabled, because true == null is false.
        if (true == mStatusProperty?.state?.enable && (runState.value == DataRunStateEnum.AWAIT.value
                || runState.value == DataRunStateEnum.COMPLETE.value)) {
            isEnabled = true
        } else {
            isEnabled = false
        }
        // The inner layout holds the click listener, so it takes over the cell's enabled flag
        // here.
        mLlLayout.isEnabled = isEnabled

    }

    /**
     * Unlike showWithRunState, this leaves visibility and height untouched.
     */
    private fun showWithStatus(se: StatusEnum){
        // A status change enables the cell only if the current run state is AWAIT or COMPLETE,
        // or no run state property is bound.
        val rs = mRunStateProperty?.state
        isEnabled = se.enable == true && (rs == null || rs.value == DataRunStateEnum.AWAIT.value
                || rs.value == DataRunStateEnum.COMPLETE.value)
        mLlLayout.isEnabled = isEnabled
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        mLlLayout = findViewById(R.id.ll_layout)
        mDishwasherState = findViewById(R.id.tv_dishwasher_state)
        mVegetableDryerState = findViewById(R.id.tv_vegetable_dryer_state)

        // Logs a click event tagged with the device's product type, then opens DevPartsStateDialog
        // with the data from the most recent showErrorView. The cast requires the view's context
        // to be a FragmentActivity.
        mLlLayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey
                        ?: "")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_WASH_MONITOR_CLICK", map)

                DevPartsStateDialog().showDialog(context as FragmentActivity, mErrorTotal, mDishwasherEntities, mVegetableDryerEntities)
            }
        })

    }

    /**
     * Has to run after cellInited, because the bind-time renders below write to the lateinit
     * views.
     */
    override fun postBindView(cell: BaseCell?) {
        Logger.d("$TAG===")
        // iotId is only updated when the cell provides a DeviceInfoSupport service; otherwise the
        // earlier value stays.
        val service = cell?.serviceManager?.getService(DeviceInfoSupport::class.java)
        Logger.d("$TAG===$service")
        if (service != null) {
            iotId = service.iotId
        }
        if (cell != null) {
            try {
                // Properties are bound in the order error code, status, run state; each listener
                // is registered before its current value is rendered.
                mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                // The casts are nullable, so a missing device or parameter leaves the property
                // null. Only ParamUnInitException is caught below.
                mErrorCodeImpl = mDevice?.getParamImpl("ErrorCode") as? ErrorCodeImpl
                mErrorCodeServiceImpl = ErrorCodeServiceImpl(this.mDevice?.productKey ?: "")
                mErrorCodeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, errorCode: Int) {
                        MainTaskHandler.post { showErrorView(errorCode)}
                    }
                }
                mErrorCodeImpl?.addOnParamChangeListener(mErrorCodeListener!!)
                if (mErrorCodeImpl != null) showErrorView(mErrorCodeImpl?.state?.toInt() ?: 0)

                mStatusProperty = mDevice?.getDeviceStatusProperty()
                mStatusListener = object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        MainTaskHandler.post(Runnable { showWithStatus(data) })
                    }
                }
                mStatusProperty?.addOnParamChangeListener(mStatusListener!!)
                // mRunStateProperty has not been fetched for this bind yet, so this render sees
                // the previous bind's run state or null; the run state render below then
                // recomputes the enabled flag.
                mStatusProperty?.let { showWithStatus(it.state) }

                mRunStateProperty = mDevice?.getParamImpl("DataRunState") as? DataRunStateImpl
                mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        MainTaskHandler.post(Runnable { showWithRunState(data) })
                    }
                }
                mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)
                mRunStateProperty?.let { showWithRunState(it.state) }

                mDataDoorStateImpl  = mDevice?.getParamImpl("DataDoorState") as? DataDoorStateImpl
            } catch (e: ParamUnInitException) {
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }

    }

    /**
     * Removal uses the exact listener instances created in postBindView; the device and property
     * fields keep their references until the next bind overwrites them.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mErrorCodeListener?.let { mErrorCodeImpl?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Every constructor calls this so the layout is attached before cellInited looks up ll_layout
     * and the two text views.
     */
    fun initView() {
        ViewGroup.inflate(context, R.layout.view_template_dev_component_state, this)
    }

}
