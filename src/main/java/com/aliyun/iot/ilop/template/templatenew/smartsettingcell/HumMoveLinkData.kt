/*
 * Serializable holder for a cell's title, subtitle and switch key.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import java.io.Serializable

data class HumMoveLinkData(
    var title: String,
    var subtitle: String,
    var switchKey: String
) : Serializable
