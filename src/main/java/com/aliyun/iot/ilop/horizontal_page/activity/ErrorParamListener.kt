/*
 * On any integer parameter change, scans the activity's current device error entries and asks the
 * activity to show its error display.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.device.OnParamChangeListener

class ErrorParamListener(var activity: HorizonDeviceActivity) : OnParamChangeListener<Int> {

    override fun onChange(paramName: String, value: Int) {
        var haveError = false
        activity.mDeviceHandle?.errorInfos?.forEach {
            // paramName and value are ignored; a null handle or error list leaves haveError false,
            // so nothing is shown.
            if (it.value == 7 || it.value == 8) {
                haveError = true
            }
        }
        if (haveError) {
            activity.showError()
        }
    }

}
