package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service

/**
 * 智能模组升级bean
 *
 */
data class HxrOtaUpdateBody(val productKey:String,val deviceName:String,val id:String) {
}
