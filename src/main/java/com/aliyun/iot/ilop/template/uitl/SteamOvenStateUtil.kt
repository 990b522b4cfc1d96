/*
 * Decides whether a steam-oven state code means running by ruling out a few idle states from
 * StOvStateEnum.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum

object SteamOvenStateUtil {


    /**
     * Appointment states and unknown codes count as running, and productKey is never read.
     */
    fun isRunning(state: Int, productKey:String =""): Boolean {
        return (state != StOvStateEnum.AWAIT.value)
                && (state != StOvStateEnum.COMPLETE.value)
    }

    /**
     * Stricter than isRunning, because appointment states also count as idle here.
     */
    fun isRunningForHood(state: Int): Boolean {
        return (state != StOvStateEnum.AWAIT.value)
                && (state != StOvStateEnum.COMPLETE.value)
                && (state != StOvStateEnum.APPOINT_PAUSE.value)
                && (state != StOvStateEnum.APPOINTMENT.value)
    }
}
