package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle
import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.tortelin.mylibrary.util.ActivityResultUtils

class HxrOtaDialogListener(
    private val entity: HxrOtaResultParentEntity?,
    private val activity: WaterTemplateDeviceActivity,
    private val dialog: DetectOtaUpdateDialog
) : OnDetectOtaUpdateListener {
    override fun onCancel() {
        // The shared map records the cancel under a key built from iotId, so each device is
        // tracked separately.
        WaterTemplateDeviceActivity.otaHintHashMap["ota_isCancel_iotId_${activity.iotId}"] = 1
    }

    override fun onEnsure() {
        // Confirming with a null entity does nothing, and the dialog is not dismissed here.
        entity?.let {
            val intent = Intent(activity, HxrOTAManageBlackActivity::class.java)
            val args = Bundle()
            args.putString("iotId", activity.iotId ?: "")
            // This is always true here, and no entity fields are forwarded.
            args.putBoolean(
                "isGetOtaInfoSuccess",
                true
            )
            intent.putExtras(args)
            ActivityResultUtils.startForResult(
                activity, intent
            ) { _, _ -> }
            dialog.dismiss()
        }
    }
}
