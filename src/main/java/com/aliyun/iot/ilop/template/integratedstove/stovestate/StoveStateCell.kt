/*
 * Shows "fired" or "closed" labels for a left and a right burner. Two paths update the labels. In
 * the first, listeners on the LStoveStatus and RStoveStatus parameter objects call showStoveState.
 * In the second, an EventBus handler reads the same keys from a JSON payload whose iotId matches
 * this cell. cellInited must run before postBindView, because it looks up the text views and
 * creates the listeners that postBindView dereferences with !!.
 */
package com.aliyun.iot.ilop.template.integratedstove.stovestate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.template.CommonDevInfoEvent
import com.tortelin.mylibrary.logger.Logger
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoveStateCell : LinearLayout, ITangramViewLifeCycle {
    private lateinit var mRightStoveTv: TextView
    private lateinit var mLeftStoveTv: TextView
    private val TAG: String = "StoveStateCell"
    private var deviceType: String? = null
    private var mDevice: CommonMarsDevice? = null
    private lateinit var iotId: String
    /**
     * While false, onDevInfoEvent ignores every event; the code here only ever sets it to true.
     */
    private var cellEnable = true
    private var cell: BaseCell? = null
    /**
     * These are set in postBindView. While they are null, showStoveState treats that burner as
     * OFF.
     */
    private var lstoveStatus: LStoveStatusImpl? = null
    private var rstoveStatus: RStoveStatusImpl? = null
    /**
     * These are created in cellInited, and both simply redraw both labels regardless of which
     * parameter changed.
     */
    private var lStoveChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var rStoveChangeListener: OnParamChangeListener<SwitchEnum>? = null

    constructor(context: Context?) : super(context) {
        inflate(getContext(), R.layout.stove_state_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.stove_state_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.stove_state_view, this)
    }


    /**
     * Looks up the label views and builds the listeners. It must come before postBindView and
     * showStoveState, which use these lateinit views and listeners.
     */
    override fun cellInited(cell: BaseCell?) {
        this.cell = cell
        LogUtils.d(TAG + "cellInited", cell.toString())
        mLeftStoveTv = findViewById(R.id.left_cooker_tv)
        mRightStoveTv = findViewById(R.id.right_cooker_tv)
        rStoveChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showStoveState()
            }

        }
        lStoveChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showStoveState()
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDevInfoEvent(event: CommonDevInfoEvent) {
        if (!cellEnable) {
            return
        }
        if (iotId == event.iotId) {
            Logger.d(TAG + "==Tangram状态变化" + event.data)
            //设置组合灶状态
            var rstoveObject = event.data.getAsJsonObject("RStoveStatus")
            if (rstoveObject != null) {
                var int = rstoveObject.get("value")?.asInt
                mRightStoveTv.text = if (int != null && int == 1) {
                    context.getString(R.string.dev_right_cooker, context.getString(R.string.fired))
                } else {
                    context.getString(R.string.dev_right_cooker, context.getString(R.string.close))
                }
            }
            //设置组合灶状态
            var lstoveObject = event.data.getAsJsonObject("LStoveStatus")
            if (lstoveObject != null) {
                var int2 = lstoveObject.get("value")?.asInt
                mLeftStoveTv.text = if (int2 != null && int2 == 1) {
                    context.getString(R.string.dev_left_cooker, context.getString(R.string.fired))
                } else {
                    context.getString(R.string.dev_left_cooker, context.getString(R.string.close))
                }
            }

        }
    }


    /**
     * Resolves the device and both parameter objects, attaches the listeners and draws the current
     * state once.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            val community = cell.serviceManager?.getService(
                    CommonMarsDevice::class.java)
            mDevice = community
            try {
                // The casts are nullable, so a missing parameter yields null rather than a cast
                // failure. A ParamUnInitException thrown anywhere in this block is logged, and the
                // steps after it are skipped, including showStoveState.
                lstoveStatus = community?.getParamImpl("LStoveStatus") as LStoveStatusImpl?
                lstoveStatus?.addOnParamChangeListener(lStoveChangeListener!!)
                rstoveStatus = mDevice?.getParamImpl("RStoveStatus") as RStoveStatusImpl?
                rstoveStatus?.addOnParamChangeListener(rStoveChangeListener!!)
                showStoveState()
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==${e.message}")
            }
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregisters this view from the default EventBus and logs the unbind.
        EventBus.getDefault().unregister(this)
        LogUtils.d(TAG + "postUnBindView", cell.toString())
    }

    /**
     * Chooses each label from SwitchEnum.businessValue. A true value shows fired and false shows
     * close, and a burner with no parameter object defaults to OFF, which shows close.
     */
    fun showStoveState() {
        var state = rstoveStatus?.state ?: SwitchEnum.OFF
        mRightStoveTv.text = if (state.businessValue) {
            context.getString(R.string.dev_right_cooker, context.getString(R.string.fired))
        } else {
            context.getString(R.string.dev_right_cooker, context.getString(R.string.close))
        }
        var state1 = lstoveStatus?.state ?: SwitchEnum.OFF
        mLeftStoveTv.text = if (state1.businessValue) {
            context.getString(R.string.dev_left_cooker, context.getString(R.string.fired))
        } else {
            context.getString(R.string.dev_left_cooker, context.getString(R.string.close))
        }
    }
}
