/*
 * Single-oven power handling that looks up the left oven's run-state property when constructed,
 * then branches on that state's current value whenever a power change is sent.
 */
package com.aliyun.iot.ilop.template.integratedstove.powersystem

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl

class SingleBoxPowerImpl(val productKey: String,val mDevice: CommonMarsDevice)
    :IPowerSystemProxy{
    /**
     * The cast runs at construction and throws if the device returns null or another type for
     * "LStOvState".
     */
    private val leftRunState:LStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    override fun getPowerState(): Boolean = false

    override fun sendPowerState(powerState: Boolean) {
        // Switching is not handled in any oven state yet
        when(leftRunState.state){
            // Appointment, preheating, running and pause share one branch, appointment-pause has
            // its own, and any other state falls to else.
            StOvStateEnum.APPOINTMENT,StOvStateEnum.PREHEATING,StOvStateEnum.RUNNING,StOvStateEnum.PAUSE->{

            }
            StOvStateEnum.APPOINT_PAUSE->{

            }
            else->{

            }
        }
    }

    override fun setPowerListener(listener: OnParamChangeListener<SwitchEnum>) {

    }


}
