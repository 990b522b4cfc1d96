/*
 * Handles the result of running one scene's device action. On success it shows a top notification
 * for the scene's device. For the FOOD_ORDER scene code it also records an analytics event with
 * the device type, id and order timer. On failure it only shows the message in a toast.
 */
package com.aliyun.iot.ilop.homepage

import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.horizontal_page.views.SceneTopNotificationHelper
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

import java.util.HashMap

class SceneDoActionListener(private val entity: SmartSceneEntity, private val activity: MySmartSceneListActivity) : OnDeviceActionListener{
    override fun onActionSuccess() {
        val bindDeviceHelper = BindDeviceHelper.get()
        // A scene without a user or device id looks up the empty id; a missing record leaves
        // productKey null, which is then sent as empty.
        val deviceId = entity.sceneUser?.deviceId ?: ""
        val deviceSimpleInfoBean = bindDeviceHelper.getDeviceInfoByIotId(deviceId)
        val productKey = deviceSimpleInfoBean?.productKey
        //显示提示信息
        val deviceName = entity.sceneUser?.deviceTypeName
        // getContentView must return non-null here, or this line throws.
        SceneTopNotificationHelper.get().showTopToast(activity, activity.getContentView()!!, entity!!.sceneUser?.deviceId ?: "", productKey ?: "", deviceName ?: "")
        //添加预约行为的埋点处理
        if (entity!!.code == "FOOD_ORDER") {
            val userBehaviorMap = HashMap<String, String>()
            userBehaviorMap.put("deviceType", entity.sceneUser?.deviceType ?: "")
            userBehaviorMap.put("iotId", entity.sceneUser?.deviceId ?: "")
            // The instruction string is recorded as the order timer value, and it is empty when
            // absent.
            userBehaviorMap.put("StOvOrderTimer", entity.sceneUser?.instructString ?: "")
            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTSENCE_APPOINT_ACTION", userBehaviorMap);
        }
    }

    override fun onActionFail(errorCode: Int, msg: String) {
        // The error code is not used; only the message reaches the user.
        ToastHelper.toast(msg)
    }

}
