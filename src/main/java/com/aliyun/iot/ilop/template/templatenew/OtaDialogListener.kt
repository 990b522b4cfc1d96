package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle

import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.tortelin.mylibrary.util.ActivityResultUtils

/**
 * Listener for the detect-OTA dialog that forwards version and log details from info.
 */
class OtaDialogListener(
    val info: OTANewUpdateProgressInfo?,
    val activity: NewTemplateDeviceActivity,
    val dialog: DetectOtaUpdateDialog
): OnDetectOtaUpdateListener {


    override fun onCancel() {
        // Cancelling sets a flag keyed by this device's iotId in the shared companion map, so each
        // device keeps its own flag.
        NewTemplateDeviceActivity.otaHintHashMap["ota_isCancel_iotId_" + activity.iotId] = 1
    }

    override fun onEnsure() {
        //点击进入ota详情
        if(info != null){
            // Only a non-null info opens the details screen and dismisses the dialog; the activity
            // result is ignored.
            ActivityResultUtils.startForResult(activity,
                Intent(activity, CommonOTAManageBlackActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        putString("iotId", activity.iotId ?: "")
                        putBoolean("isGetOtaInfoSuccess",true)
                        // Versions and log may be null and are passed on as null.
                        putString("currentVersion", info?.currentVersion)
                        putString("targetVersion", info?.firmwareVersion)
                        //用来控制是否展示升级按钮
                        putBoolean("isUpdateNeeded", info?.status != "SUCCEEDED" && info?.otaType == "CONFIRM")
                        putString("updateLog", info?.totalLog)
                    }

                    putExtras(bundle)
                }) { _: Int, _: Intent? -> }

            dialog.dismiss()
        }
    }
}
