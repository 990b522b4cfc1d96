/*
 * Handles the two buttons of a detect-OTA dialog for a single device. Cancel writes a per-device
 * flag into the host page's class-level map. Ensure opens the OTA management screen with the
 * device id and a success flag, then closes the dialog. The secondary constructors take the iotId
 * from the host page instance and the map from its class.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.DetectOtaUpdateDialog
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.OnDetectOtaUpdateListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.tortelin.mylibrary.util.ActivityResultUtils

/**
 * Listener for the detect-OTA dialog; entity only gates opening the details screen and is not
 * forwarded. It serves both the new template page and the water page; each keeps its own cancel
 * map.
 */
class HxrOtaDialogListener private constructor(
    val entity: HxrOtaResultParentEntity?,
    val activity: FragmentActivity,
    private val iotId: String?,
    private val otaHintHashMap: HashMap<String, Int>,
    val dialog: DetectOtaUpdateDialog): OnDetectOtaUpdateListener {

    constructor(entity: HxrOtaResultParentEntity?, activity: NewTemplateDeviceActivity, dialog: DetectOtaUpdateDialog) :
            this(entity, activity, activity.iotId, NewTemplateDeviceActivity.otaHintHashMap, dialog)

    constructor(entity: HxrOtaResultParentEntity?, activity: WaterTemplateDeviceActivity, dialog: DetectOtaUpdateDialog) :
            this(entity, activity, activity.iotId, WaterTemplateDeviceActivity.otaHintHashMap, dialog)

    override fun onCancel() {
        // The key is the prefix plus iotId, and the stored value is 1. A null iotId becomes the
        // text "null" in the key, so every device without an id shares one flag.
        otaHintHashMap["ota_isCancel_iotId_" + iotId] = 1
    }

    override fun onEnsure() {
        //点击进入ota详情
        if(entity != null){
            // The result callback ignores both the code and the data, so the details screen
            // returns nothing here.
            ActivityResultUtils.startForResult(activity,
                Intent(activity, HxrOTAManageBlackActivity::class.java).apply {
                    val bundle = Bundle().apply {
                        // A null iotId is sent as an empty string.
                        putString("iotId", iotId ?: "")
                        putBoolean("isGetOtaInfoSuccess",true)

                    }
                    putExtras(bundle)
                }) { _: Int, _: Intent? -> }

            // The dialog is dismissed only inside this branch, so with a null entity ensure leaves
            // it open.
            dialog.dismiss()
        }
    }
}
