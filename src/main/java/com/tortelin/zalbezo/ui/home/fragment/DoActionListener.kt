/*
 * Handles the result of running a smart scene on a device. On success it shows a top notification
 * for the scene's device over the fragment's view. For FOOD_ORDER scenes it also reports an
 * appointment tracking event with the device type, iotId and instruction string. On failure it
 * toasts the message. Any missing sceneUser field becomes an empty string.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.views.SceneTopNotificationHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

class DoActionListener(private val entity:SmartSceneEntity,private val refactor: HomeDeviceFragmentRefactor):OnDeviceActionListener{
    override fun onActionSuccess() {
        val product = BindDeviceHelper.get().getDeviceInfoByIotId(entity.sceneUser?.deviceId ?: "")
        val deviceName = entity.sceneUser?.deviceTypeName
        val productKey = product?.productKey
        // requireContext and view!! both throw if the fragment is detached or its view is gone
        // when this callback arrives.
        SceneTopNotificationHelper.get().showTopToast(refactor.requireContext(), refactor.view!!, entity.sceneUser?.deviceId ?: "", productKey
                ?: "", deviceName ?: "")

        // FOOD_ORDER 类型的场景上报预约埋点
        if (entity.code == "FOOD_ORDER") {
            val sendInfo = HashMap<String, String>()
            sendInfo["deviceType"] = entity.sceneUser?.deviceType ?: ""
            sendInfo["iotId"] = entity.sceneUser?.deviceId ?: ""
            sendInfo["StOvOrderTimer"] = entity.sceneUser?.instructString ?: ""
            //发送
            MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMARTSENCE_APPOINT_ACTION", sendInfo)
        }
    }

    override fun onActionFail(code: Int, msg: String) {
        ToastHelper.toast(msg)
    }

}
