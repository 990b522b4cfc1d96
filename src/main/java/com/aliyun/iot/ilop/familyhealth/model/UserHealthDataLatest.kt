package com.aliyun.iot.ilop.familyhealth.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户健康数据最新模型类
 */
data class UserHealthDataLatest(
    val userId: Int = 0, // 用户id
    val bodyWeight: Metric? = null, // 体重
    val bmi: Metric? = null, // 体重指数
    val bodyFat: Metric? = null, // 体脂量
    val bodyFatRate: Metric? = null, // 体脂率
    val muscleMass: Metric? = null, // 肌肉量
    val basalMetabolism: Metric? = null, // 基础代谢
    val moisture: Metric? = null, // 水分
    val moistureRate: Metric? = null, // 水分率
    val visceralFatLevel: Metric? = null, // 内脏脂肪等级
    val boneSalt: Metric? = null, // 骨量
    val proteinRate: Metric? = null, // 蛋白质率
    val bodyAge: Metric? = null, // 身体年龄
    val bodyScore: Metric? = null, // 身体评分
    val skeletalMusclelMass: Metric? = null, // 骨骼肌量
    val impedance: Metric? = null, // 阻抗
    val height: Metric? = null, // 身高
    val stepsDelta: Metric? = null, // 步数
    val calories: Metric? = null, // 卡路里
    val sleepState: Metric? = null, // 睡眠
    val bpm: Metric? = null, // 心率
    val bloodGlucose: Metric? = null, // 血糖
    val measureTime: Metric? = null, // 测量时间
    val systolicPressure: Metric? = null, // 收缩压
    val diastolicPressure: Metric? = null, // 舒张压
    val sphygmus: Metric? = null, // 脉搏
    val measurementAnomalyFlag: Metric? = null, // 测量异常标志
    val beforeMeasureActivity: Metric? = null, // 测量前活动
    val saturation: Metric? = null, // 血氧饱和度
    val temperature: Metric? = null, // 温度
    val healthScore: Int? = null, // 健康评分
    val healthDescribe: String? = null, // 健康描述
    val exerciseTip: String? = null, // 运动建议
    val eatTip: String? = null, // 饮食建议
    val otherTip: String? = null, // 其他建议
) : Serializable {

    // Must stay Serializable, because the outer class is Serializable and holds these as fields;
    // otherwise Java serialization of it fails. All parameters have defaults, so Kotlin generates
    // a no-arg constructor and a key absent from the JSON stays null. The annotation keeps the key
    // "updateTime" fixed even if the property is renamed. Values are kept as unparsed strings.
    data class Metric(
        val value: String? = null,
        val sampleDay: String? = null,
        @SerializedName("updateTime")
        val updateTime: String? = null
    ) : Serializable
}
