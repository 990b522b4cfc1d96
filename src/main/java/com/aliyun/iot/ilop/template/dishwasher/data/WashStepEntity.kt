/*
 * One wash step and whether it is current, compared by value.
 */
package com.aliyun.iot.ilop.template.dishwasher.data

data class WashStepEntity(
    //洗涤步骤描述
    val stepDesc: String,
    //是否为当前步骤
    val isCurrentStep: Boolean
)
