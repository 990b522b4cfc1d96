/*
 * Advances the activity's show sequence after a speech action, calling nextShow on success and
 * failure alike, so a failed action does not halt it.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import com.aliyun.iot.ilop.utils.OnDeviceActionListener

class SpeechSpeakFinishListener(var activity:HorizonDeviceActivity):OnDeviceActionListener{
    override fun onActionSuccess() {
        activity.showModeUtil.nextShow()
    }

    override fun onActionFail(code: Int, msg: String) {
        activity.showModeUtil.nextShow()
    }
}
