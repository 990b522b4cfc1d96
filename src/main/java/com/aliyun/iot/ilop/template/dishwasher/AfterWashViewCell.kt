/*
 * Shows a dishwasher's "after-wash storage" switch as a Tangram cell, along with a help icon that
 * opens an explanation dialog. Each constructor inflates the layout. cellInited then finds the
 * views and wires the click handlers, so it has to run before postBindView, because showWithMode
 * writes to the switch. postBindView gets the device from the cell's service manager, builds a
 * washer proxy and registers listeners for keep status, wash mode, run state and power status,
 * which refresh visibility, the switch and the enabled state. postUnBindView removes those
 * listeners again.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaWashModeImpl
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.handle.WasherServiceImpl
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * ”洗后保管“
 */
class AfterWashViewCell : ConstraintLayout, ITangramViewLifeCycle {
    /**
     * Prefix for the log lines written by this cell.
     */
    private val TAG = AfterWashViewCell::class.java.simpleName

    private var iotId: String? = null

    private var deviceType:String? = null

    private var mAttachMode: Int = 0

    private lateinit var modeProperty: ParaWashModeImpl

    private lateinit var mWasherProxy: IWasherDeviceService

    /**
     * Last keep-status value copied from the proxy in showWithMode.
     */
    private var afterWashState:Boolean = false

    private lateinit var mTbAfterWash: Switch

    /**
     * Filled from the "RecentWashRecord" entry of the bound cell's HashMap service. If the props
     * map or the entry is null, or the entry has another type, the cast throws and is swallowed,
     * so the previous value stays.
     */
    private var mRecentWashRecord: WashHistoryRecord? = null

    private lateinit var mIconQM1: AppCompatImageView

    /**
     * Set on every bind. When the service manager has no CommonMarsDevice, it is null and the rest
     * of the bind setup is skipped.
     */
    var mDevice: CommonMarsDevice? = null

    private var mStatusProperty: StatusPropertyImpl? = null

    private var mRunStateProperty: DataRunStateImpl? = null

    /**
     * The exact listener instances are kept so that postUnBindView can remove the same objects it
     * added.
     */
    private var mModeListener: OnParamChangeListener<Int>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Only inflates the layout. The child views are looked up later in cellInited.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        if (::mWasherProxy.isInitialized) {
            mWasherProxy.unRegisterListener()
        }
        // modeProperty is a lateinit field, but it is only read here when mModeListener is
        // non-null. That field is assigned only after modeProperty, so this access cannot hit an
        // uninitialised property.
        mModeListener?.let { modeProperty.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.d("$TAG===init")
        mTbAfterWash = findViewById(R.id.tb_after_wash)
        mIconQM1 = findViewById(R.id.icon_question_mark)
        mIconQM1.setOnClickListener(object : OnMultiClickListener()
        {
            override fun doClick(v: View?) {
                val map = HashMap<String, String>()
                // Falls back to an empty product key when no device is bound yet.
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_AFTER_WASH_HINT_CLICK", map)
                HxrDialog.builder(context).apply {
                    setTitle("洗后保管餐具")
                    setContent("开启后，在【节能洗、日常洗、超强洗、智能洗、玻璃洗】完成后进入保管模式，保证餐具干燥洁净。")
                    setHint("设备关机，将自动退出保管状态")
                    setLeftTxet("知道了")
                    setLeftColorRes(context.resources.getColor(R.color.color_999999))
                    setLeftClick { dialog, _ -> dialog.dismiss() }
                }.show()
            }
        })
        // A request is sent only when the proxy exists and the new checked value differs from the
        // device state. Because showWithMode sets the switch to isOpenTableWear, programmatic
        // updates match the device and send nothing. For example, if the device reports false and
        // the user turns the switch on, true differs from false and the request is sent.
        mTbAfterWash.setOnCheckedChangeListener { _, isChecked ->
            if (::mWasherProxy.isInitialized && mWasherProxy.isOpenTableWear != isChecked) {
                mWasherProxy.setAttachTableWearState(isChecked, object : IPanelCallback{
                    override fun onComplete(success: Boolean, result: Any?) {
                        if (success) {
                            val map = HashMap<String, String>()
                            map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                            map["ParaKeepStatus"] = if (isChecked) "1" else "0"
                            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "DEV_WASHER_CNTL_AFTER_WASH_SWITCH", map)
                            // Only a confirmed success keeps the requested value. On failure the
                            // switch is reset to the device state.
                            mTbAfterWash.isChecked = isChecked
                        } else {
                            //设置失败
                            ToastHelper.toast("设置失败")
                            // Resetting the switch fires this listener again. The value now equals
                            // isOpenTableWear, so no second request is sent.
                            mTbAfterWash.isChecked = mWasherProxy.isOpenTableWear
                        }
                    }
                })
            }
        }
    }

    fun initView() {
        // Inflates the layout with this cell as the parent, so its views become children of the
        // ConstraintLayout.
        ViewGroup.inflate(context, R.layout.view_template_dev_wash_afterwash, this)
    }

    override fun postBindView(cell: BaseCell?) {
        mDevice = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice?.run {
            try {
                // A new proxy is built on every bind and replaces the one unregistered in
                // postUnBindView.
                mWasherProxy = WasherServiceImpl(productKey, this)
                val props = cell?.serviceManager?.getService(HashMap::class.java) as? Map<*, *>

                try {
                    mRecentWashRecord = props?.get("RecentWashRecord") as WashHistoryRecord

                }catch (e:java.lang.Exception){
                    //No implement
                }

                // Keep-status changes reported by the device refresh visibility and the switch.
                mWasherProxy.setOnParaKeepStatusChangeListener(object : OnParamChangeListener<SwitchEnum>{
                    override fun onChange(paramName: String, data: SwitchEnum?) {
                        showWithMode()
                    }

                })

                // If a property here is uninitialised, ParamUnInitException skips all remaining
                // setup below, including the run state and status listeners. The proxy and its
                // listener stay set.
                modeProperty = getParamImpl("ParaWashMode") as ParaWashModeImpl
                mModeListener = object :
                    OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, mode: Int?) {
                        showWithMode()
                    }
                }
                modeProperty.addOnParamChangeListener(mModeListener!!)

               // Syncs the cell once right away rather than waiting for the first mode change.
               showWithMode()

                // If the device has no DataRunState, getParamImpl throws ParamUnInitException
                // here. The mode listener is already registered at that point, but the status
                // listener is never added.
                mRunStateProperty = getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, state: DataRunStateEnum?) {
                        showWithStatusAndRunstate()
                    }
                }
                mRunStateProperty?.addOnParamChangeListener(mRunStateListener!!)

                // 状态属性
                this@AfterWashViewCell.mStatusProperty = deviceStatusProperty

                // Does nothing when the device has no status property, so the enabled state keeps
                // its previous value.
                mStatusProperty?.apply {
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, state: StatusEnum?) {
                            showWithStatusAndRunstate()
                        }

                    }
                    addOnParamChangeListener(mStatusListener!!)
                    // Sets the initial enabled state once both properties have been read.
                    showWithStatusAndRunstate()
                }
            }catch (e:ParamUnInitException){
                Logger.t("DEVICE_INFO").d("模式选择属性未初始化")
            }
        }
    }

    private fun showWithMode(){
        // The cell is hidden while the proxy reports no current mode. Otherwise it is shown and
        // the switch mirrors the device's keep status.
        if (mWasherProxy.showModeWithoutDefault == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            afterWashState = mWasherProxy.isOpenTableWear
            mTbAfterWash.isChecked = afterWashState
        }
    }

    private fun showWithStatusAndRunstate(){
        // Both the cell and the switch are enabled only when the power status is non-null with
        // enable set and the run state is AWAIT or COMPLETE. For example, enable true with
        // COMPLETE enables both, while enable false with AWAIT disables both. If the run state is
        // null, nothing is changed.
        val statusEnum = mStatusProperty?.state
        var drse: DataRunStateEnum? = mRunStateProperty?.state
        drse?.apply {
            val powerOn:Boolean =
                statusEnum != null && statusEnum!!.enable
            isEnabled =
                (powerOn && (drse.value==DataRunStateEnum.AWAIT.value || drse.value==DataRunStateEnum.COMPLETE.value))
            mTbAfterWash.isEnabled =
                (powerOn && (drse.value==DataRunStateEnum.AWAIT.value || drse.value==DataRunStateEnum.COMPLETE.value))
        }
    }

    private fun showWithRunState(drse: DataRunStateEnum){
        // Same rule as showWithStatusAndRunstate, but it takes the run state as an argument and
        // sets only the cell's enabled flag, leaving the switch unchanged.
        val statusEnum = mStatusProperty?.state
        isEnabled = (mStatusProperty!=null && statusEnum?.enable == true) &&
                (drse.value==DataRunStateEnum.AWAIT.value ||
                        drse.value == DataRunStateEnum.COMPLETE.value )
    }

    private fun showWithStatus(se: StatusEnum){
        // Sets the cell's enabled flag from the power status alone, with no run-state check and no
        // change to the switch.
        when{
            se.enable -> {
                isEnabled = true
            }
            else -> {
                isEnabled = false
            }
        }
    }
}
