package com.aliyun.iot.ilop.page.devadd.activity

/**
 * How the user picked the device to provision: from a scan nearby or by its model number.
 */
enum class ConfigSourceEnum {
    Scan,
    Number
}
