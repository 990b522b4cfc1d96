/*
 * Reacts to the outcome of a smart-scene device action. On success it shows a top notification for
 * the scene's device and, for food-order scenes, logs an analytics event; on failure it toasts the
 * message.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.views.SceneTopNotificationHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper
import java.util.HashMap

class DoActionFragmentListener(private val entity: SmartSceneEntity, private val fragment: HomeDeviceFragment)
    : OnDeviceActionListener {

    override fun onActionSuccess() {
        // A missing scene user or device id becomes an empty id, so the lookup can return null,
        // which leaves productKey empty.
        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(entity.sceneUser?.deviceId ?: "");
        val areaName: String? = entity.sceneUser?.deviceTypeName

        // Needs the fragment attached with a view, since requireContext and view!! both throw
        // otherwise.
        SceneTopNotificationHelper.get().showTopToast(fragment.requireContext(),
            fragment.view!!, entity.sceneUser?.deviceId ?: "", deviceInfo?.productKey ?: "", areaName ?: "")

        // 订餐
        if (entity.code == "FOOD_ORDER"){
            var params = HashMap<String,String>()
            params["deviceType"] = entity.sceneUser?.deviceType ?: ""
            params["iotId"] = entity.sceneUser?.deviceId ?: ""
            // Any missing field in these event params is sent as an empty string.
            params["StOvOrderTimer"] = entity.sceneUser?.instructString ?: ""
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTSENCE_APPOINT_ACTION", params)
        }

    }

    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }
}
