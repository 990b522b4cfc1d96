/*
 * Once a check passes, sends one property map that starts a wash with an appointment time, built
 * from a saved history record. onSuccess copies the main mode, attach mode, dry time and region
 * from the record, adds ParaAppointTime and the start action, and hands the map with the caller's
 * callback to impl.mDevice.setProperties.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.device.model.CmdWashActionEnum
import com.aliyun.iot.ilop.device.model.ParaWashModeEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil

/**
 * 启动预约
 */
class StartAppointWasherCallback(val record:WashHistoryRecord, val impl: CommonWasherServiceImpl, val appointTime:Int,val callback: IPanelCallback): OnCheckCallBack {
    override fun onSuccess() {
        val resultMainModeCode = record.mainModeCode
        val resultAccessoryModeCode = record.accessoryModeCode
        val resultAccessoryModeTime = record.accessoryModeTime
        val resultRegion = record.region
        val data = com.aliyun.iot.ilop.R()
        val set=data.state
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap["ParaWashMode"] = resultMainModeCode
        // For the DRYING main mode no attach mode is sent and the dry time has a floor of 60, so
        // 45 becomes 60 while 90 stays 90.
        if (resultMainModeCode == ParaWashModeEnum.DRYING.value) {
            if (resultAccessoryModeTime < 60) {
                hashMap["ParaDryTime"] = 60
            }
            else{
                hashMap["ParaDryTime"] = resultAccessoryModeTime
            }
        }
        else{
            hashMap["ParaAttachMode"] = resultAccessoryModeCode
            // Other modes send the attach mode; a dry time, floored at 30 (20 becomes 30), is
            // added only when isDryAttach accepts it.
            if(WasherModeUtil.isDryAttach(resultAccessoryModeCode)){

                if(resultAccessoryModeTime<30){
                    hashMap["ParaDryTime"] = 30
                }
                else{
                    hashMap["ParaDryTime"]  = resultAccessoryModeTime
                }
            }
        }
        hashMap["ParaHalfWash"] = resultRegion
        hashMap["ParaAppointTime"] = appointTime
        hashMap["CmdWashAction"] = CmdWashActionEnum.START.value
        // SysPower ON is added only when businessValue is exactly false; null or true leaves it
        // out.
        if (set.businessValue == false) {
            hashMap["SysPower"] = SwitchEnum.ON.value
        }
        impl.mDevice.setProperties(hashMap, callback)
    }

    /**
     * On failure nothing is sent and callback reports the failure.
     */
    override fun onFail(code: Int, msg: String) {
        callback.onComplete(false, msg)
    }
}
