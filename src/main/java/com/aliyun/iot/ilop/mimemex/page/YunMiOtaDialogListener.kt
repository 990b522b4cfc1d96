/*
 * Handles the OTA update dialog's buttons for a device page: cancel records a per-device flag, and
 * ensure opens YunMiOTAManageActivity for the device's iotId and then closes the dialog.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Intent
import android.os.Bundle

import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.aliyun.iot.ilop.template.templatenew.NewTemplateDeviceActivity
import com.aliyun.iot.ilop.mimemex.data.YunMiOtaFirmwareInfo
import com.tortelin.mylibrary.util.ActivityResultUtils

class YunMiOtaDialogListener(
    private val info: YunMiOtaFirmwareInfo?,
    private val activity: YunMiTemplateDeviceActivity,
    private val dialog: DetectOtaUpdateDialog) :  OnDetectOtaUpdateListener {
    override fun onCancel() {
        // The key is built from iotId, so a null iotId gives a key ending in null; the value 1
        // marks that this device's prompt was cancelled.
        NewTemplateDeviceActivity.otaHintHashMap["ota_isCancel_iotId_" + activity.iotId] = 1
    }

    override fun onEnsure() {
        // With no firmware info, ensure does nothing and the dialog stays open.
        if (info != null) {
            val intent = Intent(activity, YunMiOTAManageActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iotId", activity.iotId ?: "")
            intent.putExtras(bundle)
            ActivityResultUtils.startForResult(activity, intent) { requestCode, data -> }
            dialog.dismiss()
        }
    }
}
