/*
 * Serializable birthday record of index, operate, month and day, defaulting to 1, 0, 1 and 1.
 */
package com.aliyun.iot.ilop.device.properties.integratedstove.bean

import java.io.Serializable

class BirthdayInfoProp(var index: Int = 1, var operate: Int = 0, var month: Int = 1, var day: Int = 1) : Serializable {
}
