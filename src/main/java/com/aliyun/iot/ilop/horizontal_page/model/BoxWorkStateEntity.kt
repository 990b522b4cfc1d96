package com.aliyun.iot.ilop.horizontal_page.model

/**
 * subLevel defaults to 0, so callers may omit it; every other field is required.
 */
data class BoxWorkStateEntity(
    val wokeMode: Int, // 工作模式
    val modeText: String, // 模式
    val workState: Int, // 工作状态
    val workStateText: String, // 工作状态文案
    val workSetTemp: Int, // 设置的温度
    val workSetTime: Int, // 设置的时间
    val runningTemp: Int, // 运行中温度
    val leftTime: Int, // 剩余时间
    val leftOrderTime: Int, // 预约剩余时间
    val maxStep: Int = 0, // 总步数
    val currentStep: Int = 0, // 当前步数
    val subLevel: Int = 0 // 二级功能
)
