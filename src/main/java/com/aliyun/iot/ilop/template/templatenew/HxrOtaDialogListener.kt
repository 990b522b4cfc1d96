package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle

import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.tortelin.mylibrary.util.ActivityResultUtils

/**
 * Listener for the detect-OTA dialog; entity only gates opening the details screen and is not
 * forwarded.
 */
class HxrOtaDialogListener(
    val entity: HxrOtaResultParentEntity?,
    val activity: NewTemplateDeviceActivity,
    val dialog: DetectOtaUpdateDialog): OnDetectOtaUpdateListener {
    override fun onCancel() {
        // Cancelling sets a flag keyed by this device's iotId in the shared companion map, so each
        // device keeps its own flag.
        NewTemplateDeviceActivity.otaHintHashMap["ota_isCancel_iotId_" + activity.iotId] = 1
    }

    override fun onEnsure() {
        //点击进入ota详情
        if(entity != null){
            // When entity is null nothing happens and the dialog stays open; the activity result
            // is ignored.
            ActivityResultUtils.startForResult(activity,
                Intent(activity, HxrOTAManageBlackActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        // A null iotId is sent as an empty string.
                        putString("iotId", activity.iotId ?: "")
                        putBoolean("isGetOtaInfoSuccess",true)

                    }
                    putExtras(bundle)
                }) { _: Int, _: Intent? -> }

            dialog.dismiss()
        }
    }
}
