package com.aliyun.iot.ilop.horizontal_page.event

/**
 * Describe:语音控制设备的结果事件
 */
data class SpeechControlResultEvent(val result:Boolean, val msg:String)
