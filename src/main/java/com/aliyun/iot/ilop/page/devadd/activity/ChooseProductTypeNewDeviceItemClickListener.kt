/*
 * Click handler for one device type on the product-type page. It records an analytics event and
 * starts a binding log tagged with the device type. It then routes by the type string: a fixed
 * Wi-Fi setup page, an add-device guide, or a water purifier guide. Every other type goes to the
 * standard add-device flow, which needs Wi-Fi.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Intent
import android.view.View

import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.page.devadd.dialog.WifiNotConnectDialog
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.HxrDeviceCommonUtil
import com.aliyun.iot.ilop.utils.NetworkUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.aliyun.iot.ilop.utils.NetworkStateEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

import java.util.HashMap

class ChooseProductTypeNewDeviceItemClickListener constructor(private val entity: HxrChooseTypeDeviceNewEntity,private val activity:ChooseProductTypeNewActivity) : OnMultiClickListener(){
    override fun doClick(v: View?) {
        val map = HashMap<String, String>()
        map["DevType"] = entity.deviceType
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK", map)
        // startLog comes before addDevTypeLog, so the type entry is added after the log is
        // started.
        DevBindLogHelper.startLog(1)
        DevBindLogHelper.addDevTypeLog(entity.deviceType)
        if (entity.deviceType == "E5Z") {
            RouterUtil.goToSetWifiActivity(activity, "a1wJ5yI6O37", 0)
        } else if (entity.deviceType.contains("其他设备")) {
            val intent = Intent(activity, AddDeviceGuideActivity::class.java)
            activity.startActivity(intent)
        }else if (entity.deviceType == "S30X01" ||
                entity.deviceType == "S51X01" ||
                entity.deviceType == "S50X01" ||
                entity.deviceType == "S70X01") {//滤芯
            // The device type is put into the productType query parameter without encoding.
            com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://iot/template/yunmiWaterPurifierGuide?productType=${entity.deviceType}")
        } else {
            // Any network state other than WIFI shows the dialog, and the add-device flow does not
            // start.
            if (NetworkUtil.getCurrentNetworkState(activity) != NetworkStateEnum.WIFI) {
                WifiNotConnectDialog().showDialog(activity)
            } else {
                HxrDeviceCommonUtil.jumpToStartAddDevice(
                    activity,
                    entity.productKey,
                    entity.deviceType,
                    entity.icon
                )
            }
        }
    }
}
