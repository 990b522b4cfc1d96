/*
 * Shows a range hood's fan speed as four selectable buttons and a delayed-stop notice inside a
 * Tangram card, and lets the user change the speed. Tangram calls cellInited first, which sizes
 * the button icons, wires the click handlers and creates the speed and delay listeners.
 * postBindView then looks up the device service, syncs the view to the current property values and
 * registers those listeners, and postUnBindView removes them. A click goes through sendHoodState
 * to the range hood handler. The buttons update from either its success callback or a pushed
 * property change, both routed into selectSpeed and showState.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffLeftTimeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodSpeedImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.IDefaultRangeHood
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.RangeHoodImpl
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class RangeHoodCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = "RangeHookCell"
    private var cell: BaseCell? = null
    private var cellEnable = true
    private lateinit var mCardDelay: CardView
    private lateinit var mTvDelay: AppCompatTextView
    private lateinit var mStateFastTv: AppCompatTextView
    private lateinit var mStateMiddleTv: AppCompatTextView
    private lateinit var mStateStopTv: AppCompatTextView
    private lateinit var mStateLowTv: AppCompatTextView
    private var mDevice: CommonMarsDevice? = null
    private var iotId: String? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    private var rangeHoodImpl: IDefaultRangeHood? = null

    private var hoodSpeedChangeListener: OnParamChangeListener<HoodSpeedEnum>? = null
    private var hoodSpeedImpl: HoodSpeedImpl? = null
    private var hoodOffLeftTime: HoodOffLeftTimeImpl? = null
    private var hoodOffTimer: HoodOffTimerImpl? = null

    private var deviceType: String? = null
    private var mStatusImpl: StatusPropertyImpl? = null

    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var hoodOffleftTimeChangeListener: OnParamChangeListener<Int>? = null
    private var statusChangeListener: OnParamChangeListener<StatusEnum>? = null


    /**
     * Maps a speed to the button to highlight. STOP and any other value clear all four buttons, so
     * this method never leaves the stop button itself selected.
     */
    private fun selectSpeed(hse: HoodSpeedEnum) {
        when (hse) {
            HoodSpeedEnum.FAST -> {
                //快
                showState(mStateFastTv)
            }
            HoodSpeedEnum.MIDD -> {
                //中
                showState(mStateMiddleTv)
            }
            HoodSpeedEnum.LOW -> {
                //慢
                showState(mStateLowTv)
            }
            HoodSpeedEnum.STOP -> {
                //停
                showState(null)
            }
            else -> {
                showState(null)
            }
        }
    }

    /**
     * Sends nothing until postBindView has found a device and built the handler. On success it
     * records a click event with the product type and the raw speed value. It then selects the
     * button from the sent value right away instead of waiting for the device to report it. On
     * failure the callback data is shown as a toast.
     */
    private fun sendHoodState(speed: Int) {
        if (mDevice == null || rangeHoodImpl == null) {
            return
        }
        rangeHoodImpl?.setHoodSpeed(mDevice!!, speed, context) { success, data ->
            if (success) {
                val map = HashMap<String, String>()
                map["DevType"] = DeviceInfoEnum.getProductTypeByProductKey(mDevice?.productKey ?: "")
                map["HoodSpeed"] = speed.toString()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "DEV_CNTL_HOODSPEED_CLICK", map)
                // A value that getEnumByValue does not turn into FAST, MIDD or LOW ends in
                // selectSpeed's clearing branches, leaving no button selected.
                selectSpeed(HoodSpeedEnum.getEnumByValue(speed))
            } else {
                ToastHelper.toast(data.toString())
            }
        }
    }

    /**
     * Any positive count shows the card with the minutes in its message, so 5 shows it with 5.
     * Zero or a negative count hides it with GONE, so it takes no layout space.
     */
    private fun showDelayTime(minutes: Int) {
        if (minutes > 0) {
            mCardDelay.visibility = View.VISIBLE
            mTvDelay.text = "烟机延时运行${minutes}分钟后停止"

        } else {
            mCardDelay.visibility = View.GONE
        }
    }

    /**
     * Each constructor inflates range_hood_view into this layout and caches its views, so every
     * lateinit view field is set before Tangram calls cellInited or any listener fires.
     */
    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.range_hood_view, this)
        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)
        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.range_hood_view, this)
        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)
        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.range_hood_view, this)
        mCardDelay = findViewById(R.id.card_delay)
        mTvDelay = findViewById(R.id.tv_delay_runtime)
        mStateFastTv = findViewById(R.id.hood_mode_fast_tv)
        mStateMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        mStateStopTv = findViewById(R.id.hood_mode_stop_tv)
        mStateLowTv = findViewById(R.id.hood_mode_slow_tv)
    }

    /**
     * Clears the selected flag on all four buttons before setting it on the given one, so at most
     * one button is selected and null leaves none. The same flag is what the click guard in
     * cellInited checks.
     */
    private fun showState(view: TextView?) {
        mStateFastTv.isSelected = false
        mStateMiddleTv.isSelected = false
        mStateLowTv.isSelected = false
        mStateStopTv.isSelected = false
        view?.isSelected = true
    }



    override fun cellInited(cell: BaseCell?) {
        this.cell = cell
        LogUtils.d(TAG + "cellInited", cell.toString())
        // setCompoundDrawables uses the bounds already set on each drawable, so each icon gets a
        // 41 dp square before it is placed above its label. Each getDrawable result is asserted
        // non-null.
        val fastDraw = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_high_speed_btn)

        fastDraw!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateFastTv.setCompoundDrawables(null, fastDraw, null, null)

        val middleDraw = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_middle_speed_btn)
        middleDraw!!.setBounds(0, 0, SizeUtils.dp2px(41f),SizeUtils.dp2px(41f))
        mStateMiddleTv.setCompoundDrawables(null, middleDraw, null, null)

        val lowDraw = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_low_speed_btn)
        lowDraw!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateLowTv.setCompoundDrawables(null, lowDraw, null, null)

        val stopDraw = ContextCompat.getDrawable(context, R.drawable.template_selector_dev_stop_speed_btn)
        stopDraw!!.setBounds(0, 0, SizeUtils.dp2px(41f), SizeUtils.dp2px(41f))
        mStateStopTv.setCompoundDrawables(null, stopDraw, null, null)

        // A button only sends when it is not already selected, so tapping the current speed sends
        // no command.
        mStateFastTv.setOnClickListener {
            if (it.isSelected == false)
                sendHoodState(HoodSpeedEnum.FAST.value)
        }
        mStateMiddleTv.setOnClickListener {
            if (it.isSelected == false)
                sendHoodState(HoodSpeedEnum.MIDD.value)

        }
        mStateLowTv.setOnClickListener {
            if (it.isSelected == false)
                sendHoodState(HoodSpeedEnum.LOW.value)

        }
        mStateStopTv.setOnClickListener {
            if (it.isSelected == false)
                sendHoodState(HoodSpeedEnum.STOP.value)

        }

        // Both listeners are created here, and postBindView dereferences them with !!, so
        // cellInited must run before postBindView.
        hoodSpeedChangeListener = object : OnParamChangeListener<HoodSpeedEnum> {
            override fun onChange(paramName: String, data: HoodSpeedEnum) {
                selectSpeed(data)

            }
        }

        hoodOffleftTimeChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                showDelayTime(data)
            }
        }

    }

    override fun postBindView(cell: BaseCell?) {
        // With a null cell or no CommonMarsDevice service, nothing is looked up or registered, and
        // the buttons keep their last state.
        cell?.let {
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.let {
                // A null productKey falls back to an empty string for both the error service and
                // the range hood handler.
                mErrorService = ErrorCodeServiceImpl(it.productKey ?: "")
                rangeHoodImpl = RangeHoodImpl(it.productKey ?: "", it)
                mStatusImpl = it.deviceStatusProperty
                try {
                    hoodSpeedImpl = it.getParamImpl("HoodSpeed") as HoodSpeedImpl
                    // Registers on the same property each time the cell binds, and
                    // postUnBindView removes it.
                    hoodSpeedImpl?.addOnParamChangeListener(hoodSpeedChangeListener!!)
                    hoodOffLeftTime = it.getParamImpl("HoodOffLeftTime") as HoodOffLeftTimeImpl
                    hoodOffLeftTime?.addOnParamChangeListener(hoodOffleftTimeChangeListener!!)
                    // Syncs the view before any change arrives. A missing speed shows as STOP with
                    // no button selected, and a missing left time shows as 0, which hides the
                    // delay card.
                    selectSpeed(hoodSpeedImpl?.getState() ?: HoodSpeedEnum.STOP)
                    showDelayTime(hoodOffLeftTime?.getState() ?: 0)

                    errorCodeImpl = it.getParamImpl("ErrorCode") as ErrorCodeImpl
                    mStatusProperty = it.deviceStatusProperty
                    // A new status listener is created on every bind and only logs the status.
                    // postUnBindView removes the one from the latest bind.
                    statusChangeListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            Logger
                                .t(TAG).d(
                                    "接收到设备的实时状态为" + paramName + "==" + data.desc
                                )
                        }
                    }
                    mStatusProperty?.addOnParamChangeListener(statusChangeListener!!)
                    mStatusProperty?.let {
                        Logger.t(TAG).d("设备状态为==${it.state!!.desc}")
                    }
                } catch (e: ParamUnInitException) {
                    Logger.t(TAG).e("==" + e.message)
                }
            }
        }

    }

    /**
     * Removes each listener from the property it was added to. The let calls skip any listener or
     * property that was never set, such as when binding stopped at the exception above.
     */
    override fun postUnBindView(cell: BaseCell?) {
        EventBus.getDefault().unregister(this)
        hoodSpeedChangeListener?.let { hoodSpeedImpl?.removeOnParamChangeListener(it) }
        hoodOffleftTimeChangeListener?.let { hoodOffLeftTime?.removeOnParamChangeListener(it) }
        statusChangeListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
        LogUtils.d(TAG + "postUnBindView", cell.toString())
    }


}
