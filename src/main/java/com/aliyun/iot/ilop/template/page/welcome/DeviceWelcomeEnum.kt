package com.aliyun.iot.ilop.template.page.welcome

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

/**
 * The introduction pages (drawable ids, in order) that CommonDeviceWelcomeActivity shows for a
 * product: on the first visit to its control page (NewFunctionInterceptor) and from "了解一下" in
 * the cooking-assistant hint of the cavity cells. The listed products are those whose bundled
 * layouts (assets/modeljson) hold a cavity cell with that hint (DoubleBoxWork2Cell,
 * SingleBoxWorkState2Cell).
 */
enum class DeviceWelcomeEnum(val productKey: String, val imgs: List<Int>) {
    X8GCZ01(DeviceInfoEnum.X8GCZ01.productKey, cookAssistantPages()),
    X8GCZ02(DeviceInfoEnum.X8GCZ02.productKey, cookAssistantPages()),
    X5BCZ03(DeviceInfoEnum.X5BCZ03.productKey, cookAssistantPages()),
    E70BCZ01(DeviceInfoEnum.E70BCZ01.productKey, cookAssistantPages()),
    F59BCZ01(DeviceInfoEnum.F59BCZ01.productKey, cookAssistantPages()),
    ET50BCZ(DeviceInfoEnum.ET50BCZ.productKey, cookAssistantPages()),
    T70BCZ01(DeviceInfoEnum.T70BCZ01.productKey, cookAssistantPages()),
    Q36BCZ01(DeviceInfoEnum.Q36BCZ01.productKey, cookAssistantPages()),
    Q60BCZ01(DeviceInfoEnum.Q60BCZ01.productKey, cookAssistantPages()),
    ET70BCZ(DeviceInfoEnum.ET70BCZ.productKey, cookAssistantPages()),
    X8BC01(DeviceInfoEnum.X8BC01.productKey, cookAssistantPages());

    companion object {
        /** The entry of a product key, or null when the product has no introduction. */
        @JvmStatic
        fun getEnumByProductKey(productKey: String): DeviceWelcomeEnum? {
            return values().firstOrNull { it.productKey == productKey }
        }

        /** True when the product has at least one introduction page. */
        @JvmStatic
        fun hasWelcome(productKey: String): Boolean {
            return getEnumByProductKey(productKey)?.imgs?.isNotEmpty() == true
        }
    }
}

private fun cookAssistantPages(): List<Int> =
    listOf(R.drawable.device_welcome_cook_assistant_1, R.drawable.device_welcome_cook_assistant_2)
