/*
 * Keeps the left-side warning view in step with a device. postBindView looks up the error-code and
 * both oven-door parameters, registers change listeners on them and draws the current state at
 * once. Each listener ignores its payload and re-reads state through getWaterState or
 * getDoorState. The error-code and listener fields are lateinit, so postBindView must run before
 * postUnBindView or getWaterState.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.util.AttributeSet
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.utils.DevUtil

class WarningStateLSideCell:WarningStateLSideView {
    /**
     * Shows the door-open frame when either door state equals 1. A missing impl counts as 0.
     */
    fun getDoorState() {
        val doorStateL: Any = mLStOvDoorStateImpl?.state?.value ?: 0
        val doorStateR: Any = mRStOvDoorStateImpl?.state?.value ?: 0
        // When both doors are open the left code "1" wins. For example, L=0 and R=1 shows the
        // frame with "2", while L=0 and R=0 hides it and passes "0".
        showDoorOpen(doorStateL == 1 || doorStateR == 1, if (doorStateL == 1) "1" else if (doorStateR == 1) "2" else "0")
    }

    /**
     * Shows the lack-water frame when any code in the decoded error list equals 3, and hides it
     * otherwise. The loop does not stop at the first match, so duplicate codes change nothing.
     */
    fun getWaterState() {
        var waterState = false
        val errorCode = DevUtil.getErrorCode(errorCodeImpl.getState())
        for (tmp in errorCode!!) {
            if (tmp == 3) {
                waterState = true
            }
        }
        showLackWater(waterState)
    }

    private lateinit var errorCodeImpl: ErrorCodeImpl
    private lateinit var mErrorCodeParamChangeListener: OnParamChangeListener<Int>
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl? = null
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl? = null
    private lateinit var mLStOvDoorStateParamChangeListener: OnParamChangeListener<DoorStateEnum>
    private lateinit var mRStOvDoorStateParamChangeListener: OnParamChangeListener<DoorStateEnum>
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    fun postBindView(mDevice: CommonMarsDevice) {

        // Unlike the door lookups this is a hard cast, so a device without an ErrorCodeImpl under
        // "ErrorCode" throws here.
        errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        mErrorCodeParamChangeListener = object : OnParamChangeListener<Int> {
            override fun onChange(paramName: String, data: Int) {
                getWaterState()
            }
        }
        // The listener is registered before the first getWaterState call, so the current state is
        // drawn right away and later changes keep arriving.
        errorCodeImpl?.addOnParamChangeListener(mErrorCodeParamChangeListener)
        //缺水
        getWaterState()

        mLStOvDoorStateImpl = mDevice.getParamImpl("LStOvDoorState") as? LStOvDoorStateImpl
        mRStOvDoorStateImpl = mDevice.getParamImpl("RStOvDoorState") as? RStOvDoorStateImpl
        // Both door listeners call getDoorState, which reads both doors, so a change on either
        // side redraws the combined frame.
        mLStOvDoorStateParamChangeListener = object : OnParamChangeListener<DoorStateEnum> {
            override fun onChange(paramName: String, data: DoorStateEnum) {
                getDoorState()
            }
        }
        mLStOvDoorStateImpl?.addOnParamChangeListener(mLStOvDoorStateParamChangeListener)
        mRStOvDoorStateParamChangeListener = object : OnParamChangeListener<DoorStateEnum> {
            override fun onChange(paramName: String, data: DoorStateEnum) {
                getDoorState()
            }
        }
        mRStOvDoorStateImpl?.addOnParamChangeListener(mRStOvDoorStateParamChangeListener)

    }
   /**
    * Removes the exact listener objects created in postBindView. Calling it first throws, because
    * the lateinit fields are still unset.
    */
   public fun postUnBindView() {
        errorCodeImpl.removeOnParamChangeListener(mErrorCodeParamChangeListener)
        mLStOvDoorStateImpl?.removeOnParamChangeListener(mLStOvDoorStateParamChangeListener)
        mRStOvDoorStateImpl?.removeOnParamChangeListener(mRStOvDoorStateParamChangeListener)
    }


    }
