package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.tortelin.mylibrary.util.ActivityResultUtils

class OtaDialogListener(
    private val info: OTANewUpdateProgressInfo?,
    private val activity: WaterTemplateDeviceActivity,
    private val dialog: DetectOtaUpdateDialog
) : OnDetectOtaUpdateListener {
    override fun onCancel() {
        // This is the same per-device key HxrOtaDialogListener writes, so a cancel in either
        // dialog sets it.
        WaterTemplateDeviceActivity.otaHintHashMap["ota_isCancel_iotId_${activity.iotId}"] = 1
    }

    override fun onEnsure() {
        // With null info, confirming does nothing and the dialog is not dismissed.
        info?.let {
            val intent = Intent(activity, CommonOTAManageBlackActivity::class.java)
            val args = Bundle()
            args.putString("iotId", activity.iotId ?: "")
            args.putBoolean(
                "isGetOtaInfoSuccess",
                true
            )
            args.putString("currentVersion", it.currentVersion)
            // The target version is taken from firmwareVersion.
            args.putString("targetVersion", it.firmwareVersion)
            // This is true only when the status is not SUCCEEDED and otaType is CONFIRM. For
            // example, status SUCCEEDED gives false whatever the type.
            args.putBoolean(
                "isUpdateNeeded", it.status != "SUCCEEDED" && it.otaType == "CONFIRM"
            )
            args.putString("updateLog", it.totalLog)
            intent.putExtras(args)
            ActivityResultUtils.startForResult(
                activity, intent
            ) { _, _ -> }
            dialog.dismiss()
        }
    }
}
