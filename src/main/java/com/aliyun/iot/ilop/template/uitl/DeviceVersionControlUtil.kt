/*
 * Decides from a product key whether a device needs a system power-on step: seven listed product
 * keys return false, and any other key returns true.
 */
package com.aliyun.iot.ilop.template.uitl

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum

object DeviceVersionControlUtil {

    fun isNeedSystemPowerOn(productKey: String): Boolean {
       return  !(productKey == DeviceInfoEnum.X5BCZ02.productKey
        || productKey == DeviceInfoEnum.X50BCZ.productKey
        || productKey == DeviceInfoEnum.X8BC01.productKey
        ||productKey == DeviceInfoEnum.X8GCZ01.productKey
        || productKey ==DeviceInfoEnum.E70BC01.productKey
        || productKey ==DeviceInfoEnum.E70BCZ01.productKey
       || productKey ==DeviceInfoEnum.T70BC01.productKey)
    }
}
