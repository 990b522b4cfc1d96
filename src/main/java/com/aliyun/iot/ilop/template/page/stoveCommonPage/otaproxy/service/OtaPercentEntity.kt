/*
 * Mutable, serializable pair of a progress percent and a status code.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service

import java.io.Serializable

data class OtaPercentEntity(var percent:Int,var status:Int):Serializable
{
}
