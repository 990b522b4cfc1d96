/*
 * Handles the two buttons of a detect-OTA dialog and passes the OTA details on to the management
 * screen. Cancel records a per-device flag in the host page's class-level map. Ensure builds a
 * bundle from info, starts CommonOTAManageBlackActivity and then dismisses the dialog. The
 * secondary constructors take the iotId from the host page and the map from its class.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.tortelin.mylibrary.util.ActivityResultUtils

/**
 * Listener for the detect-OTA dialog that forwards version and log details from info. It serves
 * both the new template page and the water page; each keeps its own cancel map.
 */
class OtaDialogListener private constructor(
    val info: OTANewUpdateProgressInfo?,
    val activity: FragmentActivity,
    private val iotId: String?,
    private val otaHintHashMap: HashMap<String, Int>,
    val dialog: DetectOtaUpdateDialog
): OnDetectOtaUpdateListener {

    constructor(info: OTANewUpdateProgressInfo?, activity: NewTemplateDeviceActivity, dialog: DetectOtaUpdateDialog) :
            this(info, activity, activity.iotId, NewTemplateDeviceActivity.otaHintHashMap, dialog)

    constructor(info: OTANewUpdateProgressInfo?, activity: WaterTemplateDeviceActivity, dialog: DetectOtaUpdateDialog) :
            this(info, activity, activity.iotId, WaterTemplateDeviceActivity.otaHintHashMap, dialog)

    override fun onCancel() {
        // The key is the prefix plus iotId, and a null iotId turns into the text "null". Repeat
        // cancels for the same device just overwrite the 1.
        otaHintHashMap["ota_isCancel_iotId_" + iotId] = 1
    }

    override fun onEnsure() {
        //点击进入ota详情
        if(info != null){
            // Nothing happens when info is null, and the dialog then stays open.
            ActivityResultUtils.startForResult(activity,
                Intent(activity, CommonOTAManageBlackActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        // A missing iotId is passed as an empty string.
                        putString("iotId", iotId ?: "")
                        putBoolean("isGetOtaInfoSuccess",true)
                        // The bundle maps currentVersion to currentVersion and firmwareVersion to
                        // targetVersion. isUpdateNeeded is true only when status is not
                        // "SUCCEEDED" and otaType is "CONFIRM". For example, a CONFIRM update that
                        // has not succeeded gives true, while a SUCCEEDED one, or any other
                        // otaType, gives false.
                        putString("currentVersion", info?.currentVersion)
                        putString("targetVersion", info?.firmwareVersion)
                        //用来控制是否展示升级按钮
                        putBoolean("isUpdateNeeded", info?.status != "SUCCEEDED" && info?.otaType == "CONFIRM")
                        putString("updateLog", info?.totalLog)
                    }

                    putExtras(bundle)
                }) { _: Int, _: Intent? -> }

            // The dialog is dismissed only after the new screen has been started.
            dialog.dismiss()
        }
    }
}
