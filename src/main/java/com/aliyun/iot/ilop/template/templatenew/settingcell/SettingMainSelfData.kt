/*
 * Pairs a setting tag with the click listener its row receives.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import java.io.Serializable

class SettingMainSelfData(
    val tag: String,
    val listener: onClickListener
) : Serializable
