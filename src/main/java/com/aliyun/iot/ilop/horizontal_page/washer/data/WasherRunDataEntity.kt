/*
 * Carries one dishwasher run snapshot as an immutable Serializable value: state and mode as
 * integer codes, mode text, remaining time and set temperature as strings, and set time as an
 * integer.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.data

import java.io.Serializable

data class WasherRunDataEntity(
    /**
     * 洗碗机运行状态
     */
    val runState: Int,
    /**
     * 洗碗机运行模式
     */
    val runMode: Int,
    /**
     * 当前运行模式文案提示
     */
    val runModeText: String,
    /**
     * 洗碗剩余时间
     */
    val leftTime: String,
    /**
     * 设置的洗碗温度
     */
    val setTemp: String,
    /**
     * 设置的洗碗时间
     */
    val setTime: Int
) : Serializable {

}
