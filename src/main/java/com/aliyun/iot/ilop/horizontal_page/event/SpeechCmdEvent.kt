package com.aliyun.iot.ilop.horizontal_page.event

import com.aliyun.iot.ilop.horizontal_page.model.SpeechAnalyzeResultEntity

/**
 * Describe:语音指令事件
 */
data class SpeechCmdEvent(val action:String, val resultEvent:SpeechAnalyzeResultEntity)
