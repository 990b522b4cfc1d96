package com.aliyun.iot.ilop.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.constdata.TemplateTypeEnum
import com.aliyun.iot.ilop.router.DevE5RouterUtil
import com.aliyun.iot.ilop.router.DevQ6RouterUtil
import com.aliyun.iot.ilop.router.DevX5RouterUtil
import com.aliyun.iot.ilop.router.DevX6RouterUtil
import com.aliyun.iot.ilop.router.DevX7RouterUtil
import com.aliyun.iot.ilop.template.page.TemplateDeviceActivity
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.router.RouterUtil

object DevicePageJumpUtil {

    /**
     * name数据不对   用带 showName 的那个
     */
    @Deprecated(message = "name数据不对")
    fun jumpDeviceControlPage(context: Context, iotId: String, productKey: String) {
        // In this variant the X5, X6 and X7 routes get an empty name, and the other routes take
        // productType from DeviceInfoEnum.
        when (productKey) {

            "a1wJ5yI6O37" -> {
                DevE5RouterUtil.goToE5ZDevMainActivity(context,
                    iotId, DeviceInfoEnum.getEnumByValue(productKey).productType)
            }

            "a1JJavuosYo" -> {
                DevX7RouterUtil.goToX7DevMainActivity(context,
                    iotId,"")
            }
            "a1n3oZED0Y8" -> {
                DevX5RouterUtil.goToX5DevMainActivity(context,
                    iotId, "")
            }

            "a1q40KxDOZm" -> {
                DevX6RouterUtil.goToX6DevMainActivity(context,
                    iotId, "")
            }

            "a17JZbZVctc" -> {
                // Cached per-iotId status from the shared-preference mac map. It may be null and
                // is passed on as is.
                val macDevStatus = DevSharedPreferenceUtil.getMacHashMap().get(iotId) as String?
                DevQ6RouterUtil.goToQ6DevMainActivity(context,
                    iotId, DeviceInfoEnum.getEnumByValue(productKey).productType, macDevStatus)
            }
            else -> {
                // Unlike the showName overload, this route string is run without a Context.
                RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=${DeviceInfoEnum.getEnumByValue(productKey).productType}")
            }
        }
    }


    /**
     * Opens TemplateDeviceActivity directly rather than through a route string, with extras keyed
     * "iotId" and "productKey".
     */
    fun jumpToTemplateDevice(context: Context, iotId: String, productKey: String) {
        val intent = Intent(context, TemplateDeviceActivity::class.java)
        var bundle= Bundle()
        bundle.putString("iotId",iotId)
        bundle.putString("productKey",productKey)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Dedicated routers are checked first, then the Yunmi S30/S50/S51/S70 keys, then templateType.
     * showName is passed to every target.
     */
    fun jumpDeviceControlPage(context: Context, iotId: String, productKey: String, showName: String) {
        if (productKey == "a1wJ5yI6O37") {
            DevE5RouterUtil.goToE5ZDevMainActivity(context,
                iotId, showName)
        } else if (productKey == "a17JZbZVctc") {
            val macDevStatus = DevSharedPreferenceUtil.getMacHashMap()[iotId] as String?
            DevQ6RouterUtil.goToQ6DevMainActivity(context,
                iotId, showName, macDevStatus)
        } else if (productKey == "a1n3oZED0Y8") {
            DevX5RouterUtil.goToX5DevMainActivity(context,
                iotId, showName)
        } else if (productKey == "a1q40KxDOZm") {
            DevX6RouterUtil.goToX6DevMainActivity(context,
                iotId, showName)
        } else if (productKey == "a1JJavuosYo") {
            DevX7RouterUtil.goToX7DevMainActivity(context,
                iotId, showName)
        } else if (productKey == DeviceInfoEnum.YUNMI_S30.productKey
            || productKey == DeviceInfoEnum.YUNMI_S50.productKey
            || productKey == DeviceInfoEnum.YUNMI_S51.productKey
            || productKey == DeviceInfoEnum.YUNMI_S70.productKey
        ) {
            RouterUtil.excuter("huofen://iot/template/deviceYunmi?iotId=$iotId&productKey=$productKey&deviceName=${Uri.encode(showName)}",context)
        } else {
            val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
            // Any templateType other than MULTI_TAB or WATER_CUSTOM_PAGE uses the plain device
            // template route.
            if (deviceInfoEnum.templateType == TemplateTypeEnum.MULTI_TAB) {
                RouterUtil.excuter("huofen://iot/template/multiTabDevice?iotId=$iotId&productKey=$productKey&deviceName=${Uri.encode(showName)}",context)
            }else if (deviceInfoEnum.templateType == TemplateTypeEnum.WATER_CUSTOM_PAGE) {
                RouterUtil.excuter("huofen://iot/template/deviceWater?iotId=$iotId&productKey=$productKey&deviceName=${Uri.encode(showName)}",context)
            } else {
                RouterUtil.excuter("huofen://iot/template/device?iotId=$iotId&productKey=$productKey&deviceName=${Uri.encode(showName)}",context)
            }
        }
    }


}
