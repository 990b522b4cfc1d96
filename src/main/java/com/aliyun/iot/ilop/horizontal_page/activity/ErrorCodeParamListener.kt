/*
 * Reacts to an error-code change on the device. It reads the handle's current error entity, speaks
 * its description and shows a top notification over the activity's content layout.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.text.TextUtils

import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.horizontal_page.views.AiTopNotificationHelper

class ErrorCodeParamListener(private val activity: HorizonSingleBoxDeviceActivity) :
    OnParamChangeListener<Int> {
    override fun onChange(prop: String, data: Int) {
        val errorCodeEntity = activity.mDeviceHandle?.errorCodeShow
        // The incoming Int is ignored. Nothing happens unless the entity has a non-empty type,
        // which also covers a null handle or a null entity.
        if (!TextUtils.isEmpty(errorCodeEntity?.type)) {
            activity.speakText(errorCodeEntity?.desc ?: "")
            // The title is the type in 【】 brackets followed by the description, and a null
            // solution becomes an empty string.
            AiTopNotificationHelper.get().showTopToast(
                activity,
                activity.mLayoutContent,
                "【${errorCodeEntity?.type}】${errorCodeEntity?.desc}",
                errorCodeEntity?.solution ?: "",
                ""
            )
        }
    }
}
