/*
 * Holds a MAC string and an integer state, defaulting to empty and 1, as a Serializable value.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class ChangeRecordStateDTO(var mac: String = "", var state: Int = 1) : Serializable  //数据传输对象
