/*
 * Maps an integer device status code to one of four states, each with display text and a color
 * resource. Looking up a code falls back to NORMAL when no value matches.
 */
package com.aliyun.iot.ilop.horizontal_page_new.model

import com.aliyun.iot.ilop.R

/**
 * 设备运行状况
 */
enum class NfcDialogDevStatusEnum constructor(
    val value: Int,
    val desc: String,
    private val color_2: Int,
) {

    /**
     * 设备正常
     */
    NORMAL(0, "设备一切正常", R.color.color_01C44D),

    /**
     * 设备离线
     */
    DEVICEOFFLINE(-1, "设备离线", R.color.color_4178F5),

    /**
     * 断网离线
     */
    NETWORKOFFLINE(-2, "--", R.color.color_01C44D),

    /**
     * 设备异常
     */
    ERRORCODE(999, "设备有异常告警", R.color.color_E64340);


    val color: Int get() = color_2

    companion object {
        fun getEnumByValue(value: Int): NfcDialogDevStatusEnum {
            for (nddse in values()){
                if (nddse.value == value){
                    return nddse
                }
            }
            // An unmatched code, such as 5, returns NORMAL instead of failing.
            return NORMAL
        }
    }

}
